/*
 * Wraps a list of HomeworkItem entries and a result code, filled and read through plain accessors.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class HomeworkListResponse implements Serializable{
	private List<HomeworkItem> hwList;

	/**
	 * A boxed Integer, unlike the int result codes in sibling classes: it stays null when unset,
	 * and assigning getResultCode() to an int then throws NullPointerException.
	 */
	private Integer resultCode;

	public List<HomeworkItem> getHwList() {
		return hwList;
	}

	public Integer getResultCode() {
		return resultCode;
	}

	public void setHwList(List<HomeworkItem> hwList) {
		this.hwList = hwList;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

}
