/*
 * Holds one book's exercise set: a book id and title plus a list of quiz entries, each an
 * ExerciseChoice carrying its question text, answer, media paths, type code and the user's click.
 * Both classes are plain data holders with no logic beyond one initializer, so whatever fills them
 * decides what each field contains. The only call-order rule is in ExerciseChoice: its three maps
 * stay null until initMapList or a setter assigns them. The two lists are never created here, so
 * they stay null until their setters run.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives BaseResponse's members to the exercise set; nothing in this class overrides or reads them.
 */
public class BookExercise extends BaseResponse {
    /**
     * Primitive long, so an unset id reads as 0 rather than null; callers cannot tell "missing"
     * from a real id of 0.
     */
    private long book_id;
    private String book_title;
    /**
     * May be null or empty; callers iterating it must check for null, because nothing here creates
     * a default list.
     */
    private List<ExerciseChoice> exciselist;

    /**
     * Static nested type, so an instance needs no enclosing BookExercise and can be built or
     * passed around alone.
     */
    public static class ExerciseChoice extends BaseResponse {
        /**
         * The audio, picture and word maps pair a choice key with a string value; they are null
         * until initMapList or their setters assign them.
         */
        private Map<String, String> chooseAudioMap;
        private List<String> chooseList;
        private Map<String, String> choosePicMap;
        private Map<String, String> chooseWordMap;
        private List<String> chooseaudiolist;
        private String quiz_title;
        private String quizchoose_answer;
        private String quizchoose_audio;
        private String quizchoose_content;
        private String quizchoose_image;
        private String quizchoose_read_image;
        /**
         * Primitive int, so an unset type reads as 0; any branching on it treats "not set" the
         * same as type 0.
         */
        private int quizchoose_type;
        private String userClick;

        /**
         * Replaces all three maps with new empty LinkedHashMaps, which keep entries in insertion
         * order, so choices added in order A, B, C come back in that order. Calling it again
         * discards anything already put in the maps. It does not touch chooseList or
         * chooseaudiolist, which stay null until their setters run.
         */
        public void initMapList(){
            choosePicMap = new LinkedHashMap<String, String>();
            chooseWordMap = new LinkedHashMap<String, String>();
            chooseAudioMap = new LinkedHashMap<String, String>();
        }

        public Map<String, String> getChooseAudioMap() {
            return this.chooseAudioMap;
        }

        public List<String> getChooseList() {
            return this.chooseList;
        }

        public Map<String, String> getChoosePicMap() {
            return this.choosePicMap;
        }

        public Map<String, String> getChooseWordMap() {
            return this.chooseWordMap;
        }

        public List<String> getChooseaudiolist() {
            return this.chooseaudiolist;
        }

        public String getQuiz_title() {
            return this.quiz_title;
        }

        public String getQuizchoose_answer() {
            return this.quizchoose_answer;
        }

        public String getQuizchoose_audio() {
            return this.quizchoose_audio;
        }

        public String getQuizchoose_content() {
            return this.quizchoose_content;
        }

        public String getQuizchoose_image() {
            return this.quizchoose_image;
        }

        public String getQuizchoose_read_image() {
            return this.quizchoose_read_image;
        }

        public int getQuizchoose_type() {
            return this.quizchoose_type;
        }

        public String getUserClick() {
            return this.userClick;
        }

        /**
         * Stores the caller's map reference directly, so later changes the caller makes to that
         * map show up here.
         */
        public void setChooseAudioMap(Map<String, String> chooseAudioMap) {
            this.chooseAudioMap = chooseAudioMap;
        }

        public void setChooseList(List<String> chooseList) {
            this.chooseList = chooseList;
        }

        public void setChoosePicMap(Map<String, String> choosePicMap) {
            this.choosePicMap = choosePicMap;
        }

        public void setChooseWordMap(Map<String, String> chooseWordMap) {
            this.chooseWordMap = chooseWordMap;
        }

        public void setChooseaudiolist(List<String> chooseaudiolist) {
            this.chooseaudiolist = chooseaudiolist;
        }

        public void setQuiz_title(String quiz_title) {
            this.quiz_title = quiz_title;
        }

        public void setQuizchoose_answer(String quizchoose_answer) {
            this.quizchoose_answer = quizchoose_answer;
        }

        public void setQuizchoose_audio(String quizchoose_audio) {
            this.quizchoose_audio = quizchoose_audio;
        }

        public void setQuizchoose_content(String quizchoose_content) {
            this.quizchoose_content = quizchoose_content;
        }

        public void setQuizchoose_image(String quizchoose_image) {
            this.quizchoose_image = quizchoose_image;
        }

        public void setQuizchoose_read_image(String quizchoose_read_image) {
            this.quizchoose_read_image = quizchoose_read_image;
        }

        public void setQuizchoose_type(int quizchoose_type) {
            this.quizchoose_type = quizchoose_type;
        }

        public void setUserClick(String userClick) {
            this.userClick = userClick;
        }
    }

    public long getBook_id() {
        return this.book_id;
    }

    public String getBook_title() {
        return this.book_title;
    }

    public List<ExerciseChoice> getExciselist() {
        return this.exciselist;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public void setBook_title(String book_title) {
        this.book_title = book_title;
    }

    public void setExciselist(List<ExerciseChoice> exciselist) {
        this.exciselist = exciselist;
    }
}
