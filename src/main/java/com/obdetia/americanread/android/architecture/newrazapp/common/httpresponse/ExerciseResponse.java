/*
 * Holds an exercise and its results in nested form: a title block, a list of question groups whose
 * childList holds the single questions, an answer list, and a score and time. The three holder
 * types are public non-static inner classes, so each instance is bound to an enclosing
 * ExerciseResponse and must be created through one, as in outer.new QuizItem(). Every member is a
 * plain field behind a getter and setter that copy nothing and check nothing. Lists stay null and
 * numbers stay 0 until set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * quizList and answer start as null, so code that reads them before the matching setter runs must
 * handle null.
 */
public class ExerciseResponse extends BaseResponse {
    private ExerciseTitle title;
    /**
     * Outer level of the question tree; each QuizGroup entry in turn holds its own QuizItem list
     * in childList.
     */
    private List<QuizGroup> quizList;
    /**
     * QuizResult entries are kept apart from quizList; nothing here pairs them with questions by
     * index or id.
     */
    private List<QuizResult> answer; //答案列表
    /**
     * Primitive, so an unset score reads as 0 and cannot be told apart from a real score of zero.
     */
    private int score;
    /**
     * Also 0 when unset; nothing in this class fixes its unit.
     */
    private int time;

    /**
     * Header data for the exercise; as an inner class it holds an implicit reference to its
     * enclosing ExerciseResponse.
     */
    public class ExerciseTitle implements Serializable{
        /**
         * atr_id is a long in this class, in QuizGroup and in QuizItem alike, so ids from the
         * three levels compare directly with ==.
         */
        private long atr_id;
        /**
         * An int that reads 0 until set; the unit is not fixed here.
         */
        private int atr_testtime; //测试时间
        private String atr_course;
        private String atr_course_system;
        private String atr_coursechoose;
        private String ctr_desc; //学习目的
        /**
         * Reads 0 until set; no range is enforced.
         */
        private int tree_level;
        /**
         * Stored as an int here, whereas ExerciseListResponse keeps its total score as a String.
         */
        private int exs_total_score; //全部小题加在一起的分值

        public long getAtr_id() {
            return atr_id;
        }

        public String getAtr_course() {
            return atr_course;
        }

        public int getAtr_testtime() {
            return atr_testtime;
        }

        public String getAtr_course_system() {
            return atr_course_system;
        }

        public String getAtr_coursechoose() {
            return atr_coursechoose;
        }

        public String getCtr_desc() {
            return ctr_desc;
        }

        public int getTree_level() {
            return tree_level;
        }

        /**
         * Setters assign values as given; nothing ties atr_id, the level and the score to one
         * another or checks their ranges.
         */
        public void setAtr_id(long atr_id) {
            this.atr_id = atr_id;
        }

        public void setAtr_course(String atr_course) {
            this.atr_course = atr_course;
        }

        public void setAtr_testtime(int atr_testtime) {
            this.atr_testtime = atr_testtime;
        }

        public void setAtr_course_system(String atr_course_system) {
            this.atr_course_system = atr_course_system;
        }

        public void setAtr_coursechoose(String atr_coursechoose) {
            this.atr_coursechoose = atr_coursechoose;
        }

        public void setCtr_desc(String ctr_desc) {
            this.ctr_desc = ctr_desc;
        }

        public void setTree_level(int tree_level) {
            this.tree_level = tree_level;
        }

        public int getExs_total_score() {
            return exs_total_score;
        }

        public void setExs_total_score(int exs_total_score) {
            this.exs_total_score = exs_total_score;
        }
    }

    /**
     * One group of questions. exs_total_score is a group-level value that nothing here recomputes
     * from the children's exs_single_score, so the two can disagree if filled separately.
     */
    public class QuizGroup implements Serializable{
        /**
         * QuizItem has a field of the same name; nothing in this class links this value to those
         * in childList, so any match depends on whoever fills the objects.
         */
        private long exs_parent_id;
        private String exs_desc; //题目类型的描述
        private String exs_title;
        /**
         * exs_type and quiz_type are free Strings; no set of allowed values is defined here.
         */
        private String exs_type;
        private String quiz_type;
        /**
         * Null until setChildList runs.
         */
        private List<QuizItem> childList; //子题对象链表
        private long atr_id;
        private int exs_total_score; //全部小题加在一起的分值

        public long getAtr_id() {
            return atr_id;
        }

        public List<QuizItem> getChildList() {
            return childList;
        }

        public String getExs_desc() {
            return exs_desc;
        }

        public String getExs_title() {
            return exs_title;
        }

        public String getExs_type() {
            return exs_type;
        }

        public long getExs_parent_id() {
            return exs_parent_id;
        }

        public String getQuiz_type() {
            return quiz_type;
        }

        public void setAtr_id(long atr_id) {
            this.atr_id = atr_id;
        }

        /**
         * Stores the caller's list itself, so adding to or removing from it later changes this
         * group.
         */
        public void setChildList(List<QuizItem> childList) {
            this.childList = childList;
        }

        public void setExs_desc(String exs_desc) {
            this.exs_desc = exs_desc;
        }

        public void setExs_title(String exs_title) {
            this.exs_title = exs_title;
        }

        public void setExs_type(String exs_type) {
            this.exs_type = exs_type;
        }

        public void setExs_parent_id(long exs_parent_id) {
            this.exs_parent_id = exs_parent_id;
        }

        public void setQuiz_type(String quiz_type) {
            this.quiz_type = quiz_type;
        }

        /**
         * Returns the stored group total as an int, 0 if it was never set.
         */
        public int getExs_total_score() {
            return exs_total_score;
        }

        public void setExs_total_score(int exs_total_score) {
            this.exs_total_score = exs_total_score;
        }
    }


    /**
     * One question. A single class carries both the choose-question fields and the judge-question
     * fields, and nothing here clears one set when the other is filled.
     */
    public class QuizItem implements Serializable{
        /**
         * Same id type as in ExerciseTitle and QuizGroup; reads 0 until set.
         */
        private long atr_id;
        private long exs_parent_id; //本小题的上级id
        private long exs_org_id; //本小题所所属organization的id
        private String exs_title; //本小题标题，注意这里的是小题的标题，而不是上级选填题的标题
        private String exs_desc;
        private String exs_type; //本小题的exs_type
        /**
         * Reads 0 until set; summing these over a group is left to the caller.
         */
        private int exs_single_score; //本小题的单个分值

        // choose
        private String quizType; //对于选填题就是quiz_type ；对于非选填题，就是子题类型
        /**
         * Choose-question id and group number; both are longs and read 0 until set.
         */
        private long quizchoose_id;
        private long quizchoose_group;
        private String quizchoose_content;
        private String quizchoose_image;
        private String quizchoose_audio;
        /**
         * quizchoose_type and quizchoose_sortflg are ints with no meaning assigned in this class;
         * both read 0 until set.
         */
        private int quizchoose_type;
        private int quizchoose_sortflg;
        /**
         * Only four option slots, A to D, exist; when a question has fewer options the unset slots
         * stay null, and a fifth option has no place to go.
         */
        private String quizchoose_itemA;
        private String quizchoose_itemB;
        private String quizchoose_itemC;
        private String quizchoose_itemD;
        /**
         * Picture fields follow the same A to D layout as the option text fields and are likewise
         * null until set.
         */
        private String quizchoose_picA;
        private String quizchoose_picB;
        private String quizchoose_picC;
        private String quizchoose_picD;
        private String quizchoose_answer;// 题目答案,显示为字母
        /**
         * Reading material for the choose question, kept apart from quizchoose_content; both are
         * null until set.
         */
        private String quizchoose_read_content;
        private String quizchoose_read_image;
        /**
         * Under the scheme in the comment, an item whose flag was never set reads 0 and so looks
         * single-choice; a value of 2, or any value other than -1 and 0, means fill-in.
         */
        private int quizchoose_choseflg;// 显示为-1为多选，0为单选，其他为填空类型
        private String quizchoose_tag;
        /**
         * Filled only by callers through setNowTitleNum; nothing here derives it from the choose
         * or judge data.
         */
        private String nowTitleNum;// 用于显示题目的标题号
        //judge
        private long quizjudge_id;
        private long quizjudge_group;
        private String quizjudge_content;
        private String quizjudge_image;
        private String quizjudge_audio;
        private int quizjudge_sortflg;
        /**
         * A String, like quizchoose_answer; no format is enforced here.
         */
        private String quizjudge_answer;
        /**
         * Null until setUserClick is called; its content is whatever the caller stores.
         */
        private String userClick;  //记录用户点击过的信息，

        public long getAtr_id() {
            return atr_id;
        }


        public String getExs_title() {
            return exs_title;
        }

        public String getExs_desc() {
            return exs_desc;
        }

        public String getExs_type() {
            return exs_type;
        }

        public long getExs_parent_id() {
            return exs_parent_id;
        }

        public void setExs_parent_id(long exs_parent_id) {
            this.exs_parent_id = exs_parent_id;
        }

        public String getQuizType() {
            return quizType;
        }

        public void setQuizType(String quizType) {
            this.quizType = quizType;
        }

        /**
         * Choose getters return the stored values directly; on a judge-type item they simply
         * return null or 0.
         */
        public long getQuizchoose_id() {
            return quizchoose_id;
        }

        public long getQuizchoose_group() {
            return quizchoose_group;
        }

        public String getQuizchoose_content() {
            return quizchoose_content;
        }

        public String getQuizchoose_image() {
            return quizchoose_image;
        }

        public String getQuizchoose_audio() {
            return quizchoose_audio;
        }

        public int getQuizchoose_type() {
            return quizchoose_type;
        }

        public int getQuizchoose_sortflg() {
            return quizchoose_sortflg;
        }

        public String getQuizchoose_itemA() {
            return quizchoose_itemA;
        }

        public String getQuizchoose_itemB() {
            return quizchoose_itemB;
        }

        public String getQuizchoose_itemC() {
            return quizchoose_itemC;
        }

        public String getQuizchoose_itemD() {
            return quizchoose_itemD;
        }

        public String getQuizchoose_picA() {
            return quizchoose_picA;
        }

        public String getQuizchoose_picB() {
            return quizchoose_picB;
        }

        public String getQuizchoose_picC() {
            return quizchoose_picC;
        }

        public String getQuizchoose_picD() {
            return quizchoose_picD;
        }

        public String getQuizchoose_answer() {
            return quizchoose_answer;
        }

        public String getQuizchoose_read_content() {
            return quizchoose_read_content;
        }

        public String getQuizchoose_read_image() {
            return quizchoose_read_image;
        }

        public int getQuizchoose_choseflg() {
            return quizchoose_choseflg;
        }

        /**
         * Judge getters likewise return null or 0 on an item that was filled as a choose question.
         */
        public long getQuizjudge_id() {
            return quizjudge_id;
        }

        public long getQuizjudge_group() {
            return quizjudge_group;
        }

        public String getQuizjudge_content() {
            return quizjudge_content;
        }

        public String getQuizjudge_image() {
            return quizjudge_image;
        }

        public String getQuizjudge_audio() {
            return quizjudge_audio;
        }

        public int getQuizjudge_sortflg() {
            return quizjudge_sortflg;
        }

        public String getQuizjudge_answer() {
            return quizjudge_answer;
        }

        public String getQuizchoose_tag() {
            return quizchoose_tag;
        }

        public String getNowTitleNum() {
            return nowTitleNum;
        }

        /**
         * The numbering text is stored as given; callers decide its form.
         */
        public void setNowTitleNum(String nowTitleNum) {
            this.nowTitleNum = nowTitleNum;
        }

        /**
         * These setters assign values as given; none validates them or keeps the choose and judge
         * fields consistent with quizType.
         */
        public void setAtr_id(long atr_id) {
            this.atr_id = atr_id;
        }

        public void setExs_title(String exs_title) {
            this.exs_title = exs_title;
        }

        public void setExs_desc(String exs_desc) {
            this.exs_desc = exs_desc;
        }

        public void setExs_type(String exs_type) {
            this.exs_type = exs_type;
        }

        public void setQuizchoose_id(long quizchoose_id) {
            this.quizchoose_id = quizchoose_id;
        }

        public void setQuizchoose_group(long quizchoose_group) {
            this.quizchoose_group = quizchoose_group;
        }

        public void setQuizchoose_content(String quizchoose_content) {
            this.quizchoose_content = quizchoose_content;
        }

        public void setQuizchoose_image(String quizchoose_image) {
            this.quizchoose_image = quizchoose_image;
        }

        public void setQuizchoose_audio(String quizchoose_audio) {
            this.quizchoose_audio = quizchoose_audio;
        }

        public void setQuizchoose_type(int quizchoose_type) {
            this.quizchoose_type = quizchoose_type;
        }

        public void setQuizchoose_sortflg(int quizchoose_sortflg) {
            this.quizchoose_sortflg = quizchoose_sortflg;
        }

        public void setQuizchoose_itemA(String quizchoose_itemA) {
            this.quizchoose_itemA = quizchoose_itemA;
        }

        public void setQuizchoose_itemB(String quizchoose_itemB) {
            this.quizchoose_itemB = quizchoose_itemB;
        }

        public void setQuizchoose_itemC(String quizchoose_itemC) {
            this.quizchoose_itemC = quizchoose_itemC;
        }

        public void setQuizchoose_itemD(String quizchoose_itemD) {
            this.quizchoose_itemD = quizchoose_itemD;
        }

        public void setQuizchoose_picA(String quizchoose_picA) {
            this.quizchoose_picA = quizchoose_picA;
        }

        public void setQuizchoose_picB(String quizchoose_picB) {
            this.quizchoose_picB = quizchoose_picB;
        }

        public void setQuizchoose_picC(String quizchoose_picC) {
            this.quizchoose_picC = quizchoose_picC;
        }

        public void setQuizchoose_picD(String quizchoose_picD) {
            this.quizchoose_picD = quizchoose_picD;
        }

        public void setQuizchoose_answer(String quizchoose_answer) {
            this.quizchoose_answer = quizchoose_answer;
        }

        public void setQuizchoose_read_content(String quizchoose_read_content) {
            this.quizchoose_read_content = quizchoose_read_content;
        }

        public void setQuizchoose_read_image(String quizchoose_read_image) {
            this.quizchoose_read_image = quizchoose_read_image;
        }

        public void setQuizchoose_choseflg(int quizchoose_choseflg) {
            this.quizchoose_choseflg = quizchoose_choseflg;
        }


        public void setQuizjudge_id(long quizjudge_id) {
            this.quizjudge_id = quizjudge_id;
        }

        public void setQuizjudge_group(long quizjudge_group) {
            this.quizjudge_group = quizjudge_group;
        }

        public void setQuizjudge_content(String quizjudge_content) {
            this.quizjudge_content = quizjudge_content;
        }

        public void setQuizjudge_image(String quizjudge_image) {
            this.quizjudge_image = quizjudge_image;
        }

        public void setQuizjudge_audio(String quizjudge_audio) {
            this.quizjudge_audio = quizjudge_audio;
        }

        public void setQuizjudge_sortflg(int quizjudge_sortflg) {
            this.quizjudge_sortflg = quizjudge_sortflg;
        }

        public void setQuizjudge_answer(String quizjudge_answer) {
            this.quizjudge_answer = quizjudge_answer;
        }

        public void setQuizchoose_tag(String quizchoose_tag) {
            this.quizchoose_tag = quizchoose_tag;
        }

        /**
         * Returns whatever was last stored, or null if nothing was.
         */
        public String getUserClick() {
            return userClick;
        }

        public void setUserClick(String userClick) {
            this.userClick = userClick;
        }

        /**
         * Reads 0 until set.
         */
        public int getExs_single_score() {
            return exs_single_score;
        }

        public void setExs_single_score(int exs_single_score) {
            this.exs_single_score = exs_single_score;
        }

        /**
         * Reads 0 until set.
         */
        public long getExs_org_id() {
            return exs_org_id;
        }

        public void setExs_org_id(long exs_org_id) {
            this.exs_org_id = exs_org_id;
        }
    }

    /**
     * Returns the live list, so changes made through it alter this response.
     */
    public List<QuizGroup> getQuizList() {
        return quizList;
    }

    public ExerciseTitle getTitle() {
        return title;
    }

    public void setTitle(ExerciseTitle title) {
        this.title = title;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setQuizList(List<QuizGroup> quizList) {
        this.quizList = quizList;
    }

    /**
     * Returns the stored QuizResult list, or null before setAnswer.
     */
    public List<QuizResult> getAnswer() {
        return answer;
    }

    public void setAnswer(List<QuizResult> answer) {
        this.answer = answer;
    }

    /**
     * 0 until setScore runs.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * 0 until setTime runs.
     */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
