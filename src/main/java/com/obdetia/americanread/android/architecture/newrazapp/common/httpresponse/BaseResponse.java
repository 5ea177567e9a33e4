package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * Empty marker base for parsed responses; it adds no fields, so a subclass must declare its own
 * status fields.
 */
public class BaseResponse {
	
}
