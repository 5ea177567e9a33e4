/*
 * Extends BaseResponse with four phonics text values and a sentence list of PhonicsGroupExample
 * records declared in the same class. The outer fields and the inner records are independent; only
 * the sentence list links them, and that list is held by reference, so a caller editing the
 * returned list edits this object.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class PhonicsGroupInfo extends BaseResponse {

    /**
     * pron1 and pron2 are two separate strings, and neither setter touches the other.
     */
    private String phonics_pron1;
    private String phonics_pron2;
    private String phonics_capital;
    private String phonics_lowercase;

    /**
     * Stored and returned as the same list object, not a copy; it stays null until setSentence is
     * called.
     */
    private List<PhonicsGroupExample> sentence;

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

    public String getPhonics_capital() {
        return phonics_capital;
    }

    public void setPhonics_capital(String phonics_capital) {
        this.phonics_capital = phonics_capital;
    }

    public String getPhonics_lowercase() {
        return phonics_lowercase;
    }

    public void setPhonics_lowercase(String phonics_lowercase) {
        this.phonics_lowercase = phonics_lowercase;
    }

    public List<PhonicsGroupExample> getSentence() {
        return sentence;
    }

    public void setSentence(List<PhonicsGroupExample> sentence) {
        this.sentence = sentence;
    }

    /**
     * Declared as a non-static inner class, so every PhonicsGroupExample holds a hidden reference
     * to the PhonicsGroupInfo that created it. Code outside this class has to build one with
     * outerInstance.new PhonicsGroupExample(). Its seven phonicsex strings are plain values with
     * matching getters and setters, and nothing in it reads the outer object's fields.
     */
    public class PhonicsGroupExample extends BaseResponse {
        private String phonicsex_pron1;
        private String phonicsex_sen;
        private String phonicsex_gname;
        private String phonicsex_word;
        private String phonicsex_image;
        private String phonicsex_wordaudio;
        private String phonicsex_senaudio;
        /**
         * Primitive int with default 0; no code in this class reads or limits it, so any int value
         * is kept as set.
         */
        private int tmpType;

        public int getTmpType() {
            return tmpType;
        }

        public void setTmpType(int tmpType) {
            this.tmpType = tmpType;
        }

        public String getPhonicsex_pron1() {
            return phonicsex_pron1;
        }

        public void setPhonicsex_pron1(String phonicsex_pron1) {
            this.phonicsex_pron1 = phonicsex_pron1;
        }

        public String getPhonicsex_sen() {
            return phonicsex_sen;
        }

        public void setPhonicsex_sen(String phonicsex_sen) {
            this.phonicsex_sen = phonicsex_sen;
        }

        public String getPhonicsex_gname() {
            return phonicsex_gname;
        }

        public void setPhonicsex_gname(String phonicsex_gname) {
            this.phonicsex_gname = phonicsex_gname;
        }

        public String getPhonicsex_word() {
            return phonicsex_word;
        }

        public void setPhonicsex_word(String phonicsex_word) {
            this.phonicsex_word = phonicsex_word;
        }

        public String getPhonicsex_image() {
            return phonicsex_image;
        }

        public void setPhonicsex_image(String phonicsex_image) {
            this.phonicsex_image = phonicsex_image;
        }

        public String getPhonicsex_wordaudio() {
            return phonicsex_wordaudio;
        }

        public void setPhonicsex_wordaudio(String phonicsex_wordaudio) {
            this.phonicsex_wordaudio = phonicsex_wordaudio;
        }

        public String getPhonicsex_senaudio() {
            return phonicsex_senaudio;
        }

        public void setPhonicsex_senaudio(String phonicsex_senaudio) {
            this.phonicsex_senaudio = phonicsex_senaudio;
        }
    }
}
