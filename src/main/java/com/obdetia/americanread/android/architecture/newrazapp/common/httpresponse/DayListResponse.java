/*
 * Holds a daily check-in result: a result code, a count string, a prize value, a list of DayBean
 * entries and a list of PunchClock entries. PunchClock carries only a date string, while DayBean
 * carries one question-like record with four option strings, an answer, media references and
 * descriptive text. Every member is a plain getter or setter that stores and returns values
 * unchanged, list references included, so callers share the lists they pass in.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * No explicit serialVersionUID is declared, so the runtime derives one from the class structure;
 * adding, removing or renaming fields changes it and makes earlier serialized forms unreadable.
 */
public class DayListResponse implements Serializable{
    /**
     * Primitive int here, unlike the boxed result codes in several other responses, so it reads 0
     * when absent and is never null.
     */
    private int resultCode;
    /**本日打卡次数*/
    private String clock_time;
    private int prize;
    /**
     * Both lists are null until their setters run; nothing here replaces null with an empty list.
     */
    private List<DayBean> dayList;
    private List<PunchClock> punchClockList;


    /**
     * Returns the count as a string, so it must be parsed before any arithmetic, and it is null if
     * never set.
     */
    public String getClock_time() {
        return clock_time;
    }

    public List<DayBean> getDayList() {
        return dayList;
    }

    public int getPrize() {
        return prize;
    }

    public List<PunchClock> getPunchClockList() {
        return punchClockList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setClock_time(String clock_time) {
        this.clock_time = clock_time;
    }

    public void setDayList(List<DayBean> dayList) {
        this.dayList = dayList;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setPunchClockList(List<PunchClock> punchClockList) {
        this.punchClockList = punchClockList;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Static nested class, so it can be created without a DayListResponse instance; it holds a
     * single date string per check-in record.
     */
    public static class PunchClock implements Serializable{
        /**打卡时间*/
        private String clock_date;

        public String getClock_date() {
            return clock_date;
        }

        public void setClock_date(String clock_date) {
            this.clock_date = clock_date;
        }
    }

    /**
     * Inner, non-static class: each instance holds a hidden reference to an enclosing
     * DayListResponse and must be created as outer.new DayBean(), and serializing a DayBean also
     * writes that enclosing object.
     */
    public class DayBean implements Serializable{

        /**明日知识ID*/
        private Long pck_id;
        /**明日知识数据ID*/
        private Long pck_data_id;
        /**明日知识数据类型*/
        private String pck_data_type;
        /**明日知识条目类型*/
        private String pck_item_type;
        /**明日知识选项    选项ABCD*/
        private String pck_cust_A;
        /**
         * Options B, C and D sit beside A as separate fields rather than a list, so code that
         * walks the options has to name all four.
         */
        private String pck_cust_B;
        private String pck_cust_C;
        private String pck_cust_D;
        /**明日知识答案*/
        private String pck_answer;
        /**明日知识选项音频*/
        private String pck_cust_audio;
        /**明日知识选项后是否播放音频*/
        private int	pck_cust_audio_play;
        /**明日知识选项图片*/
        private String pck_cust_pic;
        /**明日课程失效时间	*/
        private String pck_exp_date;
        /**随想内容*/
        private String pck_cust_content;
        /**明日知识课程/绘本描述*/
        private String pck_desc;
        /**课程标题*/
        private String pck_title;
        /**课程logo*/
        private String pck_logo_flg;
        /**明日知识数据属性*/
        private String pck_data_attr;
        /**明日知识选项视频*/
        private String pck_video;
        /**明日知识选项视频图片*/
        private String pck_video_pic;

        /**
         * Returns the raw answer string; nothing here checks it against the four option fields.
         */
        public String getPck_answer() {
            return pck_answer;
        }

        public String getPck_cust_A() {
            return pck_cust_A;
        }

        public String getPck_cust_B() {
            return pck_cust_B;
        }

        public String getPck_cust_C() {
            return pck_cust_C;
        }

        public String getPck_cust_D() {
            return pck_cust_D;
        }

        public String getPck_cust_audio() {
            return pck_cust_audio;
        }

        /**
         * Returns a primitive int that is 0 when never set, so absence and an explicit 0 cannot be
         * told apart.
         */
        public int getPck_cust_audio_play() {
            return pck_cust_audio_play;
        }

        public String getPck_cust_pic() {
            return pck_cust_pic;
        }

        public String getPck_cust_content() {
            return pck_cust_content;
        }

        public String getPck_desc() {
            return pck_desc;
        }

        /**
         * This and getPck_id return boxed Long values that are null when missing; unbox only after
         * a null check.
         */
        public Long getPck_data_id() {
            return pck_data_id;
        }

        public Long getPck_id() {
            return pck_id;
        }

        public String getPck_data_attr() {
            return pck_data_attr;
        }

        public String getPck_data_type() {
            return pck_data_type;
        }

        /**
         * Returns the expiry as an unparsed string; any date comparison needs parsing by the
         * caller.
         */
        public String getPck_exp_date() {
            return pck_exp_date;
        }

        public String getPck_item_type() {
            return pck_item_type;
        }

        public String getPck_logo_flg() {
            return pck_logo_flg;
        }

        public String getPck_title() {
            return pck_title;
        }
        public String getPck_video() {
            return pck_video;
        }

        public String getPck_video_pic() {
            return pck_video_pic;
        }


        public void setPck_answer(String pck_answer) {
            this.pck_answer = pck_answer;
        }

        public void setPck_cust_A(String pck_cust_A) {
            this.pck_cust_A = pck_cust_A;
        }

        public void setPck_cust_B(String pck_cust_B) {
            this.pck_cust_B = pck_cust_B;
        }

        public void setPck_cust_C(String pck_cust_C) {
            this.pck_cust_C = pck_cust_C;
        }

        public void setPck_cust_D(String pck_cust_D) {
            this.pck_cust_D = pck_cust_D;
        }

        public void setPck_cust_audio(String pck_cust_audio) {
            this.pck_cust_audio = pck_cust_audio;
        }

        public void setPck_cust_audio_play(int pck_cust_audio_play) {
            this.pck_cust_audio_play = pck_cust_audio_play;
        }

        public void setPck_cust_content(String pck_cust_content) {
            this.pck_cust_content = pck_cust_content;
        }

        public void setPck_cust_pic(String pck_cust_pic) {
            this.pck_cust_pic = pck_cust_pic;
        }

        public void setPck_data_id(Long pck_data_id) {
            this.pck_data_id = pck_data_id;
        }

        public void setPck_desc(String pck_desc) {
            this.pck_desc = pck_desc;
        }

        public void setPck_id(Long pck_id) {
            this.pck_id = pck_id;
        }

        public void setPck_data_attr(String pck_data_attr) {
            this.pck_data_attr = pck_data_attr;
        }

        public void setPck_data_type(String pck_data_type) {
            this.pck_data_type = pck_data_type;
        }

        public void setPck_exp_date(String pck_exp_date) {
            this.pck_exp_date = pck_exp_date;
        }

        public void setPck_item_type(String pck_item_type) {
            this.pck_item_type = pck_item_type;
        }

        public void setPck_logo_flg(String pck_logo_flg) {
            this.pck_logo_flg = pck_logo_flg;
        }

        public void setPck_title(String pck_title) {
            this.pck_title = pck_title;
        }
        public void setPck_video(String pck_video) {
            this.pck_video = pck_video;
        }

        public void setPck_video_pic(String pck_video_pic) {
            this.pck_video_pic = pck_video_pic;
        }
    }

}
