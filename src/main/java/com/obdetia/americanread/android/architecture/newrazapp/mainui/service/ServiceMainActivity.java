/*
 * Shows a service menu of three square tiles under a title bar, with a badge that shows a question
 * count when the count is positive. The count starts from the "num" intent extra and is replaced
 * by the result code returned from the feedback form started for request 90001. onCreate reads
 * scaling and the screen width before layoutViews, which needs both to size the tiles and spread
 * them across the row.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ServiceQuestionActitivy;

public class ServiceMainActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvTitleIcon)
    SimpleDraweeView fvTitleIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.tvGuide)
    TextView tvGuide;
    @BindView(R.id.fvNorQuestion)
    SimpleDraweeView fvNorQuestion;
    @BindView(R.id.llySubmitQuesiton)
    LinearLayout llySubmitQuesiton;
    @BindView(R.id.fvSubmitQuesiton)
    SimpleDraweeView fvSubmitQuesiton;
    @BindView(R.id.rlySubmitQuesiton)
    RelativeLayout rlySubmitQuesiton;
    @BindView(R.id.fvReferService)
    SimpleDraweeView fvReferService;
    @BindView(R.id.fvQuestionNum)
    TextView fvQuestionNum;
    private float scaling;
    private int screenWidth;
    private int screenHeight;

    private int questionNum;
    /**
     * A count of 0 or less hides the badge entirely, so RESULT_CANCELED (0) and RESULT_OK (-1)
     * from a returning activity both hide it. A count of 5 shows "5".
     */
    private void showQuestionNum(){
        if(questionNum>0){
            fvQuestionNum.setText(String.valueOf(questionNum));
            fvQuestionNum.setVisibility(View.VISIBLE);
        }else {
            fvQuestionNum.setVisibility(View.GONE);
        }
    }
    private void layoutViews() {
        uiUtils.setViewHeight(rlyTitle, (int) (102 * scaling));
        uiUtils.setViewHeight(fvBack, (int) (90 * scaling));
        uiUtils.setViewWidth(fvTitleIcon, (int) (66 * scaling));
        uiUtils.setViewHeight(fvTitleIcon, (int) (66 * scaling));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (51 * scaling));

        tvGuide.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (39 * scaling));
        uiUtils.setViewLayoutMargin(tvGuide, (int) (50 * scaling), (int) (50 * scaling), (int) (50 * scaling), 0);

        uiUtils.setViewWidth(fvNorQuestion, (int) (390 * scaling));
        uiUtils.setViewHeight(fvNorQuestion, (int) (390 * scaling));
        uiUtils.setViewWidth(rlySubmitQuesiton, (int) (390 * scaling));
        uiUtils.setViewHeight(rlySubmitQuesiton, (int) (390 * scaling));
        uiUtils.setViewWidth(fvReferService, (int) (390 * scaling));
        uiUtils.setViewHeight(fvReferService, (int) (390 * scaling));

        // Spacing comes from the width left after three tiles. With screenWidth 1080 and scaling
        // 0.8, each tile is 312 px, totalMargin is 1080 - 936 = 144, margin is 36, and the two
        // left margins become 28 px. When the tiles are wider than the screen, totalMargin and the
        // margins turn negative.
        int totalMargin=screenWidth-((int)(390 * scaling))*3;
        int margin=totalMargin/4;
        uiUtils.setViewLayoutMargin(llySubmitQuesiton, (int) (margin* 0.8), 0, 0, 0);
        uiUtils.setViewLayoutMargin(fvReferService, (int) (margin* 0.8), 0, 0, 0);
        fvBack.setOnClickListener(this);
        fvNorQuestion.setOnClickListener(this);
        fvSubmitQuesiton.setOnClickListener(this);
        fvReferService.setOnClickListener(this);

        // INVISIBLE hides the submit button but keeps its space in the row. A view in that state
        // receives no taps, so its onClick branch runs only after it is made visible.
        fvSubmitQuesiton.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 90001 is the request code used to open FeedbackAddActivity. Its result code becomes the
        // new count as is, rather than being read as an OK or cancel flag.
        if(requestCode==90001){
            LogUtils.e("onActivityResult "+resultCode);
            questionNum=resultCode;
            showQuestionNum();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fvBack) {
            finish();
        } else if (v == fvNorQuestion) {
            // The common-questions tile opens a web screen without asking for a result.
            startActivity(new Intent(this, h5ServiceQuestionActitivy.class));
        }else if (v == fvSubmitQuesiton) {
            Intent requestIntent = new Intent(this, FeedbackAddActivity.class);
            startActivityForResult(requestIntent, 90001);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_main);
        ButterKnife.bind(this);
        // When the "num" extra is missing, the count defaults to 0, which hides the badge.
        questionNum=getIntent().getIntExtra("num",0);
        scaling = uiUtils.getScaling(this);
        // screenWidth must be set before layoutViews, because the tile spacing subtracts from it;
        // left at 0, the margins would go negative.
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);
        layoutViews();
        showQuestionNum();
    }

}
