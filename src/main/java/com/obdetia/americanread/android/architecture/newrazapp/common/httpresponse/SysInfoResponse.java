/*
 * Holds a result code and a list of Notice entries as public fields, with no accessors.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class SysInfoResponse implements Serializable{

	public int resultCode;
	public List<Notice>  sysInfoList;
}
