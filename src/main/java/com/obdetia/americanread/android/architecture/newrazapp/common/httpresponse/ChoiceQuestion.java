/*
 * Holds one single-choice quiz item: the prompt text, image and audio, up to four options A to D
 * each with its own audio, and several answer and status fields. Every member is a plain
 * getter/setter pair with no validation, so nothing keeps related fields in step. Whoever fills
 * ansMap, selectAnswer, selectStatus and answerStatus decides how they agree with rightAnswer and
 * ifRight. The result-code accessors only delegate to BaseResponse.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.LinkedHashMap;

/**
 * 单项选择的问题
 *
 */
public class ChoiceQuestion extends BaseResponse {

    /**
     * The explicit no-argument constructor leaves every String and the map null, every int 0 and
     * every boolean false.
     */
    public ChoiceQuestion() {

    }

    private String itemId;
    /**
     * As a primitive int it reads 0, the wrong-answer value, until setIfRight is called, so an
     * item that was never marked looks answered wrongly.
     */
    private int ifRight;//是否正确 0 - 错误 1 -答对
    private String quizid;
    private String rightAnswer;
    private String exs_desc;
    private String exs_type;
    private String image;
    private String content;
    /**
     * Also 0 by default, so an item whose form was never set reads as the four-option ABCD form.
     */
    private int choose_type;//选项形式 0 - ABCD 1 - AB
    private String audio;
    /**
     * Option texts A to D pair one-to-one with A_AUDIO to D_AUDIO. In the two-option form only A
     * and B and their audio are expected to hold values.
     */
    private String A;
    private String A_AUDIO;
    private String B;
    private String B_AUDIO;
    private String C;
    private String C_AUDIO;
    private String D;
    private String D_AUDIO;
    private String itemType;
    private String selectAnswer;//用户所选项
    private String stuanswer;

    private String answer;//A B C D
    /**
     * Being a LinkedHashMap, it iterates in insertion order, not key order. Keys must be put as 0,
     * 1, 2, 3 for the options to come out as A, B, C, D when iterated.
     */
    private LinkedHashMap<Integer, String> ansMap;//ABCD 及答案内容（Key为 0 1 2 3） 仅 ABCD 两项内容时，Key为0 1
    private boolean selectStatus;//是否已选题
    /**
     * Stored apart from ifRight; setting either one leaves the other unchanged.
     */
    private boolean answerStatus;//答案正确状态

    /**
     * Both result-code overrides only call the BaseResponse versions and add no behavior.
     */
    @Override
    public Integer getResultCode() {
        return super.getResultCode();
    }

    @Override
    public void setResultCode(Integer resultCode) {
        super.setResultCode(resultCode);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getIfRight() {
        return ifRight;
    }

    public void setIfRight(int ifRight) {
        this.ifRight = ifRight;
    }

    public String getQuizid() {
        return quizid;
    }

    public void setQuizid(String quizid) {
        this.quizid = quizid;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getExs_desc() {
        return exs_desc;
    }

    public void setExs_desc(String exs_desc) {
        this.exs_desc = exs_desc;
    }

    public String getExs_type() {
        return exs_type;
    }

    public void setExs_type(String exs_type) {
        this.exs_type = exs_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChoose_type() {
        return choose_type;
    }

    public void setChoose_type(int choose_type) {
        this.choose_type = choose_type;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getA() {
        return A;
    }

    public void setA(String a) {
        A = a;
    }

    public String getA_AUDIO() {
        return A_AUDIO;
    }

    public void setA_AUDIO(String a_AUDIO) {
        A_AUDIO = a_AUDIO;
    }

    public String getB() {
        return B;
    }

    public void setB(String b) {
        B = b;
    }

    public String getB_AUDIO() {
        return B_AUDIO;
    }

    public void setB_AUDIO(String b_AUDIO) {
        B_AUDIO = b_AUDIO;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getC_AUDIO() {
        return C_AUDIO;
    }

    public void setC_AUDIO(String c_AUDIO) {
        C_AUDIO = c_AUDIO;
    }

    public String getD() {
        return D;
    }

    public void setD(String d) {
        D = d;
    }

    public String getD_AUDIO() {
        return D_AUDIO;
    }

    public void setD_AUDIO(String d_AUDIO) {
        D_AUDIO = d_AUDIO;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getSelectAnswer() {
        return selectAnswer;
    }

    public void setSelectAnswer(String selectAnswer) {
        this.selectAnswer = selectAnswer;
    }

    public String getStuanswer() {
        return stuanswer;
    }

    public void setStuanswer(String stuanswer) {
        this.stuanswer = stuanswer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public LinkedHashMap<Integer, String> getAnsMap() {
        return ansMap;
    }

    public void setAnsMap(LinkedHashMap<Integer, String> ansMap) {
        this.ansMap = ansMap;
    }

    public boolean isSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }

    public boolean isAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(boolean answerStatus) {
        this.answerStatus = answerStatus;
    }
}
