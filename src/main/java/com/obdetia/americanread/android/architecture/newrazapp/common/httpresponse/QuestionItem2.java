/*
 * Describes one question as plain strings: four option texts itemA to itemD, an answer, an audio
 * string and a top title, plus a long item_id.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * describe:应用游戏的问题实体类
 */
public class QuestionItem2 extends BaseResponse {
    /**
     * Stored as a string with no check here that it matches any of the four option fields.
     */
    private String answer;
    private String audio;
    /**
     * Each option is independent; nothing enforces that all four are set, so any of them may be
     * null.
     */
    private String itemA;
    private String itemB;
    private String itemC;
    private String itemD;
    /**
     * A primitive long, so it reads as zero rather than null when unset.
     */
    private long item_id;
    private String top_title;

    public String getAnswer() {
        return answer;
    }

    public String getAudio() {
        return audio;
    }

    public String getItemA() {
        return itemA;
    }

    public String getItemB() {
        return itemB;
    }

    public String getItemC() {
        return itemC;
    }

    public String getItemD() {
        return itemD;
    }

    public long getItem_id() {
        return item_id;
    }

    public String getTop_title() {
        return top_title;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setItemA(String itemA) {
        this.itemA = itemA;
    }

    public void setItemB(String itemB) {
        this.itemB = itemB;
    }

    public void setItemC(String itemC) {
        this.itemC = itemC;
    }

    public void setItemD(String itemD) {
        this.itemD = itemD;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }
}
