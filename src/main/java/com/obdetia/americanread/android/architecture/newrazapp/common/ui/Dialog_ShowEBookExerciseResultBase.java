/*
 * Reuses the exercise result dialog unchanged and adds only a way to rewrite the gold number while
 * the dialog is showing.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.os.Handler;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AnswerRecord;

import java.util.List;

/**
 * The ebook-exercise result dialog of the base (first-pass) exercise screen: the same dialog,
 * whose gold line its screen counts down (3, 2, 1, 0) before moving on.
 */
public class Dialog_ShowEBookExerciseResultBase extends Dialog_ShowEBookExerciseResult {

    /**
     * Passes every argument to the parent dialog unchanged.
     */
    public Dialog_ShowEBookExerciseResultBase(Context context, Handler handler, String goldText, int rate, List<AnswerRecord> headerItems) {
        super(context, handler, goldText, rate, headerItems);
    }

    /**
     * Writes the number alone as text; 3 shows "3". It relies on tvRedRstGold being bound, so it
     * fails after unbind.
     */
    public void setGoldScore(int score) {
        tvRedRstGold.setText(String.valueOf(score));
    }
}
