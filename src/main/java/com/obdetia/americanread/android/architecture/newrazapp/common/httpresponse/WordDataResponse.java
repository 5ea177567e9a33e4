/*
 * Bundles word data: a word card list, a collected list, a cltUsrList, word level and word type
 * lists of SelectableItem, an integer gold count and a setting string. Each value is stored and
 * returned as given, with list references shared with the caller.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class WordDataResponse extends BaseResponse {
    /**
     * A separate field from collectList even though both hold WordCard lists; setting one leaves
     * the other unchanged.
     */
    private List<WordCard> cltUsrList;

    public List<WordCard> getCollectList() {
        return collectList;
    }

    public int getGold() {
        return gold;
    }

    public String getSetting() {
        return setting;
    }

    public List<WordCard> getWordCardList() {
        return wordCardList;
    }

    public List<SelectableItem> getWordLevelList() {
        return wordLevelList;
    }

    public List<SelectableItem> getWordTypeList() {
        return wordTypeList;
    }

    public void setCollectList(List<WordCard> collectList) {
        this.collectList = collectList;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public void setWordCardList(List<WordCard> wordCardList) {
        this.wordCardList = wordCardList;
    }

    public void setWordLevelList(List<SelectableItem> wordLevelList) {
        this.wordLevelList = wordLevelList;
    }

    public void setWordTypeList(List<SelectableItem> wordTypeList) {
        this.wordTypeList = wordTypeList;
    }

    private List<WordCard> collectList;
    private int gold;
    /**
     * Kept as a single string; any structure inside it is not parsed here.
     */
    private String setting;
    private List<WordCard> wordCardList;
    private List<SelectableItem> wordLevelList;
    private List<SelectableItem> wordTypeList;

    public List<WordCard> getCltUsrList() {
        return cltUsrList;
    }

    public void setCltUsrList(List<WordCard> cltUsrList) {
        this.cltUsrList = cltUsrList;
    }
}
