/*
 * Holds one message as public fields with no accessors; the ints default to 0 and isSelect to
 * false until assigned.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class MessageItem implements Serializable{

	public String recv_usrid;
	public String send_usrname;
	public String msg_title;
	public String msg_date;
	public String msg_img_1;
	public String msg_img_2;
	public String msg_img_3;
	public String msg_content;
	public int msg_stat;
	public int msg_id;
	public boolean isSelect;
	
}
