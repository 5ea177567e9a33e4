/*
 * Runs a video-exercise screen. A bundled H5 quiz page is loaded into a WebView with user and
 * video identifiers in its query string, and the activity answers the page's calls through a
 * JavaScript bridge. A score sent by the page opens a ScoreResultDialog that is given the
 * activity's handler, and the handler's message codes decide whether to finish, re-read or share.
 * Sharing runs in two phases: first the share data is fetched from the server, then the share
 * sheet is shown. A slide-in comment panel loads and saves comments through RazApi; all requests
 * reuse one params map, and onStop cancels them.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.vedio;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CommentListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VideoInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WrapVideoView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import app.listing.VideoCommentAdapter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the close button, the comment-panel toggle and the comment submit button,
 * which layoutViews registers on their views.
 */
public class VedioExercisesActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.video_view)
    WrapVideoView videoView;

    @BindView(R.id.faceView_closeH5)
    SimpleDraweeView faceViewCloseH5;

    @BindView(R.id.faceView_leftbackLibM)
    SimpleDraweeView faceViewLeftbackLibM;

    @BindView(R.id.tv_titleNameLibM)
    TextView tvTitleNameLibM;
    @BindView(R.id.faceView_bian)
    SimpleDraweeView faceViewBian;
    @BindView(R.id.iv_quku)
    SimpleDraweeView ivQuku;
    @BindView(R.id.rel_rightlist)
    RelativeLayout relRightlist;

    @BindView(R.id.wv_play)
    WebView wvPlay;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.faceView_my_avare)
    SimpleDraweeView faceViewMyAvare;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.rl_commit)
    RelativeLayout rlCommit;
    @BindView(R.id.sdv1)
    SimpleDraweeView sdv1;
    @BindView(R.id.faceView_guide)
    SimpleDraweeView faceViewGuide;
    @BindView(R.id.relay_left)
    RelativeLayout relayLeft;
    @BindView(R.id.lrcTimeS)
    TextView lrcTimeS;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.lrcTimeE)
    TextView lrcTimeE;
    @BindView(R.id.bottomLin)
    LinearLayout bottomLin;
    @BindView(R.id.relay_mainUi)
    RelativeLayout relayMainUi;
    @BindView(R.id.relay_titlebarLibM)
    RelativeLayout relayTitlebarLibM;
    @BindView(R.id.doPlay)
    SimpleDraweeView doPlay;

    /**
     * Video passed in the intent extra read in onCreate; loadChooseWeb does nothing when it is
     * null.
     */
    private VideoInfo videoItem;

    /**
     * Scaling factor from uiUtils.getScaling; every size in layoutViews and the panel margins in
     * initTransAni are design units multiplied by it.
     */
    private float scale;
    /**
     * A new animation is built by initTransAni on each toggle and then started by onClick, so it
     * always matches the current menuOpen state.
     */
    private Animation slideAnimation;
    /**
     * Flipped only in onAnimationEnd, so a tap during the 200 ms slide builds the next animation
     * from the old state.
     */
    private boolean menuOpen = false;
    /**
     * Slide distance of the comment panel; for example, a scale of 0.5 gives (int)(802 * 0.5) =
     * 401 pixels.
     */
    private int menuWidth = 0;
    /**
     * Handles are kept so that onStop can cancel whichever requests are still pending.
     */
    private RequestHandle commentsRequest, saveCommentRequest, shareRequest;
    private int screenWidth, screenHeight;
    private VideoCommentAdapter commentAdapter;
    /**
     * userId, exeId, avatarPath and devType are filled in onCreate; dataId is filled in
     * loadChooseWeb before buildQueryParams reads it.
     */
    private String userId, dataId, exeId, avatarPath, devType;
    /**
     * One map shared by loadComments, saveComment and requestShareRcs; each of them clears and
     * refills it before posting.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    private ProgressDialog progressDialog;
    private String platform;
    /**
     * Stays null until requestShareRcs succeeds; shareWork treats a non-null value as the signal
     * to open the share sheet instead of fetching.
     */
    private DownloadResult shareData;
    private ScoreResultDialog scoreDialog;
    /**
     * Written by JsBridge.jumpPage on the bridge thread and read by the Runnable it posts to the
     * WebView.
     */
    private String pendingUrl = "";
    String moduleType = ""; //分享到服务器的模块名
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity; the
     * dialog gets this handler in transPoint.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001://退出
                    finish();
                    break;
                case 1002://重新阅读
                    // Calls a reRead function that the loaded H5 page has to define; nothing is
                    // reloaded on the Java side.
                    wvPlay.loadUrl("javascript:reRead()");
                    break;
                case 2001: //分享到QQ
                    // platform must be set before shareWork because ShowShare reads it, including
                    // when shareWork runs again from the requestShareRcs callback.
                    platform = QQ.NAME;
                    shareWork();
                    break;
                case 2002://分享到微信
                    platform = Wechat.NAME;
                    shareWork();
                    break;
                case 2003://分享到朋友圈
                    platform = WechatMoments.NAME;
                    shareWork();
                    break;
                default:
                    break;


            }
        }
    };

    /**
     * Has to run after ButterKnife.bind, because it writes to the bound views, and it also sets
     * scale and menuWidth, which initTransAni later uses.
     */
    private void layoutViews() {
        scale = uiUtils.getScaling(this);
        menuWidth = (int) (802 * scale);
        // The panel is 890 units wide with a right margin of -802; the remaining 890 - 802 = 88
        // units match the width given to ivQuku below.
        uiUtils.setViewWidth(relRightlist, (int) (890 * scale));
        uiUtils.setViewLayoutMargin(relRightlist, 0, 0, (int) -(802 * scale), 0);
        uiUtils.setViewHeight(relayTitlebarLibM, (int) (103 * scale));
        uiUtils.setViewWidth(faceViewBian, (int) (20 * scale));
        uiUtils.setViewHeight(faceViewLeftbackLibM, (int) (95 * scale));
        uiUtils.setViewWidth(faceViewLeftbackLibM, (int) (150 * scale));
        uiUtils.setViewWidth(ivQuku, (int) (88 * scale));
        uiUtils.setViewHeight(ivQuku, (int) (200 * scale));
        uiUtils.setViewLayoutMargin(faceViewCloseH5, (int) (18 * scale), (int) (18 * scale), 0, 0);
        uiUtils.setViewHeight(faceViewCloseH5, (int) (95 * scale));
        uiUtils.setViewWidth(faceViewCloseH5, (int) (150 * scale));
        uiUtils.setViewHeight(rlCommit, (int) (126 * scale));
        uiUtils.setViewWidth(faceViewMyAvare, (int) (95 * scale));
        uiUtils.setViewHeight(faceViewMyAvare, (int) (95 * scale));
        uiUtils.setViewHeight(etInput, (int) (126 * scale));
        uiUtils.setViewWidth(sdv1, (int) (214 * scale));
        uiUtils.setViewHeight(sdv1, (int) (100 * scale));
        uiUtils.setViewLayoutMargin(rlCommit, 0, (int) (18 * scale), 0, (int) (18 * scale));
        uiUtils.setViewLayoutMargin(sdv1, (int) (10 * scale), 0, 0, 0);
        uiUtils.setViewWidth(doPlay, (int) (174 * scale));
        uiUtils.setViewHeight(doPlay, (int) (174 * scale));
        // An empty avatar path falls back to an image bundled with the app instead of a server
        // URL.
        if (!commonUtils.isEmpty(avatarPath)) {
            faceViewMyAvare.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + avatarPath));
        } else {
            faceViewMyAvare.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
        }
        // The adapter is created here so that the success callback in loadComments has a target
        // for updateComments.
        commentAdapter = new VideoCommentAdapter(this, scale);
        listView.setAdapter(commentAdapter);
        faceViewCloseH5.setOnClickListener(this);
        ivQuku.setOnClickListener(this);
        sdv1.setOnClickListener(this);
        doPlay.setOnClickListener(this);
    }

    /**
     * The page calls these methods on the WebView's JavaScript thread, not the UI thread, so view
     * work is posted through wvPlay.post or runOnUiThread.
     */
    private final class JsBridge {

        //H5调用native的接口
        @JavascriptInterface
        public void closewindow() {
            LogUtils.e("closewindow  ");
            finish();
        }


        @JavascriptInterface
        public void jumpPage(String url) {
            LogUtils.e("jumpPage  " + url);
            if (url.length() > 11) {
                pendingUrl = "file:///android_asset/mobileh5" + url.substring(2);
                LogUtils.e("url  " + url);
                // WebView methods must be called on its UI thread, so the load is posted to the
                // WebView instead of being run here.
                wvPlay.post(new Runnable() {
                    @Override
                    public void run() {
                        wvPlay.loadUrl(pendingUrl);
                    }
                });
            } else {
                Toast.makeText(VedioExercisesActivity.this, "练习题跳转错误", Toast.LENGTH_SHORT).show();
                finish();
            }

        }

        //arg999 传过来分数是999
        @JavascriptInterface
        public void transPoint(String data) {
            LogUtils.e("transPoint  " + data);
            // Any value other than empty or "999" is parsed as a JSON object and replaced by its
            // "score" field; for example, {"score":"85"} becomes "85". When the key is missing,
            // sco stays "" and the dialog receives an empty score.
            if (!commonUtils.isEmpty(data) && !data.equals("999")) {
                JSONObject jData = JsonUtils.decodeStr2Jsonobj(data);
                String sco = "";
                try {
                    sco = jData.getString("score");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                data = sco;
                LogUtils.e(" transPoint New " + data);
            }

            // The dialog is built and shown on the UI thread, not on the bridge thread.
            final String score = data;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both flags come from moduleType, which is set to "EXERCISE" in onCreate, and
                    // are passed to the dialog unchanged.
                    boolean isH5JudgeShare = uiUtils.h5JudgeShare(moduleType);
                    boolean isH5JudgeReread = uiUtils.h5JudgeReread(moduleType);
                    // Only an exact "999" builds the dialog with false as its last argument; every
                    // other score, including an empty one, passes true.
                    if (!commonUtils.isEmpty(score) && score.equals("999")) {

                        scoreDialog = new ScoreResultDialog(VedioExercisesActivity.this, handler, score,
                                isH5JudgeShare, isH5JudgeReread, false);
                    } else {
                        scoreDialog = new ScoreResultDialog(VedioExercisesActivity.this, handler, score,
                                isH5JudgeShare, isH5JudgeReread, true);
                    }
                    if (scoreDialog.isShowing()) {
                        scoreDialog.dismiss();
                    }
                    // Sizes the dialog window to the full screen size measured by uiUtils before
                    // it is shown.
                    scoreDialog.getWindow().setLayout(
                            uiUtils.getScreenWidth(VedioExercisesActivity.this),
                            uiUtils.getScreenHeight(VedioExercisesActivity.this));
                    scoreDialog.show();
                }
            });
        }


        @JavascriptInterface
        public void shareAccess(String value) {
            // Only logs the value; it triggers no sharing.
            LogUtils.e("shareAccess  " + value);
        }


    }

    /**
     * Switches the screen into web mode by showing the WebView and close button and hiding the
     * title bar, bottom bar and play button, then loads choose.html with the query from
     * buildQueryParams.
     */
    private void loadChooseWeb() {
        if (videoItem != null) {
            // The concatenation turns the id into a string, and buildQueryParams reads dataId
            // afterwards.
            dataId = videoItem.getVid_id() + "";
            if (dataId != null && !"".equals(dataId)) {
                wvPlay.setVisibility(View.VISIBLE);
                relayTitlebarLibM.setVisibility(View.GONE);
                bottomLin.setVisibility(View.GONE);
                doPlay.setVisibility(View.GONE);
                faceViewCloseH5.setVisibility(View.VISIBLE);
                String chooseUrl = "file:///android_asset/mobileh5/EXERCISE/choose.html?"
                        + buildQueryParams();

                // startLoad may return null; in that case a toast is shown and the activity
                // finishes instead of loading.
                wvPlay = WebViewSettingUtils.startLoad(wvPlay, chooseUrl, true,
                        false);
                if (wvPlay != null) {
                    // The bridge is registered under "android" before loadUrl, so the page's
                    // script can call window.android methods from its first load.
                    wvPlay.addJavascriptInterface(new JsBridge(), "android");
                    wvPlay.loadUrl(chooseUrl);
                } else {
                    Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        }
    }

    // 获取h5参数
    private String buildQueryParams() {
        // The same dataId is sent as data_id, data_orgn_id and exs_id, and quiz_type=VIDEO is
        // always appended last. For userId "u1" and dataId "42", the query starts
        // "usr_id=u1&data_id=42&islook=0&baseUrlType=3&data_orgn_id=42".
        StringBuilder sb = new StringBuilder();
        sb.append("usr_id=").append(userId);
        sb.append("&data_id=").append(dataId);
        sb.append("&islook=0");
        sb.append("&baseUrlType=3");
        sb.append("&data_orgn_id=").append(dataId);
        sb.append("&data_orgn_type=PHONIC");
        sb.append("&exs_id=").append(dataId);
        sb.append("&screenX=").append(screenWidth);
        sb.append("&screenY=").append(screenHeight);
        sb.append("&islook=0");
        sb.append("&ishomework=")
                .append(0);
        sb.append("&exeid=").append(exeId);
        sb.append("&cur_dev_type=").append(devType);
        sb.append("&data_type=BOOKQUIZ");
        sb.append("&index=0");
        sb.append("&right=0");
        sb.append("&error=0");
        sb.append("&devcode=").append(AppConfig.deviceCode);
        sb.append("&appVersion=RAZKT_ANDROID_").append(AppConfig.appVersion);
        String r = sb.toString() + "&quiz_type=VIDEO";
        LogUtils.e("params  " + r);
        return r;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views are bound, the user preferences and intent extra are read,
        // layoutViews sizes the views and creates the adapter, and only then does loadChooseWeb
        // build the URL from those values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedioplay);
        ButterKnife.bind(this);
        // moduleType is read both by the dialog flags in transPoint and by ShareUtils.ShowShare in
        // shareWork.
        moduleType = "EXERCISE";
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);
        userId = UserPrefs.getInstance().getUsrId();
        exeId = UserPrefs.getInstance().getExeKey();
        devType = "mobile";
        avatarPath = UserPrefs.getInstance().getUsrFaceIcon();
        // The extra may be absent, leaving videoItem null, in which case loadChooseWeb leaves the
        // screen as it is.
        videoItem = (VideoInfo) getIntent().getSerializableExtra("GetVideoList_videoItem");
        // The comment panel starts hidden even though layoutViews still sizes it and sets its
        // margin.
        relRightlist.setVisibility(View.GONE);
        initPlaceholder();
        layoutViews();
        loadChooseWeb();
    }

    @Override
    protected void onDestroy() {
        // JavaScript is turned off and the WebView is detached from its parent before destroy() is
        // called, and super.onDestroy runs last.
        if (wvPlay != null) {
            wvPlay.getSettings().setJavaScriptEnabled(false);
            ViewGroup root = (ViewGroup) wvPlay.getParent();
            if (root != null) {
                root.removeView(wvPlay);
            }
            wvPlay.removeAllViews();
            wvPlay.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling pending requests keeps their callbacks from closing dialogs or updating the
        // list after the activity has stopped.
        if (commentsRequest != null)
            commentsRequest.cancel(true);
        if (saveCommentRequest != null)
            saveCommentRequest.cancel(true);
        if (shareRequest != null)
            shareRequest.cancel(true);
        // params is emptied, not dropped: loadComments, saveComment and requestShareRcs reuse it
        // when the activity is resumed.
        if (params != null) {
            params.clear();
        }
    }

    private void initPlaceholder() {
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; doPlay is registered in layoutViews but has no case
        // here, so its clicks reach the default branch and do nothing.
        switch (v.getId()) {
            case R.id.faceView_closeH5:
                finish();
                break;
            case R.id.iv_quku:
                // A fresh animation has to be built before each start so that it slides in the
                // direction opposite to the current menuOpen state.
                initTransAni(relRightlist);
                relRightlist.startAnimation(slideAnimation);
                break;

            case R.id.sdv1:
                String content = etInput.getText().toString();
                // Only an exact empty string is rejected, so text made only of whitespace is still
                // submitted.
                if (!"".equals(content)) {
                    saveComment(content, videoItem.getVid_id());
                } else {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
                break;
            default:

                break;
        }
    }

    /**
     * 加载评论
     */
    private void loadComments(String usr_id, Long rcd_id) {
        // The progress dialog is shown before the network check, which is why the no-network
        // branch closes it again before returning.
        params.clear();
        params.put("usr_id", usr_id);
        params.put("video_id", rcd_id + "");
        progressDialog = uiUtils.showProgressDialog("请稍候...", this, progressDialog);
        //是否有网
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        commentsRequest = RazApi.postMap(this, params, "mob/getVideoRscCmt.ctl",
                new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                                            JSONObject obj, JSONArray arr, String str, Throwable t) {
                        super.sendFailure(statusCode, headers, obj, arr, str, t);
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(VedioExercisesActivity.this,
                                R.string.service_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                                            JSONObject response, JSONObject jsonInfo) {
                        uiUtils.closeProgressDialog(progressDialog);
                        try {
                            String json = jsonInfo.toString();
                            LogUtils.e("repuestGetVideoList   " + json);
                            // The response is parsed into CommentListResponse and replaces the
                            // adapter's list only when cmtList is non-null; any parsing exception
                            // is logged and the list is left as it was.
                            CommentListResponse res = JsonUtils.objectFromJson(json, CommentListResponse.class);
                            if (res != null) {
                                List<CommentListResponse.CommentItem> cmtList = res.getCmtList();
                                if (cmtList != null) {
                                    commentAdapter.updateComments(cmtList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Unlike loadComments, this shows no progress dialog; on the no-network path it closes
     * whichever dialog progressDialog last held.
     */
    private void saveComment(String content, Long rcd_id) {
        params.clear();
        params.put("usr_id", userId);
        params.put("video_id", rcd_id + "");
        params.put("content", content + "");
        //是否有网
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        saveCommentRequest = RazApi.postMap(this, params, "mob/saveVideoRscCmt.ctl",
                new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                                            JSONObject obj, JSONArray arr, String str, Throwable t) {
                        super.sendFailure(statusCode, headers, obj, arr, str, t);
                        Toast.makeText(VedioExercisesActivity.this,
                                R.string.service_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                                            JSONObject response, JSONObject jsonInfo) {
                        try {
                            // resultCode 0 clears the input and reloads the comment list, which
                            // clears and refills the shared params again; any other code shows a
                            // failure toast.
                            if (jsonInfo.getInt("resultCode") == 0) {
                                etInput.setText("");
                                loadComments(userId, videoItem.getVid_id());
                            } else {
                                Toast.makeText(VedioExercisesActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    //分享作品
    private void shareWork() {
        // On the first call shareData is null, so this only fetches; the success callback of
        // requestShareRcs stores shareData and calls shareWork again, which then takes the else
        // branch.
        if (shareData == null) {
            requestShareRcs();
        } else { //分享
            // Builds the query passed to ShareUtils from the video's name, logo and id plus the
            // user's organisation fields from UserPrefs.
            String value = "rsc_title=" + videoItem.getVid_name() + "&rsc_type=EXERCISE" + "&picurl=" + ApiConfig.imageBaseUrl + videoItem.getVid_logo()
                    + "&username=" + UserPrefs.getInstance().getUsrName() + "&org_name=" + UserPrefs.getInstance().getOrgName() + "&org_logo=" + UserPrefs.getInstance().getOrgImg() + "&org_type="
                    + commonUtils.ifOrgStu() + "&org_id=" + UserPrefs.getInstance().getOrgId() + "&rcd_id=" + videoItem.getVid_id();
            String phoStartName = UserPrefs.getInstance().getUsrName() + "正在参加"
                    + UserPrefs.getInstance().getOrgName() + "的阅读挑战";
            String bgpicurl = ApiConfig.imageBaseUrl + videoItem.getVid_logo();
            // shareFlag is true only for the roles "student_rgst" and "student_nor".
            boolean shareFlag = UserPrefs.getInstance().getUsrRole().equals(
                    "student_rgst")
                    || UserPrefs.getInstance().getUsrRole().equals(
                    "student_nor");
            ShareUtils.ShowShare(this, moduleType, platform,
                    phoStartName, "快来为我的作品点赞吧", bgpicurl, value, shareFlag);
            // The activity finishes as soon as the share sheet has been requested.
            finish();
        }
    }


    /**
     * 请求分享获取RCS
     */

    private void requestShareRcs() {
        // Fetches share data for the current video with isRecord "0" and rcd_data_type
        // "VIDEOCLIP", reusing the shared params map.
        params.clear();
        params.put("usr_id", userId);
        params.put("data_id", videoItem.getVid_id() + "");
        params.put("isRecord", "0");
        params.put("rcd_data_type", "VIDEOCLIP");
        progressDialog = uiUtils.showProgressDialog("请稍候...", this, progressDialog);
        //是否有网
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        shareRequest = RazApi.postMap(this, params, "mob/getShareRcs.ctl",
                new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                                            JSONObject obj, JSONArray arr, String str, Throwable t) {
                        super.sendFailure(statusCode, headers, obj, arr, str, t);
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(VedioExercisesActivity.this,
                                R.string.service_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                                            JSONObject response, JSONObject jsonInfo) {
                        uiUtils.closeProgressDialog(progressDialog);
                        try {
                            // Only resultCode 0 stores shareData and continues to shareWork; any
                            // other code just closes the progress dialog, and nothing is shared.
                            if (jsonInfo.getInt("resultCode") == 0) {
                                String json = jsonInfo.toString();
                                LogUtils.e("repuestGetShareRcs  " + json);
                                // shareData must be assigned before shareWork is called so that
                                // the second call reaches the sharing branch.
                                shareData = JsonUtils.objectFromJson(json, DownloadResult.class);
                                shareWork();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

    }


    /**
     * The animation only moves what is drawn; the real position change is made by setting the
     * margin when it ends.
     */
    public void initTransAni(final View view) {
        // the direction is fixed when the animation is created
        final boolean wasOpen = menuOpen;
        if (menuOpen) {
            // Open slides right by menuWidth and closed slides left; for example, with scale 1.0 a
            // closed panel at margin -802 moves 802 pixels left, to where margin 0 places it.
            slideAnimation = new TranslateAnimation(0.0f, menuWidth, 0.0f, 0.0f);
        } else {
            slideAnimation = new TranslateAnimation(0.0f, -menuWidth, 0.0f, 0.0f);
        }

        slideAnimation.setDuration(200);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // A zero-distance animation replaces the finished one, so the view does not jump
                // back while the new margin takes effect.
                TranslateAnimation ta = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
                view.setAnimation(ta);
                try {
                    if (wasOpen) {
                        menuOpen = false;
                        // The closed margin is -(802 * scale), the same value layoutViews sets at
                        // start, while the open margin is 0.
                        uiUtils.setViewLayoutMargin(view, 0, 0, (int) -(802 * scale), 0);
                    } else {
                        menuOpen = true;
                        uiUtils.setViewLayoutMargin(view, 0, 0, 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
