/*
 * Builds the consent dialog from its layout and lets callers replace the title and body, including
 * a body with tappable links. Each of the two buttons closes the dialog before it reports.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * User-agreement / privacy-policy consent dialog. Reports to the caller's handler: 2001 when the
 * user disagrees, 2002 when the user agrees; either closes the dialog. Back and outside touches
 * don't close it, so a choice must be made.
 */
public class Dialog_Tips4Policy extends Dialog implements View.OnClickListener {

    private Handler handler;
    TextView tvTitle;
    TextView tvContent;
    /**
     * Public so callers can relabel or restyle the two buttons.
     */
    public TextView tvCancle;
    public TextView tvSure;

    public Dialog_Tips4Policy(Context context, Handler handler, String content) {
        super(context, R.style.customSSDialog);
        this.handler = handler;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tips4policy, null);
        setContentView(view);
        setCancelable(false);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvCancle = (TextView) view.findViewById(R.id.tvCancle);
        tvSure = (TextView) view.findViewById(R.id.tvSure);
        // A null content keeps whatever text the layout gives the body.
        if (content != null) {
            tvContent.setText(content);
        }
        tvCancle.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** Text with clickable spans (agreement / policy links). */
    public void setLinkedContent(SpannableString content) {
        tvContent.setText(content);
        // Without this movement method the clickable spans draw but don't react to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancle) {
            // Closing comes first; with no handler the choice closes the dialog and nothing is
            // reported.
            dismiss();
            if (handler != null) {
                handler.sendEmptyMessage(2001);
            }
        } else if (v == tvSure) {
            dismiss();
            if (handler != null) {
                handler.sendEmptyMessage(2002);
            }
        }
    }
}
