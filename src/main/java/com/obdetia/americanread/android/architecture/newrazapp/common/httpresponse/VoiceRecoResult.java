/*
 * Extends BaseResponse with a voiceRecoStr string, a url string and an Integer page.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class VoiceRecoResult extends BaseResponse{
	
	private String voiceRecoStr;
	private String url;
	/**
	 * page is an Integer, so it reads null when unset; unboxing it then throws
	 * NullPointerException.
	 */
	private Integer page;
	public Integer getPage() {
		return page;
	}
	public String getUrl() {
		return url;
	}
	public String getVoiceRecoStr() {
		return voiceRecoStr;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVoiceRecoStr(String voiceRecoStr) {
		this.voiceRecoStr = voiceRecoStr;
	}
	
}
