/*
 * Describes one game by id and title and carries its questions as QuestionItem objects on top of
 * BaseResponse; itemList stays null until set and keeps whatever order the setter was given.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class GameQuiz extends BaseResponse {
    private long game_id;
    private String title;
    private List<QuestionItem> itemList;

    public long getGame_id() {
        return game_id;
    }

    public List<QuestionItem> getItemList() {
        return itemList;
    }

    public String getTitle() {
        return title;
    }

    public void setGame_id(long game_id) {
        this.game_id = game_id;
    }

    public void setItemList(List<QuestionItem> itemList) {
        this.itemList = itemList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
