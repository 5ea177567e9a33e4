/*
 * Holds one exercise set (its id, title, target score and a list of ChoiceQuestion items), each
 * read and written through a plain getter and setter with no checks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class ExerciseListResponse extends BaseResponse {
    private String exs_id; /**本次集合的练习的id号*/
    private String exs_title;
    /**
     * Kept as a String here, while ExerciseResponse keeps its totals as int, so any arithmetic on
     * it needs parsing first.
     */
    private String exs_total_score;/**试验要获取的分数*/
    private List<ChoiceQuestion> itemlist;/**列表中存放的是问题选项的类*/

    public String getExs_id() {
        return exs_id;
    }

    public void setExs_id(String exs_id) {
        this.exs_id = exs_id;
    }

    public String getExs_title() {
        return exs_title;
    }

    public void setExs_title(String exs_title) {
        this.exs_title = exs_title;
    }

    public String getExs_total_score() {
        return exs_total_score;
    }

    public void setExs_total_score(String exs_total_score) {
        this.exs_total_score = exs_total_score;
    }

    public List<ChoiceQuestion> getItemlist() {
        return itemlist;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show through
     * getItemlist.
     */
    public void setItemlist(List<ChoiceQuestion> itemlist) {
        this.itemlist = itemlist;
    }
}
