/*
 * Holds one student's reading figures: audio, read, other and total counts, an integer
 * ifOpenRecordList, the student's id, name and face icon, and an EbookAudioData object.
 * ClassInfoResponse carries these as its listOrder entries. Nothing here derives total_num from
 * the other counts, so read 3, audio 2, other 1 with total 10 is stored unchanged.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class StudentStats extends BaseResponse {
    public EbookAudioData getAudio_json() {
        return audio_json;
    }

    public int getAudio_num() {
        return audio_num;
    }

    public int getIfOpenRecordList() {
        return ifOpenRecordList;
    }

    public int getOther_num() {
        return other_num;
    }

    public int getRead_num() {
        return read_num;
    }

    public int getTotal_num() {
        return total_num;
    }

    public String getUsr_faceicon() {
        return usr_faceicon;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public String getUsr_name() {
        return usr_name;
    }

    public void setAudio_json(EbookAudioData audio_json) {
        this.audio_json = audio_json;
    }

    public void setAudio_num(int audio_num) {
        this.audio_num = audio_num;
    }

    public void setIfOpenRecordList(int ifOpenRecordList) {
        this.ifOpenRecordList = ifOpenRecordList;
    }

    public void setOther_num(int other_num) {
        this.other_num = other_num;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setUsr_faceicon(String usr_faceicon) {
        this.usr_faceicon = usr_faceicon;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public void setUsr_name(String usr_name) {
        this.usr_name = usr_name;
    }

    /**
     * Null until setAudio_json is called; the int fields below read as 0 until set.
     */
    private EbookAudioData audio_json;
    private int audio_num;
    /**
     * An int rather than a boolean, so any non-zero value passes through unchanged.
     */
    private int ifOpenRecordList;
    private int other_num;
    private int read_num;
    private int total_num;
    private String usr_faceicon;
    private String usr_id;
    private String usr_name;
}
