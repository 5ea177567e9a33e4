/*
 * Shows an exercise result as a full-screen, non-cancelable dialog with a gold text, a
 * correct-answer percentage and, when answer records are supplied, a horizontal list of them. Most
 * taps are forwarded as empty messages to the Handler passed in, so the owner of that Handler
 * decides what back, done and the share targets do. Only the share overlay is shown and hidden
 * here. The constructor fixes the order: set the content view, bind the fields, then size the
 * views, fill the text and build the list, because each later step uses the bound fields.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AnswerRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.EbookExercise.ExerciseTtitleAdapter;

import java.util.List;

public class Dialog_ShowEBookExerciseResult extends Dialog implements
		android.content.DialogInterface.OnDismissListener, View.OnClickListener {

	@BindView(R.id.btCheckResult)
	Button btCheckResult;
	@BindView(R.id.btDone)
	Button btDone;
	@BindView(R.id.llyTitle)
	LinearLayout llyTitle;
	@BindView(R.id.fvRedRstBack)
	SimpleDraweeView fvRedRstBack;
	@BindView(R.id.tvRedRstNote)
	TextView tvRedRstNote;
	@BindView(R.id.tvRedRstGold)
	TextView tvRedRstGold;
	@BindView(R.id.fvRedRstGold)
	SimpleDraweeView fvRedRstGold;
	@BindView(R.id.fvRedRstShare)
	SimpleDraweeView fvRedRstShare;
	@BindView(R.id.tvRedRstAdd)
	TextView tvRedRstAdd;
	@BindView(R.id.rlyRedRstLight)
	RelativeLayout rlyRedRstLight;
	@BindView(R.id.rlyRedRstScore)
	RelativeLayout rlyRedRstScore;
	@BindView(R.id.tvCurrectWarn)
	TextView tvCurrectWarn;
	@BindView(R.id.tvCurrectRate)
	TextView tvCurrectRate;
	@BindView(R.id.rlyCurrentRate)
	RelativeLayout rlyCurrentRate;
	@BindView(R.id.fvQQ)
	SimpleDraweeView fvQQ;
	@BindView(R.id.fvWechat)
	SimpleDraweeView fvWechat;
	@BindView(R.id.fvWeixin)
	SimpleDraweeView fvWeixin;
	@BindView(R.id.llyShare)
	LinearLayout llyShare;
	@BindView(R.id.rlyShare)
	RelativeLayout rlyShare;
	/**
	 * Gets a layout manager and adapter only when header items exist; otherwise it is left as
	 * inflated.
	 */
	@BindView(R.id.rcyViewHeader)
	RecyclerView rcyViewHeader;

	private Context context;
	/**
	 * Multiplier from uiUtils, applied to every design-pixel size in applyScaledLayout.
	 */
	private float scaling;
	private int screenWidth;
	private String goldText;
	private Handler handler;
	private int rate;
	private String userId;

	/**
	 * May be null or empty, in which case no list is built.
	 */
	private List<AnswerRecord> headerItems;
	/**
	 * Stays null when there are no header items, which is why onClick checks it.
	 */
	private ExerciseTtitleAdapter titleAdapter;

	public Dialog_ShowEBookExerciseResult(Context context, Handler handler, String goldText, int rate, List<AnswerRecord> headerItems) {
		super(context, R.style.customDialog);
		this.context = context;
		this.handler = handler;
		this.goldText = goldText;
		this.rate = rate;
		this.headerItems = headerItems;

		userId = app.config.UserPrefs.getInstance().getUsrId();

		scaling = uiUtils.getScaling(context);
		screenWidth = uiUtils.getScreenWidth(context);

		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_show_ebook_exercise_result, null);
		// Not cancelable, so back presses and outside taps do not dismiss the dialog; it closes
		// only when some code dismisses it.
		setCancelable(false);
		setOnDismissListener(this);
		setContentView(v);
		// Must follow setContentView, since the bound views are looked up in the dialog's content;
		// the three calls below would hit null fields if they ran earlier.
		ButterKnife.bind(this);

		applyScaledLayout();
		showResultText();
		setupHeaderList();
	}

	private void setupHeaderList() {
		// Both checks are needed: a null list and an empty list each skip the whole setup.
		if (headerItems != null && headerItems.size()>0) {
			LinearLayoutManager mLineLayoutManager = new LinearLayoutManager(context);
			mLineLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			titleAdapter = new ExerciseTtitleAdapter(context);
			rcyViewHeader.setLayoutManager(mLineLayoutManager);
			rcyViewHeader.setAdapter(titleAdapter);
			titleAdapter.setItems(headerItems);
			titleAdapter.setModes(true, true);
		}
	}

	private void showResultText() {
		tvRedRstGold.setText(goldText);
		// A rate of 85 shows as "85 %"; the value is not clamped to 0..100.
		tvCurrectRate.setText(rate + " %");
	}

	/**
	 * Sizes are given in design pixels, multiplied by scaling and truncated to int. With scaling
	 * 0.5 the check button becomes 140 by 44 and the done button 70 by 44. This method also
	 * registers every click listener, so onClick receives nothing until it has run.
	 */
	private void applyScaledLayout(){

		uiUtils.setViewHeight(llyTitle, (int) (114 * scaling));

		uiUtils.setViewWidth(btCheckResult, (int) (280 * scaling));
		uiUtils.setViewHeight(btCheckResult, (int) (88 * scaling));

		uiUtils.setViewWidth(btDone, (int) (140 * scaling));
		uiUtils.setViewHeight(btDone, (int) (88 * scaling));

		uiUtils.setViewHeight(fvRedRstBack, (int) (108 * scaling));

		uiUtils.setViewWidth(fvRedRstShare, (int) (146 * scaling));
		uiUtils.setViewHeight(fvRedRstShare, (int) (118 * scaling));
		uiUtils.setViewLayoutMargin(fvRedRstShare, 0,0,(int)(40*scaling),(int)(40*scaling));

		// COMPLEX_UNIT_PX makes the size raw pixels, so the scaled value is not multiplied again
		// by screen density.
		tvRedRstNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (62 * scaling));

		uiUtils.setViewHeight(tvRedRstGold, (int) (445 * scaling));
		tvRedRstGold.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (104 * scaling));

		tvCurrectRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (104 * scaling));
		tvCurrectWarn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (52 * scaling));

		uiUtils.setViewWidth(rlyRedRstLight, (int) (445 * scaling));
		uiUtils.setViewHeight(rlyRedRstLight, (int) (445 * scaling));

		uiUtils.setViewWidth(fvRedRstGold, (int) (142 * scaling));
		uiUtils.setViewHeight(fvRedRstGold, (int) (135 * scaling));

		tvRedRstAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (104 * scaling));

		uiUtils.setViewWidth(llyShare, (int) (500 * scaling));
		uiUtils.setViewHeight(llyShare, (int) (170 * scaling));
		uiUtils.setViewLayoutMargin(llyShare,0,0, (int)(20*scaling), (int)(165*scaling));

		uiUtils.setViewWidth(fvWeixin, (int) (122 * scaling));
		uiUtils.setViewHeight(fvWeixin, (int) (140 * scaling));

		uiUtils.setViewWidth(fvWechat, (int) (122 * scaling));
		uiUtils.setViewHeight(fvWechat, (int) (140 * scaling));

		uiUtils.setViewWidth(fvQQ, (int) (122 * scaling));
		uiUtils.setViewHeight(fvQQ, (int) (140 * scaling));

		fvRedRstBack.setOnClickListener(this);
		fvRedRstShare.setOnClickListener(this);
		fvWeixin.setOnClickListener(this);
		fvWechat.setOnClickListener(this);
		fvQQ.setOnClickListener(this);
		rlyShare.setOnClickListener(this);
		btDone.setOnClickListener(this);
		btCheckResult.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. The message codes are 1001 for back, 1002 for done, and
		// 2001, 2002 and 2003 for the three share icons, each sent with no arguments.
		if (v == fvRedRstBack){
			handler.sendEmptyMessage(1001);
		}else if (v == fvRedRstShare){
			LogUtils.e("SHARE");
			rlyShare.setVisibility(View.VISIBLE);
		}else if (v == fvQQ){
			handler.sendEmptyMessage(2001);
		}else if (v == fvWeixin){
			handler.sendEmptyMessage(2002);
		}else if (v == fvWechat){
			handler.sendEmptyMessage(2003);
		}else if (v == rlyShare){
			// Tapping the overlay itself hides it again; the share icons send their message but
			// leave the overlay visible.
			rlyShare.setVisibility(View.GONE);
		}else if (v == btDone){
			handler.sendEmptyMessage(1002);
		}else if (v == btCheckResult){
			// the adapter only exists when there were header items
			if (titleAdapter != null) {
				titleAdapter.updateModesAndToggle(true, true, true);
			}
		}

	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show(), then applies bottom gravity with match-parent width and height.
		// Clearing the decor view padding lets the content use the whole window.
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		this.getWindow().getDecorView().setPadding(0, 0, 0, 0);

		window.setAttributes(lp);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only logs; dismissal sends nothing to the handler.
		LogUtils.e("onDismiss");
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
