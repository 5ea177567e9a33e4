/*
 * Holds recording results for one data_id: LinkedLists of Integer and String values, a map from
 * String keys to RecognitionResult, and a list of recorded numbers. Every collection starts empty,
 * not null, so the getters return a usable collection unless a setter was given null. Getters
 * return the live collections, and nothing here keeps the lists the same length or in step with
 * the map.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class RecordingResponse extends BaseResponse {
    private String data_id;
    /**
     * Integer elements, so unboxing a null entry into an int throws NullPointerException.
     */
    private LinkedList<Integer> actDurationList = new LinkedList<>();
    private LinkedList<Integer> scoreList = new LinkedList<>();
    private LinkedList<Integer> regResultShowList = new LinkedList<>();
    private LinkedList<String> reHtmlList = new LinkedList<>();
    private LinkedList<String> reMp3FileName = new LinkedList<>();

    /**句子的识别结果*/
    private Map<String,RecognitionResult> regResultMap = new LinkedHashMap<>();

    /**当前的录音数据的存放的列表*/
    private LinkedList<Integer> recordedNumList = new LinkedList<>();


    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public LinkedList<Integer> getActDurationList() {
        return actDurationList;
    }

    /**
     * Replaces the whole list instead of adding to it; passing null makes getActDurationList
     * return null.
     */
    public void setActDurationList(LinkedList<Integer> actDurationList) {
        this.actDurationList = actDurationList;
    }

    public LinkedList<Integer> getScoreList() {
        return scoreList;
    }

    public void setScoreList(LinkedList<Integer> scoreList) {
        this.scoreList = scoreList;
    }

    public LinkedList<Integer> getRegResultShowList() {
        return regResultShowList;
    }

    public void setRegResultShowList(LinkedList<Integer> regResultShowList) {
        this.regResultShowList = regResultShowList;
    }

    public LinkedList<String> getReHtmlList() {
        return reHtmlList;
    }

    public void setReHtmlList(LinkedList<String> reHtmlList) {
        this.reHtmlList = reHtmlList;
    }

    public Map<String, RecognitionResult> getRegResultMap() {
        return regResultMap;
    }

    /**
     * The default LinkedHashMap keeps insertion order, but a map passed in here keeps its own
     * ordering.
     */
    public void setRegResultMap(Map<String, RecognitionResult> regResultMap) {
        this.regResultMap = regResultMap;
    }

    public LinkedList<Integer> getRecordedNumList() {
        return recordedNumList;
    }

    public void setRecordedNumList(LinkedList<Integer> recordedNumList) {
        this.recordedNumList = recordedNumList;
    }

    public LinkedList<String> getReMp3FileName() {
        return reMp3FileName;
    }

    public void setReMp3FileName(LinkedList<String> reMp3FileName) {
        this.reMp3FileName = reMp3FileName;
    }
}
