/*
 * Carries a group-list reply that adds qun_* fields and a list of GroupDetail entries to whatever
 * BaseResponse supplies. Each GroupDetail in turn holds a list of GroupMember entries. Setters
 * fill the fields and getters return them unchanged, with no validation or copying. The top-level
 * qun_* fields repeat several names found in GroupDetail but are stored separately, so setting one
 * never updates the other.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class GroupListResponse extends BaseResponse {
	private String qun_id;

	private String qun_name;

	private String qun_icon;

	private String qun_notice;

	/**
	 * qun_cot and qun_exist_cot are primitives: left at 0 when not set, which cannot be told apart
	 * from an explicit 0.
	 */
	private int qun_cot;
	
	private int qun_exist_cot;
	
	/**
	 * Null until setQunList runs; getQunList then returns null rather than an empty list.
	 */
	private List<GroupDetail> qunList;
	
	public List<GroupDetail> getQunList() {
		return qunList;
	}

	public int getQun_cot() {
		return qun_cot;
	}

	public int getQun_exist_cot() {
		return qun_exist_cot;
	}

	public String getQun_icon() {
		return qun_icon;
	}

	public String getQun_id() {
		return qun_id;
	}

	public String getQun_name() {
		return qun_name;
	}

	public String getQun_notice() {
		return qun_notice;
	}

	public void setQunList(List<GroupDetail> qunList) {
		this.qunList = qunList;
	}

	public void setQun_cot(int qun_cot) {
		this.qun_cot = qun_cot;
	}

	public void setQun_exist_cot(int qun_exist_cot) {
		this.qun_exist_cot = qun_exist_cot;
	}

	public void setQun_icon(String qun_icon) {
		this.qun_icon = qun_icon;
	}

	public void setQun_id(String qun_id) {
		this.qun_id = qun_id;
	}

	public void setQun_name(String qun_name) {
		this.qun_name = qun_name;
	}

	public void setQun_notice(String qun_notice) {
		this.qun_notice = qun_notice;
	}

	/**
	 * Non-static inner class: each instance is tied to an enclosing GroupListResponse, so it can
	 * only be created through one (outer.new GroupDetail()), and Java serialization of a
	 * GroupDetail must also serialize that enclosing object.
	 */
	public class GroupDetail implements Serializable {
		private String qun_id;

		private String qun_name;

		private String qun_icon;

		private String qun_notice;

		private String qun_desc;

		private String qun_teacher_id;

		private String qun_teacher_name;

		private String qun_teacher_faceicon;

		private String qun_teacher_desc;

		private int qun_cot;
		
		/**
		 * qun_apply, qun_cot and qun_exist_cot are ints, so any of them that is not set reads as
		 * 0.
		 */
		private int qun_apply;
		
		private int qun_exist_cot;
		
		/**
		 * Members of this entry; null unless setStuList was called, and the getter hands back that
		 * same list object.
		 */
		private List<GroupMember> stuList;


		public int getQun_apply() {
			return qun_apply;
		}

		public int getQun_cot() {
			return qun_cot;
		}

		public String getQun_desc() {
			return qun_desc;
		}

		public int getQun_exist_cot() {
			return qun_exist_cot;
		}

		public String getQun_icon() {
			return qun_icon;
		}

		public String getQun_id() {
			return qun_id;
		}

		public String getQun_name() {
			return qun_name;
		}

		public String getQun_notice() {
			return qun_notice;
		}

		public String getQun_teacher_desc() {
			return qun_teacher_desc;
		}

		public String getQun_teacher_faceicon() {
			return qun_teacher_faceicon;
		}

		public String getQun_teacher_id() {
			return qun_teacher_id;
		}

		public String getQun_teacher_name() {
			return qun_teacher_name;
		}

		public List<GroupMember> getStuList() {
			return stuList;
		}

		public void setQun_apply(int qun_apply) {
			this.qun_apply = qun_apply;
		}

		public void setQun_cot(int qun_cot) {
			this.qun_cot = qun_cot;
		}

		public void setQun_desc(String qun_desc) {
			this.qun_desc = qun_desc;
		}

		public void setQun_exist_cot(int qun_exist_cot) {
			this.qun_exist_cot = qun_exist_cot;
		}

		public void setQun_icon(String qun_icon) {
			this.qun_icon = qun_icon;
		}

		public void setQun_id(String qun_id) {
			this.qun_id = qun_id;
		}

		public void setQun_name(String qun_name) {
			this.qun_name = qun_name;
		}

		public void setQun_notice(String qun_notice) {
			this.qun_notice = qun_notice;
		}

		public void setQun_teacher_desc(String qun_teacher_desc) {
			this.qun_teacher_desc = qun_teacher_desc;
		}

		public void setQun_teacher_faceicon(String qun_teacher_faceicon) {
			this.qun_teacher_faceicon = qun_teacher_faceicon;
		}

		public void setQun_teacher_id(String qun_teacher_id) {
			this.qun_teacher_id = qun_teacher_id;
		}

		public void setQun_teacher_name(String qun_teacher_name) {
			this.qun_teacher_name = qun_teacher_name;
		}

		public void setStuList(List<GroupMember> stuList) {
			this.stuList = stuList;
		}
	}

	/**
	 * Also a non-static inner class of GroupListResponse, so GroupDetail's construction and
	 * serialization rules apply here too; its three String fields may each be null.
	 */
	public class GroupMember implements Serializable{
		private String usr_id;
		private String usr_name;
		private String usr_faceicon;
		public String getUsr_faceicon() {
			return usr_faceicon;
		}
		public String getUsr_id() {
			return usr_id;
		}
		public String getUsr_name() {
			return usr_name;
		}
		public void setUsr_faceicon(String usr_faceicon) {
			this.usr_faceicon = usr_faceicon;
		}
		public void setUsr_id(String usr_id) {
			this.usr_id = usr_id;
		}
		public void setUsr_name(String usr_name) {
			this.usr_name = usr_name;
		}
		
	}
}
