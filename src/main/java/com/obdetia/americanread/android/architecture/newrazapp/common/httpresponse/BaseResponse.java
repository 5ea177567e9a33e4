package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * Base for parsed responses: holds the resultCode the server sends with them (null when absent).
 */
public class BaseResponse {
	private Integer resultCode;

	public Integer getResultCode() {
		return resultCode;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}
}
