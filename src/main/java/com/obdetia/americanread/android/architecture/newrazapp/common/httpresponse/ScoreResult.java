/*
 * Extends BaseResponse with a single int score, which reads 0 until it is set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * Reply to saving a read-aloud recording: the score the server stored for it.
 */
public class ScoreResult extends BaseResponse {
	private int score;

	public int getScore() {
		return this.score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
