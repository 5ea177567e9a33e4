/*
 * A read-only serializable bean of key, value, audio and a correct flag; the flag reads false and
 * the strings null until filled by deserialisation.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * One choice of a book quiz question (QuizSet.items): its key (A, B, ...), text or picture,
 * optional audio, and whether it is the right answer.
 */
public class QuizChoiceItem implements Serializable {
	private String key;
	private String value;
	private String audio;
	private boolean correct;

	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
	public String getAudio() {
		return audio;
	}
	public boolean isCorrect() {
		return correct;
	}
}
