/*
 * Shows the payment-success screen with a single confirm image. A tap asks ActivityManageUtils to
 * finish the other activities, then opens MainUiActivity and finishes this screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;

public class orderPaySuccessActivity extends BaseActivity
{
    //region 控件
    SimpleDraweeView okView;
    //endregion
    //region 其他
    private float scaling;
    //endregion
    //region  生命周期方法
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_shop_paysuccess);
        scaling = uiUtils.getScaling(this);
        okView=(SimpleDraweeView)findViewById(R.id.faceView_okPs);
        // The button is 285 by 90 design pixels with a 250-pixel bottom margin, all multiplied by
        // this screen's scaling factor.
        uiUtils.setViewWidth(okView, (int)(scaling * 285));
        uiUtils.setViewHeight(okView, (int)(scaling * 90));
        uiUtils.setViewLayoutMargin(okView,0,0,0,(int)(scaling*250));
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other activities are finished before MainUiActivity starts, and this one
                // finishes last, so the order and payment screens do not stay on the back stack.
                ActivityManageUtils.getInstance().finishOthersActivity();
                Intent intent=new Intent(orderPaySuccessActivity.this, MainUiActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    //endregion
}
