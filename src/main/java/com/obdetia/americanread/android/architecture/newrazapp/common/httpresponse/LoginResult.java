/*
 * A serializable holder of a user id, an int state, a message and a name; the no-argument
 * constructor leaves every field at its default.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * 
 * 功能：聊天信息
 */

public class LoginResult implements Serializable {
	/**
	 * Public mutable fields with no accessors; any holder of the event can change them.
	 */
	public String userId;

	public int state;

	public String msg;

	public String uaerName;

	/**
	 * Sets only msg; userId and uaerName stay null and state stays 0.
	 */
	public LoginResult(String msg){
		this.msg=msg;
	}
	public LoginResult() {
		super();
	}

}
