/*
 * Hosts the group information screen. onCreate inflates the layout, binds the views, reads the
 * "goToPay" flag from the launching intent, creates a GroupContentFragment, passes it to a
 * GroupMainPresenter and adds the fragment into contentFrame. It then sizes the top bar, back
 * button and title by a stored scale factor. The back button finishes the activity.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseFragmentActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.LoadingDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import mvp.FragmentPresenter;
import groupcontent.GroupContentFragment;

public class GroupMainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Set in onCreate from the intent extra "goToPay", and false when that extra is absent.
     */
    public boolean goToPay = false;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.fvTitleBack)
    SimpleDraweeView fvTitleBack;
    @BindView(R.id.rlyTop)
    RelativeLayout rlyTop;
    @BindView(R.id.contentFrame)
    FrameLayout contentFrame;

    public FragmentPresenter presenter;


    /**
     * Defaults to 0 until onCreate reads it, so every size computed from it would be 0 if
     * applyScaledSizes ran earlier.
     */
    private float scale;

    /**
     * Needs the bound views, so it must run after ButterKnife.bind. Each size is a base pixel
     * value times scale, truncated to int. For example, a scale of 0.5 gives a 51 px bar (51.5
     * truncated) and 25 px title text.
     */
    private void applyScaledSizes() {
        uiUtils.setViewHeight(rlyTop, (int) (103 * scale));
        uiUtils.setViewWidth(fvTitleBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvTitleBack, (int) (95 * scale));
        // COMPLEX_UNIT_PX treats the value as raw pixels rather than sp, so it is not scaled again
        // by font settings.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * scale));
        fvTitleBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_main);
        // Fills the @BindView fields. Nothing above this line may touch them.
        ButterKnife.bind(this);
        goToPay =getIntent().getBooleanExtra("goToPay",false);
        // 初始化群信息首页
        GroupContentFragment fragment = GroupContentFragment.newInstance();
        // 加载列表P
        presenter = new GroupMainPresenter(fragment);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.contentFrame,fragment)
                .commit();
        scale = uiUtils.getPrefScal(this);
        applyScaledSizes();
    }

    @Override
    public void onClick(View v) {
        // Compares by reference. In the shown code this listener is only set on the back button.
        if(v==fvTitleBack){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contentFrame.removeAllViews();
    }

    // 暂停时关闭加载框
    @Override
    protected void onPause() {
        super.onPause();
        LoadingDialog.getInstance(this).dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
