/*
 * Holds one quiz item: id, text content, audio, image and two picture strings, an answer string,
 * several int flags and a type and description pair. All members are direct getters and setters
 * with no checks or conversion.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class QuizItem2 implements Serializable{
	/**
	 * quizid is a primitive long, so an unset id reads 0 rather than null.
	 */
	private long quizid;
	private String content;
	private String audio;
	private String image;
	private String answer;
	
	private String picA;
	private String picB;
	/**
	 * choose_flg, choose_type and choose_sortflg are plain ints defaulting to 0; nothing here
	 * limits them to particular values.
	 */
	private int choose_flg;
    /**
     * sigsore has matching getSigsore and setSigsore accessors; its int value defaults to 0.
     */
    private int sigsore;
    /**
     * exs_type and exs_desc are Strings, unlike the int choice fields, so they read null when
     * unset.
     */
    private String exs_type;
    private String exs_desc;
    private int choose_type;
    private int choose_sortflg;
	public String getAnswer() {
		return answer;
	}
	public String getAudio() {
		return audio;
	}
	public int getChoose_flg() {
		return choose_flg;
	}
	public int getChoose_sortflg() {
		return choose_sortflg;
	}
	public int getChoose_type() {
		return choose_type;
	}
	public String getContent() {
		return content;
	}
	
	public String getExs_desc() {
		return exs_desc;
	}
	public String getExs_type() {
		return exs_type;
	}
	public String getImage() {
		return image;
	}
	public String getPicA() {
		return picA;
	}
	public String getPicB() {
		return picB;
	}
	public long getQuizid() {
		return quizid;
	}
	public int getSigsore() {
		return sigsore;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public void setChoose_flg(int choose_flg) {
		this.choose_flg = choose_flg;
	}
	public void setChoose_sortflg(int choose_sortflg) {
		this.choose_sortflg = choose_sortflg;
	}
	public void setChoose_type(int choose_type) {
		this.choose_type = choose_type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setExs_desc(String exs_desc) {
		this.exs_desc = exs_desc;
	}
	public void setExs_type(String exs_type) {
		this.exs_type = exs_type;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setPicA(String picA) {
		this.picA = picA;
	}
	public void setPicB(String picB) {
		this.picB = picB;
	}
	public void setQuizid(long quizid) {
		this.quizid = quizid;
	}
	public void setSigsore(int sigsore) {
		this.sigsore = sigsore;
	}

}
