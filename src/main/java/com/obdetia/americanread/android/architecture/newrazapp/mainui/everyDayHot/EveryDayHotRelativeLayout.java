/*
 * Builds the daily warm-up panel. setData picks one of three layouts from the item type: a launch
 * card for a library resource, a four-option quiz, or an audio clip with a picture and a
 * countdown. initLayout must be called first, because it stores the scale and the caller's handler
 * that every later step uses; setFullscreenLayout switches on the read-only look mode. Ebook and
 * audio-book zips download through DownloadProgressDialog and report back through downloadHandler,
 * which opens the resource once the file is on disk. setAnswerResult or setH5AnswerResult fill the
 * success panel and store the day and score that shareResult later sends.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.RazApi;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import com.bumptech.glide.Glide;
import model.ResourceInfo;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LessonPackage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MedalResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CommonVideoView;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DownloadProgressDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics.PhonicsMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.music.musicPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.AbookVedioPlayActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener for the buttons, the share icons and the video close icon; the
 * four answer options use optionClickListener instead. The context is cast to Activity to launch
 * players and check isFinishing, so this view must be created with an Activity context.
 */
public class EveryDayHotRelativeLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /**
     * These values are compared with getPck_data_type in setData and openResource. In openResource
     * the music, phonic and vocabulary-card values are matched as prefixes of the resource type,
     * and the exercise value becomes the start of a built type such as EXERCISE_3.
     */
    private String ebookType = "EBOOK";
    private String beatMouseType = "GAME_BEATMOUSE";
    private String linkTouchType = "GAME_LINKTOUCH";
    private String puzzleBobbleType = "GAME_PUZZLEBOBBLE";
    private String exerciseType = "EXERCISE";
    private String vocabularyType = "VOCABULARY";
    private String abookType = "ABOOK";
    private String conversationType = "CONVERSITION";
    private String lesItemType = "LESITEM";
    private String phonicType = "PHONIC";
    private String vocabularyCardType = "VOCABULARYCARD";
    private String musicType = "MUSIC";
    /**
     * These two are compared with getPck_item_type, not the data type. sys_data selects the
     * resource-card layout, cust_data selects the quiz layout, and any other value selects the
     * audio-clip layout.
     */
    private String sysDataType = "sys_data";
    private String custDataType = "cust_data";
    private LinearLayout myLayout, xztLayout, optionALayout, optionBLayout, optionCLayout, optionDLayout;
    private RelativeLayout playLayout, countLayout, ddlLayout, custLayout, custDataLayout, ebookLayout;
    private Intent playIntent;
    private Button playButton, submitButton, againButton;
    private TextView helloView, descView, tipView1, tipView2, tipView3, tipView4, awardCountView, helloText,
            optionAText, optionBText, optionCText, optionDText, ddlText, hdlText, plusNumView, achieveText, rewardGoText,
            shareView, countdownText, descText, descTitleView, picNameView, commentCountView;
    private ImageView smartIcon, smartPlusIcon, torilIcon, wechatMomentsIcon, weixinIcon, qqIcon, faceImage, videoCloseButton;
    private ScrollView myScroll, xztScroll;
    private CheckBox checkA, checkB, checkC, checkD;
    /**
     * baseWidth and baseHeight are the full size given to initLayout, used when video message 8002
     * stretches the video. playState is 0 until the clip player is prepared and 1 after;
     * completion and the close icon set it back to 0.
     */
    private int baseWidth, baseHeight, playState;
    private SimpleDraweeView playFaceView;
    private SimpleDraweeView answerDlFace;
    private SimpleDraweeView wrongFaceView;
    private SimpleDraweeView custFaceView;
    private LinearLayout bodyLayout, shareLayout, awardLayout;
    private RelativeLayout succLayout, answerErrLayout, topLayout, contentLayout, videoLayout;

    private TextView titleView;

    private SimpleDraweeView mainFaceView;
    private ImageView closeButton;
    /**
     * Height-over-width ratio of the current video. It stays 0 until message 8001 brings a value
     * from the metadata thread.
     */
    float videoScale = 0;
    private String shareName;
    /**
     * mediaPlayer plays the audio-clip layout and is reused across playAudio calls. audioPlayer
     * plays the quiz description audio and is released on completion, on close, and when leaving
     * for the history screen.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayer audioPlayer;
    private String audioUrl;
    private CountDownTimer countDownTimer;
    private float scale;
    /**
     * currentItem is the item last given to setData; clicks, the countdown and downloadHandler
     * read it. downloadItem is the item whose zip is being fetched, and it is the one marked
     * downloaded when the file arrives.
     */
    LessonPackage currentItem;
    LessonPackage downloadItem;
    /**
     * Text shown in descView or commentCountView. It is only replaced when the new item has
     * non-null content, so an item with null content keeps the previous item's text; it starts
     * empty and is never null.
     */
    private String custContent = "";
    private String rscTitle = "";
    private String placeholderText = "";
    private String emptyText = "";
    /**
     * Handler passed to initLayout. It receives 100 after a player launch, a close or an item that
     * cannot be shown, and 101 with the package id when the item is completed.
     */
    private Handler callbackHandler;

    private CommonVideoView videoView;
    /**
     * Static, so every instance shares one value. setData sets it for most data types, and
     * shareResult falls back to a default icon only when it is empty.
     */
    static String shareImageUrl;
    /**
     * downloadDialog is the single live download dialog, replaced on each new download and read by
     * downloadHandler. waitDialog asks whether to download over mobile data.
     */
    private DownloadProgressDialog downloadDialog;
    private NetWarnDialog waitDialog;
    /**
     * URL and target path of the current zip download. They are fields, so the deferred
     * network-choice handler in downloadAbook and downloadEbook reads whatever the latest call
     * stored when the answer arrives.
     */
    String zipUrl;
    String zipPath;
    private String dayNumber, scoreText;
    /**
     * Maps a book's data id, as a string, to the version found on disk. getDownloadedBook refills
     * it from FileUtils, and checkBookVersion reads and edits it.
     */
    private HashMap<String, Integer> downloadedBooks = new HashMap<>();
    /**
     * Set only by setFullscreenLayout. In look mode no video or clip audio starts on its own and
     * no countdown runs. The award, submit and greeting views stay hidden, and the quiz shows its
     * stored answer preselected.
     */
    boolean lookMode = false;

    /**
     * Each constructor stores the context and inflates the layout through initViews; sizes, most
     * listeners and the caller's handler arrive later with initLayout.
     */
    public EveryDayHotRelativeLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EveryDayHotRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public EveryDayHotRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Returns a player with its data source set but not prepared, so the caller must prepare it.
     * It returns null when setDataSource throws any of the three caught exceptions.
     */
    public MediaPlayer createPlayer(String url) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (IllegalArgumentException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return player;
    }

    // Marks the book as downloaded when the cached version matches, otherwise renames or deletes the old copy
    private void checkBookVersion(LessonPackage item) {
        // Example: the map holds id 42 at version 3. An item at version 3 is marked downloaded. An
        // item at version 5 causes the version-3 copy to be deleted and the entry removed, so the
        // item keeps its earlier downloaded value and openResource downloads it again. A cached
        // version 0 is renamed to the item's version instead and counted as downloaded. An id
        // missing from the map leaves the item unchanged.
        if (downloadedBooks != null && downloadedBooks.size() > 0 && downloadedBooks.containsKey(String.valueOf(item.getPck_data_id()))) {
            if (downloadedBooks.get(String.valueOf(item.getPck_data_id())) != item.getVersion_id()) {
                if (downloadedBooks.get(String.valueOf(item.getPck_data_id())) == 0) {
                    downloadedBooks.put(String.valueOf(item.getPck_data_id()), item.getVersion_id());
                    FileUtils.bookRename(item.getPck_data_type(), String.valueOf(item.getPck_data_id()), 0, item.getVersion_id());
                    item.setDownloaded(1);
                } else {
                    int oldVersion = downloadedBooks.get(String.valueOf(item.getPck_data_id()));
                    FileUtils.bookDelete(item.getPck_data_type(), String.valueOf(item.getPck_data_id()), oldVersion);
                    downloadedBooks.remove(String.valueOf(item.getPck_data_id()));
                }
            } else {
                item.setDownloaded(1);
            }
        }
    }


    /**
     * Reuses one player. reset returns it to the idle state so a new data source can be set, and
     * prepareAsync keeps the UI thread free while the stream loads. Any exception is only printed,
     * and playState and the button stay unchanged.
     */
    private void playAudio(String url) {

        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If the activity is finishing by the time preparation ends, the player is
                    // released instead of started; playState still becomes 1.
                    if (!((Activity) context).isFinishing()) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.release();
                    }
                    playState = 1;
                    playButton.setBackgroundResource(R.drawable.ic_media_playbg);
                }
            });

            mediaPlayer.prepareAsync();
            // This is registered after prepareAsync, but still before playback can end, because
            // start only happens in onPrepared. On completion the button returns to the play icon
            // and, outside look mode, the three-second countdown begins.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playState = 0;
                    playButton.setBackgroundResource(R.drawable.ic_media_play);
                    if (!lookMode) {
                        startCountDown();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * scoreText and dayNumber must be set first by setAnswerResult or setH5AnswerResult; parseInt
     * throws on a non-numeric score. Parsing and printing the score back normalizes it, so 010
     * becomes 10. For day 7, score 20 and title T, the custom data reads
     * rsc_title=T&rsc_type=DAKA7&score=20&org_id= followed by the organization id.
     */
    private void shareResult() {
        String shareTitle = "DAKA" + dayNumber;
        String score = String.valueOf(Integer.parseInt(scoreText));
        String custData = "rsc_title=" + rscTitle + "&rsc_type=" + shareTitle + "&score=" + score + "&org_id=" + UserPrefs.getInstance().getOrgId();
        // The default icon is written into the shared static field, so later shares keep it until
        // setData assigns another.
        if (commonUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = ApiConfig.staticBaseUrl + "img/ico_daka.png";
        }


        String shareIconUrl = shareImageUrl;
        // The role counts as a student only when it equals one of the two exact strings; the
        // result is passed to ShareUtils with the other share values.
        boolean isStudent = UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor")
                ? true : false;
        ShareUtils.ShowShare(context,
                shareTitle,
                shareName,
                "\u4e00\u8d77\u6765RAZ\u8bfe\u5802\u5b66\u4e60\u82f1\u8bed\u5427\uff01",
                shareIconUrl,
                custData, isStudent);
    }


    /**
     * Runs for 3000 ms and ticks every 500 ms. The text shows whole seconds left, truncated, so
     * 2499 ms shows 2 and 999 shows 0. On finish it posts message 101 with the current package id,
     * the same message a correct quiz answer sends.
     */
    private void startCountDown() {
        countdownText.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.e("onTick  " + millisUntilFinished);
                long l = millisUntilFinished / 1000;
                String str = String.valueOf(l);
                countdownText.setText(str);
            }

            @Override
            public void onFinish() {
                LogUtils.e("CountDownTimer  onFinish");
                countdownText.setText("0");
                Message message = callbackHandler.obtainMessage();
                message.what = 101;
                // currentItem is already set here, because setData assigns it before it calls
                // playAudio.
                message.obj = currentItem.getPck_id();
                callbackHandler.sendMessage(message);
                countdownText.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    /**
     * Audio-book zips carry an A prefix: for data id 42 at version 3 the URL ends in A42.zip and
     * the file is saved as A42_3.zip in the zip folder. Without Wi-Fi, and unless mobile data was
     * allowed earlier, the warning dialog is shown with a local handler and the download waits for
     * the user's answer; otherwise it starts at once.
     */
    private void downloadAbook(final LessonPackage item) {
        LogUtils.e("AbookRscDown  ");
        zipUrl = ApiConfig.zipBaseUrl + "A" + item.getPck_data_id() + ".zip";
        zipPath = AppConfig.zipDir + "A" + item.getPck_data_id() + "_" + item.getVersion_id() + ".zip";
        downloadItem = item;
        // Answers 2002 and 2003 both start the download. They differ only in whether the shared
        // AppConfig flag keeps mobile data allowed for later downloads.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2002:
                        LogUtils.e("nmDialogShow 3G");
                        AppConfig.mobileDataDownloadAllowed = true;
                        break;
                    case 2003:
                        LogUtils.e("nmDialogShow 3G - \u7ee7\u7eed\u63d0\u793a");
                        AppConfig.mobileDataDownloadAllowed = false;
                        break;
                    default:
                        // only the mobile-data choices start the download
                        return;
                }
                LogUtils.e("zip - url:" + zipUrl);

                // A dialog that is still showing is cancelled and dropped first, so only one
                // download runs at a time and downloadHandler updates the new dialog.
                if (downloadDialog != null && downloadDialog.isShowing()) {

                    downloadDialog.cancelDownload();
                    downloadDialog = null;
                }
                Bundle bundle = new Bundle();
                bundle.putString("bookItem", item.toString());
                downloadDialog = new DownloadProgressDialog(context, downloadHandler, zipUrl, zipPath);
                // The dialog is stretched to the full screen width and height.
                downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));
                downloadDialog.show();
            }
        };

        // Once the flag is true, later downloads over mobile data skip the warning.
        if (!RazApi.isWifiConnected(context) && !AppConfig.mobileDataDownloadAllowed) {
            waitDialog.showWithHandler(handler);
        } else {
            LogUtils.e("zip - url:" + zipUrl);
            if (downloadDialog != null && downloadDialog.isShowing()) {

                downloadDialog.cancelDownload();
                downloadDialog = null;
            }
            downloadDialog = new DownloadProgressDialog(context, downloadHandler, zipUrl, zipPath);
            downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));
            downloadDialog.show();
        }
    }

    /**
     * Same flow as downloadAbook, but the zip names have no prefix. Data id 42 at version 3 gives
     * 42.zip on the server and 42_3.zip locally, which is the name openResource later unzips.
     */
    private void downloadEbook(final LessonPackage item) {
        LogUtils.e("EbookRscDown  ");
        zipUrl = ApiConfig.zipBaseUrl + item.getPck_data_id() + ".zip";
        zipPath = AppConfig.zipDir + item.getPck_data_id() + "_" + item.getVersion_id() + ".zip";
        downloadItem = item;

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2002:
                        LogUtils.e("nmDialogShow 3G");
                        AppConfig.mobileDataDownloadAllowed = true;
                        break;
                    case 2003:
                        LogUtils.e("nmDialogShow 3G - \u7ee7\u7eed\u63d0\u793a");
                        AppConfig.mobileDataDownloadAllowed = false;
                        break;
                    default:
                        // only the mobile-data choices start the download
                        return;
                }
                LogUtils.e("zip - url:" + zipUrl);
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.cancelDownload();
                    downloadDialog = null;
                }

                Bundle bundle = new Bundle();
                bundle.putString("bookItem", item.toString());
                downloadDialog = new DownloadProgressDialog(context, downloadHandler, zipUrl, zipPath);
                downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));
                downloadDialog.show();
            }
        };

        if (!RazApi.isWifiConnected(context) && !AppConfig.mobileDataDownloadAllowed) {
            waitDialog.showWithHandler(handler);
        } else {
            LogUtils.e("zip - url: " + zipUrl);
            LogUtils.e("zip - url:" + zipUrl);
            if (downloadDialog != null && downloadDialog.isShowing()) {

                downloadDialog.cancelDownload();
                downloadDialog = null;
            }

            downloadDialog = new DownloadProgressDialog(context, downloadHandler, zipUrl, zipPath);
            downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));
            downloadDialog.show();
        }
    }

    /**
     * Called from initLayout and at the start of each setData, so checkBookVersion works with the
     * books on disk at that moment.
     */
    private void getDownloadedBook() {
        if (downloadedBooks != null) {
            downloadedBooks.clear();
        }
        downloadedBooks = FileUtils.getDownldBookList();
    }

    /**
     * Grows the view from zero to full size around its center over one second. fillAfter keeps it
     * at full size after the animation ends instead of snapping back to its start state.
     */
    private void setSmallToLagAnimationSet(View iv) {
        float durTime = 1000;
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration((long) (durTime));
        animationSet.addAnimation(scaleAnim);
        animationSet.setFillAfter(true);
        iv.startAnimation(animationSet);
    }

    /**
     * Uses the same scale as setSmallToLagAnimationSet plus a rotation around the center. The
     * rotation's interpolator returns 0 for every input, so the rotation holds at 0 degrees for
     * the whole run and only the scale shows.
     */
    private void setXzSmaToLage(View iv) {
        float durTime = 1000;

        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration((long) (durTime));
        animationSet.addAnimation(scaleAnim);

        animationSet.setFillAfter(true);

        RotateAnimation rotate = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return 0;
            }
        });
        rotate.setDuration((long) (durTime));
        animationSet.addAnimation(rotate);

        iv.startAnimation(animationSet);
    }

    /**
     * Called from every constructor. It inflates the layout into this view and looks up the
     * children by id.
     */
    public void initViews() {
        inflate(getContext(), R.layout.layout_everyday_hot, this);
        playLayout = (RelativeLayout) findViewById(R.id.rl_playBtn);
        commentCountView = (TextView) findViewById(R.id.tv_comment_counts);
        faceImage = (ImageView) findViewById(R.id.sdw_face);
        playButton = (Button) findViewById(R.id.bt_playBtn);
        countdownText = (TextView) findViewById(R.id.tvCutDown);
        myLayout = (LinearLayout) findViewById(R.id.ll_my);
        myScroll = (ScrollView) findViewById(R.id.scr_my);
        helloView = (TextView) findViewById(R.id.tv_xzt_hello);
        descView = (TextView) findViewById(R.id.tv_xzt_desc);
        bodyLayout = (LinearLayout) findViewById(R.id.ll_body);
        countLayout = (RelativeLayout) findViewById(R.id.rl_cou);
        // dialogHandler is an instance field initializer, which Java runs after super and before
        // the constructor body, so it already exists when this dialog is built.
        waitDialog = new NetWarnDialog(context, dialogHandler, null);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_everyDayHot);
        closeButton = (ImageView) findViewById(R.id.iv_close);

        titleView = (TextView) findViewById(R.id.tvLookTitle);

        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        descTitleView = (TextView) findViewById(R.id.tv_ebbok_desc);
        mainFaceView = (SimpleDraweeView) findViewById(R.id.faceView_face);
        ebookLayout = (RelativeLayout) findViewById(R.id.rl_ebook);
        helloText = (TextView) findViewById(R.id.tv_ebbok_hello);
        descText = (TextView) findViewById(R.id.tv_desc);
        custDataLayout = (RelativeLayout) findViewById(R.id.rl_pck_cust_data);
        xztScroll = (ScrollView) findViewById(R.id.sv_xzt);
        custFaceView = (SimpleDraweeView) findViewById(R.id.faceView_cust_data);
        xztLayout = (LinearLayout) findViewById(R.id.ll_xzt);
        optionALayout = (LinearLayout) findViewById(R.id.ll_xzt_A);
        optionBLayout = (LinearLayout) findViewById(R.id.ll_xzt_B);
        optionCLayout = (LinearLayout) findViewById(R.id.ll_xzt_C);
        optionDLayout = (LinearLayout) findViewById(R.id.ll_xzt_D);
        checkA = (CheckBox) findViewById(R.id.cb_check_A);
        checkB = (CheckBox) findViewById(R.id.cb_check_B);
        checkC = (CheckBox) findViewById(R.id.cb_check_C);
        checkD = (CheckBox) findViewById(R.id.cb_check_D);
        optionAText = (TextView) findViewById(R.id.tv_xzt_A);
        optionBText = (TextView) findViewById(R.id.tv_xzt_B);
        optionCText = (TextView) findViewById(R.id.tv_xzt_C);
        optionDText = (TextView) findViewById(R.id.tv_xzt_D);
        tipView1 = (TextView) findViewById(R.id.tv1);
        tipView2 = (TextView) findViewById(R.id.tv2);
        tipView3 = (TextView) findViewById(R.id.tv3);
        tipView4 = (TextView) findViewById(R.id.tv4);
        awardLayout = (LinearLayout) findViewById(R.id.ll_jaingli);
        smartIcon = (ImageView) findViewById(R.id.tv_smart);
        awardCountView = (TextView) findViewById(R.id.tv_jl_num);
        submitButton = (Button) findViewById(R.id.bt_makesure);
        playFaceView = (SimpleDraweeView) findViewById(R.id.faceView_play);
        answerErrLayout = (RelativeLayout) findViewById(R.id.rl_answer_err);
        againButton = (Button) findViewById(R.id.bt_again);
        wrongFaceView = (SimpleDraweeView) findViewById(R.id.faceView_answer_cuo);
        succLayout = (RelativeLayout) findViewById(R.id.rl_answer_succ);
        ddlText = (TextView) findViewById(R.id.tv_ddl);
        hdlText = (TextView) findViewById(R.id.tv_hdl);
        ddlLayout = (RelativeLayout) findViewById(R.id.rl_ddl_middle);
        answerDlFace = (SimpleDraweeView) findViewById(R.id.faceView_answer_dl);
        smartPlusIcon = (ImageView) findViewById(R.id.tv_smart_jia);
        plusNumView = (TextView) findViewById(R.id.tv_jia_num);
        torilIcon = (ImageView) findViewById(R.id.iv_torili);
        achieveText = (TextView) findViewById(R.id.tv_dacheng);
        rewardGoText = (TextView) findViewById(R.id.tv_dacheng_go);
        rewardGoText.setText("<---\u67e5\u770b\u4ee5\u5f80\u5956\u52b1");
        shareView = (TextView) findViewById(R.id.tv_fxd);
        wechatMomentsIcon = (ImageView) findViewById(R.id.iv_wechath_share);
        weixinIcon = (ImageView) findViewById(R.id.iv_weixin_share);
        qqIcon = (ImageView) findViewById(R.id.iv_qq_share);
        shareLayout = (LinearLayout) findViewById(R.id.rl_right_bottom);

        custLayout = (RelativeLayout) findViewById(R.id.rl_cust_data);
        picNameView = (TextView) findViewById(R.id.tv_picName);


        videoLayout = (RelativeLayout) findViewById(R.id.rlyVideo);
        videoView = (CommonVideoView) findViewById(R.id.vvVideo);
        videoCloseButton = (ImageView) findViewById(R.id.ivVideoClose);
        // Only the video close, share and play listeners are attached here; the remaining
        // listeners are attached in initLayout.
        videoCloseButton.setOnClickListener(this);


        wechatMomentsIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        playButton.setOnClickListener(this);

    }

    /**
     * Stops what the video and clip layouts started: it closes the video, frees the clip player
     * and cancels a running countdown so it cannot post 101 later. audioPlayer, the quiz
     * description player, is not touched here.
     */
    public void releaseMedia() {
        if (videoView != null) {
            videoView.onClose();
            LogUtils.e(" vvVideo  onClose");
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countdownText.setVisibility(View.GONE);
    }

    /**
     * Builds a ResourceInfo for the item, serializes it to JSON as the rscmsg extra and launches
     * the matching player with request code 121 and isPunchClock set. Ebooks and audio books go
     * through their downloaded state first: 0 starts a download, 2 shows the existing dialog or
     * restarts from 0 when there is none, and 1 opens the file. Every launch then posts message
     * 100.
     */
    public void openResource(LessonPackage item) {
        ResourceInfo resourceinfo = new ResourceInfo();
        // In look mode the player gets islook 1; the offline checks below set the same flag.
        if (lookMode) {
            resourceinfo.setIslook(1);
        }
        // Exercises also fill data_id and put the first data attribute into the type, so attribute
        // 3 gives EXERCISE_3, which is routed to h5ComPlayActivity below. Every other type keeps
        // its data type as the resource type and marks the data type as LIB.
        if (exerciseType.equals(item.getPck_data_type())) {
            resourceinfo.setData_id(item.getPck_data_id() + "");
            resourceinfo.setRsc_id(item.getPck_data_id() + "");
            resourceinfo.setRsc_name(item.getPck_title());
            resourceinfo.setRsc_logo(item.getPck_cust_pic());
            resourceinfo.setRsc_type(exerciseType + "_" + item.getPck_data_attr_1());
        } else {
            resourceinfo.setRsc_id(item.getPck_data_id() + "");
            resourceinfo.setRsc_name(item.getPck_title());
            resourceinfo.setRsc_logo(item.getPck_cust_pic());
            resourceinfo.setRsc_logo_flag(item.getPck_logo_flg());
            resourceinfo.setRsc_type(item.getPck_data_type());
            resourceinfo.setData_type("LIB");
        }
        resourceinfo.setRsc_version(item.getVersion_id());


        // Each of the three downloaded values is handled on its own; any other value does nothing.
        if (ebookType.equals(item.getPck_data_type())) {
            if (item.getDownloaded() == 2) {
                if (downloadDialog != null) {
                    downloadDialog.show();
                } else {
                    item.setDownloaded(0);
                    downloadEbook(item);
                }


            } else if (item.getDownloaded() == 0) {
                downloadEbook(item);
            } else if (item.getDownloaded() == 1) {
                if (downloadDialog != null) {
                    downloadDialog.setProgress(100);
                }

                String zipPath = AppConfig.zipDir + item.getPck_data_id() + "_" + item.getVersion_id() + ".zip";
                String rscDir = FileUtils.getAppCache(context, "rsc/ebook");
                FileUtils.upZipFile(zipPath, rscDir);
                if (!((Activity) context).isFinishing()) {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                }

                // Without any network the player runs with islook 1.
                if (!RazApi.hasNetwork(context)) {
                    resourceinfo.setIslook(1);
                    LogUtils.e("onDoListenClick islook 1  \u79bb\u7ebf");
                }
                String jsonBasepath = "file://" + rscDir;
                LogUtils.e("jsonBasepath  " + jsonBasepath);
                resourceinfo.setJsonBasepath(jsonBasepath);
                String rscmsg = JsonUtils.jsonFromObject(resourceinfo);

                LogUtils.e("onDoListenClick rscmsg  " + rscmsg);
                Bundle bundle = new Bundle();
                bundle.putString("rscmsg", rscmsg);
                playIntent = new Intent(context, h5ComEbookPlayerActivity.class);
                playIntent.putExtras(bundle);
                playIntent.putExtra("isPunchClock", true);
                playIntent.putExtra("pck_id", item.getPck_id());

                ((Activity) context).startActivityForResult(playIntent, 121);

                Message message = callbackHandler.obtainMessage();
                message.what = 100;
                callbackHandler.sendMessage(message);
            }
        } else if (abookType.equals(item.getPck_data_type())) {
            // Audio books use the same states as ebooks, but a downloaded one opens without
            // unzipping, without a base path and without a package id extra.
            if (item.getDownloaded() == 2) {
                if (downloadDialog != null) {
                    downloadDialog.show();
                } else {
                    item.setDownloaded(0);
                    downloadAbook(item);
                }


            } else if (item.getDownloaded() == 0) {
                downloadAbook(item);
            } else if (item.getDownloaded() == 1) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }

                if (!RazApi.hasNetwork(context)) {
                    resourceinfo.setIslook(1);
                    LogUtils.e("onDoListenClick islook 1  \u79bb\u7ebf");
                }
                String rscmsg = JsonUtils.jsonFromObject(resourceinfo);

                LogUtils.e("onDoListenClick rscmsg  " + rscmsg);
                Bundle bundle = new Bundle();
                bundle.putString("rscmsg", rscmsg);
                playIntent = new Intent(context, AbookVedioPlayActivity.class);
                playIntent.putExtra("isPunchClock", true);
                playIntent.putExtras(bundle);
                ((Activity) context).startActivityForResult(playIntent, 121);

                Message message = callbackHandler.obtainMessage();
                message.what = 100;
                callbackHandler.sendMessage(message);
            }
        } else {
            String rscmsg = JsonUtils.jsonFromObject(resourceinfo);
            LogUtils.e("rscmsg  " + rscmsg);

            Bundle bundle = new Bundle();
            bundle.putString("rscmsg", rscmsg);

            // Routing goes by prefix. MUSIC goes to the music player, PHONIC or VOCABULARYCARD
            // goes to the phonics activity, and anything else goes to the web player. That
            // includes plain VOCABULARY, which does not start with VOCABULARYCARD.
            if (resourceinfo.getRsc_type().startsWith(musicType)) {
                playIntent = new Intent(context, musicPlayActivity.class);
            } else if (resourceinfo.getRsc_type().startsWith(phonicType) || resourceinfo.getRsc_type().startsWith(vocabularyCardType)) {
                playIntent = new Intent(context, PhonicsMainActivity.class);
            } else {
                playIntent = new Intent(context, h5ComPlayActivity.class);
            }

            playIntent.putExtras(bundle);
            playIntent.putExtra("pck_id", item.getPck_id());
            playIntent.putExtra("isPunchClock", true);
            ((Activity) context).startActivityForResult(playIntent, 121);

            Message message = callbackHandler.obtainMessage();
            message.what = 100;
            callbackHandler.sendMessage(message);
        }
    }

    /**
     * Turns on look mode and resizes the panel to 1416 by 710 design pixels with a shorter top
     * bar; at scale 1 the video area is 1416 by 684. It must run after initLayout, which sets
     * scale and would otherwise overwrite these sizes, and before setData, which reads lookMode.
     */
    public void setFullscreenLayout() {
        lookMode = true;
        topLayout.setBackgroundResource(R.drawable.xml_topping_shangyuan);
        closeButton.setBackgroundResource(R.drawable.icon_close);
        uiUtils.setViewWidth(contentLayout, (int) (1416 * scale));
        uiUtils.setViewHeight(contentLayout, (int) (710 * scale));
        uiUtils.setViewWidth(videoView, (int) (1416 * scale));
        uiUtils.setViewHeight(videoView, (int) (684 * scale));

        uiUtils.setViewHeight(topLayout, (int) (84 * scale));
        uiUtils.setViewWidth(closeButton, (int) (78 * scale));
        uiUtils.setViewHeight(closeButton, (int) (78 * scale));
    }

    /**
     * Must run before setData or any click, because it stores the caller's handler that every
     * message goes to and the scale used for every size. Sizes are design pixels for a 1600 by 900
     * panel, multiplied by layoutScale and truncated; at scale 0.6 that gives a 960 by 540 panel
     * and a 60 by 60 play button. It ends by attaching the remaining listeners and loading the
     * downloaded-book list.
     */
    public void initLayout(int width, int height, float layoutScale, Handler handler) {
        callbackHandler = handler;
        scale = layoutScale;
        baseWidth = width;
        baseHeight = height;
        uiUtils.setViewWidth(playLayout, (int) (101 * scale));
        uiUtils.setViewHeight(playLayout, (int) (101 * scale));

        uiUtils.setViewWidth(playButton, (int) (101 * scale));
        uiUtils.setViewHeight(playButton, (int) (101 * scale));

        uiUtils.setViewWidth(contentLayout, (int) (1600 * scale));
        uiUtils.setViewHeight(contentLayout, (int) (900 * scale));

        uiUtils.setViewWidth(videoView, (int) (1600 * scale));
        uiUtils.setViewHeight(videoView, (int) (900 * scale));

        uiUtils.setViewWidth(mainFaceView, (int) (539 * scale));
        uiUtils.setViewHeight(mainFaceView, (int) (396 * scale));


        uiUtils.setViewWidth(topLayout, (int) (1600 * scale));
        uiUtils.setViewHeight(topLayout, (int) (133 * scale));
        uiUtils.setViewHeight(bodyLayout, (int) (748 * scale));

        // Text sizes are set in raw pixels so they scale by the same factor as the views; 40 at
        // scale 0.6 becomes 24 px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));

        uiUtils.setViewWidth(closeButton, (int) (83 * scale));
        uiUtils.setViewHeight(closeButton, (int) (83 * scale));
        uiUtils.setViewLayoutMargin(closeButton, 0, 0, (int) (25 * scale), 0);

        uiUtils.setViewLayoutMargin(awardLayout, 0, (int) (5 * scale), 0, 0);

        uiUtils.setViewLayoutMargin(custDataLayout, 0, (int) (15 * scale), 0, 0);

        uiUtils.setViewWidth(custFaceView, (int) (480 * scale));
        uiUtils.setViewHeight(custFaceView, (int) (309 * scale));

        uiUtils.setViewLayoutMargin(xztLayout, 0, 0, (int) (10 * scale), 0);

        uiUtils.setViewLayoutMargin(optionALayout, 0, (int) (0 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(optionBLayout, 0, (int) (10 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(optionCLayout, 0, (int) (10 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(optionDLayout, 0, (int) (10 * scale), 0, 0);

        uiUtils.setViewLayoutMargin(checkA, (int) (15 * scale), 0, (int) (15 * scale), 0);
        uiUtils.setViewLayoutMargin(checkB, (int) (15 * scale), 0, (int) (15 * scale), 0);
        uiUtils.setViewLayoutMargin(checkC, (int) (15 * scale), 0, (int) (15 * scale), 0);
        uiUtils.setViewLayoutMargin(checkD, (int) (15 * scale), 0, (int) (15 * scale), 0);

        uiUtils.setViewLayoutMargin(countLayout, (int) (0 * scale), (int) (15 * scale), (int) (0 * scale), 0);

        uiUtils.setViewLayoutMargin(shareLayout, (int) (30 * scale), 0, (int) (0 * scale), 0);

        uiUtils.setViewWidth(checkA, (int) (70 * scale));
        uiUtils.setViewHeight(checkA, (int) (70 * scale));
        uiUtils.setViewWidth(checkB, (int) (70 * scale));
        uiUtils.setViewHeight(checkB, (int) (70 * scale));
        uiUtils.setViewWidth(checkC, (int) (70 * scale));
        uiUtils.setViewHeight(checkC, (int) (70 * scale));
        uiUtils.setViewWidth(checkD, (int) (70 * scale));
        uiUtils.setViewHeight(checkD, (int) (70 * scale));


        uiUtils.setViewWidth(smartIcon, (int) (40 * scale));
        uiUtils.setViewHeight(smartIcon, (int) (40 * scale));

        uiUtils.setViewLayoutMargin(ebookLayout, 0, (int) (15 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(descTitleView, (int) (10 * scale), 0, 0, 0);

        optionAText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        optionBText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        optionCText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        optionDText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));

        tipView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        tipView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        tipView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        tipView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));

        helloView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));

        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        awardCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        descTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        helloText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));

        ddlText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * scale));

        hdlText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
        uiUtils.setViewLayoutMargin(hdlText, 0, (int) (2 * scale), 0, 0);

        uiUtils.setViewLayoutMargin(torilIcon, (int) (10 * scale), 0, (int) (10 * scale), 0);
        uiUtils.setViewLayoutMargin(wechatMomentsIcon, (int) (30 * scale), 0, (int) (30 * scale), 0);
        uiUtils.setViewLayoutMargin(weixinIcon, (int) (0 * scale), 0, (int) (30 * scale), 0);

        plusNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (65 * scale));

        achieveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
        rewardGoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));

        shareView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * scale));

        uiUtils.setViewWidth(submitButton, (int) (280 * scale));
        uiUtils.setViewHeight(submitButton, (int) (100 * scale));

        uiUtils.setViewWidth(playFaceView, (int) (165 * scale));
        uiUtils.setViewHeight(playFaceView, (int) (165 * scale));

        uiUtils.setViewWidth(againButton, (int) (280 * scale));
        uiUtils.setViewHeight(againButton, (int) (100 * scale));

        uiUtils.setViewWidth(wrongFaceView, (int) (399 * scale));
        uiUtils.setViewHeight(wrongFaceView, (int) (400 * scale));

        uiUtils.setViewWidth(ddlLayout, (int) (450 * scale));
        uiUtils.setViewHeight(ddlLayout, (int) (450 * scale));
        uiUtils.setViewWidth(answerDlFace, (int) (450 * scale));
        uiUtils.setViewHeight(answerDlFace, (int) (450 * scale));

        uiUtils.setViewWidth(smartPlusIcon, (int) (123 * scale));
        uiUtils.setViewHeight(smartPlusIcon, (int) (123 * scale));

        uiUtils.setViewWidth(torilIcon, (int) (130 * scale));
        uiUtils.setViewHeight(torilIcon, (int) (130 * scale));

        uiUtils.setViewWidth(wechatMomentsIcon, (int) (102 * scale));
        uiUtils.setViewHeight(wechatMomentsIcon, (int) (102 * scale));
        uiUtils.setViewWidth(weixinIcon, (int) (102 * scale));
        uiUtils.setViewHeight(weixinIcon, (int) (102 * scale));
        uiUtils.setViewWidth(qqIcon, (int) (102 * scale));
        uiUtils.setViewHeight(qqIcon, (int) (102 * scale));

        uiUtils.setViewHeight(picNameView, (int) (200 * scale));


        picNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));

        commentCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
        uiUtils.setViewLayoutMargin(picNameView, (int) (45 * scale), (int) (70 * scale), (int) (45 * scale), 0);

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
        // Both the option rows and their check boxes go to optionClickListener, so a tap on either
        // selects that option alone.
        optionALayout.setOnClickListener(optionClickListener);
        optionBLayout.setOnClickListener(optionClickListener);
        optionCLayout.setOnClickListener(optionClickListener);
        optionDLayout.setOnClickListener(optionClickListener);
        checkA.setOnClickListener(optionClickListener);
        checkB.setOnClickListener(optionClickListener);
        checkC.setOnClickListener(optionClickListener);
        checkD.setOnClickListener(optionClickListener);
        mainFaceView.setOnClickListener(this);
        descText.setOnClickListener(this);
        descView.setOnClickListener(this);
        torilIcon.setOnClickListener(this);
        getDownloadedBook();
    }


    /**
     * The share icons store the platform name and share the last result. The main picture opens
     * the resource, the history icon leaves for the warm-up history, again resets the quiz, submit
     * checks the answer, and the close icons end playback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each share case stores the share SDK's platform name constant before calling
            // shareResult, which passes it on as the target.
            case R.id.iv_qq_share:
                shareName = QQ.NAME;
                shareResult();
                break;
            case R.id.iv_weixin_share:
                shareName = Wechat.NAME;
                shareResult();
                break;
            case R.id.iv_wechath_share:
                shareName = WechatMoments.NAME;
                shareResult();
                break;
            case R.id.bt_playBtn:
                // playState 0 means nothing is loaded, so the audio is loaded and played. State 1
                // toggles pause and resume on the existing player. releaseMedia frees the player
                // without resetting playState, so a released player is loaded again as in state 0.
                if (playState == 0 || mediaPlayer == null) {
                    playAudio(audioUrl);
                } else if (playState == 1) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playButton.setBackgroundResource(R.drawable.ic_media_play);
                    } else {
                        mediaPlayer.start();
                        playButton.setBackgroundResource(R.drawable.ic_media_playbg);
                    }
                }
                break;
            case R.id.faceView_face:
                openResource(currentItem);
                break;
            case R.id.iv_torili: {
                Intent intent = new Intent(context, WarmupHistoryActitivy.class);
                context.startActivity(intent);
                // The description audio is released before leaving (which stops it, also while it
                // still prepares), and message 100 asks the owner to close this view.
                if (audioPlayer != null) {
                    audioPlayer.release();
                    audioPlayer = null;
                }
                Message message = callbackHandler.obtainMessage();
                message.what = 100;
                callbackHandler.sendMessage(message);
                break;
            }
            // Brings back the options and submit button hidden by a wrong answer and clears all
            // four boxes, so the quiz can be answered again.
            case R.id.bt_again:
                answerErrLayout.setVisibility(GONE);
                xztScroll.setVisibility(VISIBLE);
                submitButton.setVisibility(VISIBLE);
                checkA.setChecked(false);
                checkB.setChecked(false);
                checkC.setChecked(false);
                checkD.setChecked(false);
                break;
            case R.id.bt_makesure: {
                // The checks run from D to A and each match overwrites the answer, so if several
                // boxes were checked the earliest letter wins. When none is checked a toast is
                // shown and nothing is sent.
                String answer = "";
                if (checkD.isChecked()) {
                    answer = "D";
                }
                if (checkC.isChecked()) {
                    answer = "C";
                }
                if (checkB.isChecked()) {
                    answer = "B";

                }
                if (checkA.isChecked()) {
                    answer = "A";
                }
                if ("".equals(answer)) {
                    Toast.makeText(context, "\u8bf7\u9009\u62e9\u4f60\u7684\u7b54\u6848", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comparison ignores case against the stored answer, like the look-mode
                // preselection in setData, which upper-cases the answer.
                if (answer.equalsIgnoreCase(currentItem.getPck_answer())) {
                    Message message = callbackHandler.obtainMessage();
                    message.what = 101;
                    message.obj = currentItem.getPck_id();
                    callbackHandler.sendMessage(message);
                } else {
                    // A wrong answer hides the options, the submit button, the award line and the
                    // greeting, and shows the error panel, whose again button restores the
                    // options.
                    answerErrLayout.setVisibility(VISIBLE);
                    submitButton.setVisibility(GONE);
                    xztScroll.setVisibility(GONE);
                    awardLayout.setVisibility(GONE);
                    helloText.setVisibility(GONE);
                }
                break;
            }
            case R.id.iv_close: {
                // Close releases the description audio and resets the play button. mediaPlayer and
                // any countdown are not stopped here; releaseMedia does that.
                if (audioPlayer != null) {
                    audioPlayer.release();
                    audioPlayer = null;
                }

                playState = 0;
                playButton.setBackgroundResource(R.drawable.ic_media_play);

                Message message2 = callbackHandler.obtainMessage();
                message2.what = 100;
                callbackHandler.sendMessage(message2);
                break;
            }
            case R.id.tv_xzt_desc:
                // The outer catch swallows every exception, including the one raised when
                // createPlayer returns null, so a failing tap changes nothing on screen.
                try {
                    // Only items that are not sys_data and have an audio path play here; a path
                    // containing .jpg is skipped.
                    if (!sysDataType.equals(currentItem.getPck_item_type()) && currentItem.getPck_cust_audio() != null && !"".equals(currentItem.getPck_cust_audio())) {
                        if (currentItem.getPck_cust_audio().contains(".jpg")) {
                            return;
                        }
                        // An existing player is reused without preparing it again. Only a newly
                        // created one is prepared asynchronously and started once ready.
                        boolean needPrepare = false;
                        if (audioPlayer == null) {
                            String rscDir = ApiConfig.imageBaseUrl + currentItem.getPck_cust_audio();
                            audioPlayer = createPlayer(rscDir);
                            needPrepare = true;
                        }

                        // The listener is set again on every tap. When playback ends it restores
                        // the idle icon and releases the player, so the next tap creates and
                        // prepares a new one.
                        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                String tempCustAudioHtmStr;
                                if (currentItem.getPck_cust_audio() != null && !"".equals(currentItem.getPck_cust_audio())) {
                                    tempCustAudioHtmStr = lookMode
                                            ? "<font>" + custContent + " </font><img src=\u2018strawberry\u2019>"
                                            : "<font>" + custContent + " </font><img src=\u2018strawberry\u2019><font>(\u5956\u52b1 </font><img src=\u2018strawberr\u2019> +10)";
                                } else {
                                    tempCustAudioHtmStr = lookMode
                                            ? "<font>" + custContent + " </font>"
                                            : "<font>" + custContent + " </font><font>(\u5956\u52b1 </font><img src=\u2018strawberr\u2019> +10)";
                                }
                                // Renders the text with the idle icon h5_record_mo1 at 75 by 64
                                // design pixels and the reward icon at 40 by 40; at scale 0.8
                                // these become 60 by 51 and 32 by 32.
                                Spanned span = Html.fromHtml(convertNewlines(tempCustAudioHtmStr), new Html.ImageGetter() {
                                    @Override
                                    public Drawable getDrawable(String source) {

                                        // The src values are wrapped in characters that HTML does
                                        // not treat as attribute quotes, so they reach the getter
                                        // as part of the value and the comparisons must include
                                        // them. Any other source gets null.
                                        if (source.equals("\u2018strawberry\u2019")) {
                                            Drawable myFancyDrawable =
                                                    getResources().getDrawable(
                                                            R.drawable.h5_record_mo1);
                                            myFancyDrawable.setBounds(0, 0, (int) (75 * scale), (int) (64 * scale));
                                            return myFancyDrawable;
                                        }
                                        if (source.equals("\u2018strawberr\u2019")) {
                                            Drawable myFancyDrawable =
                                                    getResources().getDrawable(
                                                            R.drawable.ic_smart);
                                            myFancyDrawable.setBounds(0, 0, (int) (40 * scale), (int) (40 * scale));
                                            return myFancyDrawable;
                                        }
                                        return null;
                                    }
                                }, null);
                                descView.setText(span);

                                try {
                                    // Errors while releasing are ignored; audioPlayer becomes null
                                    // only if release does not throw.
                                    mp.release();
                                    audioPlayer = null;
                                } catch (Exception e) {
                                }
                            }
                        });

                        try {
                            // A player that was not just created is one whose audio has not
                            // finished, so start is called directly. Tapping while the new player
                            // is still preparing makes start throw IllegalStateException, which
                            // the catch below only prints.
                            if (needPrepare) {
                                audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                    }
                                });
                                audioPlayer.prepareAsync();
                            } else {
                                audioPlayer.start();
                            }

                            String tempCustAudioHtmStr;
                            if (currentItem.getPck_cust_audio() != null && !"".equals(currentItem.getPck_cust_audio())) {
                                tempCustAudioHtmStr = lookMode
                                        ? "<font>" + custContent + " </font><img src=\u2018strawberry\u2019>"
                                        : "<font>" + custContent + " </font><img src=\u2018strawberry\u2019><font>(\u5956\u52b1 </font><img src=\u2018strawberr\u2019> +10)";
                            } else {
                                tempCustAudioHtmStr = lookMode
                                        ? "<font>" + custContent + " </font>"
                                        : "<font>" + custContent + " </font><font>(\u5956\u52b1 </font><img src=\u2018strawberr\u2019> +10)";
                            }
                            // While the audio plays, the text shows h5_record_mo_an in place of
                            // the idle icon; the completion listener switches it back.
                            Spanned span = Html.fromHtml(convertNewlines(tempCustAudioHtmStr), new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {

                                    if (source.equals("\u2018strawberry\u2019")) {
                                        Drawable myFancyDrawable =
                                                getResources().getDrawable(
                                                        R.drawable.h5_record_mo_an);
                                        myFancyDrawable.setBounds(0, 0, (int) (75 * scale), (int) (64 * scale));
                                        return myFancyDrawable;
                                    }
                                    if (source.equals("\u2018strawberr\u2019")) {
                                        Drawable myFancyDrawable =
                                                getResources().getDrawable(
                                                        R.drawable.ic_smart);
                                        myFancyDrawable.setBounds(0, 0, (int) (40 * scale), (int) (40 * scale));
                                        return myFancyDrawable;
                                    }
                                    return null;
                                }
                            }, null);

                            descView.setText(span);

                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
                break;

            // Closing the video shows the panel content again and releases all playback started
            // for it.
            case R.id.ivVideoClose:
                videoLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                releaseMedia();
                break;
            default:
                break;
        }
    }

    /**
     * Switches the panel to the success view. It hides every other section, shows the points as
     * +score, and stores day and score as text for shareResult. The reward views are shown only
     * when isPrize is not 0. The three animations then grow the score and the badge into view.
     */
    public void setAnswerResult(MedalResponse medalResponse) {

        LogUtils.e("setAnswerResult  " + JsonUtils.jsonFromObject(medalResponse));
        bodyLayout.setVisibility(View.VISIBLE);
        playLayout.setVisibility(GONE);
        myLayout.setVisibility(GONE);
        submitButton.setVisibility(View.GONE);
        helloText.setVisibility(View.GONE);
        awardLayout.setVisibility(GONE);
        ebookLayout.setVisibility(View.GONE);
        answerErrLayout.setVisibility(View.GONE);
        xztScroll.setVisibility(View.GONE);
        succLayout.setVisibility(View.VISIBLE);
        plusNumView.setText("+" + medalResponse.getScore());
        dayNumber = "" + medalResponse.getDay();
        scoreText = "" + medalResponse.getScore();
        if (medalResponse.getIsPrize() == 0) {
            torilIcon.setVisibility(View.GONE);
            achieveText.setVisibility(View.GONE);
            rewardGoText.setVisibility(GONE);
        } else {

            torilIcon.setVisibility(View.VISIBLE);
            achieveText.setVisibility(View.VISIBLE);

            rewardGoText.setVisibility(VISIBLE);
            achieveText.setText("\u4f60\u8fbe\u6210\u4e86\u8fde\u7eed" + medalResponse.getDay() + "\u5929\u7684\u70ed\u8eab\u5956\u54e6!");
        }
        setSmallToLagAnimationSet(smartPlusIcon);
        setSmallToLagAnimationSet(plusNumView);
        setXzSmaToLage(answerDlFace);
    }

    /**
     * Receives messages from the video view it is passed to in setData, and from the metadata
     * thread. Created with the no-argument Handler constructor as a field, it runs on the Looper
     * of the thread that builds this view.
     */
    Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("vvVideo  handleMessage  " + msg.what);
            switch (msg.what) {
                case 8001:
                    // A missing key reads as 0, and only a positive ratio asks the video view to
                    // lay itself out again.
                    videoScale = msg.getData().getFloat("newScal", 0);
                    LogUtils.e("newScal  " + videoScale);
                    if (videoScale > 0) {
                        videoView.notifyScreenChange();
                    }

                    break;
                case 8501:
                    videoLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    releaseMedia();
                    break;
                // 8002 stretches the video to the full size from initLayout; 8003 returns it to
                // the panel width with a height from the ratio, or 900 design pixels while no
                // ratio is known.
                case 8002:
                    uiUtils.setViewWidth(videoView, baseWidth);
                    uiUtils.setViewHeight(videoView, baseHeight);
                    break;
                case 8003:
                    uiUtils.setViewWidth(videoView, (int) (1600 * scale));
                    if (videoScale > 0) {
                        // The height here is the scaled 1600 width times the ratio. For example, a
                        // ratio of 0.5625 gives 900 pixels at scale 1.
                        uiUtils.setViewHeight(videoView, (int) (1600 * scale * videoScale));
                    } else {
                        uiUtils.setViewHeight(videoView, (int) (900 * scale));
                    }
                    break;
                // 8004 keeps the current width and sets only the height from the ratio: 1600 at
                // scale 0.5 times 0.5625 gives 450.
                case 8004:
                    uiUtils.setViewHeight(videoView, (int) (1600 * scale * videoScale));
                    break;
            }
        }
    };

    /**
     * Handles the answers of the warning dialog built in initViews. 2001 only dismisses it. 2002
     * and 2003 set the mobile-data flag, then launch the playIntent built earlier with request
     * code 121 and post 100, so playIntent must already be set when they arrive.
     */
    Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    waitDialog.dismiss();
                    break;
                case 2002:
                    LogUtils.e("nmDialogShow 3G");
                    AppConfig.mobileDataDownloadAllowed = true;
                    playIntent.putExtra("isPunchClock", true);
                    ((Activity) context).startActivityForResult(playIntent, 121);
                    Message message = callbackHandler.obtainMessage();
                    message.what = 100;
                    callbackHandler.sendMessage(message);
                    break;
                case 2003:
                    LogUtils.e("nmDialogShow 3G - \u7ee7\u7eed\u63d0\u793a");
                    AppConfig.mobileDataDownloadAllowed = false;
                    playIntent.putExtra("isPunchClock", true);
                    ((Activity) context).startActivityForResult(playIntent, 121);
                    Message message1 = callbackHandler.obtainMessage();
                    message1.what = 100;
                    callbackHandler.sendMessage(message1);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives progress from the download dialog and always updates the current downloadDialog
     * field, which is the dialog created by the latest download call.
     */
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    downloadDialog.setMessage("\u5f00\u59cb");
                    break;
                case 11000:
                    downloadDialog.setMessage("\u8bf7\u91cd\u65b0\u4e0b\u8f7d");
                    break;
                case 10001:
                    // Progress arrives as an Integer in obj and goes straight to the dialog;
                    // openResource sets 100 itself once the file is opened.
                    int progress10001 = (Integer) msg.obj;
                    downloadDialog.setProgress(progress10001);
                    break;
                case 9501:
                    // String.valueOf turns a null obj into the text null, so only an empty string
                    // stops here, not a missing value.
                    if ("".equals(String.valueOf(msg.obj))) {
                        return;
                    }
                    // The finished item is marked 1 so that openResource takes the open path. It
                    // opens currentItem, which is the same object when the download started from
                    // the card now shown. Items whose isRecord is not 0 are only marked.
                    downloadItem.setDownloaded(1);
                    if (downloadItem.getIsRecord() == 0) {
                        openResource(currentItem);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets and fills the panel for one item. The order matters: the ebook flag is cleared and
     * the disk list reloaded before checkBookVersion runs, and currentItem is set before the
     * layout branches so clicks and completions read the new item.
     */
    public void setData(LessonPackage item) {

        if (ebookType.equals(item.getPck_data_type())) {
            // Every ebook is marked not downloaded before checkBookVersion runs. This means only an
            // ebook found on disk takes the unzip-and-open path in openResource.
            item.setDownloaded(0);
        }

        getDownloadedBook();
        // A video plays only outside look mode. The panel content stays hidden while the video
        // layer shows, until the video close icon or message 8501.
        if (!lookMode && !commonUtils.isEmpty(item.getPck_video())) {

            videoLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            final String videoPath = ApiConfig.resourceServerUrl + "/read61v2_rsc/" + item.getPck_video();
            LogUtils.e("Vedio URI  " + videoPath);

            // Reading the video's size can mean network access, so it runs on a new thread. The
            // result goes to videoHandler as message 8001 because views may only be resized on the
            // UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever retr = new MediaMetadataRetriever();
                    try {
                        Map<String, String> headers = new HashMap<>();
                        retr.setDataSource(videoPath, headers);
                        retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        String wStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String hStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        if (!commonUtils.isEmpty(wStr) && !commonUtils.isEmpty(hStr) && commonUtils.isNumeric(wStr) && commonUtils.isNumeric(hStr)) {
                            float height = Integer.valueOf(hStr);
                            float width = Integer.valueOf(wStr);
                            // The aspect ratio is height over width. For example, 720 / 1280 gives
                            // 0.5625. Case 8003 later sets the view height to 1600 * scale * 0.5625.
                            // Both dimensions must be non-empty numeric strings, otherwise no
                            // message is sent and videoScale stays at its previous value.
                            float newScal = height / width;

                            Bundle bundle = new Bundle();
                            bundle.putFloat("newScal", newScal);
                            Message msg = new Message();
                            msg.what = 8001;
                            msg.setData(bundle);
                            videoHandler.sendMessage(msg);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            retr.release();
                        } catch (RuntimeException | IOException ex) {
                            LogUtils.e("\u91ca\u653eMediaMetadataRetriever\u8d44\u6e90\u5931\u8d25");
                        }
                    }
                }
            });
            thread.start();

            // Without a cover picture the video starts plain; otherwise the picture is passed as
            // its background.
            if (commonUtils.isEmpty(item.getPck_video_pic())) {
                videoView.start(videoPath, videoHandler);
            } else {
                videoView.startWithBackground(videoPath, videoHandler, item.getPck_video_pic());
            }
        } else {
            videoLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

        }

        // Only ebooks and audio books have their version checked against the disk.
        if (ebookType.equals(item.getPck_data_type()) || abookType.equals(item.getPck_data_type())) {
            checkBookVersion(item);
        }

        awardLayout.setVisibility(View.VISIBLE);
        helloText.setVisibility(View.VISIBLE);

        currentItem = item;

        // An empty description falls back to one fixed greeting, shown in both text views.
        if (!commonUtils.isEmpty(item.getPck_desc())) {
            helloText.setText(item.getPck_desc());
            helloView.setText(item.getPck_desc());
        } else {
            helloText.setText("\u5c0f\u670b\u53cb,\u8fd8\u8bb0\u5f97\u6211\u4eec\u6628\u5929\u7684\u7ea6\u5b9a\u5417?\u8d76\u7d27\u53bb\u70ed\u8eab\u5f00\u542f\u7f8e\u597d\u7684\u4e00\u5929\u5427~~~");
            helloView.setText("\u5c0f\u670b\u53cb,\u8fd8\u8bb0\u5f97\u6211\u4eec\u6628\u5929\u7684\u7ea6\u5b9a\u5417?\u8d76\u7d27\u53bb\u70ed\u8eab\u5f00\u542f\u7f8e\u597d\u7684\u4e00\u5929\u5427~~~");
        }
        // A sys_data item with no data type cannot be opened, so message 100 is posted and nothing
        // more is shown.
        if (sysDataType.equals(item.getPck_item_type())) {
            if (item.getPck_data_type() == null) {
                Message message = callbackHandler.obtainMessage();
                message.what = 100;
                callbackHandler.sendMessage(message);
                return;
            }
            awardLayout.setVisibility(View.VISIBLE);
            ebookLayout.setVisibility(View.VISIBLE);
            helloText.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            xztScroll.setVisibility(View.GONE);

            // Each data type sets the share icon, the description line, the sizes of the cover and
            // its frame, and the cover and play images. Sizes are design pixels times a factor; at
            // scale 1 a 432 by 288 cover becomes 583 by 388 with factor 1.35.
            if (ebookType.equals(item.getPck_data_type()) || abookType.equals(item.getPck_data_type())) {
                shareImageUrl = ApiConfig.imageBaseUrl + item.getPck_cust_pic();
                ebookLayout.setVisibility(View.VISIBLE);
                descText.setText("\u9605\u8bfb\u4ee5\u4e0b" + item.getPck_data_type() + "\u53ef\u5f97\u79ef\u5206\u54e6:(\u5956\u52b1");

                // A logo flag of 0 selects the wide cover; any other value selects a tall one of
                // 254 by 385 times 1.25, which is 317 by 481 at scale 1.
                if (item.getPck_logo_flg() == 0) {
                    uiUtils.setViewWidth(mainFaceView, (int) (scale * 432 * 1.35));
                    uiUtils.setViewHeight(mainFaceView, (int) (scale * 288 * 1.35));
                    uiUtils.setViewWidth(countLayout, (int) (scale * 437 * 1.35));
                    uiUtils.setViewHeight(countLayout, (int) (scale * 293 * 1.35));
                } else {
                    uiUtils.setViewWidth(mainFaceView, (int) (scale * 254 * 1.25));
                    uiUtils.setViewHeight(mainFaceView, (int) (scale * 385 * 1.25));
                    uiUtils.setViewWidth(countLayout, (int) (scale * 254 * 1.25));
                    uiUtils.setViewHeight(countLayout, (int) (scale * 385 * 1.25));
                }
                descTitleView.setText(item.getPck_title());
                // Book covers come from the image server. The play images use Fresco's res scheme,
                // which loads an app resource by its numeric id.
                mainFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getPck_cust_pic()));
                if (abookType.equals(item.getPck_data_type())) {
                    playFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231740"));
                } else {
                    playFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231692"));
                }


                picNameView.setText("");
            } else if (linkTouchType.equals(item.getPck_data_type()) || beatMouseType.equals(item.getPck_data_type()) || puzzleBobbleType.equals(item.getPck_data_type())) {
                if (linkTouchType.equals(item.getPck_data_type())) {
                    shareImageUrl = ApiConfig.staticBaseUrl + "img/ico_gmlinktouch.png";
                }
                if (beatMouseType.equals(item.getPck_data_type())) {
                    shareImageUrl = ApiConfig.staticBaseUrl + "img/ico_gmbeatmouse.png";
                }
                if (puzzleBobbleType.equals(item.getPck_data_type())) {
                    shareImageUrl = ApiConfig.staticBaseUrl + "img/ico_gmpuzzlebobble.png";
                }
                ebookLayout.setVisibility(View.VISIBLE);
                descText.setText("\u901a\u5173\u4ee5\u4e0b\u6e38\u620f\u53ef\u5f97\u79ef\u5206: (\u5956\u52b1");
                uiUtils.setViewWidth(mainFaceView, (int) (scale * 432 * 1.35));
                uiUtils.setViewHeight(mainFaceView, (int) (scale * 288 * 1.35));
                descTitleView.setText(item.getPck_title());

                picNameView.setText(item.getPck_title());

                uiUtils.setViewWidth(countLayout, (int) (scale * 437 * 1.35));
                uiUtils.setViewHeight(countLayout, (int) (scale * 293 * 1.35));
                playFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230931"));

                if ("GAME_LINKTOUCH".equals(item.getPck_data_type())) {
                    mainFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232325"));
                }
                if (beatMouseType.equals(item.getPck_data_type())) {
                    mainFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232324"));
                }
                if (puzzleBobbleType.equals(item.getPck_data_type())) {
                    mainFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232326"));
                }


            } else if (exerciseType.equals(item.getPck_data_type())) {
                shareImageUrl = ApiConfig.staticBaseUrl + "img/ico_excersize.png";
                ebookLayout.setVisibility(View.VISIBLE);
                descText.setText("\u5b8c\u6210\u4ee5\u4e0b" + item.getPck_data_type() + "\u53ef\u5f97\u79ef\u5206: (\u5956\u52b1");
                uiUtils.setViewWidth(mainFaceView, (int) (scale * 432 * 1.35));
                uiUtils.setViewHeight(mainFaceView, (int) (scale * 288 * 1.35));
                uiUtils.setViewWidth(countLayout, (int) (scale * 437 * 1.35));
                uiUtils.setViewHeight(countLayout, (int) (scale * 293 * 1.35));
                descTitleView.setText(item.getPck_title());
                mainFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232328"));
                playFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230945"));
                picNameView.setText(item.getPck_title());

            } else if (vocabularyType.equals(item.getPck_data_type())) {
                shareImageUrl = ApiConfig.staticBaseUrl + "img/ico_vacabulary.png";
                ebookLayout.setVisibility(View.VISIBLE);
                descText.setText("\u5b8c\u6210\u4ee5\u4e0b" + item.getPck_data_type() + "\u53ef\u5f97\u79ef\u5206: (\u5956\u52b1");
                uiUtils.setViewWidth(mainFaceView, (int) (scale * 432 * 1.35));
                uiUtils.setViewHeight(mainFaceView, (int) (scale * 288 * 1.35));
                mainFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232330"));
                playFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231739"));

                picNameView.setText(item.getPck_title());

                uiUtils.setViewWidth(countLayout, (int) (scale * 437 * 1.35));
                uiUtils.setViewHeight(countLayout, (int) (scale * 293 * 1.35));
                descTitleView.setText(item.getPck_title());

            } else if (vocabularyCardType.equals(item.getPck_data_type())) {
                shareImageUrl = ApiConfig.staticBaseUrl + "img/ico_vacabularycard.png";
                ebookLayout.setVisibility(View.VISIBLE);
                descText.setText("\u5b8c\u6210\u4ee5\u4e0b" + item.getPck_data_type() + "\u53ef\u5f97\u79ef\u5206: (\u5956\u52b1");
                uiUtils.setViewWidth(mainFaceView, (int) (scale * 432 * 1.35));
                uiUtils.setViewHeight(mainFaceView, (int) (scale * 288 * 1.35));
                descTitleView.setText(item.getPck_title());
                mainFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232331"));
                playFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231692"));
                picNameView.setText(item.getPck_title());
                uiUtils.setViewWidth(countLayout, (int) (scale * 437 * 1.35));
                uiUtils.setViewHeight(countLayout, (int) (scale * 293 * 1.35));
            } else if (musicType.equals(item.getPck_data_type())) {
                ebookLayout.setVisibility(View.VISIBLE);
                descText.setText("\u542c\u5b8c\u4ee5\u4e0b\u97f3\u4e50\u53ef\u5f97\u79ef\u5206: (\u5956\u52b1");

                picNameView.setText(item.getPck_title());

                uiUtils.setViewWidth(mainFaceView, (int) (scale * 432 * 1.35));
                uiUtils.setViewHeight(mainFaceView, (int) (scale * 288 * 1.35));
                uiUtils.setViewWidth(countLayout, (int) (scale * 437 * 1.35));
                uiUtils.setViewHeight(countLayout, (int) (scale * 293 * 1.35));
                descTitleView.setText(item.getPck_title());
                mainFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232327"));
                playFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231740"));
                picNameView.setText(item.getPck_title());

                descTitleView.setText(item.getPck_title());

            } else if (conversationType.equals(item.getPck_data_type())) {
                shareImageUrl = ApiConfig.imageBaseUrl + item.getPck_cust_pic();
                ebookLayout.setVisibility(View.VISIBLE);
                descText.setText("\u5b8c\u6210\u4ee5\u4e0bCONVERSATION\u53ef\u5f97\u79ef\u5206: (\u5956\u52b1");

                uiUtils.setViewWidth(mainFaceView, (int) (scale * 432 * 1.35));
                uiUtils.setViewHeight(mainFaceView, (int) (scale * 288 * 1.35));
                uiUtils.setViewWidth(countLayout, (int) (scale * 437 * 1.35));
                uiUtils.setViewHeight(countLayout, (int) (scale * 293 * 1.35));
                descTitleView.setText(item.getPck_title());
                mainFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getPck_cust_pic()));
                playFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231740"));
                picNameView.setText("");
            } else if (lesItemType.equals(item.getPck_data_type())) {
                shareImageUrl = ApiConfig.imageBaseUrl + item.getPck_cust_pic();
                ebookLayout.setVisibility(View.VISIBLE);
                descText.setText("\u5b8c\u6210\u4ee5\u4e0b" + item.getPck_data_type() + "\u53ef\u5f97\u79ef\u5206: (\u5956\u52b1");
                uiUtils.setViewWidth(mainFaceView, (int) (scale * 432 * 1.35));
                uiUtils.setViewHeight(mainFaceView, (int) (scale * 288 * 1.35));
                descTitleView.setText(item.getPck_title());
                mainFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getPck_cust_pic()));
                playFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231739"));
                picNameView.setText(item.getPck_title());

                uiUtils.setViewWidth(countLayout, (int) (scale * 437 * 1.35));
                uiUtils.setViewHeight(countLayout, (int) (scale * 293 * 1.35));
            } else if (item.getPck_data_type().contains(phonicType)) {
                shareImageUrl = ApiConfig.imageBaseUrl + item.getPck_cust_pic();
                ebookLayout.setVisibility(View.VISIBLE);
                descText.setText("\u5b8c\u6210\u4ee5\u4e0b" + item.getPck_data_type() + "\u53ef\u5f97\u79ef\u5206: (\u5956\u52b1");
                uiUtils.setViewWidth(mainFaceView, (int) (scale * 432 * 1.35));
                uiUtils.setViewHeight(mainFaceView, (int) (scale * 288 * 1.35));

                uiUtils.setViewWidth(countLayout, (int) (scale * 437 * 1.35));
                uiUtils.setViewHeight(countLayout, (int) (scale * 293 * 1.35));
                descTitleView.setText(item.getPck_title());

                picNameView.setText("");
                mainFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getPck_cust_pic()));
                playFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231692"));
            }

        } else if (custDataType.equals(item.getPck_item_type())) {
            playLayout.setVisibility(GONE);
            myLayout.setVisibility(GONE);
            shareImageUrl = ApiConfig.staticBaseUrl + "img/ico_daka.png";
            xztScroll.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            smartIcon.setVisibility(View.GONE);
            awardCountView.setVisibility(View.GONE);
            ebookLayout.setVisibility(View.GONE);
            if (item.getPck_cust_pic() != null && !"".equals(item.getPck_cust_pic())) {
                custFaceView.setVisibility(View.VISIBLE);
                uiUtils.loadNetPage(custFaceView, ApiConfig.imageBaseUrl + item.getPck_cust_pic(), AppConfig.coversDir, context);
            }
            if (item.getPck_cust_content() != null) {
                if (item.getPck_cust_content().length() > 110) {
                    custContent = item.getPck_cust_content();
                } else {
                    custContent = item.getPck_cust_content();
                }
            }
            // Escaping happens before the font tags and line breaks are added, so the item's text
            // shows literally while the tags added here still parse; a < b becomes a &lt; b.
            custContent = escapeLessThan(custContent);
            String tempCustAudioHtmStr;
            if (item.getPck_cust_audio() != null && !"".equals(item.getPck_cust_audio())) {
                // Outside look mode the text also shows the +10 reward line. The audio icon
                // appears only when the item has audio, which a tap on descView then plays.
                tempCustAudioHtmStr = lookMode
                        ? "<font>" + custContent + "</font><img src=\u2018strawberry\u2019>"
                        : "<font>" + custContent + "</font><img src=\u2018strawberry\u2019><font>(\u5956\u52b1 </font><img src=\u2018strawberr\u2019> +10)";
            } else {
                tempCustAudioHtmStr = lookMode
                        ? "<font>" + custContent + "</font>"
                        : "<font>" + custContent + "</font><font>(\u5956\u52b1 </font><img src=\u2018strawberr\u2019> +10)";
            }
            Spanned span = Html.fromHtml(convertNewlines(tempCustAudioHtmStr), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {

                    if (source.equals("\u2018strawberry\u2019")) {
                        Drawable myFancyDrawable =
                                getResources().getDrawable(
                                        R.drawable.h5_record_mo1);
                        myFancyDrawable.setBounds(0, 0, (int) (75 * scale), (int) (64 * scale));
                        return myFancyDrawable;
                    }
                    if (source.equals("\u2018strawberr\u2019")) {
                        Drawable myFancyDrawable =
                                getResources().getDrawable(
                                        R.drawable.ic_smart);
                        myFancyDrawable.setBounds(0, 0, (int) (40 * scale), (int) (40 * scale));
                        return myFancyDrawable;
                    }
                    return null;
                }
            }, null);
            descView.setText(span);

            if (item.getPck_cust_A() != null && !"".equals(item.getPck_cust_A())) {
                optionALayout.setVisibility(View.VISIBLE);
                optionAText.setText(item.getPck_cust_A());
            }
            if (item.getPck_cust_B() != null && !"".equals(item.getPck_cust_B())) {
                optionBLayout.setVisibility(View.VISIBLE);
                optionBText.setText(item.getPck_cust_B());
            }
            if (item.getPck_cust_C() != null && !"".equals(item.getPck_cust_C())) {
                optionCLayout.setVisibility(View.VISIBLE);
                optionCText.setText(item.getPck_cust_C());
            }
            if (item.getPck_cust_D() != null && !"".equals(item.getPck_cust_D())) {
                optionDLayout.setVisibility(View.VISIBLE);
                optionDText.setText(item.getPck_cust_D());
            }
        } else {
            // Any item type other than sys_data and cust_data uses the clip layout. Outside look
            // mode playback starts at once, and its completion starts the countdown that reports
            // the item as done.
            audioUrl = ApiConfig.imageBaseUrl + item.getPck_cust_audio();
            bodyLayout.setVisibility(GONE);
            xztScroll.setVisibility(GONE);
            submitButton.setVisibility(GONE);
            playLayout.setVisibility(View.VISIBLE);
            myLayout.setVisibility(View.VISIBLE);
            if (item.getPck_cust_content() != null) {
                custContent = item.getPck_cust_content();
            }
            // convertNewlines turns each newline into a br tag so that Html.fromHtml keeps the
            // line breaks.
            Spanned spanCustContent = Html.fromHtml(convertNewlines("<font size='65'>" + custContent + "</font>"));
            commentCountView.setText(spanCustContent);


            if (item.getPck_cust_pic() != null && !"".equals(item.getPck_cust_pic())) {
                faceImage.setVisibility(View.VISIBLE);

                uiUtils.setViewWidth(faceImage, (int) (480 * scale));
                // Glide loads the picture into faceImage and shows book_error_h if loading fails;
                // the width is fixed at 480 design pixels.
                Glide.with(context)
                        .load(ApiConfig.imageBaseUrl + item.getPck_cust_pic())
                        .error(R.drawable.book_error_h)
                        .into(faceImage);
            } else {
                faceImage.setVisibility(View.GONE);
            }

            if (!lookMode) {
                playAudio(audioUrl);
            }
        }

        if (lookMode) {
            awardLayout.setVisibility(GONE);
            helloText.setVisibility(GONE);
            submitButton.setVisibility(GONE);
            helloView.setVisibility(GONE);
            titleView.setText("\u5f53\u65e5\u70ed\u8eab");

            // In look mode the quiz shows the stored answer. The options stop taking clicks, then
            // optionClickListener is called directly, which setClickable does not block, so only
            // the matching box gets checked. The answer is upper-cased, so a stored b checks B.
            if (!sysDataType.equals(item.getPck_item_type()) && !commonUtils.isEmpty(item.getPck_answer())) {
                optionALayout.setClickable(false);
                optionBLayout.setClickable(false);
                optionCLayout.setClickable(false);
                optionDLayout.setClickable(false);
                checkA.setClickable(false);
                checkB.setClickable(false);
                checkC.setClickable(false);
                checkD.setClickable(false);
                if ("A".equals(item.getPck_answer().toUpperCase())) {

                    optionClickListener.onClick(checkA);
                } else if ("B".equals(item.getPck_answer().toUpperCase())) {

                    optionClickListener.onClick(checkB);
                } else if ("C".equals(item.getPck_answer().toUpperCase())) {

                    optionClickListener.onClick(checkC);
                } else if ("D".equals(item.getPck_answer().toUpperCase())) {
                    optionClickListener.onClick(checkD);
                }
                LogUtils.e("ANDSWER  " + item.getPck_answer());
            }
        }
    }

    /**
     * Makes the four check boxes act as one choice: the row or box that was the source becomes
     * checked and the other three are cleared. Views other than these eight change nothing.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == optionALayout || v == checkA) {
                checkA.setChecked(true);
                checkB.setChecked(false);
                checkC.setChecked(false);
                checkD.setChecked(false);
            } else if (v == optionBLayout || v == checkB) {
                checkA.setChecked(false);
                checkB.setChecked(true);
                checkC.setChecked(false);
                checkD.setChecked(false);
            } else if (v == optionCLayout || v == checkC) {
                checkA.setChecked(false);
                checkB.setChecked(false);
                checkC.setChecked(true);
                checkD.setChecked(false);
            } else if (v == optionDLayout || v == checkD) {
                checkA.setChecked(false);
                checkB.setChecked(false);
                checkC.setChecked(false);
                checkD.setChecked(true);
            }
        }
    };

    /**
     * Parses a result in the form score_type_award_day. For 20_EBOOK_1_7 the score is 20, the
     * award flag 1 and the day 7, and score and day are stored for shareResult. A string without
     * an underscore is ignored. One with fewer than four parts throws
     * ArrayIndexOutOfBoundsException, and a non-numeric award flag throws NumberFormatException.
     */
    public void setH5AnswerResult(String result) {
        if (result != null) {
            if (result.contains("_")) {
                String resString[] = result.split("_");
                scoreText = resString[0];
                String cardType = resString[1];
                String isAward = resString[2];
                dayNumber = resString[3];
                submitButton.setVisibility(View.GONE);
                ddlText.setVisibility(View.GONE);
                hdlText.setVisibility(View.GONE);
                helloText.setVisibility(View.GONE);
                awardLayout.setVisibility(GONE);
                ebookLayout.setVisibility(View.GONE);
                answerErrLayout.setVisibility(View.GONE);
                custDataLayout.setVisibility(View.GONE);
                succLayout.setVisibility(View.VISIBLE);
                plusNumView.setText("+" + scoreText);
                // An award flag of 0 hides the reward views; any other value shows the reward text
                // with the day count.
                if (Integer.parseInt(isAward) == 0) {
                    torilIcon.setVisibility(View.GONE);
                    achieveText.setVisibility(View.GONE);
                    rewardGoText.setVisibility(GONE);
                } else {
                    achieveText.setVisibility(View.VISIBLE);
                    rewardGoText.setVisibility(VISIBLE);
                    achieveText.setText("\u4f60\u8fbe\u6210\u4e86\u8fde\u7eed" + dayNumber + "\u5929\u7684\u70ed\u8eab\u5956\u54e6!");
                }
                setSmallToLagAnimationSet(smartPlusIcon);
                setSmallToLagAnimationSet(plusNumView);
                setXzSmaToLage(answerDlFace);
            }
        }
    }

    /**
     * Each newline becomes a br tag, because Html.fromHtml treats raw newlines as plain
     * whitespace.
     */
    private String convertNewlines(String html) {
        return html.replaceAll("\n", "<br/>");
    }

    /**
     * Each less-than sign becomes its entity, so Html.fromHtml shows it as text instead of
     * starting a tag; all other characters pass through unchanged.
     */
    private String escapeLessThan(String content) {
        return content.replaceAll("<", "&lt;");
    }
}
