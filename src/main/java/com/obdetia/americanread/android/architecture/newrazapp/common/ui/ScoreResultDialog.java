/*
 * Builds the result view once from the flags in the constructor and then turns each button tap
 * into one handler message. Close and again also end the dialog.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Result dialog after a reading, song, video or exercise: shows the gold earned (when goldShown)
 * and reports the user's choice to the caller's handler: 1001 close, 1002 again (when
 * canReread), 2001 share to QQ, 2002 to WeChat, 2003 to Moments (when canShare).
 */
public class ScoreResultDialog extends Dialog implements View.OnClickListener {

    private Handler handler;
    TextView tvGold;
    TextView tvGoldNote;
    LinearLayout llyGold;
    LinearLayout llyShare;
    TextView tvClose;
    TextView tvReread;
    TextView tvQQ;
    TextView tvWechat;
    TextView tvMoments;

    public ScoreResultDialog(Context context, Handler handler, String gold, boolean canShare,
                             boolean canReread, boolean goldShown) {
        super(context, R.style.customDialog);
        this.handler = handler;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_score_result, null);
        setContentView(view);
        setCancelable(false);
        llyGold = (LinearLayout) view.findViewById(R.id.llyGold);
        tvGold = (TextView) view.findViewById(R.id.tvGold);
        tvGoldNote = (TextView) view.findViewById(R.id.tvGoldNote);
        llyShare = (LinearLayout) view.findViewById(R.id.llyShare);
        tvClose = (TextView) view.findViewById(R.id.tvClose);
        tvReread = (TextView) view.findViewById(R.id.tvReread);
        tvQQ = (TextView) view.findViewById(R.id.tvQQ);
        tvWechat = (TextView) view.findViewById(R.id.tvWechat);
        tvMoments = (TextView) view.findViewById(R.id.tvMoments);

        // A null gold shows "+0"; "5" shows "+5". The string is not checked to be a number.
        tvGold.setText("+" + (gold == null ? "0" : gold));
        // Exactly one of the gold row and the note is visible: gold when goldShown, the note
        // otherwise.
        llyGold.setVisibility(goldShown ? View.VISIBLE : View.GONE);
        tvGoldNote.setVisibility(goldShown ? View.GONE : View.VISIBLE);
        llyShare.setVisibility(canShare ? View.VISIBLE : View.GONE);
        // A hidden reread button can't be tapped, so 1002 is only ever sent when canReread is
        // true.
        tvReread.setVisibility(canReread ? View.VISIBLE : View.GONE);

        tvClose.setOnClickListener(this);
        tvReread.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvMoments.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int what;
        if (v == tvClose) {
            what = 1001;
        } else if (v == tvReread) {
            what = 1002;
        } else if (v == tvQQ) {
            what = 2001;
        } else if (v == tvWechat) {
            what = 2002;
        } else if (v == tvMoments) {
            what = 2003;
        } else {
            // A tap on any other view sends nothing and leaves the dialog open.
            return;
        }
        // close and again end the dialog; a share keeps it open for another choice
        if (what == 1001 || what == 1002) {
            dismiss();
        }
        // Sent after dismiss; with a null handler the dialog still closes on close or again but
        // reports nothing.
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
