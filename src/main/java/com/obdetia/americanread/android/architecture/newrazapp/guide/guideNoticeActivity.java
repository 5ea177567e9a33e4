/*
 * Shows a one-time swipeable guide of full-screen images, or forwards at once when UserPrefs
 * reports the notice as already shown for this version. onCreate builds one page view per image up
 * front and hands the finished list to an inline PagerAdapter. Only the last page carries the skip
 * button. Pressing it, or arriving with the notice already shown, runs goToMain, which records the
 * notice as shown, picks the next screen from the stored user role and closes this screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.TeacherMainActivity;

import app.config.UserPrefs;

import java.util.ArrayList;

public class guideNoticeActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private int[] guideImages;
	private Button skipButton;
	/**
	 * Routes by role: "teacher_x" goes to the teacher home, a role that commonUtils.isEmpty
	 * rejects goes to login, and "student" goes to the main screen. The isEmpty test runs before
	 * startsWith, so startsWith only runs on a role that passed it. finish() keeps Back from
	 * returning to the guide.
	 */
	private void goToMain() {
		UserPrefs.getInstance().setNoticeShown(true);
		String usrRole =UserPrefs.getInstance().getUsrRole();
		if(!commonUtils.isEmpty(usrRole)&&usrRole.startsWith("teacher")){
			startActivity(new Intent(guideNoticeActivity.this, TeacherMainActivity.class));
		}else if(commonUtils.isEmpty(usrRole)){
			startActivity(new Intent(guideNoticeActivity.this, loginMainUiActivity.class));
		}else{
			startActivity(new Intent(guideNoticeActivity.this, MainUiActivity.class));
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// The skip button is the only view this listener acts on.
		if(v==skipButton){
			goToMain();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!UserPrefs.getInstance().isNoticeShownForVersion()) {
			setContentView(R.layout.guide_animation);
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			guideImages = new int[] {
					R.drawable.guide1_extra,
					R.drawable.guide2_extra,
					R.drawable.guide3_extra,

			};
			// 获取一个Layout布局填充器
			LayoutInflater inflater = getLayoutInflater();
			pageViews = new ArrayList<View>();

			for (int i = 0; i < guideImages.length; i++) {
				final int resourceId = guideImages[i];
				View view = null;
				// With three images, indices 0 and 1 use the plain item layout and index 2 uses
				// the last-page layout that holds the button.
				if(i<guideImages.length-1) {
					view= inflater.inflate(
					 R.layout.guide_notice_item, null);
					SimpleDraweeView image = (SimpleDraweeView) view
							.findViewById(R.id.faceView_notice);
					image.setBackgroundResource(resourceId);
				}else{
					view= inflater.inflate(
							R.layout.guide_notice_itemlast, null);
					SimpleDraweeView image = (SimpleDraweeView) view
							.findViewById(R.id.faceView_notice);
					 image.setBackgroundResource(resourceId);
					skipButton=(Button)view.findViewById(R.id.itembt);
					skipButton.setOnClickListener(this);
					skipButton.requestFocus();
					// Sizes are fixed design values multiplied by the screen scaling. At scaling
					// 1.5 the bottom margin is 93, the height is 126, and the width is 805,
					// because the cast truncates 805.5.
					float mScaling=uiUtils.getScaling(this);
					uiUtils.setViewLayoutMargin(skipButton,0,0,0,(int)(62*mScaling));
					uiUtils.setViewHeight(skipButton,(int)(84*mScaling));
					uiUtils.setViewWidth(skipButton,(int)(537*mScaling));
				}

				pageViews.add(view);
			}

			// Every page view already exists, so the adapter only attaches and detaches them.
			// isViewFromObject can compare by identity because instantiateItem returns the same
			// view it adds.
			viewPager.setAdapter(new PagerAdapter() {

				@Override
				public int getCount() {
					return pageViews.size();
				}

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0 == arg1;
				}

				@Override
				public void destroyItem(View container, int position, Object object) {
					((ViewPager) container).removeView(pageViews
							.get(position));
				}

				@Override
				public Object instantiateItem(View container, int position) {
					if (position == pageViews.size()) {
						LogUtils.e("LIYM~~~~~~~~~~~~LASTPAGE");
					}
					((ViewPager) container).addView(pageViews.get(position));

				return pageViews.get(position);
			}
			});

		} else {
			// The notice is already shown, so no layout is set and the screen forwards straight
			// away.
			goToMain();
		}
	}
}
