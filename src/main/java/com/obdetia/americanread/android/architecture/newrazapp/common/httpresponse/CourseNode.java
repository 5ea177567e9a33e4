/*
 * Serializable tree node for a course structure: each node carries its own identifiers, a parent
 * id, level and type fields, course display fields, a selection flag and a list of child nodes of
 * the same type. The parent id and the child list are set independently, so nothing keeps them
 * consistent, and callers that build the tree must do so. Getters hand back the stored references,
 * including the child list.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class CourseNode implements Serializable {
	private Long ctr_id;
	private Long ctr_parent_id;
	private String ctr_name;
	private Integer ctr_level;
	private String ctr_type;
	private Long ctr_model_id;
	private String cors_name;
	private String cors_icon;
	private String cors_type;
	private String cors_teacher_id;
	private Integer cors_defaultflg;

	/**
	 * Primitive int, 0 until set, unlike the boxed fields above that default to null.
	 */
	private int ifSelect;

	/**
	 * Serializing a node writes this whole subtree recursively, so the list and every node in it
	 * must be serializable or writeObject throws NotSerializableException; a null list is allowed.
	 */
	private List<CourseNode> unitList;

	public Long getCtr_id() {
		return ctr_id;
	}

	public void setCtr_id(Long ctr_id) {
		this.ctr_id = ctr_id;
	}

	public Long getCtr_parent_id() {
		return ctr_parent_id;
	}

	public void setCtr_parent_id(Long ctr_parent_id) {
		this.ctr_parent_id = ctr_parent_id;
	}

	public String getCtr_name() {
		return ctr_name;
	}

	public void setCtr_name(String ctr_name) {
		this.ctr_name = ctr_name;
	}

	public Integer getCtr_level() {
		return ctr_level;
	}

	public void setCtr_level(Integer ctr_level) {
		this.ctr_level = ctr_level;
	}

	public String getCtr_type() {
		return ctr_type;
	}

	public void setCtr_type(String ctr_type) {
		this.ctr_type = ctr_type;
	}

	public Long getCtr_model_id() {
		return ctr_model_id;
	}

	public void setCtr_model_id(Long ctr_model_id) {
		this.ctr_model_id = ctr_model_id;
	}

	public String getCors_name() {
		return cors_name;
	}

	public void setCors_name(String cors_name) {
		this.cors_name = cors_name;
	}

	public String getCors_icon() {
		return cors_icon;
	}

	public void setCors_icon(String cors_icon) {
		this.cors_icon = cors_icon;
	}

	public String getCors_type() {
		return cors_type;
	}

	public void setCors_type(String cors_type) {
		this.cors_type = cors_type;
	}

	public String getCors_teacher_id() {
		return cors_teacher_id;
	}

	public void setCors_teacher_id(String cors_teacher_id) {
		this.cors_teacher_id = cors_teacher_id;
	}

	public Integer getCors_defaultflg() {
		return cors_defaultflg;
	}

	public void setCors_defaultflg(Integer cors_defaultflg) {
		this.cors_defaultflg = cors_defaultflg;
	}

	public int getIfSelect() {
		return ifSelect;
	}

	public void setIfSelect(int ifSelect) {
		this.ifSelect = ifSelect;
	}

	public List<CourseNode> getUnitList() {
		return unitList;
	}

	public void setUnitList(List<CourseNode> unitList) {
		this.unitList = unitList;
	}

}
