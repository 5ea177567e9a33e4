/*
 * Shows an exercise result as a full-screen dialog that the user cannot cancel. The constructor
 * stores the gold text, rate, question list and mode, inflates the layout and binds the views
 * through ButterKnife. It then sizes every view by a scale factor, fills in the text and builds a
 * horizontal list of the questions. Most clicks become empty messages on the caller's Handler, so
 * the owner decides what back, done and the share icons do. The dialog itself only shows or hides
 * the share panel and switches the list's modes, and show() stretches the window over the whole
 * screen.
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
import android.view.ViewGroup;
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
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ChoiceQuestion;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise.ExerciseMainTtitleAdapter;

import app.config.UserPrefs;

import java.util.List;

public class Dialog_ShowExerciseResult extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    @BindView(R.id.btCheckResult)
    Button btCheckResult;

    @BindView(R.id.btDone)
    Button btDone;

    @BindView(R.id.fvQQ)
    SimpleDraweeView fvQQ;

    @BindView(R.id.fvRedRstBack)
    SimpleDraweeView fvRedRstBack;

    @BindView(R.id.fvRedRstGold)
    SimpleDraweeView fvRedRstGold;

    @BindView(R.id.fvRedRstShare)
    SimpleDraweeView fvRedRstShare;

    @BindView(R.id.fvWechat)
    SimpleDraweeView fvWechat;

    @BindView(R.id.fvWeixin)
    SimpleDraweeView fvWeixin;
    @BindView(R.id.rcyViewHeader)
    RecyclerView rcyViewHeader;
    @BindView(R.id.llyShare)
    LinearLayout llyShare;
    @BindView(R.id.llyTitle)
    LinearLayout llyTitle;
    @BindView(R.id.rlyCurrentRate)
    RelativeLayout rlyCurrentRate;
    @BindView(R.id.rlyRedRstLight)
    RelativeLayout rlyRedRstLight;
    @BindView(R.id.rlyRedRstScore)
    RelativeLayout rlyRedRstScore;
    @BindView(R.id.rlyShare)
    RelativeLayout rlyShare;
    @BindView(R.id.tvCurrectRate)
    TextView tvCurrectRate;
    @BindView(R.id.tvCurrectWarn)
    TextView tvCurrectWarn;
    @BindView(R.id.tvRedRstAdd)
    TextView tvRedRstAdd;
    @BindView(R.id.tvRedRstGold)
    TextView tvRedRstGold;
    @BindView(R.id.tvRedRstNote)
    TextView tvRedRstNote;
    /**
     * Stays null when items is null or empty, because setupAdapter then returns without building
     * it; onClick checks for this.
     */
    private ExerciseMainTtitleAdapter adapter;
    private Context context;
    /**
     * Multiplier from uiUtils.getScaling that setupViews applies to every design size; with scale
     * 0.5, btCheckResult becomes 140 by 44 px.
     */
    private float scale;
    private Handler handler;
    private String gold;
    private int rate;
    private List<ChoiceQuestion> items;
    /**
     * When mode is 1, setupViews hides the note, the score block and the share button.
     */
    private int screenWidth, mode;
    private String userId;

    /**
     * Handler must be non-null, since most clicks send messages to it. setContentView has to run
     * before ButterKnife.bind, which looks the ids up in the content; the setup calls must follow
     * the bind because they use the bound fields. Because setCancelable(false) is set, the back
     * key and outside touches do not close the dialog.
     */
    public Dialog_ShowExerciseResult(Context context, Handler handler, String gold, int rate, List<ChoiceQuestion> items, int mode) {
        super(context, R.style.customDialog);
        this.context = context;
        this.handler = handler;
        this.gold = gold;
        this.rate = rate;
        this.items = items;
        this.mode = mode;
        userId = UserPrefs.getInstance().getUsrId();
        scale = uiUtils.getScaling(context);
        screenWidth = uiUtils.getScreenWidth(context);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_show_ebook_exercise_result, null);
        this.setCancelable(false);
        this.setOnDismissListener(this);
        this.setContentView(rootView);
        ButterKnife.bind(this);
        setupViews();
        setupText();
        setupAdapter();
    }

    private void setupAdapter() {
        // Guards against a null or empty list; setModes is called only after setItems has given
        // the adapter its data.
        if (items != null && items.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            adapter = new ExerciseMainTtitleAdapter(context);
            rcyViewHeader.setLayoutManager(linearLayoutManager);
            rcyViewHeader.setAdapter(adapter);
            adapter.setItems(items);
            adapter.setModes(true, true);
        }
    }

    private void setupText() {
        tvRedRstGold.setText(gold);
        // Appends a space and a percent sign, so a rate of 85 shows as "85 %".
        tvCurrectRate.setText(rate + " %");
    }

    private void setupViews() {
        // Each size is a pixel value computed as (int) (scale * design size), which truncates.
        // With scale 1.5, llyTitle gets a height of 171.
        uiUtils.setViewHeight(llyTitle, (int) (scale * 114));

        uiUtils.setViewWidth(btCheckResult, (int) (scale * 280));
        uiUtils.setViewHeight(btCheckResult, (int) (scale * 88));

        uiUtils.setViewWidth(btDone, (int) (scale * 140));
        uiUtils.setViewHeight(btDone, (int) (scale * 88));

        uiUtils.setViewHeight(fvRedRstBack, (int) (scale * 108));

        uiUtils.setViewWidth(fvRedRstShare, (int) (scale * 146));
        uiUtils.setViewHeight(fvRedRstShare, (int) (scale * 118));
        uiUtils.setViewLayoutMargin(fvRedRstShare, 0, 0, (int) (scale * 40), (int) (scale * 40));

        // Text sizes are given in raw pixels, so they follow the same scale instead of the user's
        // font setting; with scale 0.75, 62 becomes 46.5 and is truncated to 46 px.
        tvRedRstNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 62));

        uiUtils.setViewHeight(tvRedRstGold, (int) (scale * 445));
        tvRedRstGold.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 104));
        tvCurrectRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 104));
        tvCurrectWarn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 52));

        uiUtils.setViewWidth(rlyRedRstLight, (int) (scale * 445));
        uiUtils.setViewHeight(rlyRedRstLight, (int) (scale * 445));

        uiUtils.setViewWidth(fvRedRstGold, (int) (scale * 142));
        uiUtils.setViewHeight(fvRedRstGold, (int) (scale * 135));

        tvRedRstAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 104));

        uiUtils.setViewWidth(llyShare, (int) (scale * 500));
        uiUtils.setViewHeight(llyShare, (int) (scale * 170));
        uiUtils.setViewLayoutMargin(llyShare, 0, 0, (int) (scale * 20), (int) (scale * 165));

        uiUtils.setViewWidth(fvWeixin, (int) (scale * 122));
        uiUtils.setViewHeight(fvWeixin, (int) (scale * 140));
        uiUtils.setViewWidth(fvWechat, (int) (scale * 122));
        uiUtils.setViewHeight(fvWechat, (int) (scale * 140));
        uiUtils.setViewWidth(fvQQ, (int) (scale * 122));
        uiUtils.setViewHeight(fvQQ, (int) (scale * 140));

        // Every clickable view below sends its click to this dialog's onClick, which tells them
        // apart by reference.
        fvRedRstBack.setOnClickListener(this);
        fvRedRstShare.setOnClickListener(this);
        fvWeixin.setOnClickListener(this);
        fvWechat.setOnClickListener(this);
        fvQQ.setOnClickListener(this);

        rlyShare.setOnClickListener(this);
        btDone.setOnClickListener(this);
        btCheckResult.setOnClickListener(this);

        // INVISIBLE keeps the note's space in the layout, while GONE takes the score block and the
        // share button out of it altogether.
        if (mode == 1) {
            tvRedRstNote.setVisibility(View.INVISIBLE);
            rlyRedRstScore.setVisibility(View.GONE);
            fvRedRstShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fvRedRstBack) {
            // Only the numeric code goes out; the handler's owner maps 1001 (back), 1002 (done)
            // and 2001 to 2003 (the three share icons) to actions.
            handler.sendEmptyMessage(1001);
        } else if (v == fvRedRstShare) {
            LogUtils.e("SHARE");
            // Opens the share panel; tapping rlyShare itself later hides it again.
            rlyShare.setVisibility(View.VISIBLE);
        } else if (v == fvQQ) {
            handler.sendEmptyMessage(2001);
        } else if (v == fvWeixin) {
            handler.sendEmptyMessage(2002);
        } else if (v == fvWechat) {
            handler.sendEmptyMessage(2003);
        } else if (v == rlyShare) {
            rlyShare.setVisibility(View.GONE);
        } else if (v == btDone) {
            handler.sendEmptyMessage(1002);
        } else if (v == btCheckResult) {
            // the adapter only exists when there were items to show
            if (adapter != null) {
                adapter.setModesAndToggle(true, true, true);
            }
        }
    }

    @Override
    public void show() {
        // The window attributes are applied after super.show(), so they are set again on every
        // call. Gravity is BOTTOM with both dimensions at MATCH_PARENT, and zero decor padding
        // lets the content reach the screen edges.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Registered in the constructor; it only logs.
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
