/*
 * Holds a named vocabulary set with an id and a list of VocabularyWord entries. Each entry gives a
 * word, its image, a sentence with replacement markers, audio references, a word class label and
 * temporary-word fields. Both levels are plain getter/setter holders extending BaseResponse. The
 * list is stored and returned as-is, so it is null until set and is shared with callers.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

/**
 * list 中是可替换词（对应 waiting_words《》），单数id对应词和图片，双数id对应此词的音频
 */

public class Vocabulary extends BaseResponse {
    /**
     * A primitive long, so an unset id reads 0 rather than null.
     */
    private long vocabulary_id;
    private String vocabulary_name;
    private List<VocabularyWord> wordlist;

    public long getVocabulary_id() {
        return vocabulary_id;
    }

    public void setVocabulary_id(long vocabulary_id) {
        this.vocabulary_id = vocabulary_id;
    }

    public String getVocabulary_name() {
        return vocabulary_name;
    }

    public void setVocabulary_name(String vocabulary_name) {
        this.vocabulary_name = vocabulary_name;
    }

    public List<VocabularyWord> getWordlist() {
        return wordlist;
    }

    public void setWordlist(List<VocabularyWord> wordlist) {
        this.wordlist = wordlist;
    }

    /**
     * Not static, so every VocabularyWord is tied to an enclosing Vocabulary. Plain code must
     * create it as vocabularyInstance.new VocabularyWord().
     */
    public class VocabularyWord extends BaseResponse {
        private String item_image;
        /**
         * Stored as the raw marked-up sentence; nothing in this class splits out the 《》 markers or
         * the original word.
         */
        private String item_sen;//替换词及原词// 爽《》//see《saw》see
        private String item_senaudio;//音频地址
        private String item_word;
        private String item_wordaudio;
        private String item_wordsig;//对应词性 形容词 名词
        private String tmp_word;
        private String tmp_words;
        /**
         * A primitive int, so it reads 0, the no-replacement value, until set. tmp_word and
         * tmp_words are separate fields, and nothing here ties either one to this type.
         */
        private int tmpType;//类型 0.无需替换 1.一个词 2.多个词

        public String getTmp_words() {
            return tmp_words;
        }

        public void setTmp_words(String tmp_words) {
            this.tmp_words = tmp_words;
        }

        public String getItem_image() {
            return item_image;
        }

        public void setItem_image(String item_image) {
            this.item_image = item_image;
        }

        public String getItem_sen() {
            return item_sen;
        }

        public void setItem_sen(String item_sen) {
            this.item_sen = item_sen;
        }

        public String getItem_senaudio() {
            return item_senaudio;
        }

        public void setItem_senaudio(String item_senaudio) {
            this.item_senaudio = item_senaudio;
        }

        public String getItem_word() {
            return item_word;
        }

        public void setItem_word(String item_word) {
            this.item_word = item_word;
        }

        public String getItem_wordaudio() {
            return item_wordaudio;
        }

        public void setItem_wordaudio(String item_wordaudio) {
            this.item_wordaudio = item_wordaudio;
        }

        public String getItem_wordsig() {
            return item_wordsig;
        }

        public void setItem_wordsig(String item_wordsig) {
            this.item_wordsig = item_wordsig;
        }

        public String getTmp_word() {
            return tmp_word;
        }

        public void setTmp_word(String tmp_word) {
            this.tmp_word = tmp_word;
        }

        public int getTmpType() {
            return tmpType;
        }

        public void setTmpType(int tmpType) {
            this.tmpType = tmpType;
        }
    }
}
