/*
 * Describes a status reply that, beyond BaseResponse, bundles one OrderInfo, one GroupInfo, a list
 * of GroupBrief summaries, an int isJoinGroup and a long usr_assessment. The three nested types
 * are non-static inner classes, so each needs an enclosing GroupStatusResponse to exist and pulls
 * it into Java serialization. Each accessor just stores or returns its field with no copy, default
 * or check, so reference fields stay null and numeric ones stay 0 when left unset. GroupInfo and
 * GroupBrief share most qun_* names but are separate types with no common base.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GroupStatusResponse extends BaseResponse {
	private OrderInfo order;

	/**
	 * A long, so values beyond the int range fit; 0 when unset.
	 */
	private long usr_assessment;

	private GroupInfo group;

	/**
	 * Plain int rather than boolean; nothing here limits it, so any integer can be stored and 0 is
	 * the unset default.
	 */
	private int isJoinGroup;

	/**
	 * Holds the lighter GroupBrief form, which lacks qun_teacher_faceicon, qun_teacher_desc,
	 * qst_usr_expiredate, qst_exp_daycot and day_num that GroupInfo carries.
	 */
	private List<GroupBrief> qunList;

	public GroupInfo getGroup() {
		return group;
	}

	public int getIsJoinGroup() {
		return isJoinGroup;
	}

	public OrderInfo getOrder() {
		return order;
	}

	public List<GroupBrief> getQunList() {
		return qunList;
	}

	public long getUsr_assessment() {
		return usr_assessment;
	}

	public void setGroup(GroupInfo group) {
		this.group = group;
	}

	public void setIsJoinGroup(int isJoinGroup) {
		this.isJoinGroup = isJoinGroup;
	}

	public void setOrder(OrderInfo order) {
		this.order = order;
	}

	public void setQunList(List<GroupBrief> qunList) {
		this.qunList = qunList;
	}

	public void setUsr_assessment(long usr_assessment) {
		this.usr_assessment = usr_assessment;
	}

	/**
	 * Order data as received. The two dates are java.util.Date, while pay_count_down is kept as a
	 * String and is not parsed here.
	 */
	public class OrderInfo implements Serializable {

		private String ord_id;

		/**
		 * java.util.Date is mutable and the getter returns this same object, so modifying the
		 * returned Date changes the stored ord_date; ord_pay_date behaves the same way.
		 */
		private Date ord_date;

		private String ord_usr_id;

		private String ord_usr_name;

		private String ord_pay_type;

		private Date ord_pay_date;

		private String ord_param01;

		private String ord_param02;

		/**
		 * An int status with no range check; it reads 0 both when unset and when 0 was stored.
		 */
		private int ord_stat;

		private String ord_edit_user;

		private String ord_edit_cause;

		/**
		 * Prices are float, a binary type: a decimal such as 19.9 is held as the nearest float, so
		 * equality tests and sums can differ in the last digits. ord_pay_price and prd_price are
		 * independent fields, and nothing here ties one to the other.
		 */
		private float ord_pay_price;

		private String ord_cpn_id;

		private String prd_id;

		private String prd_name;

		private float prd_price;

		private String ord_flg;

		private String ord_remark;

		private String ord_active_code;

		/**
		 * A String rather than a number, so a value such as "120" must be parsed before
		 * arithmetic, and Integer.parseInt throws on null or non-numeric text.
		 */
		private String pay_count_down;

		public String getOrd_active_code() {
			return ord_active_code;
		}

		public String getOrd_cpn_id() {
			return ord_cpn_id;
		}

		public Date getOrd_date() {
			return ord_date;
		}

		public String getOrd_edit_cause() {
			return ord_edit_cause;
		}

		public String getOrd_edit_user() {
			return ord_edit_user;
		}

		public String getOrd_flg() {
			return ord_flg;
		}

		public String getOrd_id() {
			return ord_id;
		}

		public String getOrd_param01() {
			return ord_param01;
		}

		public String getOrd_param02() {
			return ord_param02;
		}

		public Date getOrd_pay_date() {
			return ord_pay_date;
		}

		public float getOrd_pay_price() {
			return ord_pay_price;
		}

		public String getOrd_pay_type() {
			return ord_pay_type;
		}

		public String getOrd_remark() {
			return ord_remark;
		}

		public int getOrd_stat() {
			return ord_stat;
		}

		public String getOrd_usr_id() {
			return ord_usr_id;
		}

		public String getOrd_usr_name() {
			return ord_usr_name;
		}

		public String getPay_count_down() {
			return pay_count_down;
		}

		public String getPrd_id() {
			return prd_id;
		}

		public String getPrd_name() {
			return prd_name;
		}

		public float getPrd_price() {
			return prd_price;
		}

		public void setOrd_active_code(String ord_active_code) {
			this.ord_active_code = ord_active_code;
		}

		public void setOrd_cpn_id(String ord_cpn_id) {
			this.ord_cpn_id = ord_cpn_id;
		}

		public void setOrd_date(Date ord_date) {
			this.ord_date = ord_date;
		}

		public void setOrd_edit_cause(String ord_edit_cause) {
			this.ord_edit_cause = ord_edit_cause;
		}

		public void setOrd_edit_user(String ord_edit_user) {
			this.ord_edit_user = ord_edit_user;
		}

		public void setOrd_flg(String ord_flg) {
			this.ord_flg = ord_flg;
		}

		public void setOrd_id(String ord_id) {
			this.ord_id = ord_id;
		}

		public void setOrd_param01(String ord_param01) {
			this.ord_param01 = ord_param01;
		}

		public void setOrd_param02(String ord_param02) {
			this.ord_param02 = ord_param02;
		}

		public void setOrd_pay_date(Date ord_pay_date) {
			this.ord_pay_date = ord_pay_date;
		}

		public void setOrd_pay_price(float ord_pay_price) {
			this.ord_pay_price = ord_pay_price;
		}

		public void setOrd_pay_type(String ord_pay_type) {
			this.ord_pay_type = ord_pay_type;
		}

		public void setOrd_remark(String ord_remark) {
			this.ord_remark = ord_remark;
		}

		public void setOrd_stat(int ord_stat) {
			this.ord_stat = ord_stat;
		}

		public void setOrd_usr_id(String ord_usr_id) {
			this.ord_usr_id = ord_usr_id;
		}

		public void setOrd_usr_name(String ord_usr_name) {
			this.ord_usr_name = ord_usr_name;
		}

		public void setPay_count_down(String pay_count_down) {
			this.pay_count_down = pay_count_down;
		}

		public void setPrd_id(String prd_id) {
			this.prd_id = prd_id;
		}

		public void setPrd_name(String prd_name) {
			this.prd_name = prd_name;
		}

		public void setPrd_price(float prd_price) {
			this.prd_price = prd_price;
		}

	}

	/**
	 * Full form of the group record used for the single group field. To the GroupBrief set of
	 * fields it adds qun_teacher_faceicon, qun_teacher_desc, qst_usr_expiredate, qst_exp_daycot
	 * and day_num.
	 */
	public class GroupInfo implements Serializable{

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

		private int qun_apply;

		private int qun_exist_cot;

		/**
		 * Kept as a String, unlike the Date fields in OrderInfo, so it is neither parsed nor
		 * validated here; date arithmetic needs an explicit parse with a matching format.
		 */
		private String qst_usr_expiredate;

		/**
		 * qst_exp_daycot and day_num are ints, so an unset value cannot be told apart from 0.
		 */
		private int qst_exp_daycot;
		
		private int day_num;

		public int getDay_num() {
			return day_num;
		}

		public int getQst_exp_daycot() {
			return qst_exp_daycot;
		}

		public String getQst_usr_expiredate() {
			return qst_usr_expiredate;
		}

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

		public void setDay_num(int day_num) {
			this.day_num = day_num;
		}

		public void setQst_exp_daycot(int qst_exp_daycot) {
			this.qst_exp_daycot = qst_exp_daycot;
		}

		public void setQst_usr_expiredate(String qst_usr_expiredate) {
			this.qst_usr_expiredate = qst_usr_expiredate;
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
 	}

	/**
	 * Summary form used for the qunList entries; like the other nested types it is a non-static
	 * inner class bound to an enclosing GroupStatusResponse.
	 */
	public class GroupBrief implements Serializable{

		private String qun_id;

		private String qun_name;

		private String qun_icon;

		private String qun_notice;

		private String qun_desc;

		private String qun_teacher_id;

		private String qun_teacher_name;

		/**
		 * qun_cot, qun_apply and qun_exist_cot default to 0 when not set.
		 */
		private int qun_cot;

		private int qun_apply;

		private int qun_exist_cot;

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

		public String getQun_teacher_id() {
			return qun_teacher_id;
		}

		public String getQun_teacher_name() {
			return qun_teacher_name;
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

		public void setQun_teacher_id(String qun_teacher_id) {
			this.qun_teacher_id = qun_teacher_id;
		}

		public void setQun_teacher_name(String qun_teacher_name) {
			this.qun_teacher_name = qun_teacher_name;
		}
	}
}
