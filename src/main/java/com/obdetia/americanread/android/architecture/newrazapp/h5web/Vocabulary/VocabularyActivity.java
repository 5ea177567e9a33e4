/*
 * Runs a timed spelling lesson. It loads a word list for the resource passed in the launch intent,
 * shows each word's picture, sentence and spoken audio, and grades what the learner types on an
 * on-screen keyboard into a custom input view. The current position lives in wordIndex and the
 * typed answers in answers; both are reset when the list loads or the lesson restarts. Enter, the
 * per-word timer and a 32000 message on uiHandler all lead into showNextWord. After the last word,
 * the right and wrong counts are uploaded as a homework or reading record and a score dialog
 * appears, whose dialogHandler messages quit, restart or start a two-step share that first fetches
 * share info and then opens the share UI. onDestroy cancels the timer, pending requests and queued
 * handler work, and releases the audio player.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Vocabulary;

import android.app.ProgressDialog;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.UserPrefs;
import model.ResourceInfo;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VocabularyResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordEntry;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AutoFitTextView;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomWordWarView;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Vacabulary_PageResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.MessagePopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单词拼写课
 */
public class VocabularyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created during field initialization on the main thread, so it is bound to the main looper
     * and its delayed runnables may touch views. The same instance is handed to the per-word
     * result dialog, and a message whose what is 32000 moves the lesson to the next word.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only 32000 is acted on; any other message gets only the default Handler handling.
            if (msg.what == 32000) {
                showNextWord();
            }
        }
    };
    /**
     * Index into the loaded word list. It stays -1 until the list arrives, and the Enter, audio
     * and enlarge handlers check wordIndex >= 0 so they do not touch the list or the answers array
     * before either exists.
     */
    private int wordIndex = -1;
    /**
     * Every view below is filled by ButterKnife.bind in onCreate, so all are null until
     * setContentView and the bind call have run. The 26 letter buttons plus Delete, Space, Comma
     * and Enter form the keyboard.
     */
    @BindView(R.id.tvHintWord)
    AutoFitTextView tvHintWord;
    @BindView(R.id.ivBigger)
    ImageView ivBigger;
    @BindView(R.id.tvPageNum)
    TextView tvPageNum;
    @BindView(R.id.tvSentence)
    TextView tvSentence;
    @BindView(R.id.fvAudio)
    SimpleDraweeView fvAudio;
    @BindView(R.id.fvHint)
    SimpleDraweeView fvHint;
    @BindView(R.id.tvInputWords)
    TextView tvInputWords;
    @BindView(R.id.btKeyA)
    Button btKeyA;
    @BindView(R.id.btKeyB)
    Button btKeyB;
    @BindView(R.id.btKeyC)
    Button btKeyC;
    @BindView(R.id.btKeyD)
    Button btKeyD;
    @BindView(R.id.btKeyE)
    Button btKeyE;
    @BindView(R.id.btKeyF)
    Button btKeyF;
    @BindView(R.id.btKeyG)
    Button btKeyG;
    @BindView(R.id.btKeyH)
    Button btKeyH;
    @BindView(R.id.btKeyI)
    Button btKeyI;
    @BindView(R.id.btKeyJ)
    Button btKeyJ;
    @BindView(R.id.btKeyK)
    Button btKeyK;
    @BindView(R.id.btKeyL)
    Button btKeyL;
    @BindView(R.id.btKeyM)
    Button btKeyM;
    @BindView(R.id.btKeyN)
    Button btKeyN;
    @BindView(R.id.btKeyO)
    Button btKeyO;
    @BindView(R.id.btKeyP)
    Button btKeyP;
    @BindView(R.id.btKeyQ)
    Button btKeyQ;
    @BindView(R.id.btKeyR)
    Button btKeyR;
    @BindView(R.id.btKeyS)
    Button btKeyS;
    @BindView(R.id.btKeyT)
    Button btKeyT;
    @BindView(R.id.btKeyU)
    Button btKeyU;
    @BindView(R.id.btKeyV)
    Button btKeyV;
    @BindView(R.id.btKeyW)
    Button btKeyW;
    @BindView(R.id.btKeyX)
    Button btKeyX;
    @BindView(R.id.btKeyY)
    Button btKeyY;
    @BindView(R.id.btKeyZ)
    Button btKeyZ;
    @BindView(R.id.btKeyDel)
    Button btKeyDel;
    @BindView(R.id.btKeySpace)
    Button btKeySpace;
    @BindView(R.id.btKeyComma)
    Button btKeyComma;
    @BindView(R.id.btKeyEnter)
    Button btKeyEnter;
    /**
     * Case toggle, where checked means uppercase. onClick reads it on every letter press and
     * KeyboardCaseListener repaints the keys, so the typed case and the key artwork stay in step
     * only through this one state.
     */
    @BindView(R.id.tbtSwitch)
    ToggleButton tbtSwitch;
    /**
     * Custom view that collects typed characters, removes the last one on Delete and receives each
     * word's correct spelling through setCorrectText. Its getAllInputText result is what Enter
     * grades and stores.
     */
    @BindView(R.id.customView)
    CustomWordWarView customView;
    @BindView(R.id.llyLeft)
    LinearLayout llyLeft;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.fvSpeaker)
    SimpleDraweeView fvSpeaker;
    @BindView(R.id.fvEyer)
    SimpleDraweeView fvEyer;
    @BindView(R.id.rlyLeftSpeaker)
    RelativeLayout rlyLeftSpeaker;
    @BindView(R.id.fvAnnouncer)
    SimpleDraweeView fvAnnouncer;
    @BindView(R.id.llyKeyMain)
    LinearLayout llyKeyMain;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvWordImg)
    SimpleDraweeView fvWordImg;
    /**
     * Animated GIF asset URIs built in initViews. showCurrentWord picks the girl pair or the boy
     * pair from each entry's item_sex.
     */
    private Uri girlSpeakUri, girlEyeUri, boySpeakUri, boyEyeUri;
    private String ownerId;    //自己的用户id
    /**
     * Layout multiplier from uiUtils. Every size set in initViews is a design pixel value times
     * scale; for example, the left panel is 450 * scale wide.
     */
    private float scale;
    private int screenHeight, screenWidth;
    /**
     * Parsed word-list response. It is null until requestVocabulary succeeds with resultCode 0.
     */
    private VocabularyResponse vocabularyResponse;
    /**
     * One progress dialog shared by every request. Each request shows it through uiUtils and
     * closes it on the no-network, failure and success paths.
     */
    private ProgressDialog progressDialog;
    /**
     * Handles kept so onDestroy can cancel whichever requests are still running when the activity
     * closes.
     */
    private RequestHandle vocabularyRequest, readRecordRequest, homeworkRecordRequest;
    private ScoreResultDialog goldDialog;    //金币结果
    private MediaPlayer mediaPlayer;
    private Dialog_Vacabulary_PageResult wordResultDialog;    //单个单词结果展示
    /**
     * One typed answer per word, with the same length as the word list. Enter fills the slot at
     * wordIndex, and the last submission compares every slot with its word's item_word.
     */
    private String[] answers;    //输入的所有结果
    private RequestHandle shareRequest; //分享
    /**
     * Channel name set by dialogHandler codes 2001 to 2003 and passed to the share UI by share.
     */
    private String shareChannel;
    /**
     * Null until requestShareInfo succeeds. share checks it to decide whether it must fetch the
     * info first or can open the share UI.
     */
    private DownloadResult shareInfo;// 分享得到的下载信息
    /**
     * Share picture URL. initData sets it from ApiConfig.baseUrl, and it stays empty before that.
     */
    private String picUrl = "";
    private ResourceInfo resourceInfo;
    /**
     * Sets the share picture URL and starts the word-list request. resourceInfo must already be
     * parsed from the intent, which onCreate does before calling this.
     */
    private void initData() {
        picUrl = ApiConfig.baseUrl + "img/ico_vacabulary.png";
        requestVocabulary(resourceInfo.getRsc_id());
    }

    /**
     * Resets the screen for the entry at wordIndex and restarts its timer. Callers set wordIndex
     * first and call playWordAudio afterwards, so the index must already lie inside the list.
     */
    private void showCurrentWord() {
        WordEntry entry = vocabularyResponse.getWordlist().get(wordIndex);
        // The hint word is written into the view but kept invisible; the hint button reveals it
        // briefly. Its text size is reset to the base 80 * scale for each new word.
        tvHintWord.setVisibility(View.INVISIBLE);
        tvHintWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 80);
        tvHintWord.setText(entry.getItem_word());
        tvCountDown.setText("");
        // The old timer is cancelled before it is replaced, so at most one timer per word can
        // reach onFinish and submit the answer.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new WordCountDownTimer(30300, 1000);
        countDownTimer.start();
        // An entry with an empty sentence collapses the sentence view instead of leaving a blank
        // block.
        if (commonUtils.isEmpty(entry.getItem_sen())) {
            tvSentence.setVisibility(View.GONE);
        } else {
            tvSentence.setText(entry.getItem_sen());
            tvSentence.setVisibility(View.VISIBLE);
        }

        // The image path from the entry is appended to ApiConfig.imageBaseUrl and loaded by
        // Fresco.
        fvWordImg.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + entry.getItem_image()));
        // The int addition happens before string concatenation, so index 0 of a 5-word list shows
        // "1/5", not "01/5".
        tvPageNum.setText(wordIndex + 1 + "/" + vocabularyResponse.getWordlist().size());
        // Gives the input view the expected spelling for the new word.
        customView.setCorrectText(entry.getItem_word());

        // Until the audio is prepared, only the still announcer image is visible. playWordAudio
        // later reveals the animated speaker and eye views.
        fvEyer.setVisibility(View.GONE);
        fvSpeaker.setVisibility(View.GONE);
        fvAnnouncer.setVisibility(View.VISIBLE);
        // An item_sex of 0 selects the fixed girl image and GIFs; any other value selects the boy
        // set.
        if (entry.getItem_sex() == 0) {
            //固定头像
            fvAnnouncer.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232914"));
            // The view's current controller is passed in for Fresco to reuse, and auto-play starts
            // the GIF as soon as it has loaded.
            AbstractDraweeController controllerSpeaker = Fresco.newDraweeControllerBuilder()
                    .setUri(girlSpeakUri)
                    .setAutoPlayAnimations(true)//设置是否自动播放默认是false
                    .setOldController(fvSpeaker.getController()).build();//加载本地GIF图
            fvSpeaker.setController(controllerSpeaker);

            AbstractDraweeController controllerEyer = Fresco.newDraweeControllerBuilder()
                    .setUri(girlEyeUri)
                    .setAutoPlayAnimations(true)//设置是否自动播放默认是false
                    .setOldController(fvEyer.getController()).build();//加载本地GIF图
            fvEyer.setController(controllerEyer);
        } else {
            // Same setup as the branch above, using the fixed boy announcer image and the boy GIF
            // pair.
            fvAnnouncer.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232913"));

            AbstractDraweeController controllerSpeaker = Fresco.newDraweeControllerBuilder()
                    .setUri(boySpeakUri)
                    .setAutoPlayAnimations(true)//设置是否自动播放默认是false
                    .setOldController(fvSpeaker.getController()).build();//加载本地GIF图
            fvSpeaker.setController(controllerSpeaker);

            AbstractDraweeController controllerEyer = Fresco.newDraweeControllerBuilder()
                    .setUri(boyEyeUri)
                    .setAutoPlayAnimations(true)//设置是否自动播放默认是false
                    .setOldController(fvEyer.getController()).build();//加载本地GIF图
            fvEyer.setController(controllerEyer);
        }
    }

    //大小写键盘切换
    class KeyboardCaseListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Repaints all 26 letter keys with uppercase or lowercase artwork when the case toggle
         * flips. It changes only the backgrounds; the case of the character actually typed is
         * chosen separately in onClick from tbtSwitch.isChecked.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {//大写打字
                btKeyA.setBackgroundResource(R.drawable.vocabulary_keybig_a);
                btKeyB.setBackgroundResource(R.drawable.vocabulary_keybig_b);
                btKeyC.setBackgroundResource(R.drawable.vocabulary_keybig_c);
                btKeyD.setBackgroundResource(R.drawable.vocabulary_keybig_d);
                btKeyE.setBackgroundResource(R.drawable.vocabulary_keybig_e);
                btKeyF.setBackgroundResource(R.drawable.vocabulary_keybig_f);
                btKeyG.setBackgroundResource(R.drawable.vocabulary_keybig_g);
                btKeyH.setBackgroundResource(R.drawable.vocabulary_keybig_h);
                btKeyI.setBackgroundResource(R.drawable.vocabulary_keybig_i);
                btKeyJ.setBackgroundResource(R.drawable.vocabulary_keybig_j);
                btKeyK.setBackgroundResource(R.drawable.vocabulary_keybig_k);
                btKeyL.setBackgroundResource(R.drawable.vocabulary_keybig_l);
                btKeyM.setBackgroundResource(R.drawable.vocabulary_keybig_m);
                btKeyN.setBackgroundResource(R.drawable.vocabulary_keybig_n);
                btKeyO.setBackgroundResource(R.drawable.vocabulary_keybig_o);
                btKeyP.setBackgroundResource(R.drawable.vocabulary_keybig_p);
                btKeyQ.setBackgroundResource(R.drawable.vocabulary_keybig_q);
                btKeyR.setBackgroundResource(R.drawable.vocabulary_keybig_r);
                btKeyS.setBackgroundResource(R.drawable.vocabulary_keybig_s);
                btKeyT.setBackgroundResource(R.drawable.vocabulary_keybig_t);
                btKeyU.setBackgroundResource(R.drawable.vocabulary_keybig_u);
                btKeyV.setBackgroundResource(R.drawable.vocabulary_keybig_v);
                btKeyW.setBackgroundResource(R.drawable.vocabulary_keybig_w);
                btKeyX.setBackgroundResource(R.drawable.vocabulary_keybig_x);
                btKeyY.setBackgroundResource(R.drawable.vocabulary_keybig_y);
                btKeyZ.setBackgroundResource(R.drawable.vocabulary_keybig_z);
            } else {//小写打字
                btKeyA.setBackgroundResource(R.drawable.vocabulary_keysmall_a);
                btKeyB.setBackgroundResource(R.drawable.vocabulary_keysmall_b);
                btKeyC.setBackgroundResource(R.drawable.vocabulary_keysmall_c);
                btKeyD.setBackgroundResource(R.drawable.vocabulary_keysmall_d);
                btKeyE.setBackgroundResource(R.drawable.vocabulary_keysmall_e);
                btKeyF.setBackgroundResource(R.drawable.vocabulary_keysmall_f);
                btKeyG.setBackgroundResource(R.drawable.vocabulary_keysmall_g);
                btKeyH.setBackgroundResource(R.drawable.vocabulary_keysmall_h);
                btKeyI.setBackgroundResource(R.drawable.vocabulary_keysmall_i);
                btKeyJ.setBackgroundResource(R.drawable.vocabulary_keysmall_j);
                btKeyK.setBackgroundResource(R.drawable.vocabulary_keysmall_k);
                btKeyL.setBackgroundResource(R.drawable.vocabulary_keysmall_l);
                btKeyM.setBackgroundResource(R.drawable.vocabulary_keysmall_m);
                btKeyN.setBackgroundResource(R.drawable.vocabulary_keysmall_n);
                btKeyO.setBackgroundResource(R.drawable.vocabulary_keysmall_o);
                btKeyP.setBackgroundResource(R.drawable.vocabulary_keysmall_p);
                btKeyQ.setBackgroundResource(R.drawable.vocabulary_keysmall_q);
                btKeyR.setBackgroundResource(R.drawable.vocabulary_keysmall_r);
                btKeyS.setBackgroundResource(R.drawable.vocabulary_keysmall_s);
                btKeyT.setBackgroundResource(R.drawable.vocabulary_keysmall_t);
                btKeyU.setBackgroundResource(R.drawable.vocabulary_keysmall_u);
                btKeyV.setBackgroundResource(R.drawable.vocabulary_keysmall_v);
                btKeyW.setBackgroundResource(R.drawable.vocabulary_keysmall_w);
                btKeyX.setBackgroundResource(R.drawable.vocabulary_keysmall_x);
                btKeyY.setBackgroundResource(R.drawable.vocabulary_keysmall_y);
                btKeyZ.setBackgroundResource(R.drawable.vocabulary_keysmall_z);
            }
        }
    }

    /**
     * Builds the GIF URIs, reads the scale, screen size and user id, sizes each view from design
     * pixels, fits the keyboard into the space right of the left panel and wires the listeners. It
     * must run after ButterKnife.bind because it uses the bound views.
     */
    private void initViews() {
        girlSpeakUri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/vocabulary_gifgirl_speak.gif");
        girlEyeUri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/vocabulary_gifgirl_eye.gif");
        boySpeakUri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/vocabulary_gifboy_speak.gif");
        boyEyeUri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/vocabulary_gifboy_eye.gif");

        scale = uiUtils.getPrefScal(this);
        screenHeight = uiUtils.getPrefHeight(this);
        screenWidth = uiUtils.getPrefWidth(this);

        // Owner id reused by the share request and by both record uploads.
        ownerId = UserPrefs.getInstance().getUsrId();

        // The left panel is 450 * scale wide, and the keyboard formula below subtracts the same
        // amount from the screen width.
        uiUtils.setViewWidth(llyLeft, (int) (450 * scale));

        uiUtils.setViewWidth(fvBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvBack, (int) (95 * scale));

        tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 70);

        uiUtils.setViewWidth(fvSpeaker, (int) (264 * scale));
        uiUtils.setViewWidth(fvEyer, (int) (264 * scale));
        uiUtils.setViewWidth(fvAnnouncer, (int) (264 * scale));

        tvHintWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 80);
        uiUtils.setViewLayoutMargin(tvHintWord, 0, (int) (60 * scale), 0, (int) (60 * scale));

        uiUtils.setViewWidth(fvAudio, (int) (120 * scale));
        uiUtils.setViewHeight(fvAudio, (int) (120 * scale));

        uiUtils.setViewWidth(fvHint, (int) (120 * scale));
        uiUtils.setViewHeight(fvHint, (int) (120 * scale));

        tvPageNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 52);

        uiUtils.setViewWidth(ivBigger, (int) (80 * scale));
        uiUtils.setViewHeight(ivBigger, (int) (80 * scale));

        tvSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 44);
        tvInputWords.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 80);
        uiUtils.setViewHeight(tvInputWords, (int) (130 * scale));


        // Fits ten letter keys across 83 percent of the width left beside the panel. With
        // screenWidth 1920 and scale 1.0, (1920 - 450) * 0.83 / 10 = 122.01, which the int cast
        // turns into a 122-pixel square key.
        int KeySmallSize = (int) ((this.screenWidth - (int) (450 * this.scale)) * 0.83 / 10);
        uiUtils.setViewWidth(btKeyA, KeySmallSize);
        uiUtils.setViewHeight(btKeyA, KeySmallSize);
        uiUtils.setViewWidth(btKeyB, KeySmallSize);
        uiUtils.setViewHeight(btKeyB, KeySmallSize);
        uiUtils.setViewWidth(btKeyC, KeySmallSize);
        uiUtils.setViewHeight(btKeyC, KeySmallSize);
        uiUtils.setViewWidth(btKeyD, KeySmallSize);
        uiUtils.setViewHeight(btKeyD, KeySmallSize);
        uiUtils.setViewWidth(btKeyE, KeySmallSize);
        uiUtils.setViewHeight(btKeyE, KeySmallSize);
        uiUtils.setViewWidth(btKeyF, KeySmallSize);
        uiUtils.setViewHeight(btKeyF, KeySmallSize);
        uiUtils.setViewWidth(btKeyG, KeySmallSize);
        uiUtils.setViewHeight(btKeyG, KeySmallSize);
        uiUtils.setViewWidth(btKeyH, KeySmallSize);
        uiUtils.setViewHeight(btKeyH, KeySmallSize);
        uiUtils.setViewWidth(btKeyI, KeySmallSize);
        uiUtils.setViewHeight(btKeyI, KeySmallSize);
        uiUtils.setViewWidth(btKeyJ, KeySmallSize);
        uiUtils.setViewHeight(btKeyJ, KeySmallSize);
        uiUtils.setViewWidth(btKeyK, KeySmallSize);
        uiUtils.setViewHeight(btKeyK, KeySmallSize);
        uiUtils.setViewWidth(btKeyL, KeySmallSize);
        uiUtils.setViewHeight(btKeyL, KeySmallSize);
        uiUtils.setViewWidth(btKeyM, KeySmallSize);
        uiUtils.setViewHeight(btKeyM, KeySmallSize);
        uiUtils.setViewWidth(btKeyN, KeySmallSize);
        uiUtils.setViewHeight(btKeyN, KeySmallSize);
        uiUtils.setViewWidth(btKeyO, KeySmallSize);
        uiUtils.setViewHeight(btKeyO, KeySmallSize);
        uiUtils.setViewWidth(btKeyP, KeySmallSize);
        uiUtils.setViewHeight(btKeyP, KeySmallSize);
        uiUtils.setViewWidth(btKeyQ, KeySmallSize);
        uiUtils.setViewHeight(btKeyQ, KeySmallSize);
        uiUtils.setViewWidth(btKeyR, KeySmallSize);
        uiUtils.setViewHeight(btKeyR, KeySmallSize);
        uiUtils.setViewWidth(btKeyS, KeySmallSize);
        uiUtils.setViewHeight(btKeyS, KeySmallSize);
        uiUtils.setViewWidth(btKeyT, KeySmallSize);
        uiUtils.setViewHeight(btKeyT, KeySmallSize);
        uiUtils.setViewWidth(btKeyU, KeySmallSize);
        uiUtils.setViewHeight(btKeyU, KeySmallSize);
        uiUtils.setViewWidth(btKeyV, KeySmallSize);
        uiUtils.setViewHeight(btKeyV, KeySmallSize);
        uiUtils.setViewWidth(btKeyW, KeySmallSize);
        uiUtils.setViewHeight(btKeyW, KeySmallSize);
        uiUtils.setViewWidth(btKeyX, KeySmallSize);
        uiUtils.setViewHeight(btKeyX, KeySmallSize);
        uiUtils.setViewWidth(btKeyY, KeySmallSize);
        uiUtils.setViewHeight(btKeyY, KeySmallSize);
        uiUtils.setViewWidth(btKeyZ, KeySmallSize);
        uiUtils.setViewHeight(btKeyZ, KeySmallSize);
        uiUtils.setViewWidth(btKeyDel, KeySmallSize);
        uiUtils.setViewHeight(btKeyDel, KeySmallSize);
        // The wider keys are multiples of the letter key. With a 122-pixel key, Space is 562 wide,
        // Comma 81, Enter 207 and the case toggle a 134 square, each truncated by the int cast.
        uiUtils.setViewWidth(btKeySpace, (int) (KeySmallSize * 4.61));
        uiUtils.setViewHeight(btKeySpace, KeySmallSize);
        uiUtils.setViewWidth(btKeyComma, (int) (KeySmallSize * 0.67));
        uiUtils.setViewHeight(btKeyComma, KeySmallSize);
        uiUtils.setViewWidth(btKeyEnter, (int) (KeySmallSize * 1.7));
        uiUtils.setViewHeight(btKeyEnter, KeySmallSize);
        uiUtils.setViewWidth(tbtSwitch, (int) (KeySmallSize * 1.1));
        uiUtils.setViewHeight(tbtSwitch, (int) (KeySmallSize * 1.1));

        // Every key and control goes to onClick, which tells them apart by view identity.
        btKeyA.setOnClickListener(this);
        btKeyB.setOnClickListener(this);
        btKeyC.setOnClickListener(this);
        btKeyD.setOnClickListener(this);
        btKeyE.setOnClickListener(this);
        btKeyF.setOnClickListener(this);
        btKeyG.setOnClickListener(this);
        btKeyH.setOnClickListener(this);
        btKeyI.setOnClickListener(this);
        btKeyJ.setOnClickListener(this);
        btKeyK.setOnClickListener(this);
        btKeyL.setOnClickListener(this);
        btKeyM.setOnClickListener(this);
        btKeyN.setOnClickListener(this);
        btKeyO.setOnClickListener(this);
        btKeyP.setOnClickListener(this);
        btKeyQ.setOnClickListener(this);
        btKeyR.setOnClickListener(this);
        btKeyS.setOnClickListener(this);
        btKeyT.setOnClickListener(this);
        btKeyU.setOnClickListener(this);
        btKeyV.setOnClickListener(this);
        btKeyW.setOnClickListener(this);
        btKeyX.setOnClickListener(this);
        btKeyY.setOnClickListener(this);
        btKeyZ.setOnClickListener(this);
        btKeyDel.setOnClickListener(this);
        btKeyEnter.setOnClickListener(this);
        btKeySpace.setOnClickListener(this);
        btKeyComma.setOnClickListener(this);
        fvAudio.setOnClickListener(this);
        fvHint.setOnClickListener(this);
        ivBigger.setOnClickListener(this);
        fvBack.setOnClickListener(this);

        // The toggle has its own listener because it repaints the keys instead of typing a
        // character.
        tbtSwitch.setOnCheckedChangeListener(new KeyboardCaseListener());
    }

    /**
     * Per-word timer, created fresh in showCurrentWord and cancelled on Enter, when the next word
     * starts and in onDestroy. Each tick only clears the countdown label.
     */
    class WordCountDownTimer extends CountDownTimer {//前者是总时间，后者是每次计数时间间隔

        public WordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(Long.MAX_VALUE, countDownInterval);
        }

        /**
         * A finished timer submits the current input as if Enter had been tapped, so grading and
         * advancing follow the same path as a manual press.
         */
        @Override
        public void onFinish() {
            Log.e("TAG", "onFinish: ");
            tvCountDown.setText("");
            if (vocabularyResponse.getWordlist().size() > wordIndex)
                onClick(btKeyEnter);
        }

        @Override
        public void onTick(long l) {
            Log.e("TAG", "onTick: " + l);
            tvCountDown.setText("");
        }
    }

    /**
     * Starts the lesson once the list has loaded. A non-empty list sets the first word, allocates
     * a fresh answers array and plays the audio after a 1000 ms lead-in. A null or empty list only
     * shows a toast and leaves wordIndex at -1, so Enter and the audio button stay inert.
     */
    private void onVocabularyLoaded() {
        if (vocabularyResponse != null && vocabularyResponse.getWordlist() != null && vocabularyResponse.getWordlist().size() > 0) {
            wordIndex = 0;
            answers = new String[vocabularyResponse.getWordlist().size()];
            showCurrentWord();
            playWordAudio(1000);
        } else
            Toast.makeText(VocabularyActivity.this, "数据获取异常，请重试！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Plays the current word's audio from a new thread. Once the audio is prepared, it waits 100
     * ms, reveals the speaker views, then waits preDelay more before starting playback, so with
     * preDelay 1000 playback begins about 1100 ms after preparation. Callers pass 1000 on load or
     * restart, 400 when advancing and 200 for the replay button.
     */
    private void playWordAudio(final long preDelay) {
        // The entry is captured before the thread starts, so a later change to wordIndex does not
        // change which audio this call plays.
        final WordEntry entry = vocabularyResponse.getWordlist().get(wordIndex);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any earlier player is released before the field is replaced, so a replay tap
                // does not leave two players sounding at once.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                try {
                    String voiceurl = "";
                    // Word audio is preferred and sentence audio is the fallback; if both are
                    // empty, the source stays an empty string.
                    if (!commonUtils.isEmpty(entry.getItem_wordaudio()))
                        voiceurl = ApiConfig.imageBaseUrl + entry.getItem_wordaudio();
                    else if (!commonUtils.isEmpty(entry.getItem_senaudio()))
                        voiceurl = ApiConfig.imageBaseUrl + entry.getItem_senaudio();
                    mediaPlayer.setDataSource(voiceurl);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            LogUtils.e("MediaPlayer onPrepared  ");
                            // Work after preparation is posted to uiHandler because view
                            // visibility has to change on the main thread.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fvEyer.setVisibility(View.VISIBLE);
                                    fvSpeaker.setVisibility(View.VISIBLE);
                                    fvAnnouncer.setVisibility(View.VISIBLE);

                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This null check matters: releaseMediaPlayer in
                                            // onDestroy sets the field to null, so a playback
                                            // start that is still queued skips the player instead
                                            // of starting it.
                                            if (mediaPlayer != null) {
                                                mediaPlayer.start();
                                                fvEyer.setVisibility(View.VISIBLE);
                                                fvSpeaker.setVisibility(View.VISIBLE);
                                                fvAnnouncer.setVisibility(View.GONE);
                                            }
                                        }
                                    }, preDelay);
                                }
                            }, 100);
                        }
                    });
                    // Preparation is asynchronous, so the prepared listener above is the only
                    // place where playback starts.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            LogUtils.e("MediaPlayer onCompletion  ");
                            // The completion callback is moved onto the UI thread. Only the eye
                            // view then stays visible, and its animation is restarted when Fresco
                            // has one loaded.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fvEyer.setVisibility(View.VISIBLE);
                                    fvSpeaker.setVisibility(View.GONE);
                                    fvAnnouncer.setVisibility(View.GONE);
                                    // getAnimatable returns null when no animated image is loaded,
                                    // hence the check before start.
                                    Animatable animatable = fvEyer.getController().getAnimatable();
                                    if (animatable != null) {
                                        animatable.start();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // Any exception while setting up the player is only logged, and the screen
                    // keeps its current announcer and speaker state.
                    LogUtils.e("Exception  " + e.toString());
                }
            }
        }).start();
    }

    //分享时获取分享基本信息
    private void requestShareInfo(String rsc_type, Integer resultFlag, String rsc_id, String data_id, String own_id) {
        // Fetches share metadata into shareInfo and, on resultCode 0, calls share again, which
        // then takes its sharing branch. Without a network connection it stops after a toast, and
        // a non-zero resultCode only closes the progress dialog.
        progressDialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", VocabularyActivity.this, progressDialog);
        if (!RazApi.hasNetwork(VocabularyActivity.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(VocabularyActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The handle is kept so onDestroy can cancel the request.
        shareRequest = RazApi.getShareRcs(VocabularyActivity.this, rsc_type, resultFlag, rsc_id, data_id, own_id, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String s, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, s, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(VocabularyActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject jsonObject) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetUserInfo   " + jsonObject.toString());
                try {
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == 0) {
                        String dataStr = jsonObject.toString();
                        LogUtils.e("repuestGetShareRcs  " + dataStr);
                        // The whole response object, not a nested field, is mapped onto
                        // DownloadResult.
                        shareInfo = JsonUtils.objectFromJson(dataStr, DownloadResult.class);
                        share();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Loads the word list for rscId. On resultCode 0 the full JSON is mapped to VocabularyResponse
     * and onVocabularyLoaded starts the lesson; any other code shows a failure toast, and a JSON
     * error is only printed.
     */
    private void requestVocabulary(String rscId) {
        // The progress dialog is shown before the network check, which is why the no-network
        // branch has to close it again.
        progressDialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The handle is stored so onDestroy can cancel a load still in flight.
        vocabularyRequest = RazApi.getVocabulary(this, rscId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String s, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(VocabularyActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject jsonObject) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestGetVocabulary: " + jsonObject.toString());
                try {
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == 0) {
                        vocabularyResponse = JsonUtils.objectFromJson(jsonObject.toString(), VocabularyResponse.class);
                        onVocabularyLoaded();
                    } else {
                        Toast.makeText(VocabularyActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //点右侧按钮显示结果返回的的消息处理
    private Handler dialogHandler = new Handler() {
        // Receives the score dialog's choices. 1001 closes the activity, 1002 restarts the lesson
        // in review mode, and 2001 to 2003 pick a share channel and then call share.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:   //返回我的阅读列表
                    finish();
                    break;
                case 1002:  //word again
                    // Setting islook to 1 sends the final word down the branch that shows a result
                    // dialog with gold "0" and skips uploading the counts again.
                    resourceInfo.setIslook(1);
                    wordIndex = 0;
                    // A new array drops the earlier answers and keeps its length equal to the word
                    // list.
                    answers = new String[vocabularyResponse.getWordlist().size()];
                    showCurrentWord();
                    playWordAudio(1000);
                    break;
                case 2001:  //分享qq
                    // The channel is set before share runs, so it is also in place for the later
                    // share call made after requestShareInfo succeeds.
                    shareChannel = QQ.NAME;
                    share();
                    break;
                case 2002:  //分享微信
                    shareChannel = Wechat.NAME;
                    share();
                    break;
                case 2003:  //朋友圈
                    shareChannel = WechatMoments.NAME;
                    share();
                    break;
            }
        }
    };


    /**
     * Shares in two steps. With no shareInfo it requests the info and returns, and the success
     * callback calls share again; with shareInfo present it builds the payload, opens the share UI
     * through ShareUtils and then finishes the activity.
     */
    private void share() {
        if (shareInfo == null) {
            // Homework resources, marked by the string "1", send their data_id; all other
            // resources send null in its place.
            if (resourceInfo.getIshomework().equals("1"))
                requestShareInfo(resourceInfo.getRsc_type(), 0, resourceInfo.getRsc_id(), resourceInfo.getData_id(), ownerId);
            else {
                requestShareInfo(resourceInfo.getRsc_type(), 0, resourceInfo.getRsc_id(), null, ownerId);
            }
        } else {
            String rscType = resourceInfo.getRsc_type();
            // Any type starting with EXERCISE or BOOKQUIZ, such as "BOOKQUIZ_A", is shared as
            // "EXERCISE"; other types pass through unchanged.
            if (rscType.startsWith("EXERCISE") || rscType.startsWith("BOOKQUIZ")) {
                rscType = "EXERCISE";
            }
            // Key=value pairs joined with & carry the title, type, picture, the audio file URL
            // from shareInfo, user and organisation fields and the resource id.
            String sinaData = "rsc_title=" + resourceInfo.getRsc_name() + "&rsc_type=" + rscType
                    + "&picurl=" + picUrl + "&audiourl=" + shareInfo.getFileurl()
                    + "&username=" + UserPrefs.getInstance().getUsrName()
                    + "&org_name=" + UserPrefs.getInstance().getOrgName() + "&org_logo=" + UserPrefs.getInstance().getOrgImg()
                    + "&org_type=" + commonUtils.ifOrgStu() + "&org_id=" + UserPrefs.getInstance().getOrgId()
                    + "&rcd_id=" + resourceInfo.getRsc_id();
            // Share text built from the user's name and the organisation name.
            String sharedText2 = UserPrefs.getInstance().getUsrName() + "正在参加" + UserPrefs.getInstance().getOrgName() + "的阅读挑战";
            String shareImageUrl = picUrl;
            // A user counts as a student only when the role is exactly student_rgst or
            // student_nor.
            boolean isStudentUsr = UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor");
            ShareUtils.ShowShare(this, rscType, shareChannel, sharedText2, "快来为我的作品点赞吧", shareImageUrl, sinaData, isStudentUsr);
            // The activity closes right after the share UI is opened.
            finish();
        }
    }

    //显示下一个单词，包括结束时判断
    private void showNextWord() {
        // Advances past the current word or, on the last word, ends the lesson. Any index outside
        // the list, including -1, is ignored.
        if (wordIndex >= 0 && wordIndex < vocabularyResponse.getWordlist().size()) {
            if (wordIndex == vocabularyResponse.getWordlist().size() - 1) {//最后一个单词
                LogUtils.e("LAST PAGE");
                // In review mode the score dialog shows gold "0" and nothing is uploaded.
                if (resourceInfo.getIslook() == 1) {
                    goldDialog = new ScoreResultDialog(this, dialogHandler, "0", true, true, false);
                    goldDialog.show();
                } else {

                    //统计结果上传
                    int rightNum = 0, wrongNum = 0;
                    // Every answers slot is filled here, because each word reaches this point only
                    // after its Enter press stored an answer. The comparison is exact and
                    // case-sensitive, so for the words cat, dog, sun and the answers cat, Dog, sun
                    // the counts are 2 right and 1 wrong.
                    for (int i = 0; i < vocabularyResponse.getWordlist().size(); i++) {
                        WordEntry wordEntry = vocabularyResponse.getWordlist().get(i);
                        if (answers[i].equals(wordEntry.getItem_word())) {
                            rightNum++;
                        } else {
                            wrongNum++;
                        }
                    }
                    // Homework resources save a homework record and all others save a reading
                    // record; both open the gold dialog on success.
                    if (resourceInfo.getIshomework().equals("1")) {   //保存作业信息
                        saveHomeworkRecord(ownerId, resourceInfo.getRsc_type(), resourceInfo.getData_id(), rightNum, wrongNum);
                    } else {      //保存阅读记录
                        saveReadRecord(resourceInfo.getData_type(), resourceInfo.getData_id(), resourceInfo.getRsc_type(), resourceInfo.getRsc_id(), ownerId, rightNum, wrongNum);
                    }
                }
            } else {
                // For a word that is not the last, the next one is shown and its audio plays after
                // a shorter 400 ms lead-in.
                wordIndex++;
                showCurrentWord();
                playWordAudio(400);
            }
        }
    }

    /**
     * Shows the final score dialog with the gold string returned by the server. Its last argument
     * is true, unlike the dialog built for review mode.
     */
    private void showGoldDialog(String goldStr) {
        goldDialog = new ScoreResultDialog(VocabularyActivity.this, dialogHandler, goldStr, true, true, true);
        goldDialog.show();
    }

    /**
     * Dispatches every key and control by view identity. Letters, Space and Comma append to the
     * input view, Delete removes the last character, Enter grades, and the remaining buttons
     * replay audio, flash the hint, enlarge the picture or close the activity.
     */
    @Override
    public void onClick(View v) {
        if (v == btKeyDel) {
            // Delete removes the last typed character through the custom input view.
            customView.deleteLastInput();
        } else if (v == btKeyEnter) {
            LogUtils.e("btKeyEnter  " + customView.getAllInputText());
            // The timer is stopped first so it cannot submit a second time while this answer is
            // handled.
            if (countDownTimer != null)
                countDownTimer.cancel();
            String inputStr = customView.getAllInputText();
            // Before loading, wordIndex is -1 and answers is still null, so Enter does nothing.
            if (wordIndex >= 0) {
                // The answer is stored before grading, so a wrong answer still counts toward the
                // totals at the end.
                answers[wordIndex] = inputStr;
                WordEntry entry = vocabularyResponse.getWordlist().get(wordIndex);
                // The match is exact, so "Cat" does not match "cat" and the case toggle affects
                // the result.
                if (inputStr.equals(entry.getItem_word())) {//正确自动进入下一个单词

                    showNextWord();
                } else {//弹出错误提示
                    // A wrong answer opens the result dialog with the entry, the typed text and
                    // uiHandler; the lesson moves on only when uiHandler receives 32000.
                    wordResultDialog = new Dialog_Vacabulary_PageResult(VocabularyActivity.this, entry, inputStr, uiHandler);
                    wordResultDialog.show();
                }
            }
        } else if (v == btKeySpace) {
            // Space types a single space, so entries of more than one word can be spelled.
            customView.setInputText(" ");
        } else if (v == btKeyComma) {
            // The comma key types an apostrophe, not a comma.
            customView.setInputText("'");
        } else if (v == btKeyA) {
            // Each letter key types its uppercase form when tbtSwitch is checked and its lowercase
            // form otherwise.
            if (tbtSwitch.isChecked())
                customView.setInputText("A");
            else
                customView.setInputText("a");
        } else if (v == btKeyB) {
            if (tbtSwitch.isChecked())
                customView.setInputText("B");
            else
                customView.setInputText("b");
        } else if (v == btKeyC) {
            if (tbtSwitch.isChecked())
                customView.setInputText("C");
            else
                customView.setInputText("c");
        } else if (v == btKeyD) {
            if (tbtSwitch.isChecked())
                customView.setInputText("D");
            else
                customView.setInputText("d");
        } else if (v == btKeyE) {
            if (tbtSwitch.isChecked())
                customView.setInputText("E");
            else
                customView.setInputText("e");
        } else if (v == btKeyF) {
            if (tbtSwitch.isChecked())
                customView.setInputText("F");
            else
                customView.setInputText("f");
        } else if (v == btKeyG) {
            if (tbtSwitch.isChecked())
                customView.setInputText("G");
            else
                customView.setInputText("g");
        } else if (v == btKeyH) {
            if (tbtSwitch.isChecked())
                customView.setInputText("H");
            else
                customView.setInputText("h");
        } else if (v == btKeyI) {
            if (tbtSwitch.isChecked())
                customView.setInputText("I");
            else
                customView.setInputText("i");
        } else if (v == btKeyJ) {
            if (tbtSwitch.isChecked())
                customView.setInputText("J");
            else
                customView.setInputText("j");
        } else if (v == btKeyK) {
            if (tbtSwitch.isChecked())
                customView.setInputText("K");
            else
                customView.setInputText("k");
        } else if (v == btKeyL) {
            if (tbtSwitch.isChecked())
                customView.setInputText("L");
            else
                customView.setInputText("l");
        } else if (v == btKeyM) {
            if (tbtSwitch.isChecked())
                customView.setInputText("M");
            else
                customView.setInputText("m");
        } else if (v == btKeyN) {
            if (tbtSwitch.isChecked())
                customView.setInputText("N");
            else
                customView.setInputText("n");
        } else if (v == btKeyO) {
            if (tbtSwitch.isChecked())
                customView.setInputText("O");
            else
                customView.setInputText("o");
        } else if (v == btKeyP) {
            if (tbtSwitch.isChecked())
                customView.setInputText("P");
            else
                customView.setInputText("p");
        } else if (v == btKeyQ) {
            if (tbtSwitch.isChecked())
                customView.setInputText("Q");
            else
                customView.setInputText("q");
        } else if (v == btKeyR) {
            if (tbtSwitch.isChecked())
                customView.setInputText("R");
            else
                customView.setInputText("r");
        } else if (v == btKeyS) {
            if (tbtSwitch.isChecked())
                customView.setInputText("S");
            else
                customView.setInputText("s");
        } else if (v == btKeyT) {
            if (tbtSwitch.isChecked())
                customView.setInputText("T");
            else
                customView.setInputText("t");
        } else if (v == btKeyU) {
            if (tbtSwitch.isChecked())
                customView.setInputText("U");
            else
                customView.setInputText("u");
        } else if (v == btKeyV) {
            if (tbtSwitch.isChecked())
                customView.setInputText("V");
            else
                customView.setInputText("v");
        } else if (v == btKeyW) {
            if (tbtSwitch.isChecked())
                customView.setInputText("W");
            else
                customView.setInputText("w");
        } else if (v == btKeyX) {
            if (tbtSwitch.isChecked())
                customView.setInputText("X");
            else
                customView.setInputText("x");
        } else if (v == btKeyY) {
            if (tbtSwitch.isChecked())
                customView.setInputText("Y");
            else
                customView.setInputText("y");
        } else if (v == btKeyZ) {
            if (tbtSwitch.isChecked())
                customView.setInputText("Z");
            else
                customView.setInputText("z");
        } else if (v == fvAudio) {
            // Replays the current word's audio with a short 200 ms lead-in; it does nothing before
            // the list has loaded.
            if (wordIndex >= 0)
                playWordAudio(200);
        } else if (v == fvHint) {
            // The check stops repeated taps from stacking hide timers while the hint is showing;
            // the word hides again 2000 ms after it appears.
            if (tvHintWord.getVisibility() != View.VISIBLE) {
                tvHintWord.setVisibility(View.VISIBLE);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvHintWord.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
            }
        } else if (v == ivBigger && wordIndex >= 0) {
            PopupWindow window;
            // Shows the current word's image, at the same URL showCurrentWord used, in a popup
            // anchored to the bottom of the left panel.
            window = new MessagePopupWindow(this, ApiConfig.imageBaseUrl + vocabularyResponse.getWordlist().get(wordIndex).getItem_image(), false);
            window.showAtLocation(llyLeft, Gravity.BOTTOM, 0, 0);
            // The popup background is set after showAtLocation has already been called.
            window.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));
        } else if (v == fvBack) {
            finish();
        }
    }

    /**
     * Timer for the current word. showCurrentWord replaces it, and Enter and onDestroy cancel it.
     */
    private WordCountDownTimer countDownTimer;

    /**
     * Order matters here. The layout is set and bound before any view is used, resourceInfo is
     * parsed before initData reads it, and initViews runs before a load result can show a word.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary);
        ButterKnife.bind(this);

        // The resource arrives as a JSON string in the rscmsg extra; an empty or missing value
        // ends the activity at once.
        String rscmsg = getIntent().getExtras().getString("rscmsg", "");
        if (commonUtils.isEmpty(rscmsg)) {
            Toast.makeText(this, "资源打开失败，请重试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // resourceInfo stays in use for the whole lesson, for the request ids, the homework flag,
        // the review flag and the share fields.
        resourceInfo = JsonUtils.objectFromJson(rscmsg, ResourceInfo.class);
        initViews();
        initData();
    }

    /**
     * Tears down everything that could call back later: the timer, the four requests, queued
     * handler work such as hiding the hint or starting delayed playback, the progress dialog and
     * the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (vocabularyRequest != null)
            vocabularyRequest.cancel(true);
        if (readRecordRequest != null)
            readRecordRequest.cancel(true);
        if (homeworkRecordRequest != null)
            homeworkRecordRequest.cancel(true);
        if (shareRequest != null)
            shareRequest.cancel(true);
        // A null token removes every pending callback and message on the handler.
        uiHandler.removeCallbacksAndMessages(null);
        dialogHandler.removeCallbacksAndMessages(null);
        uiUtils.closeProgressDialog(progressDialog);
        releaseMediaPlayer();
    }

    /**
     * Releases the player and leaves the field null, which the queued playback runnable checks
     * before starting.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //作业记录
    public void saveHomeworkRecord(String own_uid, String rsc_type, String trgt_group_id, int rightNum, int wrongNum) {
        // Uploads the right and wrong counts as a homework record for trgt_group_id. On resultCode
        // 0 the gold string from the response opens the score dialog; any other code, or a JSON
        // error, ends in a toast instead.
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", VocabularyActivity.this, progressDialog);
        if (!RazApi.hasNetwork(VocabularyActivity.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(VocabularyActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request and its toasts use the application context, and the handle is kept for
        // onDestroy.
        homeworkRecordRequest = RazApi.saveHomeWorkRecord(RazApplication.getInstance().getApplicationContext(), own_uid, trgt_group_id, rightNum, wrongNum, 0, null, null, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String s, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject jsonObject) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestSaveHomeWorkRecored: " + jsonObject.toString());
                try {
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == 0) {
                        // A missing "gold" key throws JSONException and ends in the
                        // submit-exception toast instead of the dialog.
                        String goldStr = jsonObject.getString("gold");
                        showGoldDialog(goldStr);
                    } else {
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //阅读记录
    public void saveReadRecord(String trgt_type, String trgt_id, String respns_type, String respns_id, String own_uid, int rightNum, int wrongNum) {
        // Uploads the same counts as a reading record, identified by target type and id plus
        // response type and id; its outcomes mirror saveHomeworkRecord.
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The handle is kept so onDestroy can cancel an upload that has not finished.
        readRecordRequest = RazApi.saveReadRecord(RazApplication.getInstance().getApplicationContext(), trgt_type, trgt_id, respns_type, respns_id, own_uid, rightNum, wrongNum, 0, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String s, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject jsonObject) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestSaveReadRecored: " + jsonObject.toString());
                try {
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == 0) {
                        // Gold is read as a string and shown in the same final dialog as on the
                        // homework path.
                        String goldStr = jsonObject.getString("gold");
                        showGoldDialog(goldStr);
                    } else {
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
