/*
 * Holds one answered question item: its id and type, the correct and selected answers as strings,
 * two boolean flags and a map from Integer keys to answer strings, all on top of what BaseResponse
 * provides. Every accessor reads or replaces a field directly, with no checks or copies.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.LinkedHashMap;

public class AnswerRecord extends BaseResponse {

    /**
     * LinkedHashMap keeps insertion order, so iterating ansMap yields keys in the order they were
     * put, not sorted; the getter returns the stored map itself, so a caller's changes show up
     * here.
     */
    private LinkedHashMap<Integer, String> ansMap;
    /**
     * Both boolean flags default to false until their setters run.
     */
    private boolean answerStatus;
    private String itemId;
    private String itemType;
    private String rightAnswer;
    private String selectAnswer;
    private boolean selectStatus;

    public LinkedHashMap<Integer, String> getAnsMap() {
        return this.ansMap;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getItemType() {
        return this.itemType;
    }

    public String getRightAnswer() {
        return this.rightAnswer;
    }

    public String getSelectAnswer() {
        return this.selectAnswer;
    }

    public boolean isAnswerStatus() {
        return this.answerStatus;
    }

    public boolean isSelectStatus() {
        return this.selectStatus;
    }

    public void setAnsMap(LinkedHashMap<Integer, String> ansMap) {
        this.ansMap = ansMap;
    }

    public void setAnswerStatus(boolean answerStatus) {
        this.answerStatus = answerStatus;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setSelectAnswer(String selectAnswer) {
        this.selectAnswer = selectAnswer;
    }

    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }
}
