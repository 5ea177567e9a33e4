/*
 * Shows a swipeable series of guide images, one per entry in imageUrlList, each loaded from
 * ApiConfig.imageBaseUrl plus the entry. All pages are inflated up front into the pages list,
 * which an inline ViewPager adapter adds and removes by position. Every page but the last carries
 * a row of indicator dots marking its own position, and the last page holds the confirm button
 * instead. Tapping confirm records through UserPrefs that the guide was shown for
 * AppConfig.appVersion and dismisses the dialog.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

public class NewVersionGuideDialog extends Dialog implements View.OnClickListener {
    private Button confirmButton;
    private Context context;
    private float scale;
    private ViewPager viewPager;
    /**
     * Holds every page view for the dialog's lifetime; the adapter adds and removes these same
     * objects rather than creating new ones.
     */
    private ArrayList<View> pages;

    public NewVersionGuideDialog(Context context, List<String> imageUrlList) {
        super(context, R.style.customDialog);
        this.context = context;
        scale = uiUtils.getScaling(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_shownewversionguide, null);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        View curNoticeView;
        LayoutInflater layoutInflater = getLayoutInflater();
        pages = new ArrayList<>();
        // Index decides the layout: entries before the last get the dot row, the last gets the
        // confirm page. A one-entry list yields only the confirm page, with no dots.
        for (int i = 0; i < imageUrlList.size(); i++) {
            String curImageUrl = imageUrlList.get(i);
            if (i < imageUrlList.size() - 1) {
                curNoticeView = layoutInflater.inflate(R.layout.guide_notice_item, null);
                SimpleDraweeView showImage = (SimpleDraweeView) curNoticeView.findViewById(R.id.faceView_notice);
                showImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + curImageUrl));
                LinearLayout indicatorLayout = (LinearLayout) curNoticeView.findViewById(R.id.lilay_icons);

                // Positions are passed one-based, so page 0 marks dot 1. The count includes the
                // last page, which shows no dots, so with three images pages 0 and 1 show three
                // dots each with the first or second marked.
                addIndicators(indicatorLayout, imageUrlList.size(), i + 1);
            } else {
                curNoticeView = layoutInflater.inflate(R.layout.guide_notice_itemlast, null);
                SimpleDraweeView showImage = (SimpleDraweeView) curNoticeView.findViewById(R.id.faceView_notice);
                showImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + curImageUrl));
                // confirmButton is assigned only here; an empty list leaves it null and no click
                // can match it.
                confirmButton = (Button) curNoticeView.findViewById(R.id.itembt);
                confirmButton.setBackgroundResource(R.drawable.versionguide_sure);
                confirmButton.setOnClickListener(this);
                // Scaled sizes: at scale 0.5 the button is 270 by 52 px, 43 px above the bottom.
                uiUtils.setViewLayoutMargin(confirmButton, 0, 0, 0, (int) (86 * scale));
                uiUtils.setViewHeight(confirmButton, (int) (104 * scale));
                uiUtils.setViewWidth(confirmButton, (int) (540 * scale));
            }
            pages.add(curNoticeView);
        }
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so plain identity is the right
                // match.
                return view == object;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            // Removing the view from the pager keeps it in pages, so the same view is added back
            // when the pager returns to that position.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pages.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                if (position == pages.size()) {
                    LogUtils.e("DEVQ~~~~~~~~~~~~LASTPAGE");
                }

                ((ViewPager) container).addView(pages.get(position));
                return pages.get(position);
            }
        });
        setContentView(view);
    }

    /**
     * Adds one dot per image into the page's row, indices 1 to indicatorCount; the dot equal to
     * selectedPosition uses one bundled image at 50 units square, the rest use another at 58
     * units, each with 30 units of margin on both sides.
     */
    private void addIndicators(LinearLayout indicatorLayout, int indicatorCount, int selectedPosition) {
        uiUtils.setViewLayoutMargin(indicatorLayout, 0, 0, 0, (int) (40 * scale));
        for (int i = 1; i <= indicatorCount; i++) {
            if (selectedPosition == i) {
                SimpleDraweeView curImage = new SimpleDraweeView(context);
                curImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232818"));
                indicatorLayout.addView(curImage);
                uiUtils.setViewLayoutMargin(curImage, (int) (30 * scale), 0, (int) (30 * scale), 0);
                uiUtils.setViewHeight(curImage, (int) (50 * scale));
                uiUtils.setViewWidth(curImage, (int) (50 * scale));
            } else {
                SimpleDraweeView curImage = new SimpleDraweeView(context);
                curImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232816"));
                indicatorLayout.addView(curImage);
                uiUtils.setViewLayoutMargin(curImage, (int) (30 * scale), 0, (int) (30 * scale), 0);
                uiUtils.setViewHeight(curImage, (int) (58 * scale));
                uiUtils.setViewWidth(curImage, (int) (58 * scale));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Stores the current app version as shown before closing, so the flag is written only
            // through the confirm button.
            UserPrefs.getInstance().markVersionGuideShown(AppConfig.appVersion);
            NewVersionGuideDialog.this.dismiss();
        }
    }
}
