/*
 * Holds one phonics entry: the capital and lowercase letters, two pronunciation strings and a list
 * of example words. Each PhonicsWord has the phonicsex fields together with tmp-prefixed fields,
 * one of which is an android.text.Spannable. PhonicsWord is a non-static inner class that also
 * extends BaseResponse, so each instance is bound to an enclosing PhonicsResponse. All fields go
 * through plain getters and setters with no checks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import android.text.Spannable;

import java.util.List;

public class PhonicsResponse extends BaseResponse{
    /**大写字母*/
    private String phonics_capital;
    /**小写字母*/
    private String phonics_lowercase;
    /**英文发音*/
    private String phonics_pron1;
    /**中文发音*/
    private String phonics_pron2;
    /**例词*/
    private List<PhonicsWord> sentence;

    /**
     * Returns the live list, or null before setSentence.
     */
    public List<PhonicsWord> getSentence() {
        return sentence;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setSentence(List<PhonicsWord> sentence) {
        this.sentence = sentence;
    }
    public String getPhonics_lowercase() {
        return phonics_lowercase;
    }

    public void setPhonics_lowercase(String phonics_lowercase) {
        this.phonics_lowercase = phonics_lowercase;
    }
    public String getPhonics_capital() {
        return phonics_capital;
    }

    public void setPhonics_capital(String phonics_capital) {
        this.phonics_capital = phonics_capital;
    }

    public String getPhonics_pron1() {
        return phonics_pron1;
    }

    public void setPhonics_pron1(String phonics_pron1) {
        this.phonics_pron1 = phonics_pron1;
    }

    public String getPhonics_pron2() {
        return phonics_pron2;
    }

    public void setPhonics_pron2(String phonics_pron2) {
        this.phonics_pron2 = phonics_pron2;
    }

    /**
     * As an inner class it must be created through a PhonicsResponse instance, as in outer.new
     * PhonicsWord().
     */
    public class PhonicsWord  extends BaseResponse{
        private String phonicsex_word;
        private String phonicsex_wordaudio;
        private String phonicsex_op;

        /**
         * An int that reads 0 until set; no meaning for its values is defined here.
         */
        private int tmpType;

        /**
         * Kept separate from phonicsex_word and phonicsex_wordaudio; nothing here copies values
         * between the two pairs.
         */
        private String tmpPhonics_word;
        private String tmpPhonics_word_audio;
        /**
         * Spannable text can carry style spans over ranges of characters; it is stored by
         * reference, so later edits to that object show through this holder.
         */
        private Spannable tmpPhonics_spanWords;

        public String getPhonicsex_wordaudio() {
            return phonicsex_wordaudio;
        }

        public int getTmpType() {
            return tmpType;
        }

        public String getPhonicsex_word() {
            return phonicsex_word;
        }

        public String getPhonicsex_op() {
            return phonicsex_op;
        }

        public String getTmpPhonics_word_audio() {
            return tmpPhonics_word_audio;
        }

        public void setTmpPhonics_word(String tmpPhonics_word) {
            this.tmpPhonics_word = tmpPhonics_word;
        }

        public void setTmpPhonics_word_audio(String tmpPhonics_word_audio) {
            this.tmpPhonics_word_audio = tmpPhonics_word_audio;
        }

        public String getTmpPhonics_word() {
            return tmpPhonics_word;
        }

        public void setPhonicsex_wordaudio(String phonicsex_wordaudio) {
            this.phonicsex_wordaudio = phonicsex_wordaudio;
        }

        public void setTmpType(int tmpType) {
            this.tmpType = tmpType;
        }

        public void setPhonicsex_word(String phonicsex_word) {
            this.phonicsex_word = phonicsex_word;
        }

        public void setPhonicsex_op(String phonicsex_op) {
            this.phonicsex_op = phonicsex_op;
        }

        public Spannable getTmpPhonics_spanWords() {
            return tmpPhonics_spanWords;
        }

        /**
         * Stores the object itself; the span ranges are set by the caller.
         */
        public void setTmpPhonics_spanWords(Spannable tmpPhonics_spanWords) {
            this.tmpPhonics_spanWords = tmpPhonics_spanWords;
        }
    }
}
