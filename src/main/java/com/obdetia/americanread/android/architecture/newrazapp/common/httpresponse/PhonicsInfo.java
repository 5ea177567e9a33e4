/*
 * Extends BaseResponse with four phonics strings and a sentence list of PhonicsInfoExample records
 * declared inside this class. Each example can also carry a PhonicsInfo through tmpPhonics, so
 * example and parent objects may refer to each other. The getters hand back the stored references
 * unchanged.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class PhonicsInfo extends BaseResponse {

    private String phonics_pron1;
    private String phonics_pron2;
    private String phonics_capital;


    private String phonics_lowercase;

    /**
     * Held by reference without copying; null until setSentence runs.
     */
    private List<PhonicsInfoExample> sentence;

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

    public List<PhonicsInfoExample> getSentence() {
        return sentence;
    }

    public void setSentence(List<PhonicsInfoExample> sentence) {
        this.sentence = sentence;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to the enclosing PhonicsInfo,
     * and outside code must create it as outerInstance.new PhonicsInfoExample(). Unlike
     * PhonicsGroupExample it has no pron1 or gname field.
     */
    public class PhonicsInfoExample extends BaseResponse {

        /**
         * Five plain strings, each only stored and returned.
         */
        private String phonicsex_sen;
        private String phonicsex_word;
        private String phonicsex_image;
        private String phonicsex_wordaudio;
        private String phonicsex_senaudio;

        /**
         * int defaulting to 0, kept exactly as set with no range check.
         */
        private int tmpType;

        /**
         * A separate PhonicsInfo reference, independent of the hidden enclosing instance. It may
         * name that same object or another one, and setTmpPhonics stores whatever it is given,
         * including null.
         */
        private PhonicsInfo tmpPhonics;

        public PhonicsInfo getTmpPhonics() {
            return tmpPhonics;
        }

        public void setTmpPhonics(PhonicsInfo tmpPhonics) {
            this.tmpPhonics = tmpPhonics;
        }

        public int getTmpType() {
            return tmpType;
        }

        public void setTmpType(int tmpType) {
            this.tmpType = tmpType;
        }

        public String getPhonicsex_sen() {
            return phonicsex_sen;
        }

        public void setPhonicsex_sen(String phonicsex_sen) {
            this.phonicsex_sen = phonicsex_sen;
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
