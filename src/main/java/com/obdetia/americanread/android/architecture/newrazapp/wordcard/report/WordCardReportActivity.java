/*
 * Displays a word-card study report and opens a detail list for each of its four counts. onCreate
 * inflates the layout, binds the views, sizes the avatar and wires clicks. It then fills the text
 * from the static WordCardPresenter.studyRecord, which must already hold a response before this
 * screen starts. Each count card launches WordCardReportListActivity with a clickPage extra from 0
 * to 3, and the back image closes the screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCardResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardPresenter;

public class WordCardReportActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.fvStuFace)
    SimpleDraweeView fvStuFace;

    @BindView(R.id.tvStudy)
    TextView tvStudy;

    @BindView(R.id.tvNumHanded)
    TextView tvNumHanded;
    @BindView(R.id.tvNumHandedNo)
    TextView tvNumHandedNo;
    @BindView(R.id.tvNumAudioRight)
    TextView tvNumAudioRight;
    @BindView(R.id.tvNumAudioWrong)
    TextView tvNumAudioWrong;

    @BindView(R.id.fvHandedBg)
    SimpleDraweeView fvHandedBg;
    @BindView(R.id.cardViewHanded)
    CardView cardViewHanded;
    @BindView(R.id.fvHandedNoBg)
    SimpleDraweeView fvHandedNoBg;
    @BindView(R.id.cardViewHandedNo)
    CardView cardViewHandedNo;
    @BindView(R.id.fvAudioRightBg)
    SimpleDraweeView fvAudioRightBg;
    @BindView(R.id.cardViewAudioRight)
    CardView cardViewAudioRight;
    @BindView(R.id.fvAudioWrongBg)
    SimpleDraweeView fvAudioWrongBg;
    @BindView(R.id.cardViewAudioWrong)
    CardView cardViewAudioWrong;

    /**
     * Taken from the presenter's shared static field, not from the intent.
     */
    WordCardResponse reportData;

    /**
     * The summary string is logged, then rendered as HTML so its markup appears styled. The four
     * counts are shown as plain integers.
     */
    private void bindReportData() {
        reportData = WordCardPresenter.studyRecord;

        LogUtils.e(reportData.getCard_Als());
        String fmt = reportData.getCard_Als();

        tvStudy.setText(Html.fromHtml(fmt));

        tvNumHanded.setText(String.valueOf(reportData.getStycot()));
        tvNumHandedNo.setText(String.valueOf(reportData.getUnstycot()));
        tvNumAudioRight.setText(String.valueOf(reportData.getAud_rtcot()));
        tvNumAudioWrong.setText(String.valueOf(reportData.getAud_ercot()));
    }

    private void setupViews() {

        // prefScale comes from BaseActivity. The avatar is a 150-unit square, for example 225 px
        // at scale 1.5, with scaled margins.
        uiUtils.setViewWidth(fvStuFace, (int) (150 * prefScale));
        uiUtils.setViewHeight(fvStuFace, (int) (150 * prefScale));
        uiUtils.setViewLayoutMargin(fvStuFace, (int) (55 * prefScale), (int) (20 * prefScale),
                (int) (55 * prefScale), (int) (20 * prefScale));

        // The activity handles every click itself and tells the sources apart by view identity in
        // onClick.
        cardViewHanded.setOnClickListener(this);
        cardViewHandedNo.setOnClickListener(this);
        cardViewAudioRight.setOnClickListener(this);
        cardViewAudioWrong.setOnClickListener(this);

        fvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // clickPage tells the list screen which group to show: 0 handed, 1 handed no, 2 audio
        // right, 3 audio wrong, matching the card fields.
        if (view == cardViewHanded) {
            intent = new Intent(this, WordCardReportListActivity.class);
            intent.putExtra("clickPage", 0);
            startActivity(intent);
        } else if (view == cardViewHandedNo) {
            intent = new Intent(this, WordCardReportListActivity.class);
            intent.putExtra("clickPage", 1);
            startActivity(intent);
        } else if (view == cardViewAudioRight) {
            intent = new Intent(this, WordCardReportListActivity.class);
            intent.putExtra("clickPage", 2);
            startActivity(intent);
        } else if (view == cardViewAudioWrong) {
            intent = new Intent(this, WordCardReportListActivity.class);
            intent.putExtra("clickPage", 3);
            startActivity(intent);
        } else if (view == fvBack) {
            WordCardReportActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_card_report);
        // Binding must come before setupViews and bindReportData, since both use the bound fields.
        ButterKnife.bind(this);
        setupViews();
        bindReportData();
    }
}
