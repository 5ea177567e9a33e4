/*
 * Holds one vocabulary set: its id and name as Strings and a list of WordEntry objects.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class VocabularyResponse extends BaseResponse {
    private String vocabulary_id;
    private String vocabulary_name;
    /**
     * Null until setWordlist runs. The getter and setter pass the list by reference, so edits
     * through either one change the same list.
     */
    private List<WordEntry> wordlist;

    public String getVocabulary_id() {
        return vocabulary_id;
    }

    public void setVocabulary_id(String vocabulary_id) {
        this.vocabulary_id = vocabulary_id;
    }

    public String getVocabulary_name() {
        return vocabulary_name;
    }

    public void setVocabulary_name(String vocabulary_name) {
        this.vocabulary_name = vocabulary_name;
    }

    public List<WordEntry> getWordlist() {
        return wordlist;
    }

    public void setWordlist(List<WordEntry> wordlist) {
        this.wordlist = wordlist;
    }
}
