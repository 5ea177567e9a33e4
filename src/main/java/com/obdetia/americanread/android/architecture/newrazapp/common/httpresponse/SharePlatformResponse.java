/*
 * Extends BaseResponse with one list of ShareRecord entries; the getter returns null until
 * setSharePlatList has been called.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class SharePlatformResponse extends BaseResponse {

	private List<ShareRecord> sharePlatList;

	public List<ShareRecord> getSharePlatList() {
		return sharePlatList;
	}

	public void setSharePlatList(List<ShareRecord> sharePlatList) {
		this.sharePlatList = sharePlatList;
	}
}
