/*
 * Dialog that shows a recognition result with record and next-page buttons, reporting taps to one
 * RecognizeResultListener. The constructor reads a size multiplier from the context. onCreate then
 * sets the layout, binds views, makes the dialog cancelable and calls setupViews. setupViews
 * scales every design size by that multiplier and wires the two buttons. Each click handler reads
 * the listener field when the tap happens, so setListener may be called before or after the dialog
 * is shown. A tap is ignored while no listener is set. fvRegDiaDown is sized but gets no click
 * handler.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class RecongnizeRstDialog extends Dialog {

    /**
     * Single receiver of button taps; each setListener call replaces the previous one, and null
     * turns taps into no-ops.
     */
    private RecognizeResultListener listener;

    /**
     * Multiplier for the layout's design pixel sizes, read from the context the dialog is built
     * with.
     */
    private float scale;

    @BindView(R.id.ivRegDiaTitle)
    ImageView ivRegDiaTitle;
    @BindView(R.id.fvRegDiaRecord)
    SimpleDraweeView fvRegDiaRecord;
    @BindView(R.id.fvRegDiaNextPage)
    SimpleDraweeView fvRegDiaNextPage;
    @BindView(R.id.llyRegDiaAction)
    LinearLayout llyRegDiaAction;
    @BindView(R.id.tvRegDiaContent)
    TextView tvRegDiaContent;
    @BindView(R.id.fvRegDiaDown)
    SimpleDraweeView fvRegDiaDown;
    @BindView(R.id.rlyRegDia)
    RelativeLayout rlyRegDia;

    /**
     * Protected, so only this package or subclasses can create the dialog.
     */
    protected RecongnizeRstDialog(Context context) {
        super(context);
        // Read once here, so the multiplier stays fixed for the dialog's lifetime; with 0.5 the
        // 176 design-pixel buttons become 88 pixels square.
        scale = uiUtils.getPrefScal(context);
    }

    private void setupViews() {
        //安卓根据不同分辨率的处理处理
        uiUtils.setViewHeight(rlyRegDia, (int) (660 * scale));
        uiUtils.setViewHeight(ivRegDiaTitle, (int) (25 * scale));
        uiUtils.setViewLayoutMargin(llyRegDiaAction, 0, 0, (int) (50 * scale), (int) (90 * scale));
        uiUtils.setViewWidth(fvRegDiaRecord, (int) (176 * scale));
        uiUtils.setViewHeight(fvRegDiaRecord, (int) (176 * scale));
        uiUtils.setViewWidth(fvRegDiaNextPage, (int) (176 * scale));
        uiUtils.setViewHeight(fvRegDiaNextPage, (int) (176 * scale));
        uiUtils.setViewLayoutMargin(fvRegDiaNextPage, 0, (int) (75 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(tvRegDiaContent, (int) (80 * scale), (int) (50 * scale), (int) (90 * scale), (int) (55 * scale));
        uiUtils.setViewWidth(fvRegDiaDown, (int) (102 * scale));
        uiUtils.setViewHeight(fvRegDiaDown, (int) (102 * scale));

        fvRegDiaRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guard allows the dialog to be shown and tapped before any listener has been set.
                if (listener != null) {
                    listener.onRecord();
                }
            }
        });

        fvRegDiaNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNextPage();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_record_dialog);
        // Must precede setupViews, which uses every bound field.
        ButterKnife.bind(this);
        // Lets the back key dismiss the dialog without calling either listener method.
        setCancelable(true);
        setupViews();
    }

    public void setListener(RecognizeResultListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks run from view click handlers, so they are called on the thread that dispatches the
     * dialog's UI events.
     */
    public interface RecognizeResultListener {
        void onRecord();

        void onNextPage();
    }
}
