/*
 * Shows one extended-reading item with its text, cover image and optional narration audio.
 * onCreate reads the ids from the intent extras, sizes the views and fetches the item. On success
 * the callback parses the optional timing JSON and calls loadContent, which fills the views and
 * sets up the MediaPlayer. Once onPrepared fires, a Timer runs progressTask, which updates the
 * time labels and seek bar; when timing data exists it also colours the sentence being read red
 * and scrolls it toward mid-screen. When playback completes, a reward dialog appears, either
 * directly or after a homework record is saved. onDestroy cancels the requests and the timer and
 * releases the player.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.FurtherReading;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.EtsContentResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.PositionTimeResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.MessagePopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back button, the play button and the cover image through the single
 * onClick method.
 */
public class FurtherReadingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvBigger)
    SimpleDraweeView fvBigger;
    @BindView(R.id.llyLeft)
    LinearLayout llyLeft;
    @BindView(R.id.btPlayer)
    Button btPlayer;
    @BindView(R.id.tvStartTiem)
    TextView tvStartTiem;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.fvBookImg)
    SimpleDraweeView fvBookImg;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.rlyBar)
    LinearLayout rlyBar;
    @BindView(R.id.llyMain)
    LinearLayout llyMain;
    @BindView(R.id.scrollView)
    ScrollView scrollView;


    private ProgressDialog progressDialog;
    /**
     * Scale factor from uiUtils; every hard-coded pixel size in initViews, and the 105 title-bar
     * height in progressTask, is multiplied by it.
     */
    private float scale;
    /**
     * Used only to size the left column at 31% of this width.
     */
    private int prefWidth2;
    /**
     * Used to compute showHeight, the visible text height below the title bar.
     */
    private int prefHeight2;
    private MessagePopupWindow imagePopup;

    private RequestHandle getRequest;
    private RequestHandle saveRequest;
    private String userId;

    /**
     * From the "isLook" extra, defaulting to 0. A value of 1 makes playback completion show a
     * fixed reward of "10" without saving homework.
     */
    private int isLook;

    /**
     * Stays null until requestExtensive succeeds; onClick checks it before using the player or the
     * image.
     */
    private EtsContentResponse extensiveItem;
    /**
     * Sent as the content id when saving homework; etsId is the id used to fetch the item.
     */
    private String itemId;

    private String etsId;
    private MediaPlayer player;
    /*
   -1空闲
    0准备就绪
    1播放中
    2暂停中

     */
    private int playState = -1;
    /**
     * Parsed from ets_jsoncontent; timeList entry i and positionList entry i describe the same
     * sentence, paired by index.
     */
    private PositionTimeResponse contentTiming;
    /**
     * Becomes true only when both lists are present, positionList has more than one entry and both
     * lists have equal size; it gates all highlighting in progressTask.
     */
    private boolean hasTiming = false;
    private Spannable spannedContent;
    /**
     * Created in onPrepared and cancelled in onDestroy.
     */
    Timer timer;

    /**
     * These four fields are written on the Timer thread and read inside the runOnUiThread
     * runnable.
     */
    int duration;
    int currentPosition;
    String startTimeText;
    String endTimeText;

    /**
     * Zero means the text lines have not been measured yet; the first progressTask tick with
     * timing data measures them once.
     */
    private int lineCount = 0;

    /**
     * Index of the text line holding the start of the current highlight.
     */
    private int showLine = 0;
    /**
     * Half the number of lines that fit on screen; it stays 0 when the whole text fits, which
     * turns scrolling off.
     */
    private int midLine = 0;
    private int showHeight = 0;
    private int lineAllHeight = 0;
    private int lineHeight = 0;
    /**
     * Start offset of the highlight that last triggered a scroll; the initial -1 makes the first
     * highlight scroll.
     */
    private int lastStartPosi = -1;
    private int redStart = -1;
    /**
     * One character range per laid-out line, as [start, end), filled from layout.getLineEnd.
     */
    private List<PositionTimeResponse.PositionRange> positions = new ArrayList<>();

    /**
     * Must run after ButterKnife.bind because every view it sizes is a bound field; it also reads
     * the user id needed by both requests.
     */
    private void initViews() {
        scale = uiUtils.getPrefScal(this);
        prefHeight2 = uiUtils.getPrefHeight(this);
        prefWidth2 = uiUtils.getPrefWidth(this);

        userId = UserPrefs.getInstance().getUsrId();
        uiUtils.setViewHeight(rlyTitle, (int) (105 * scale));
        uiUtils.setViewWidth(fvBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvBack, (int) (95 * scale));
        tvTitle.setTextSize(0, (int) (68 * scale));

        uiUtils.setViewWidth(llyLeft, (int) (0.31 * prefWidth2));
        uiUtils.setViewLayoutMargin(llyLeft, (int) (52 * scale), (int) (52 * scale), (int) (52 * scale), (int) (52 * scale));

        uiUtils.setViewHeight(rlyBar, (int) (100 * scale));
        uiUtils.setViewHeight(btPlayer, (int) (100 * scale));
        uiUtils.setViewWidth(btPlayer, (int) (100 * scale));
        tvStartTiem.setTextSize(0, (int) (44 * scale));
        tvEndTime.setTextSize(0, (int) (44 * scale));


        uiUtils.setViewLayoutMargin(tvContent, (int) (70 * scale), 0, (int) (70 * scale), 0);

        // Returning true consumes every touch, so the user cannot drag the seek bar; it only
        // displays progress.
        seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        fvBack.setOnClickListener(this);
        btPlayer.setOnClickListener(this);
        fvBookImg.setOnClickListener(this);
    }


    /**
     * Moves between the states ready (0) to playing (1), playing to paused (2), and paused back to
     * playing. State -1 (not prepared) falls through all branches, and the button's selected state
     * mirrors whether audio is playing.
     */
    private void togglePlay() {


        if (playState == 0) {
            player.start();
            playState = 1;
            btPlayer.setSelected(true);
        } else if (playState == 1) {
            player.pause();
            btPlayer.setSelected(false);
            playState = 2;

        } else if (playState == 2) {
            player.start();
            playState = 1;
            btPlayer.setSelected(true);
        }

    }

    /**
     * Runs on the Timer thread, so it only reads the player and formats text there; all view
     * changes go through runOnUiThread.
     */
    TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {

            duration = player.getDuration();
            currentPosition = player.getCurrentPosition();

            // For example, a duration of 125400 ms is 125 s, giving minute 2 and seconds 5, so the
            // label reads "02:05".
            int seconds1 = (duration / 1000) % 60;
            int minute1 = (duration / 1000) / 60;
            endTimeText = (minute1 >= 10 ? ("") + minute1 : "0" + minute1) + ":" + (seconds1 >= 10 ? ("") + seconds1 : "0" + seconds1);
            int seconds2 = (currentPosition / 1000) % 60;
            int minute2 = (currentPosition / 1000) / 60;
            startTimeText = (minute2 >= 10 ? ("") + minute2 : "0" + minute2) + ":" + (seconds2 < 10 ? "0" + seconds2 : ("") + seconds2);


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvStartTiem.setText(startTimeText);
                    tvEndTime.setText(endTimeText);
                    seekbar.setMax(duration);
                    seekbar.setProgress(currentPosition);
                    if (hasTiming) {
                        int withI = -1;
                        // Finds the first segment whose inclusive [startMsec, endMsec] contains
                        // the position; in gaps between segments withI stays -1.
                        for (int i = 0; i < contentTiming.getTimeList().size(); i++) {
                            if (contentTiming.getTimeList().get(i).getStartMsec() <= currentPosition && currentPosition <= contentTiming.getTimeList().get(i).getEndMsec()) {
                                withI = i;
                                break;
                            }
                        }
                        // Measured here rather than in initViews because getLayout and getHeight
                        // have real values only after the text has been laid out.
                        if (lineCount == 0) {

                            Layout layout = tvContent.getLayout();
                            lineCount = tvContent.getLineCount();
                            showHeight = prefHeight2 - ((int) (105 * scale));
                            lineAllHeight = tvContent.getHeight();
                            // Average line height: for example, 1800 px over 30 lines gives 60 px.
                            lineHeight = lineAllHeight / lineCount;
                            // 按行记录文字起止位置，用于滚动定位
                            int start = 0;
                            for (int j = 0; j < lineCount; j++) {
                                PositionTimeResponse po = new PositionTimeResponse();
                                PositionTimeResponse.PositionRange posi = po.new PositionRange();

                                posi.setStartPosi(start);
                                posi.setEndPosi(layout.getLineEnd(j));
                                positions.add(posi);
                                // Each line starts where the previous one ended, so the ranges are
                                // contiguous and cover the whole text.
                                start = layout.getLineEnd(j);
                            }

                            // For example, showHeight 1200, lineAllHeight 1800 and lineCount 30
                            // give 1200 * 30 / 1800 = 20 visible lines, so midLine is 10.
                            // Multiplying before dividing keeps integer precision.
                            if (showHeight < lineAllHeight) {
                                midLine = (showHeight * lineCount / lineAllHeight) / 2;
                            }
                            LogUtils.e("showHeight:" + showHeight + "     lineAllHeight:" + lineAllHeight);
                            LogUtils.e("midLine:" + midLine + "    lineCount:" + lineCount);
                            LogUtils.e("posiItme:" + "  " + JsonUtils.jsonFromObject(positions));
                        }

                        if (withI != -1) {
                            // Character offsets into ets_content for the sentence whose time slot
                            // matched.
                            int redStat = contentTiming.getPositionList().get(withI).getStartPosi();
                            int redEnd = contentTiming.getPositionList().get(withI).getEndPosi();
                            // Building a fresh SpannableString from the plain text each tick drops
                            // the previous red span.
                            spannedContent = new SpannableString(extensiveItem.getEts_content());
                            spannedContent.setSpan(new ForegroundColorSpan(Color.RED), redStat, redEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvContent.setText(spannedContent);

                            redStart = redStat;
                            // Scrolls only when the highlighted sentence changes, and only when
                            // the text is taller than the visible area.
                            if (redStart != lastStartPosi && midLine > 0) {

                                for (int j = 0; j < positions.size(); j++) {
                                    // Picks the line whose range contains the highlight start; if
                                    // none matches, showLine keeps its previous value.
                                    if (redStat >= positions.get(j).getStartPosi() && (redStat) < positions.get(j).getEndPosi()) {
                                        showLine = j;
                                        break;
                                    }

                                }
                                LogUtils.e(" midLine:" + midLine + "     showLine:" + showLine + "   redIntStrat:" + redStat);
                                if (midLine > 0) {
                                    // For example, showLine 14, midLine 10 and lineHeight 60 give
                                    // scrollTo(0, 240), which places the highlighted line near
                                    // mid-screen. Lines up to midLine keep the view at the top.
                                    if (showLine > midLine) {
                                        int moveY = (showLine - midLine) * lineHeight;
                                        scrollView.scrollTo(0, moveY);
                                    } else {
                                        scrollView.scrollTo(0, 0);
                                    }
                                }

                                lastStartPosi = redStart;

                            }


                        } else {

                            // Outside every timed segment the text is shown without any highlight.
                            spannedContent = new SpannableString(extensiveItem.getEts_content());
                            tvContent.setText(spannedContent);

                        }
                    }

                }
            });
        }
    };


    /**
     * Called only after a successful fetch. Audio is set up only when ets_audio is non-null;
     * otherwise the play button stays inert.
     */
    private void loadContent() {
        tvTitle.setText(extensiveItem.getEts_title());
        tvContent.setText(extensiveItem.getEts_content());
        uiUtils.loadNetPage(fvBookImg, ApiConfig.imageBaseUrl + extensiveItem.getEts_image(), AppConfig.placeholderImage, this);
        if (extensiveItem.getEts_audio() != null) {
            try {
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The audio URL is imageBaseUrl plus the item's audio path, the same base used for the
            // cover image.
            player = MediaPlayer.create(this, Uri.parse(ApiConfig.imageBaseUrl + extensiveItem.getEts_audio()));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtils.e("MediaPlayer onPrepared  ");

                    timer = new Timer();
                    // First tick after 100 ms, then every 200 ms. Setting playState to 0 is what
                    // lets togglePlay start playback.
                    timer.schedule(progressTask, 100, 200);
                    playState = 0;

                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.e("MediaPlayer onCompletion  ");
                    // When isLook is 1 the fixed reward "10" is shown with no server call;
                    // otherwise the record is saved, and its success callback shows the gold the
                    // server returns.
                    if (isLook == 1) {
                        showRewardDialog("10");
                    } else {
                        saveHomework(userId, itemId);
                    }
                }
            });
        }
    }

    private ScoreResultDialog rewardDialog;
    /**
     * Message 1001 finishes the activity; the handler is passed into each ScoreResultDialog.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    finish();
                    break;
            }
        }
    };

    /**
     * The two branches differ only in the last constructor flag, chosen by isLook. The dialog is
     * sized to the full screen before it is shown.
     */
    private void showRewardDialog(String reward) {
        if (isLook == 1) {
            rewardDialog = new ScoreResultDialog(this, finishHandler, reward, false, false, false);
        } else {
            rewardDialog = new ScoreResultDialog(this, finishHandler, reward, false, false, true);
        }


        if (rewardDialog.isShowing()) rewardDialog.dismiss();
        rewardDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
        rewardDialog.show();
    }

    /**
     * Shows a progress dialog and closes it again when there is no network; otherwise the request
     * handle is kept so onDestroy can cancel it.
     */
    private void requestExtensive(String extensiveId) {
        progressDialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        getRequest = RazApi.getExtensive(this, extensiveId, userId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject object, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestGetExtensive: " + response.toString());
                try {
                    if (response.getInt("resultCode") == 0) {
                        // The whole response object is mapped onto EtsContentResponse.
                        extensiveItem = JsonUtils.objectFromJson(response.toString(), EtsContentResponse.class);
                        if (!commonUtils.isEmpty(extensiveItem.getEts_jsoncontent())){
                            try {
                                // Any parse failure leaves contentTiming null, so the text is
                                // shown without highlighting.
                                contentTiming = JsonUtils.objectFromJson(extensiveItem.getEts_jsoncontent(), PositionTimeResponse.class);
                            }catch (Exception e){
                                contentTiming = null;
                            }

                            if (contentTiming != null && contentTiming.getTimeList() != null && contentTiming.getPositionList() != null) {
                                // Timing needs more than one sentence, and one time slot per
                                // sentence position.
                                if (contentTiming.getPositionList().size() > 1 && contentTiming.getPositionList().size() == contentTiming.getTimeList().size()) {
                                    hasTiming = true;
                                }
                            }
                        }

                        // Content loads only on resultCode 0. Other codes show a toast, and a
                        // JSONException is only logged, leaving the screen empty.
                        loadContent();
                    } else {
                        Toast.makeText(FurtherReadingActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network or server failure closes the progress dialog and shows the service error
            // message.
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject jsonObject, JSONArray jsonArray, String body, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(FurtherReadingActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Records the finished item, passing zeros and nulls for the remaining fields. On success it
     * reads "gold" as a string and shows it in the reward dialog.
     */
    private void saveHomework(String userId, String contentId) {
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        saveRequest = RazApi.saveHomeWorkRecord(this, userId, contentId, 0, 0, 0, null, null, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject object, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestSaveHomeWorkRecored: " + response.toString());
                try {
                    if (response.getInt("resultCode") == 0) {
                        String gold = response.getString("gold");
                        showRewardDialog(gold);
                    } else {
                        Toast.makeText(FurtherReadingActivity.this, "数据提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject jsonObject, JSONArray jsonArray, String body, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(FurtherReadingActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        // finish() on back. The image popup opens only after the item has loaded, because it needs
        // the image path.
        if (v == fvBack) {
            finish();
        } else if (v == btPlayer) {
            // Tapping play does nothing before the item has loaded or when it has no audio.
            if (extensiveItem != null && extensiveItem.getEts_audio() != null) {
                togglePlay();
            }

        } else if (v == fvBookImg && extensiveItem != null) {
            // The popup shows the full-size cover from the same image URL used for the thumbnail.
            imagePopup = new MessagePopupWindow(this, ApiConfig.imageBaseUrl + extensiveItem.getEts_image(), false);
            imagePopup.showAtLocation(llyMain, Gravity.BOTTOM, 0, 0);
            imagePopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.toumingdu6));
        }
    }

    /**
     * The order matters: the layout must be set and bound before initViews, and initViews must
     * supply userId before requestExtensive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_further_reading);
        ButterKnife.bind(this);


        // Reads itm_id, ets_id and isLook from the extras; missing extras or an empty ets_id call
        // finish().
        if (getIntent().getExtras() != null) {
            itemId = getIntent().getExtras().getString("itm_id", "");
            etsId = getIntent().getExtras().getString("ets_id", "");
            isLook = getIntent().getExtras().getInt("isLook", 0);
            if (commonUtils.isEmpty(etsId)) {
                finish();
            }
        } else {
            finish();
        }

        initViews();

        requestExtensive(etsId);
    }

    /**
     * Cancels pending requests so their callbacks do not touch a destroyed screen. The timer is
     * stopped before the player is released, and the player reference is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getRequest != null) {
            getRequest.cancel(true);
        }
        if (saveRequest != null) {
            saveRequest.cancel(true);
        }
        if (timer != null) {
            timer.cancel();
        }

        if (player != null) {
            player.release();
            player = null;
        }
        if (rewardDialog != null) {
            rewardDialog.dismiss();
        }

    }
}
