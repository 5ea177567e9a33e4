/*
 * Fills the three text views once in the constructor and waits for "Next". The dialog can't be
 * cancelled, so that button is its only exit.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordEntry;

/**
 * Shown after a wrong spelling: the user's input beside the right word and its meaning. "Next"
 * closes it and sends 32000 to the handler (go on to the next word).
 */
public class Dialog_Vacabulary_PageResult extends Dialog implements View.OnClickListener {

    private Handler handler;
    TextView tvInput;
    TextView tvWord;
    TextView tvTranslate;
    TextView tvNext;

    /**
     * entry must not be null; its word and meaning are read at once.
     */
    public Dialog_Vacabulary_PageResult(Context context, WordEntry entry, String input, Handler handler) {
        super(context, R.style.customDialog);
        this.handler = handler;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vacabulary_pageresult, null);
        setContentView(view);
        // Back and outside touches are ignored, so "Next" is the only way out.
        setCancelable(false);
        tvInput = (TextView) view.findViewById(R.id.tvInput);
        tvWord = (TextView) view.findViewById(R.id.tvWord);
        tvTranslate = (TextView) view.findViewById(R.id.tvTranslate);
        tvNext = (TextView) view.findViewById(R.id.tvNext);
        tvInput.setText(input);
        tvWord.setText(entry.getItem_word());
        tvTranslate.setText(entry.getItem_cntranslate());
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvNext) {
            // With a null handler the dialog just closes and no next word is requested.
            dismiss();
            if (handler != null) {
                handler.sendEmptyMessage(32000);
            }
        }
    }
}
