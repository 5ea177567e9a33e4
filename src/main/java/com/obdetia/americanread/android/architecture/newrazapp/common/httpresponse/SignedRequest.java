/*
 * Holds a SignParams object, the strings prestr and mysign, and an Integer resultCode, each stored
 * and returned unchanged.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class SignedRequest  implements Serializable{
 
	   private SignParams SPara;
	   private String mysign;
	   private String prestr;
	   /**
	    * resultCode is an Integer, so it is null when unset, and unboxing it into an int then
	    * throws NullPointerException.
	    */
	   private Integer resultCode;
	   
	   public String getMysign() {
		return mysign;
	}
	   public String getPrestr() {
		return prestr;
	}
	   public Integer getResultCode() {
		return resultCode;
	}
	   public SignParams getSPara() {
		return SPara;
	}
	   public void setMysign(String mysign) {
		this.mysign = mysign;
	}
	   public void setPrestr(String prestr) {
		this.prestr = prestr;
	}
	   public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}
	   public void setSPara(SignParams sPara) {
		this.SPara = sPara;
	}
}
