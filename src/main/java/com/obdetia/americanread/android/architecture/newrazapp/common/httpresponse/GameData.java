/*
 * Groups a game's long id and title with its list of QuestionItem2 entries, which carry the
 * per-question fields.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class GameData extends BaseResponse{
    private long game_id;
    private String title;
    private List<QuestionItem2> itemList;

    public long getGame_id() {
        return game_id;
    }

    /**
     * Returns the stored list reference, so edits to it change this object; null if never set.
     */
    public List<QuestionItem2> getItemList() {
        return itemList;
    }

    public String getTitle() {
        return title;
    }

    public void setGame_id(long game_id) {
        this.game_id = game_id;
    }

    public void setItemList(List<QuestionItem2> itemList) {
        this.itemList = itemList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
