/*
 * Holds an evaluation result: begin, end, several score fields, sample, user text, voice and a
 * list of EvalWord entries, all stored and returned without conversion. Every score-like field is
 * a String, so comparison or averaging needs explicit parsing first.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SpeechEvalResponse implements Serializable{

    /**
     * begin and end are plain Strings; nothing here checks their format or that begin comes before
     * end.
     */
    private String begin;

    private String end;

    private String fluency;

    private String integrity;

    private String pronunciation;

    private String sample;

    /**
     * Text, not a number: compared as strings, "9" sorts after "85", and "85" differs from "85.0".
     * Parse with Float.parseFloat or similar before comparing; it throws on null or non-numeric
     * text.
     */
    private String score;

    private String usertext;

    private String voice;

    private ArrayList<EvalWord> words;


    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public String getFluency() {
        return fluency;
    }

    public String getIntegrity() {
        return integrity;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getSample() {
        return sample;
    }

    public String getScore() {
        return score;
    }

    public String getUsertext() {
        return usertext;
    }

    public String getVoice() {
        return voice;
    }

    /**
     * Returns the stored list or null. Unlike ReadingPage.getPage_sentences it does not substitute
     * an empty list, so check for null before iterating.
     */
    public ArrayList<EvalWord> getWords() {
        return words;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setFluency(String fluency) {
        this.fluency = fluency;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setUsertext(String usertext) {
        this.usertext = usertext;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setWords(ArrayList<EvalWord> words) {
        this.words = words;
    }
}
