/*
 * A serializable bag of fields that describes one resource for a player screen. It holds only
 * getters and setters, with no checks and no derived values. A field stays at its Java default
 * until a setter or a deserializer fills it: null for the String, Integer and List fields, 0 for
 * the int flags and counts, and false for ifHideShare. Java serialization of an instance also
 * writes reBookList, so the list and every BookInfo in it must be serializable too.
 */
package model;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The resource a player screen opens (book, song, video, exercise), passed to it as JSON in the
 * "rscmsg" extra. Field names are the keys of that JSON.
 */
public class ResourceInfo implements Serializable {
    // the resource (book, song, video) id
    private String rsc_id;
    private String rsc_name;
    // EBOOK, ABOOK, MUSIC, VIDEO ...
    private String rsc_type;
    /**
     * rsc_level and rsc_logo are kept as text, so any numeric or ordering comparison has to parse
     * them first.
     */
    private String rsc_level;
    private String rsc_logo;
    // cover orientation flag
    private Integer rsc_logo_flag;
    // zip version; the local zip is <rsc_id>_<rsc_version>.zip
    private int rsc_version;
    // the homework / record item the resource was opened from
    private String data_id;
    private String data_type;
    private String log_id;
    private String usr_id;
    // "1" when opened as homework
    private String ishomework;
    private int homework_type;
    /**
     * single is a String, unlike the int flags around it, so it is tested with equals and not with
     * ==.
     */
    private String single;
    // 1 = offline, no data from the server
    private int islook;
    private int guestNum;
    private int downloaded;
    // the book's extras: 1 = has audio / quiz / recording
    private int ifAudio;
    /**
     * ifQuiz, ifQuizNum, ifRecord and ifRecordNum are plain ints, so an absent value reads as 0
     * and can't be told apart from an explicit 0.
     */
    private int ifQuiz;
    private int ifQuizNum;
    private int ifRecord;
    private int ifRecordNum;
    private int ifreadreco;
    private int ifNewOpen;
    private int ifShowNewResultDialog;
    /**
     * This is the only boolean flag in the class, so it follows the bean naming for booleans and
     * its getter is isIfHideShare.
     */
    private boolean ifHideShare;
    // folder of the unzipped book
    private String jsonBasepath;
    /**
     * jsonStr, vid_url and vid_video are never derived from other fields; each one is null until
     * it is set directly.
     */
    private String jsonStr;
    private String vid_url;
    private String vid_video;
    // books recommended after reading
    private List<BookInfo> reBookList;

    public String getRsc_id() {
        return rsc_id;
    }

    public void setRsc_id(String rsc_id) {
        this.rsc_id = rsc_id;
    }

    public String getRsc_name() {
        return rsc_name;
    }

    public void setRsc_name(String rsc_name) {
        this.rsc_name = rsc_name;
    }

    public String getRsc_type() {
        return rsc_type;
    }

    public void setRsc_type(String rsc_type) {
        this.rsc_type = rsc_type;
    }

    public String getRsc_level() {
        return rsc_level;
    }

    public void setRsc_level(String rsc_level) {
        this.rsc_level = rsc_level;
    }

    public String getRsc_logo() {
        return rsc_logo;
    }

    public void setRsc_logo(String rsc_logo) {
        this.rsc_logo = rsc_logo;
    }

    /**
     * rsc_logo_flag is the one boxed Integer, so it can be null; assigning the result to an int
     * unboxes it and throws NullPointerException when the flag was never set.
     */
    public Integer getRsc_logo_flag() {
        return rsc_logo_flag;
    }

    public void setRsc_logo_flag(Integer rsc_logo_flag) {
        this.rsc_logo_flag = rsc_logo_flag;
    }

    /**
     * Together with rsc_id this picks the local zip name; for example, rsc_id "B12" with version 3
     * gives "B12_3.zip". The default of 0 therefore gives "B12_0.zip".
     */
    public int getRsc_version() {
        return rsc_version;
    }

    public void setRsc_version(int rsc_version) {
        this.rsc_version = rsc_version;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    /**
     * The value is compared as text against "1", so an Integer 1 or the string "true" does not
     * count as homework.
     */
    public String getIshomework() {
        return ishomework;
    }

    public void setIshomework(String ishomework) {
        this.ishomework = ishomework;
    }

    public int getHomework_type() {
        return homework_type;
    }

    public void setHomework_type(int homework_type) {
        this.homework_type = homework_type;
    }

    public String getSingle() {
        return single;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    /**
     * Because this is an int, an unset value is 0, which is the non-offline case.
     */
    public int getIslook() {
        return islook;
    }

    public void setIslook(int islook) {
        this.islook = islook;
    }

    public int getGuestNum() {
        return guestNum;
    }

    public void setGuestNum(int guestNum) {
        this.guestNum = guestNum;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public int getIfAudio() {
        return ifAudio;
    }

    public void setIfAudio(int ifAudio) {
        this.ifAudio = ifAudio;
    }

    public int getIfQuiz() {
        return ifQuiz;
    }

    public void setIfQuiz(int ifQuiz) {
        this.ifQuiz = ifQuiz;
    }

    public int getIfQuizNum() {
        return ifQuizNum;
    }

    public void setIfQuizNum(int ifQuizNum) {
        this.ifQuizNum = ifQuizNum;
    }

    public int getIfRecord() {
        return ifRecord;
    }

    public void setIfRecord(int ifRecord) {
        this.ifRecord = ifRecord;
    }

    public int getIfRecordNum() {
        return ifRecordNum;
    }

    public void setIfRecordNum(int ifRecordNum) {
        this.ifRecordNum = ifRecordNum;
    }

    public int getIfreadreco() {
        return ifreadreco;
    }

    public void setIfreadreco(int ifreadreco) {
        this.ifreadreco = ifreadreco;
    }

    public int getIfNewOpen() {
        return ifNewOpen;
    }

    public void setIfNewOpen(int ifNewOpen) {
        this.ifNewOpen = ifNewOpen;
    }

    public int getIfShowNewResultDialog() {
        return ifShowNewResultDialog;
    }

    public void setIfShowNewResultDialog(int ifShowNewResultDialog) {
        this.ifShowNewResultDialog = ifShowNewResultDialog;
    }

    public boolean isIfHideShare() {
        return ifHideShare;
    }

    public void setIfHideShare(boolean ifHideShare) {
        this.ifHideShare = ifHideShare;
    }

    public String getJsonBasepath() {
        return jsonBasepath;
    }

    public void setJsonBasepath(String jsonBasepath) {
        this.jsonBasepath = jsonBasepath;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getVid_url() {
        return vid_url;
    }

    public void setVid_url(String vid_url) {
        this.vid_url = vid_url;
    }

    public String getVid_video() {
        return vid_video;
    }

    public void setVid_video(String vid_video) {
        this.vid_video = vid_video;
    }

    /**
     * The getter returns the stored list itself and not a copy, so changes made by the caller show
     * up in this object, and null comes back when nothing was set.
     */
    public List<BookInfo> getReBookList() {
        return reBookList;
    }

    /**
     * The setter keeps the caller's list reference, so later changes to that list are visible
     * through getReBookList.
     */
    public void setReBookList(List<BookInfo> reBookList) {
        this.reBookList = reBookList;
    }
}
