/*
 * Full-window dialog that pages through four explanation images, with a row of four radio tabs
 * kept in step with the pager in both directions. The constructor inflates the layout, binds the
 * views, sizes the main panel and builds the pages, in that order, since the sizing and paging
 * steps use the bound views. Tapping fvDiaBg dismisses the dialog, and callers may put a bitmap
 * behind the panel with setBackgroundBitmap.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;

public class DialogWordCardExplain extends Dialog implements View.OnClickListener {
    @BindView(R.id.viewPagerDailog)
    ViewPager viewPagerDailog;
    @BindView(R.id.rbDialogListen)
    RadioButton rbDialogListen;
    @BindView(R.id.rbDialogRead)
    RadioButton rbDialogRead;
    @BindView(R.id.rbDialogExcise)
    RadioButton rbDialogExcise;
    @BindView(R.id.rbDialogFamily)
    RadioButton rbDialogFamily;
    @BindView(R.id.llyDialogMain)
    LinearLayout llyDialogMain;
    @BindView(R.id.rdGroupDialog)
    RadioGroup rdGroupDialog;
    @BindView(R.id.fvDiaBg)
    SimpleDraweeView fvDiaBg;
    private Context context;
    private float prefScale;
    /**
     * Built once in initPages and never changed; the adapter hands out these same view objects, so
     * each page index maps to a fixed view.
     */
    private ArrayList<View> pageViews;
    private WordCardPagerAdapter pagerAdapter;
    private int[] pageBackgrounds;

    public DialogWordCardExplain(Context context) {
        super(context, R.style.customDialog);
        this.context = context;
        prefScale = uiUtils.getPrefScal(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wordcard_explain, null);
        this.setCancelable(true);
        setContentView(view);
        // Binding with the dialog as target finds the views in its window, so it must follow
        // setContentView.
        ButterKnife.bind(this);
        initViews();
        initPages();
    }


    private void initPages() {
        pageViews = new ArrayList<>();
        // The order here fixes the page indices: 0 listen, 1 read, 2 excise, 3 family, which both
        // listeners below rely on.
        pageBackgrounds = new int[]{
                R.drawable.card_dialog_explain_listenpic,
                R.drawable.card_dialog_explain_readpic,
                R.drawable.card_dialog_explain_excisepic,
                R.drawable.card_dialog_explain_familypic};
        for (int i = 0; i < pageBackgrounds.length; i++) {
            ImageView page = new SimpleDraweeView(context);
            // -1 is MATCH_PARENT, so each image fills its pager page.
            page.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            page.setBackgroundResource(pageBackgrounds[i]);
            pageViews.add(page);
        }
        // The adapter is set after pageViews is filled, since getCount reads its size.
        pagerAdapter = new WordCardPagerAdapter();
        viewPagerDailog.setAdapter(pagerAdapter);
        rdGroupDialog.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbDialogExcise:
                        // Passing false jumps to the page without a scroll animation.
                        viewPagerDailog.setCurrentItem(2, false);
                        break;
                    case R.id.rbDialogFamily:
                        viewPagerDailog.setCurrentItem(3, false);
                        break;
                    case R.id.rbDialogListen:
                        viewPagerDailog.setCurrentItem(0, false);
                        break;
                    case R.id.rbDialogRead:
                        viewPagerDailog.setCurrentItem(1, false);
                        break;

                }
            }
        });
        viewPagerDailog.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // A swipe to page n checks the matching tab, e.g. page 2 checks rbDialogExcise.
                switch (arg0) {
                    case 0:
                        rbDialogListen.setChecked(true);
                        break;
                    case 1:
                        rbDialogRead.setChecked(true);
                        break;
                    case 2:
                        rbDialogExcise.setChecked(true);
                        break;
                    case 3:
                        rbDialogFamily.setChecked(true);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });



    }

    private void initViews() {
        // The panel is 1740 by 870 units and the pager 748 high, each times the scale from
        // uiUtils, e.g. 870 by 435 and 374 at scale 0.5.
        uiUtils.setViewWidth(llyDialogMain, (int) (1740 * prefScale));
        uiUtils.setViewHeight(llyDialogMain, (int) (870 * prefScale));
        uiUtils.setViewHeight(viewPagerDailog, (int) (748 * prefScale));
        llyDialogMain.setOnClickListener(this);
        fvDiaBg.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Taps on the main panel are consumed and do nothing; only taps on fvDiaBg close the
        // dialog.
        if (v == llyDialogMain) {

        } else if (v == fvDiaBg) {
            this.dismiss();
        }

    }
    @Override
    public void show() {
        super.show();
        // The window attributes are changed after super.show(), filling the screen, anchored to
        // the bottom and with the decor padding removed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;//dialog显示在底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;//高度
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    public void setBackgroundBitmap(Bitmap bmp) {
        fvDiaBg.setBackgroundDrawable(new BitmapDrawable(bmp));
    }

    class WordCardPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are their own keys, since instantiateItem returns the view it adds.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {//创建view
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {//摧毁view
            ((ViewPager) container).removeView(pageViews.get(position));

        }

    }

}
