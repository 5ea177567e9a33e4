/*
 * Shows the screen reached after registration succeeds and routes the user onward. onCreate
 * inflates the layout, binds the annotated fields, reads a scaling factor, then setupScaledLayout
 * sizes the views from fixed design values and registers this activity as the click listener. The
 * back and ignore buttons lead to MainUiActivity, the fvCmpMsg button to personSettingActivity;
 * both paths call ActivityManageUtils to finish other activities, start the next screen and then
 * close this one.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.personsetting.personSettingActivity;

public class regSuccessActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvTitleIcon)
    SimpleDraweeView fvTitleIcon;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvSuccess)
    SimpleDraweeView fvSuccess;
    @BindView(R.id.fvCmpMsg)
    SimpleDraweeView fvCmpMsg;
    @BindView(R.id.fvIgnor)
    SimpleDraweeView fvIgnor;
    //适配比例
    private float scaling;


    /**
     * Each size or margin is a design value times scaling, truncated to int; with scaling 0.5,
     * fvBack gets left and top margins 12 and 10 and height 47, since 95 times 0.5 is 47.5.
     */
    private void setupScaledLayout(){
        //放大缩小比例
        uiUtils.setViewLayoutMargin(fvBack, (int)(24*scaling), (int)(20*scaling), 0, 0);
        uiUtils.setViewHeight(fvBack,(int)(95*scaling));
        uiUtils.setViewWidth(fvBack,(int)(150*scaling));
        uiUtils.setViewLayoutMargin(fvTitleIcon, 0, (int)(62*scaling), 0, 0);
        // The extra 0.7 factor applies only to the title icon: with scaling 1.0 its height is 242,
        // not 346.
        uiUtils.setViewHeight(fvTitleIcon,(int)(346*scaling*0.7));
        uiUtils.setViewWidth(fvTitleIcon,(int)(1416*scaling*0.7));
        uiUtils.setViewLayoutMargin(fvSuccess, 0, (int)(130*scaling), 0, 0);
        uiUtils.setViewHeight(fvSuccess,(int)(52*scaling));
        uiUtils.setViewWidth(fvSuccess,(int)(280*scaling));
        uiUtils.setViewLayoutMargin(fvCmpMsg, (int)(128*scaling), (int)(100*scaling), 0, (int)(100*scaling));
        uiUtils.setViewHeight(fvCmpMsg,(int)(114*scaling));
        uiUtils.setViewWidth(fvCmpMsg,(int)(614*scaling));
        uiUtils.setViewLayoutMargin(fvIgnor, (int)(84*scaling), 0, 0, 0);
        uiUtils.setViewHeight(fvIgnor,(int)(44*scaling));
        uiUtils.setViewWidth(fvIgnor,(int)(93*scaling));
        // Only these three views get this listener, so onClick never sees fvSuccess or
        // fvTitleIcon.
        fvBack.setOnClickListener(this);
        fvCmpMsg.setOnClickListener(this);
        fvIgnor.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        if (v==fvBack||v==fvIgnor)
        {
            ActivityManageUtils.getInstance().finishOthersActivity();
            startActivity(new Intent(this,MainUiActivity.class));
            // Calling finish() after starting the next screen removes this one from the back
            // stack, so pressing back there does not return here.
            finish();
        }else if(v==fvCmpMsg){
            ActivityManageUtils.getInstance().finishOthersActivity();
            startActivity(new Intent(this,personSettingActivity.class));
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_reg_success);
        ButterKnife.bind(this);
        // Must run before setupScaledLayout: scaling starts at 0, and every computed size would
        // then be 0.
        scaling = uiUtils.getScaling(this);
        setupScaledLayout();
    }
}
