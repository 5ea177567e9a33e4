/*
 * Response record for one user list entry that xUtils DbUtils also maps to the table
 * UserInfoListItem, with usr_id as its primary key via @Id.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 用户列表信息
 */
@Table(name = "UserInfoListItem")
public class UserListItem extends BaseResponse {
	@Id
	private String usr_id;
	private String usr_name;
	private String usr_faceicon;
	/**
	 * Accessed only through getIsteacher and setTeacher; defaults to false until set.
	 */
	private boolean isTeacher;

	public boolean getIsteacher() {
		return isTeacher;
	}

	public void setTeacher(boolean isTeacher) {
		this.isTeacher = isTeacher;
	}

	public String getUsr_id() {
		return usr_id;
	}

	public void setUsr_id(String usr_id) {
		this.usr_id = usr_id;
	}

	public String getUsr_name() {
		return usr_name;
	}

	public void setUsr_name(String usr_name) {
		this.usr_name = usr_name;
	}

	public String getUsr_faceicon() {
		return usr_faceicon;
	}

	public void setUsr_faceicon(String usr_faceicon) {
		this.usr_faceicon = usr_faceicon;
	}

}
