/*
 * Holds one word entry: the word and its audio, a translation field, an image, an example sentence
 * with its audio, and an integer item_sex field. All members are plain accessors with no checks,
 * and the class extends BaseResponse like the other records in this package.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class WordEntry extends BaseResponse {
    private String item_cntranslate;
    private String item_image;
    /**
     * Stored and returned unchanged. The sentence and its audio in item_senaudio are separate
     * fields that nothing here keeps in step.
     */
    private String item_sen;
    private String item_senaudio;
    /**
     * The only primitive field, so it reads 0 when unset, while every String field reads null.
     */
    private int item_sex;
    private String item_word;
    private String item_wordaudio;

    public String getItem_cntranslate() {
        return item_cntranslate;
    }

    public void setItem_cntranslate(String item_cntranslate) {
        this.item_cntranslate = item_cntranslate;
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

    public int getItem_sex() {
        return item_sex;
    }

    public void setItem_sex(int item_sex) {
        this.item_sex = item_sex;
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
}
