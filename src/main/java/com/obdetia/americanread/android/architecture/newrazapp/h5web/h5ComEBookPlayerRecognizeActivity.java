/*
 * Adds no behaviour of its own: onCreate defers to h5ComEbookPlayerActivity and then binds the
 * nine annotated fields below from the activity's content view.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * The advanced ebook player offered by h5ComEBookPlayerPreviewActivity: the reader of
 * h5ComEbookPlayerActivity on the same layout, started with the same extras, its views also bound
 * here.
 */
public class h5ComEBookPlayerRecognizeActivity extends h5ComEbookPlayerActivity {

    @BindView(R.id.faceView_closeH5Eb)
    SimpleDraweeView faceViewCloseH5Eb;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.btPageLast)
    Button btPageLast;
    @BindView(R.id.btPageNext)
    Button btPageNext;
    @BindView(R.id.rlyCardView)
    RelativeLayout rlyCardView;
    @BindView(R.id.rlTranslate)
    RelativeLayout rlTranslate;
    @BindView(R.id.tvTranslate)
    TextView tvTranslate;
    @BindView(R.id.btnCloseTranslate)
    ImageView btnCloseTranslate;
    @BindView(R.id.faceView_Translate)
    SimpleDraweeView faceView_Translate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, because binding looks up the ids in the content view,
        // which has to exist by then.
        ButterKnife.bind(this);
    }
}
