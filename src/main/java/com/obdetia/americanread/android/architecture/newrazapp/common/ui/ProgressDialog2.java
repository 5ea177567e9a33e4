/*
 * Loading dialog that shows a book cover and a progress bar which creeps forward on a timer until
 * the owner reports completion, then fills the bar and sends message 3001 to the owner's handler.
 * Both runnables are posted on the handler passed in, and because they resize loadingBarView that
 * handler must run on the UI thread. progressRunnable adds one step every 10 ms up to step 900 of
 * 1000 and then waits; once setFinished(true) is seen, prepareTimer hands over to finishRunnable,
 * which spreads the remaining width over 100 ticks of 10 ms before dismissing. The cover comes
 * from a cached file under AppConfig.coversDir when present, otherwise from the network, which
 * also saves it there.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.config.ApiConfig;
import app.config.AppConfig;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FrescoUtil;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.io.File;

public class ProgressDialog2 extends Dialog implements DialogInterface.OnDismissListener {
    private Context context;
    private float scale;
    private Handler handler;
    /**
     * Written only through setFinished and read on every progress tick to decide when to start the
     * timed fill.
     */
    private boolean finished = false;
    /**
     * Keeps the slow-network toast to one per dialog.
     */
    private boolean toastShown = false;
    private RelativeLayout mainLayout;
    private RelativeLayout gifLayout;
    private SimpleDraweeView gifView;
    private RelativeLayout progressLayout;
    private SimpleDraweeView loadingView;
    private SimpleDraweeView loadingBarView;
    // 继续加载，增加状态条的计数
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Growth stops at 90% of maxProgress (900 of 1000 steps). If loading is not finished
            // by then, a single toast is shown and the steps go on, waiting for setFinished.
            if (progressStep >= (int) (0.9 * maxProgress)) {
                if (!finished && !toastShown) {
                    Toast.makeText(context, "网络加载较慢，请稍候", Toast.LENGTH_SHORT).show();
                    toastShown = true;
                    postProgressStep();
                } else {
                    // After the toast, each tick either starts the timed fill or reposts itself
                    // with progressStep held at 900, so the bar stops growing until
                    // setFinished(true).
                    if (finished) {
                        prepareTimer();
                    } else {
                        postProgressStep();
                    }
                }
            } else {
                // Finishing before step 900 starts the timed fill at once from the current step,
                // so the last stretch always takes the same time.
                if (finished) {
                    prepareTimer();
                } else {
                    // 1021 / maxProgress is integer division and gives 1 here, so the width is
                    // progressStep * scale; step 450 at scale 0.5 is 225 px.
                    uiUtils.setViewWidth(loadingBarView, (int) (1021 / maxProgress * progressStep * scale));
                    progressStep++;
                    postProgressStep();
                }
            }
            // Status messages reach messageHandler only after setMessagesSuppressed(false); they
            // are off by default.
            if (!messagesSuppressed) {
                Message message = new Message();
                message.what = 1;
                messageHandler.sendMessage(message);
            }
        }
    };
    // 进度条到头，开始计时
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // timeStep starts at 1 and is never reset, so this phase runs endStep ticks once; the
            // last tick sets the full 1021-unit width, reports 3001 and dismisses.
            if (timeStep >= endStep) {
                uiUtils.setViewWidth(loadingBarView, (int) (1021 * scale));
                handler.sendEmptyMessage(3001);
                ProgressDialog2.this.dismiss();
            } else {
                LogUtils.e("timeNum2 " + timeStep);
                // Width is the growth-phase width plus timeStep increments of stepWidth; with
                // progressStep 900 and stepWidth 1.0, tick 50 gives (900 + 50) * scale.
                uiUtils.setViewWidth(loadingBarView, (int) ((1021 / maxProgress * progressStep + timeStep * stepWidth) * scale));
                timeStep++;
                postTimeStep();
            }
            if (!messagesSuppressed) {
                Message message = new Message();
                message.what = 2;
                messageHandler.sendMessage(message);
            }
        }
    };
    /**
     * Length of the finishing phase in ms; with progress ticks of 10000 / 1000 = 10 ms,
     * prepareTimer turns it into 100 ticks.
     */
    private int duration = 1000;
    /**
     * Both stay zero until prepareTimer fills them; postTimeStep divides by endStep, so it must
     * only run after prepareTimer.
     */
    private int endStep = 0;
    private float stepWidth = 0;
    private int timeStep = 1;
    /**
     * what 1 has no break and falls into case 2, so it removes both pending runnables from the
     * owner's handler; what 2 removes only finishRunnable.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            switch (message.what) {
                case 1:
                    handler.removeCallbacks(progressRunnable);
                case 2:
                    handler.removeCallbacks(finishRunnable);
                    break;
            }
        }
    };
    private int progressStep = 1;
    private int maxProgress = 1000;
    private boolean messagesSuppressed = true;

    public ProgressDialog2(Context context, Handler handler, String coverUrl, Integer bookMode) {
        super(context, R.style.customDialog);
        this.context = context;
        this.handler = handler;
        scale = uiUtils.getScaling(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_progressbar, null);

        mainLayout = (RelativeLayout) view.findViewById(R.id.relay_mainDiaP);
        gifLayout = (RelativeLayout) view.findViewById(R.id.relay_gifDiaP);
        gifView = (SimpleDraweeView) view.findViewById(R.id.faceView_gifDiaP);
        progressLayout = (RelativeLayout) view.findViewById(R.id.relay_prossbarDiaP);
        loadingView = (SimpleDraweeView) view.findViewById(R.id.faceView_loadingDiaP);
        loadingBarView = (SimpleDraweeView) view.findViewById(R.id.faceView_loadingbarDiaP);
        // A null mode is treated as 0.
        if (bookMode == null) {
            bookMode = 0;
        }
        // Mode 0 uses a 544.5 by 348 cover frame in a 600-unit-high dialog; any other value uses a
        // 351 by 520 frame in a 718-unit-high dialog.
        if (bookMode == 0) {
            uiUtils.setViewWidth(mainLayout, (int) (1037 * scale));
            uiUtils.setViewHeight(mainLayout, (int) (600 * scale));
            uiUtils.setViewWidth(gifLayout, (int) (544.5 * scale));
            uiUtils.setViewHeight(gifLayout, (int) (348.0 * scale));
            uiUtils.setViewWidth(gifView, (int) (534.5 * scale));
            uiUtils.setViewHeight(gifView, (int) (338.0 * scale));
        } else {
            uiUtils.setViewWidth(mainLayout, (int) (1037 * scale));
            uiUtils.setViewHeight(mainLayout, (int) (718 * scale));
            uiUtils.setViewWidth(gifLayout, (int) (351.0 * scale));
            uiUtils.setViewHeight(gifLayout, (int) (520.0 * scale));
            uiUtils.setViewWidth(gifView, (int) (341.0 * scale));
            uiUtils.setViewHeight(gifView, (int) (510.0 * scale));
        }
        uiUtils.setViewWidth(progressLayout, (int) (1037 * scale));
        uiUtils.setViewHeight(progressLayout, (int) (64 * scale));
        uiUtils.setViewLayoutMargin(progressLayout, 0, 0, 0, (int) (46 * scale));
        uiUtils.setViewWidth(loadingBarView, (int) (0 * scale));
        uiUtils.setViewHeight(loadingBarView, (int) (48 * scale));
        uiUtils.setViewLayoutMargin(loadingBarView, (int) (8 * scale), 0, 0, 0);

        // With no cover URL, one of two bundled images is chosen by mode.
        if (commonUtils.isEmpty(coverUrl)) {
            if (bookMode == 0)
                gifView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
            else
                gifView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
        } else {
            File coverFile = new File(AppConfig.coversDir);
            String coverName = commonUtils.getFileName(coverUrl);
            LogUtils.e(coverName);
            // Falls back to the network when the file name is empty or the covers directory is
            // missing; mkdirs creates the directory so FrescoUtil.savePicture can store the cover,
            // which later dialogs find in the branch below.
            if (commonUtils.isEmpty(coverName) || !coverFile.isDirectory() || !coverFile.exists()) {
                LogUtils.e("加载网络图片  ");
                coverFile.mkdirs();
                gifView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + coverUrl));
                FrescoUtil.savePicture(AppConfig.coversDir, coverName, ApiConfig.imageBaseUrl + coverUrl, context);
            } else {
                // The path is coversDir and coverName joined with nothing between them, so
                // coversDir has to end with a separator.
                String localCoverUrl = AppConfig.coversDir + coverName;
                File localCoverFile = new File(localCoverUrl);
                if (localCoverFile.exists() && localCoverFile.isFile()) {
                    gifView.setImageURI(Uri.parse("file://" + localCoverUrl));
                    LogUtils.e("加载本地封面图片  " + localCoverUrl);
                } else {
                    LogUtils.e("加载网络图片  " + coverUrl);
                    gifView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + coverUrl));
                    FrescoUtil.savePicture(AppConfig.coversDir, coverName, ApiConfig.imageBaseUrl + coverUrl, context);
                }
            }
        }
        PointF p = new PointF();
        p.x = 0;
        p.y = 0;
        loadingBarView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231929"));
        // Puts the bar image's focus point at its top-left corner (0, 0).
        loadingBarView.getHierarchy().setActualImageFocusPoint(p);

        setCancelable(true);
        setContentView(view);
        // The first tick is posted here, so the bar starts moving at construction, before show is
        // called.
        postProgressStep();

    }

    private void prepareTimer() {
        // With the defaults, endStep = 1000 / (10000 / 1000) = 100 and stepWidth = (1000 -
        // progressStep) / 100, so step 900 gives 1.0 and step 300 gives 7.0.
        endStep = duration / (10000 / maxProgress);
        stepWidth = (float) (1021 / maxProgress * (maxProgress - progressStep)) / endStep;
        LogUtils.e("endNum " + endStep);
        LogUtils.e("endMW " + stepWidth);
        postTimeStep();
    }

    private void postTimeStep() {
        // Delay is duration / endStep, 1000 / 100 = 10 ms with the defaults.
        handler.postDelayed(finishRunnable, duration / endStep);
    }

    private void postProgressStep() {
        // progressStep == int(maxProgress * 0.9)时，默认完成10%的进度
        handler.postDelayed(progressRunnable, 10000 / maxProgress);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * The owner calls this when loading ends; the next progress tick, within about 10 ms, picks it
     * up.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setMessagesSuppressed(boolean messagesSuppressed) {
        this.messagesSuppressed = messagesSuppressed;
    }
}
