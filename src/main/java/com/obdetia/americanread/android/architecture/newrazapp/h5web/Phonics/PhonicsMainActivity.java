/*
 * Shows a horizontally paged lesson built from one of four resource kinds (single phonics, grouped
 * phonics, phonics roll or vocabulary card), chosen by the type of a resource passed in as JSON,
 * and saves or shares the learner's result at the end. onCreate parses the resource, starts the
 * matching fetch, then builds the pager and buttons; each fetch's success handler passes its
 * parsed model to bindPageData, which expands it into adapter rows and resets the page label.
 * Pages move only through the arrow buttons, which are hidden on each click and shown again when
 * PhonicsAdapter reports onPlaybackFinished. Moving past the last page saves a homework or read
 * record and shows a gold result dialog, which is given messageHandler so its messages can close,
 * replay from page one or share.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import app.config.ApiConfig;
import app.config.UserPrefs;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.PhonicsGroupInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.PhonicsInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.PhonicsResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Vocabulary;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.AttributeCopyUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import model.ResourceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音标教学资源
 */
public class PhonicsMainActivity extends BaseActivity implements View.OnClickListener, PhonicsAdapter.PlaybackListener {

    /**
     * Root layout; its background colour is set per resource type in loadResourceByType.
     */
    @BindView(R.id.rlyMain)
    RelativeLayout rlyMain;
    @BindView(R.id.rcyView)
    RecyclerView rcyView;
    /**
     * Shows "current / total" with a 1-based current page; only bindPageData, the arrow clicks and
     * the review message update it, not scrolling itself.
     */
    @BindView(R.id.tvPage)
    TextView tvPage;
    /**
     * Closes the activity straight away, without saving any record.
     */
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    /**
     * Previous-page arrow; hidden on every arrow click and shown again only by onPlaybackFinished,
     * which keeps it hidden on the first page.
     */
    @BindView(R.id.fvLeft)
    SimpleDraweeView fvLeft;
    /**
     * Next-page arrow; on the last page it submits the record instead of scrolling.
     */
    @BindView(R.id.fvRight)
    SimpleDraweeView fvRight;
    /**
     * Animated GIF view, made visible by onRollAttached and hidden by onPhonicsAttached; its
     * animation is started and stopped around audio playback.
     */
    @BindView(R.id.fvRollKaKa)
    SimpleDraweeView fvRollKaKa;

    /**
     * Created in initRecyclerView, after the data request has been started; it plays each page's
     * audio and reports back through the PlaybackListener methods below.
     */
    private PhonicsAdapter phonicsAdapter;
    /**
     * Horizontal manager whose findFirstVisibleItemPosition is read as the current page index by
     * the arrow clicks and onPlaybackFinished.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Shared by every request: each show call is given the current dialog and the returned one is
     * stored, so the latest request's dialog is the one closed in its callbacks.
     */
    private ProgressDialog progressDialog;

    /**
     * Resource parsed from the "rscmsg" extra; its type picks the loader, its ishomework flag
     * picks which record is saved, and its islook flag is set to 1 when the lesson is reviewed.
     */
    private ResourceInfo rscMessage;
    /**
     * Holds the value of UserPrefs.getUsrId and is sent as the user argument of every request.
     */
    private String userToken;
    /**
     * Empty until loadResourceByType builds it; used as both the share picture and the share
     * content.
     */
    private String logoUrl = "";
    /**
     * Set by messageHandler just before shareWork, which reads it when opening the share panel.
     */
    private String shareChannel;
    /**
     * "PHONIC" unless the resource is a vocabulary card; sent as the record type by
     * saveReadRecord.
     */
    private String recordType;
    /**
     * Null until requestShareInfo succeeds; shareWork treats null as "fetch share data first".
     */
    private DownloadResult shareInfo;
    /**
     * Captured from Fresco once the GIF has decoded; until then it is null and onPlayStarted and
     * onPlayDone do nothing.
     */
    private static AnimatedDrawable2 rollAnimation;
    private ScoreResultDialog resultDialog;

    // 网络请求
    private RequestHandle dataRequest;
    /**
     * Each handle is replaced on every call of its request method, so it only ever refers to the
     * latest request of that kind.
     */
    private RequestHandle saveReadRequest;
    private RequestHandle saveHomeworkRequest;
    private RequestHandle phonicsRequest;
    private RequestHandle groupRequest;
    private RequestHandle rollRequest;
    private RequestHandle vocabularyRequest;
    /*回调结果*/
    private Handler messageHandler = new Handler() {
        // The share cases set shareChannel before calling shareWork because shareWork reads it,
        // possibly only after an extra round trip to fetch shareInfo.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:   // shareResultDialog 关闭
                    finish();
                    break;
                case 2001:  // 分享qq
                    shareChannel = QQ.NAME;
                    shareWork();
                    break;
                case 2002:  // 分享微信
                    shareChannel = Wechat.NAME;
                    shareWork();
                    break;
                case 2003:  // 分享朋友圈
                    shareChannel = WechatMoments.NAME;
                    shareWork();
                    break;
                case 1002:  // 查看结果，只是看看
                    // Reopens the lesson for review: with islook set to 1, the last-page arrow
                    // later shows a zero-gold dialog instead of saving another record; the label
                    // is reset here because scrolling does not update it.
                    rscMessage.setIslook(1);
                    rcyView.smoothScrollToPosition(0);// 跳转
                    tvPage.setText("1 / " + phonicsAdapter.getItemCount());
                    break;
            }
        }
    };

    /**
     * Wires the pager: a horizontal list that snaps one page at a time, the adapter with this
     * activity as its playback listener, and a touch listener that blocks manual swiping.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this) {
            @Override
            protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
                // A page starts its sound when it is laid out: no page beyond the one scrolled to is laid out early.
            }
        };
        layoutManager.setOrientation(layoutManager.HORIZONTAL);
        rcyView.setLayoutManager(layoutManager);
        phonicsAdapter = new PhonicsAdapter(this);
        phonicsAdapter.setPlaybackListener(this);
        rcyView.setAdapter(phonicsAdapter);
        // Snapping leaves exactly one page in view, so the first visible position can serve as the
        // current page index.
        PagerSnapHelper pagerSnaphelper = new PagerSnapHelper();
        pagerSnaphelper.attachToRecyclerView(rcyView);
        rcyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch on the list, so swipes never move pages;
                // only smoothScrollToPosition from the arrows and the review message does.
                return true;
            }
        });
    }

    /**
     * Picks the loader by the suffix of rsc_type, checked in this order; for example
     * "X_PHONIC_GROUP" fails the first test and matches the second, and any type with no listed
     * suffix loads as single phonics.
     */
    private void loadResourceByType() {
        // Only the vocabulary-card branch overrides this value.
        recordType = "PHONIC"; // 默认值
        if (rscMessage.getRsc_type().endsWith("PHONIC_PHONIC")) {
            requestPhonics(rscMessage.getRsc_id());
            rlyMain.setBackgroundColor(-3379);
        } else if (rscMessage.getRsc_type().endsWith("PHONIC_GROUP")) {
            requestPhonicsGroup(rscMessage.getRsc_id());
            rlyMain.setBackgroundColor(Color.WHITE);
        } else if (rscMessage.getRsc_type().endsWith("PHONIC_ROLL")) {
            requestPhonicsRoll(rscMessage.getRsc_id());
            rlyMain.setBackgroundColor(Color.WHITE);
        } else if (rscMessage.getRsc_type().endsWith("VOCABULARYCARD")) {
            recordType = "VOCABULARYCARD";
            requestVocabularyCard(rscMessage.getRsc_id());
            rlyMain.setBackgroundColor(Color.WHITE);
        } else {
            requestPhonics(rscMessage.getRsc_id());
            rlyMain.setBackgroundColor(-3379);
        }
        // Built straight away while the fetch is still running, so the share link has a logo even
        // before any page data arrives.
        logoUrl = ApiConfig.imageBaseUrl + rscMessage.getRsc_logo();
    }

    /**
     * Sizes are design pixels multiplied by prefScale from BaseActivity; with prefScale 2 the back
     * button becomes 300 x 190 and each arrow 300 x 300.
     */
    private void initViews() {
        uiUtils.setViewWidth(fvBack, (int) (150 * prefScale));
        uiUtils.setViewHeight(fvBack, (int) (95 * prefScale));
        uiUtils.setViewWidth(fvLeft, (int) (150 * prefScale));
        uiUtils.setViewHeight(fvLeft, (int) (150 * prefScale));
        uiUtils.setViewWidth(fvRight, (int) (150 * prefScale));
        uiUtils.setViewHeight(fvRight, (int) (150 * prefScale));
        uiUtils.setViewWidth(fvRollKaKa, (int) (434 * prefScale));
        uiUtils.setViewHeight(fvRollKaKa, (int) (550 * prefScale));

        // GIF bundled in the app's assets, loaded through Fresco's asset scheme.
        Uri uri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/phonics_roll_speak.gif");
        BaseControllerListener capitalListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                // Keeps the decoded animation so playback callbacks can start and stop it; a
                // non-animated result leaves anim null and rollAnimation unchanged.
                super.onFinalImageSet(id, imageInfo, anim);
                if (anim != null) {
                    LogUtils.e("onBindViewHolderRoll capitalListener onFinalImageSet");
                    rollAnimation = (AnimatedDrawable2) anim;
                }
            }
        };
        // Passing the old controller lets Fresco reuse it instead of building a new one from
        // scratch.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(fvRollKaKa.getController()).setControllerListener(capitalListener).build();
        fvRollKaKa.setController(controller);

        fvBack.setOnClickListener(this);
        fvLeft.setOnClickListener(this);
        fvRight.setOnClickListener(this);
    }

    // 获取分享信息
    private void requestShareInfo(String rscType, Integer flag, final String rscId, String dataId, String usrId) {
        // Fetches share data for the resource; on resultCode 0 it stores shareInfo and calls
        // shareWork again, which then gets past its null check and opens the share panel. Any
        // other resultCode just closes the dialog and does nothing else.
        progressDialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", PhonicsMainActivity.this, progressDialog);
        if (!RazApi.hasNetwork(PhonicsMainActivity.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(PhonicsMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        dataRequest = RazApi.getShareRcs(PhonicsMainActivity.this, rscType, flag, rscId, dataId, usrId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject data, JSONArray array, String msg, Throwable throwable) {
                // Unlike the other failure handlers in this class, this one also calls the
                // superclass handler before closing the dialog.
                super.sendFailure(statusCode, headers, data, array, msg, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(PhonicsMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject data) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetUserInfo   " + data.toString());
                try {
                    int resultCode = data.getInt("resultCode");
                    if (resultCode == 0) {
                        String jsonShareRcs = data.toString();
                        LogUtils.e("repuestGetShareRcs  " + jsonShareRcs);
                        shareInfo = JsonUtils.objectFromJson(jsonShareRcs, DownloadResult.class);
                        shareWork();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    PHONIC 音标
    PHONIC_GROUP 音标成组
    PHONIC_ROLL 音标
    * */
    // 获取相应的数据 Phonic
    private void requestPhonics(String rscId) {
        // Every loader follows the same pattern: show the progress dialog, stop with a network
        // toast when offline, otherwise issue the request and close the dialog in either callback
        // before handling the result.
        progressDialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", PhonicsMainActivity.this, progressDialog);
        if (!RazApi.hasNetwork(PhonicsMainActivity.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(PhonicsMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // On resultCode 0 the whole body is parsed again as PhonicsInfo and bound; another code,
        // or a body without a resultCode key (getInt throws JSONException), shows the failure
        // toast.
        phonicsRequest = RazApi.getPhonics(PhonicsMainActivity.this, rscId, userToken, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject data, JSONArray array, String msg, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(PhonicsMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject data) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestGetPhonics: " + data.toString());
                try {
                    int resultCode = data.getInt("resultCode");
                    if (resultCode == 0) {
                        PhonicsInfo result = JsonUtils.objectFromJson(data.toString(), PhonicsInfo.class);
                        bindPageData(result);
                    } else {
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 获取相应的数据 PhonicGroup 成组音标
    private void requestPhonicsGroup(String rscId) {
        progressDialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", PhonicsMainActivity.this, progressDialog);
        if (!RazApi.hasNetwork(PhonicsMainActivity.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(PhonicsMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Same flow as requestPhonics, but the body is parsed as PhonicsGroupInfo.
        groupRequest = RazApi.getPhonicsGrp(PhonicsMainActivity.this, rscId, userToken, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject data, JSONArray array, String msg, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(PhonicsMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject data) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestGetPhonicsGrp: " + data.toString());
                try {
                    int resultCode = data.getInt("resultCode");
                    if (resultCode == 0) {
                        PhonicsGroupInfo result = JsonUtils.objectFromJson(data.toString(), PhonicsGroupInfo.class);
                        bindPageData(result);
                    } else {
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 获取相应的数据 PhonicsRoll 音标操
    private void requestPhonicsRoll(String rscId) {
        progressDialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", PhonicsMainActivity.this, progressDialog);
        if (!RazApi.hasNetwork(PhonicsMainActivity.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(PhonicsMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Same flow, parsing PhonicsResponse, whose pages bindPageData tags as roll pages.
        rollRequest = RazApi.getPhonicsRoll(PhonicsMainActivity.this, rscId, userToken, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject data, JSONArray array, String msg, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(PhonicsMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject data) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestGetPhonicsRoll: " + data.toString());
                try {
                    int resultCode = data.getInt("resultCode");
                    if (resultCode == 0) {
                        PhonicsResponse result = JsonUtils.objectFromJson(data.toString(), PhonicsResponse.class);
                        bindPageData(result);
                    } else {
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 获取单词
    private void requestVocabularyCard(String rscId) {
        progressDialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", PhonicsMainActivity.this, progressDialog);
        if (!RazApi.hasNetwork(PhonicsMainActivity.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(PhonicsMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Same flow, parsing Vocabulary for the word-card pages.
        vocabularyRequest = RazApi.getVocabularyCard(PhonicsMainActivity.this, rscId, userToken, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject data, JSONArray array, String msg, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(PhonicsMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject data) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestGetVocabularyCard: " + data.toString());
                try {
                    int resultCode = data.getInt("resultCode");
                    if (resultCode == 0) {
                        Vocabulary result = JsonUtils.objectFromJson(data.toString(), Vocabulary.class);
                        bindPageData(result);
                    } else {
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 分享内容
    private void shareWork() {
        // Two-pass: with no shareInfo yet it only requests it and returns; requestShareInfo's
        // success handler calls back in with shareInfo set.
        if (shareInfo == null) {
            Integer flag = 0;
            // For homework the data_id is sent as well, so the share data belongs to that
            // assignment; otherwise null is sent in its place.
            if (rscMessage.getIshomework().equals("1")) {
                requestShareInfo(this.rscMessage.getRsc_type(), flag, this.rscMessage.getRsc_id(), this.rscMessage.getData_id(), userToken);
            } else {
                requestShareInfo(this.rscMessage.getRsc_type(), flag, this.rscMessage.getRsc_id(), null, userToken);
            }
            return;
        }

        String shareResTyp = this.rscMessage.getRsc_type();
        // Collapses subtypes into one family, for example "EXERCISE_A" or "BOOKQUIZ_B" both become
        // "EXERCISE".
        if (shareResTyp.startsWith("EXERCISE") || shareResTyp.startsWith("BOOKQUIZ")) {
            shareResTyp = "EXERCISE";
        }
        // Query string handed to ShareUtils; the audio URL comes from the fetched shareInfo, the
        // rest from the resource and the stored user profile.
        String shareUrl = "rsc_title=" + this.rscMessage.getRsc_name() + "&rsc_type=" + shareResTyp + "&picurl=" + this.logoUrl + "&audiourl=" + shareInfo.getFileurl() + "&username=" + UserPrefs.getInstance().getUsrName() + "&org_name=" + UserPrefs.getInstance().getOrgName() + "&org_logo=" + UserPrefs.getInstance().getOrgImg() + "&org_type=" + commonUtils.ifOrgStu() + "&org_id=" + UserPrefs.getInstance().getOrgId() + "&rcd_id=" + this.rscMessage.getRsc_id();
        String shareTitle = UserPrefs.getInstance().getUsrName() + "正在参加" + UserPrefs.getInstance().getOrgName() + "的阅读挑战";
        String shareContent = this.logoUrl;
        String shareDescription = "快来为我的作品点赞吧";
        String usrRole = UserPrefs.getInstance().getUsrRole();
        // Only the two student roles named here count as a student for the share panel.
        boolean ifStudent = UserPrefs.getInstance().getUsrRole().equals("student_rgst") || usrRole.equals("student_nor");
        ShareUtils.ShowShare(this, shareResTyp, this.shareChannel, shareTitle, shareDescription, shareContent, shareUrl, ifStudent);
        // The activity closes as soon as the share panel is requested.
        this.finish();
    }

    // -----ui数据绑定回调-------------------------------------------
    private void bindPageData(Object result) {
        // Turns a fetched model into adapter rows and passes a mode number to setDataList: 1
        // single phonics, 2 roll, 3 group, 4 vocabulary. Rows carry tmpType 1 for an intro page, 2
        // for a roll page and 3 for an example page.
        if (result instanceof PhonicsInfo) { // 单个音标
            List<PhonicsInfo.PhonicsInfoExample> tmpDataList = new ArrayList<>();
            PhonicsInfo phonicsInfo = (PhonicsInfo) result;
            if (phonicsInfo.getSentence() != null) {
                for (int i = 0; i < phonicsInfo.getSentence().size(); i++) {
                    PhonicsInfo.PhonicsInfoExample example = phonicsInfo.getSentence().get(i);
                    // Only the first sentence also yields an intro row, so n sentences give n + 1
                    // pages; three sentences give four.
                    if (i == 0) { // 音标解说
                        try {
                            PhonicsInfo.PhonicsInfoExample tmpPhonics = new PhonicsInfo().new PhonicsInfoExample();
                            tmpPhonics.setTmpPhonics(new PhonicsInfo());
                            // The intro row takes the first sentence's fields, and its tmpPhonics
                            // holds a copy of the top-level PhonicsInfo fields. If copying throws,
                            // the intro row is skipped but the example is still added.
                            AttributeCopyUtils.copyProperties(example, tmpPhonics); // 原始数据的拷贝
                            AttributeCopyUtils.copyProperties(result, tmpPhonics.getTmpPhonics()); // 多余的数据拷贝
                            tmpPhonics.setTmpType(1);
                            tmpDataList.add(tmpPhonics);
                            LogUtils.e("OnResponse Phonics:" + JsonUtils.jsonFromObject(tmpPhonics));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Every sentence, including the first, is added as an example row after any
                    // intro row.
                    example.setTmpType(3);
                    tmpDataList.add(example); // 例句
                }
            }
            phonicsAdapter.setDataList(1, tmpDataList);
        } else if (result instanceof PhonicsResponse) { //  PhonicsResponse 音标操
            // Every word gets tmpType 2 and the same audio, the resource's phonics_pron1.
            PhonicsResponse phonicsResponse = (PhonicsResponse) result;
            if (phonicsResponse.getSentence() != null) {
                for (PhonicsResponse.PhonicsWord example : phonicsResponse.getSentence()) {
                    example.setTmpType(2);
                    example.setTmpPhonics_word_audio(phonicsResponse.getPhonics_pron1());
                    // phonicsex_op is expected as three numbers joined by "-", such as "2-0-3":
                    // 1-based start and end positions, with the middle number choosing the
                    // template.
                    String[] strArr = example.getPhonicsex_op().split("-");
                    String tmpPhonics_word = "";
                    Spannable tmpPhonics_spanWords = new SpannableString(example.getPhonicsex_word());  // 字体颜色
                    if (strArr.length == 3) { // 试验需要步骤
                        String collectStr = example.getPhonicsex_word();
                        // Any non-numeric part, or an end position beyond the word's length, falls
                        // back to the whole word with no colouring.
                        if (!commonUtils.isNumeric(strArr[0]) || !commonUtils.isNumeric(strArr[1]) || !commonUtils.isNumeric(strArr[2])
                                || Integer.valueOf(strArr[2]) > collectStr.length()) {
                            tmpPhonics_word = example.getPhonicsex_word();                      // 格式错误
                        } else if (Integer.valueOf(strArr[1]) == 0) {     // 常规模板
                            tmpPhonics_word = "";
                            // Positions are 1-based, hence charAt(j - 1).
                            for (int j = Integer.valueOf(strArr[0]); j <= Integer.valueOf(strArr[2]); j++) {
                                String tmpChar = "" + collectStr.charAt(j - 1);
                                tmpPhonics_word += tmpChar;
                            }
                            // 颜色设置
                            tmpPhonics_spanWords.setSpan(new ForegroundColorSpan(Color.WHITE), 0, Integer.valueOf(strArr[0]) - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // White spans cover the letters outside the picked range, leaving the
                            // picked letters in the view's own colour.
                            tmpPhonics_spanWords.setSpan(new ForegroundColorSpan(Color.WHITE), Integer.valueOf(strArr[2]), collectStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {        // 非常规模板
                            // Any other middle number picks only the start and end letters; for
                            // "smile" with "2-1-4" that is "ml", and "s", "i" and "e" are coloured
                            // white.
                            String tmpChar = "" + collectStr.charAt(Integer.valueOf(strArr[0]) - 1);
                            tmpPhonics_word = tmpChar;
                            tmpChar = "" + collectStr.charAt(Integer.valueOf(strArr[2]) - 1);
                            tmpPhonics_word += tmpChar;
                            // 颜色设置
                            tmpPhonics_spanWords.setSpan(new ForegroundColorSpan(Color.WHITE), 0, Integer.valueOf(strArr[0]) - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tmpPhonics_spanWords.setSpan(new ForegroundColorSpan(Color.WHITE), Integer.valueOf(strArr[0]), Integer.valueOf(strArr[2]) - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tmpPhonics_spanWords.setSpan(new ForegroundColorSpan(Color.WHITE), Integer.valueOf(strArr[2]), collectStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {    // 错误格式
                        // Ops with more or fewer than three parts show the whole word uncoloured.
                        tmpPhonics_word = example.getPhonicsex_word();
                    }
                    example.setTmpPhonics_word(tmpPhonics_word);
                    example.setTmpPhonics_spanWords(tmpPhonics_spanWords);
                }
            }
            // The original sentence list is passed on as is, with its items modified in place.
            phonicsAdapter.setDataList(2, phonicsResponse.getSentence());
        } else if (result instanceof PhonicsGroupInfo) { // 成组的音标
            // Each example yields an intro copy (tmpType 1) followed by itself as an example row,
            // so three examples give six pages.
            List<PhonicsGroupInfo.PhonicsGroupExample> tmpDataList = new ArrayList<>();
            PhonicsGroupInfo phonicsInfo = (PhonicsGroupInfo) result;
            if (phonicsInfo.getSentence() != null) {
                for (PhonicsGroupInfo.PhonicsGroupExample example : phonicsInfo.getSentence()) {
                    try {
                        PhonicsGroupInfo.PhonicsGroupExample tmpPhonics = new PhonicsGroupInfo().new PhonicsGroupExample();
                        AttributeCopyUtils.copyProperties(example, tmpPhonics); // 原始数据的拷贝
                        tmpPhonics.setTmpType(1);
                        tmpDataList.add(tmpPhonics);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    example.setTmpType(3);
                    tmpDataList.add(example); // 例句
                }
            }
            // If a copy throws, that example still appears once, as an example row.
            phonicsAdapter.setDataList(3, tmpDataList);
        } else if (result instanceof Vocabulary) { // 单词卡
            Vocabulary vocabulary = (Vocabulary) result;
            if (vocabulary.getWordlist() != null) {
                for (Vocabulary.VocabularyWord word : vocabulary.getWordlist()) {
                    word.setTmp_word(word.getItem_wordsig());
                    word.setTmp_words(word.getItem_sen().replace("____", word.getItem_word()));
                    word.setTmpType(3);
                }
            }
            // The word list itself is passed on, each word already marked as an example row.
            phonicsAdapter.setDataList(4, vocabulary.getWordlist());
        }

        // The label is reset to page 1 after each bind; an empty list shows "1 / 0".
        tvPage.setText("1 / " + phonicsAdapter.getItemCount());
    }
    // -------------返回金币--------------------------------------------------------------------

    // 显示获得金币的结果弹窗
    private void showGoldDialog(String totalgold) {
        // The dialog receives messageHandler, through which its messages reach the close, review
        // and share cases.
        resultDialog = new ScoreResultDialog(this, messageHandler, totalgold, true, true, true);
        resultDialog.show();
    }

    // ------------activity 基本生命周期管理-----------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras() is read without a null check, so the activity expects to be started with
        // extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonics_main);
        ButterKnife.bind(this);

        String rscmsg = getIntent().getExtras().getString("rscmsg", "");
        // Without the resource JSON nothing can load, so the activity closes right after a toast.
        if (commonUtils.isEmpty(rscmsg)) {
            Toast.makeText(this, "资源打开失败，请重试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        rscMessage = JsonUtils.objectFromJson(rscmsg, ResourceInfo.class);
        userToken = UserPrefs.getInstance().getUsrId();

        // The fetch starts before the adapter exists; bindPageData relies on the response arriving
        // after initRecyclerView has run.
        loadResourceByType();
        initRecyclerView();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's playback so audio does not outlive the screen.
        if (phonicsAdapter != null) {
            phonicsAdapter.stopAndRelease();
        }
    }

    // ------------邦定控件点击事件回调-------------------------------------------------------
    @Override
    public void onPlayStarted() {
        // The roll GIF animates only while audio plays.
        if (rollAnimation != null) {
            rollAnimation.start();
        }
    }

    @Override
    public void onPlayDone() {
        // Stops the GIF when playback ends.
        if (rollAnimation != null) {
            rollAnimation.stop();
        }
    }

    @Override
    public void onPlaybackFinished() {
        // Arrows come back only after the page's audio has finished; on the first page only the
        // next arrow returns, elsewhere both do, including the last page, where next submits.
        int index = layoutManager.findFirstVisibleItemPosition();
        LogUtils.e("onShowOprIcon     " + index);
        if (index == 0) {
            fvLeft.setVisibility(View.GONE);
            fvRight.setVisibility(View.VISIBLE);
        } else {
            fvLeft.setVisibility(View.VISIBLE);
            fvRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPhonicsAttached() {
        // Phonics pages have no roll character, so the GIF view is hidden.
        fvRollKaKa.setVisibility(View.GONE);
    }

    @Override
    public void onRollAttached() {
        // Roll pages show the animated character beside the page.
        fvRollKaKa.setVisibility(View.VISIBLE);
    }

    // -------------网络请求----------------------------------------------------------------------

    // 网络请求 提交信息到云平台
    public void saveHomeworkRecord(String userToken, String resourceType, String dataId) {
        // Submits the homework record with the user and data_id; on resultCode 0 the "gold" string
        // from the response is shown in the gold dialog. A missing "gold" key throws and shows the
        // exception toast instead.
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", PhonicsMainActivity.this, progressDialog);
        if (!RazApi.hasNetwork(PhonicsMainActivity.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(PhonicsMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The application context keeps the request from depending on this activity's context.
        saveHomeworkRequest = RazApi.saveHomeWorkRecord(RazApplication.getInstance().getApplicationContext(), userToken, dataId, null, null, null, null, null, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject data, JSONArray array, String msg, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject data) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestSaveHomeWorkRecored: " + data.toString());
                try {
                    int resultCode = data.getInt("resultCode");
                    if (resultCode == 0) {
                        String totalgold = data.getString("gold");
                        showGoldDialog(totalgold);   // 显示金币dialog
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

    // 提交阅读记录到云平台
    public void saveReadRecord(String dataType, String dataId, String rscType, String rscId, String usrId) {
        // Submits a read record for non-homework resources; the record type sent is the recordType
        // field set by loadResourceByType, and success shows the gold dialog as in
        // saveHomeworkRecord.
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", PhonicsMainActivity.this, progressDialog);
        if (!RazApi.hasNetwork(PhonicsMainActivity.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(PhonicsMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        saveReadRequest = RazApi.saveReadRecord(RazApplication.getInstance().getApplicationContext(), dataType, dataId, recordType, rscId, usrId, null, null, 0,
                new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject data, JSONArray array, String msg, Throwable throwable) {
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject data) {
                        uiUtils.closeProgressDialog(progressDialog);
                        LogUtils.e("requestSaveReadRecored: " + data.toString());
                        try {
                            int resultCode = data.getInt("resultCode");
                            if (resultCode == 0) {
                                String totalgold = data.getString("gold");
                                showGoldDialog(totalgold);   // 显示金币dialog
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

    // -------------控件点击事件-------------------------------------------------
    @Override
    public void onClick(View view) {
        // Both arrows hide themselves and the other arrow until the next page finishes playing,
        // which blocks extra clicks while the pager scrolls.
        if (view == fvBack) {
            finish();
        } else if (view == fvLeft) {
            // For current index 2 it scrolls to index 1, whose 1-based label is "2", so the label
            // uses position unchanged.
            int position = layoutManager.findFirstVisibleItemPosition();
            fvLeft.setVisibility(View.GONE);
            fvRight.setVisibility(View.GONE);
            rcyView.smoothScrollToPosition(position - 1);
            tvPage.setText((position) + " / " + phonicsAdapter.getItemCount());
        } else if (view == fvRight) {
            int position = layoutManager.findFirstVisibleItemPosition();
            fvLeft.setVisibility(View.GONE);
            fvRight.setVisibility(View.GONE);
            // The last page submits instead of scrolling; with 4 pages that is index 3.
            if (position == phonicsAdapter.getItemCount() - 1) {  // 最后一个
                // 提交record 记录
                if (rscMessage.getIslook() == 1) {
                    resultDialog = new ScoreResultDialog(this, messageHandler, "0", true, true, false);
                    resultDialog.show();
                } else {
                    if (rscMessage.getIshomework().equals("1")) {
                        saveHomeworkRecord(userToken, rscMessage.getRsc_type(), rscMessage.getData_id());
                    } else {
                        saveReadRecord(rscMessage.getData_type(), rscMessage.getData_id(), rscMessage.getRsc_type(), rscMessage.getRsc_id(), userToken);
                    }
                }
            } else {
                // For current index 0 it scrolls to index 1 and the label reads "2 / N", hence
                // position + 2.
                rcyView.smoothScrollToPosition(position + 1);
                tvPage.setText((position + 2) + " / " + phonicsAdapter.getItemCount());
            }
        }
    }
}
