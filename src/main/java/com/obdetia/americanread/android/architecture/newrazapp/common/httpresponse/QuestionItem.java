/*
 * Holds one multiple-choice question on top of BaseResponse: a top title, an audio string, four
 * option texts itemA to itemD, an answer string and a numeric item id.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class QuestionItem extends BaseResponse {
    private String top_title;
    private String audio;
    /**
     * Stored as a plain String; nothing here checks it against itemA to itemD, so comparing an
     * answer is left to the caller.
     */
    private String answer;
    /**
     * A primitive long, so an id that was never set reads 0.
     */
    private long item_id;
    private String itemA;
    private String itemB;
    private String itemC;
    private String itemD;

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
