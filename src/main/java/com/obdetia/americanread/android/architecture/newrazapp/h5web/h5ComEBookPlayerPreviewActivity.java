/*
 * Lets the user choose between two e-book player screens. onCreate binds views through
 * ButterKnife, then initViews sizes them and keeps the launching intent's extras. Tapping the base
 * option opens h5ComEbookPlayerActivity and the advance option opens
 * h5ComEBookPlayerRecognizeActivity, each with those same extras, and this screen then finishes so
 * going back skips it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class h5ComEBookPlayerPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in initViews and forwarded unchanged to whichever player is chosen.
     */
    private Bundle extras;

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.llyTitle)
    LinearLayout llyTitle;
    @BindView(R.id.fv_advance)
    SimpleDraweeView fvAdvance;
    @BindView(R.id.fv_base)
    SimpleDraweeView fvBase;
    @BindView(R.id.v_mode_split)
    View vModeSplit;


    /**
     * prefScale comes from BaseActivity; e.g. at 0.5 both option images become 237 px squares and
     * the title bar 57 px high.
     */
    private void initViews() {
        uiUtils.setViewHeight(llyTitle, (int) (114 * prefScale));
        uiUtils.setViewWidth(fvBack, (int) (150 * prefScale));
        uiUtils.setViewHeight(fvBack, (int) (95 * prefScale));
        uiUtils.setViewWidth(fvBase, (int) (474 * prefScale));
        uiUtils.setViewHeight(fvBase, (int) (474 * prefScale));
        uiUtils.setViewWidth(fvAdvance, (int) (474 * prefScale));
        uiUtils.setViewHeight(fvAdvance, (int) (474 * prefScale));
        uiUtils.setViewWidth(vModeSplit, (int) (265 * prefScale));
        extras = getIntent().getExtras();

        fvBack.setOnClickListener(this);
        fvBase.setOnClickListener(this);
        fvAdvance.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == fvBack) {
            finish();
        } else if (v == fvBase) {
            Intent intent = new Intent(h5ComEBookPlayerPreviewActivity.this, h5ComEbookPlayerActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
            finish();
        } else if (v == fvAdvance) {
            Intent intent = new Intent(h5ComEBookPlayerPreviewActivity.this, h5ComEBookPlayerRecognizeActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
            finish();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_common_ebookplayer_preview);
        // Binding has to come before initViews, which reads the bound fields.
        ButterKnife.bind(this);
        initViews();

    }


}
