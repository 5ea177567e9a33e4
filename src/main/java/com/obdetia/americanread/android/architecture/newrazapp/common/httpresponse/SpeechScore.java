/*
 * Holds a list of SpeechEvalResponse lines plus score and version strings; score is a String, so a
 * caller wanting a number must parse it and handle null.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SpeechScore implements Serializable{

	private ArrayList<SpeechEvalResponse> lines;
	private String score;
	private String version;
	public ArrayList<SpeechEvalResponse> getLines() {
		return lines;
	}
	public String getScore() {
		return score;
	}
	public String getVersion() {
		return version;
	}
	public void setLines(ArrayList<SpeechEvalResponse> lines) {
		this.lines = lines;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
