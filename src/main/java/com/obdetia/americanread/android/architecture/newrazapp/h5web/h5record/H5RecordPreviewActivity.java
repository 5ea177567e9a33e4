/*
 * Shows a screen with two choices that both lead to the recording screen, plus a back button.
 * After ButterKnife fills the view fields, initViews scales each view's design size by prefScale,
 * keeps the launching intent's extras and registers this activity as the click listener. onClick
 * either closes the screen or starts H5RecordActivity with those same extras, adding a "recite"
 * flag only for the base choice. Either way this screen then finishes itself.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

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

/**
 * 预览Activity，可以选择是背诵还是阅读
 */
public class H5RecordPreviewActivity extends BaseActivity implements View.OnClickListener {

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
     * Bundle taken from the launching intent in initViews and passed on to H5RecordActivity; the
     * base choice writes into this same bundle before forwarding it.
     */
    private Bundle extras;

    /**
     * 初始化UI
     */
    private void initViews() {
        // Each size is a design pixel value times prefScale, cast down to int; with prefScale 0.5
        // the title height 114 becomes 57 and the back button becomes 75 by 47.
        uiUtils.setViewHeight(llyTitle, (int) (114 * prefScale));
        uiUtils.setViewWidth(fvBack, (int) (150 * prefScale));
        uiUtils.setViewHeight(fvBack, (int) (95 * prefScale));
        uiUtils.setViewWidth(fvBase, (int) (500 * prefScale));
        uiUtils.setViewHeight(fvBase, (int) (487 * prefScale));
        uiUtils.setViewWidth(fvAdvance, (int) (500 * prefScale));
        uiUtils.setViewHeight(fvAdvance, (int) (487 * prefScale));
        uiUtils.setViewWidth(vModeSplit, (int) (265 * prefScale));
        extras = getIntent().getExtras();

        fvBack.setOnClickListener(this);
        fvBase.setOnClickListener(this);
        fvAdvance.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both launch branches call finish() after startActivity, so this preview is removed from
        // the back stack and going back from the recording screen does not return here.
        if (view == fvBack) {
            finish();
        } else if (view == fvBase) {//背诵
            Intent intent = new Intent(H5RecordPreviewActivity.this, H5RecordActivity.class);
            // Only this branch sets "recite" to true; the other branch leaves the key absent.
            extras.putBoolean("recite", true);
            intent.putExtras(extras);
            startActivity(intent);
            finish();
        } else if (view == fvAdvance) {//阅读
            Intent intent = new Intent(H5RecordPreviewActivity.this, H5RecordActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_record_preview);
        // Must run before initViews, which dereferences the bound view fields.
        ButterKnife.bind(this);
        initViews();
    }
}
