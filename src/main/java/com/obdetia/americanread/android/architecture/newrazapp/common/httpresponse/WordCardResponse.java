/*
 * Holds word card results: four int counts, an int flag, one string and four lists of WordCard,
 * plus the inherited nullable resultCode. Counts and lists are stored independently, so nothing
 * here keeps any count equal to the size of a list.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class WordCardResponse extends BaseResponse {

	/**
	 * The ints default to 0 when the source leaves them out, so a missing count and a real zero
	 * look the same.
	 */
	private int stycot;
	private int unstycot;
	private int aud_ercot;
	private int aud_rtcot;
	private int rptflg;
	private String card_Als;
	/**
	 * Each list stays null until its setter runs, and its getter returns the stored object itself,
	 * so callers should check for null before iterating.
	 */
	private List<WordCard> wordCardAudErList;
	private List<WordCard> wordCardAudRtList;
	private List<WordCard> wordCardStyList;
	private List<WordCard> wordCardUnStyList;

	public int getAud_ercot() {
		return aud_ercot;
	}

	public int getAud_rtcot() {
		return aud_rtcot;
	}

	public String getCard_Als() {
		return card_Als;
	}

	public int getRptflg() {
		return rptflg;
	}

	public int getStycot() {
		return stycot;
	}

	public int getUnstycot() {
		return unstycot;
	}

	public List<WordCard> getWordCardAudErList() {
		return wordCardAudErList;
	}

	public List<WordCard> getWordCardAudRtList() {
		return wordCardAudRtList;
	}

	public List<WordCard> getWordCardStyList() {
		return wordCardStyList;
	}

	public List<WordCard> getWordCardUnStyList() {
		return wordCardUnStyList;
	}

	public void setAud_ercot(int aud_ercot) {
		this.aud_ercot = aud_ercot;
	}

	public void setAud_rtcot(int aud_rtcot) {
		this.aud_rtcot = aud_rtcot;
	}

	public void setCard_Als(String card_Als) {
		this.card_Als = card_Als;
	}

	public void setRptflg(int rptflg) {
		this.rptflg = rptflg;
	}

	public void setStycot(int stycot) {
		this.stycot = stycot;
	}

	public void setUnstycot(int unstycot) {
		this.unstycot = unstycot;
	}

	public void setWordCardAudErList(List<WordCard> wordCardAudErList) {
		this.wordCardAudErList = wordCardAudErList;
	}

	public void setWordCardAudRtList(List<WordCard> wordCardAudRtList) {
		this.wordCardAudRtList = wordCardAudRtList;
	}

	public void setWordCardStyList(List<WordCard> wordCardStyList) {
		this.wordCardStyList = wordCardStyList;
	}

	public void setWordCardUnStyList(List<WordCard> wordCardUnStyList) {
		this.wordCardUnStyList = wordCardUnStyList;
	}

}
