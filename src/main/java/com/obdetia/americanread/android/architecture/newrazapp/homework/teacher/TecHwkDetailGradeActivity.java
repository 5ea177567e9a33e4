/*
 * Shows one student's homework record so it can be scored and shared. onCreate reads the
 * AnswerRecord2 and the student and class extras, scales every view from design pixels, then sets
 * up the screen by the record's do_type: recorded ebook, custom recording or writing. Recordings
 * play through an AudioPlayerController tied to the play button, seek bar and time labels, using a
 * local file when one exists and the remote URL otherwise. The score is submitted with a group
 * flag taken from a "Q" class-id prefix, and success closes the screen. Sharing fetches share data
 * once and caches it in shareInfo, while a side panel slides by animating and then resetting its
 * right margin.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AnswerRecord2;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ShareInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UserListItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AudioPlayerController;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UTL_FileLoader;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.blackboard.BlackboardAddActivity;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.Glide;

import db.DbManager;

public class TecHwkDetailGradeActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvTitleIcon)
    SimpleDraweeView fvTitleIcon;
    @BindView(R.id.tvTitlName)
    TextView tvTitlName;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.etScore)
    EditText etScore;
    @BindView(R.id.rlyScore)
    RelativeLayout rlyScore;
    @BindView(R.id.btPlay)
    Button btPlay;
    @BindView(R.id.lrcTimeS)
    TextView lrcTimeS;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.lrcTimeE)
    TextView lrcTimeE;
    @BindView(R.id.llySb)
    LinearLayout llySb;
    @BindView(R.id.llyBottom)
    LinearLayout llyBottom;
    @BindView(R.id.fvBookImg)
    SimpleDraweeView fvBookImg;
    @BindView(R.id.tvEbookName)
    TextView tvEbookName;
    @BindView(R.id.llyEbookName)
    LinearLayout llyEbookName;
    @BindView(R.id.llyEbookRecord)
    LinearLayout llyEbookRecord;
    @BindView(R.id.fvBlackBoardW)
    SimpleDraweeView fvBlackBoardW;
    @BindView(R.id.iv_record_pic)
    ImageView ivRecordpic;
    @BindView(R.id.tvContentTitle)
    TextView tvContentTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.scrollViewContent)
    ScrollView scrollViewContent;
    @BindView(R.id.llyContent)
    LinearLayout llyContent;
    @BindView(R.id.fvRight)
    SimpleDraweeView fvRight;
    @BindView(R.id.fvRightBian)
    SimpleDraweeView fvRightBian;
    @BindView(R.id.iv_wk_pic)
    ImageView ivWkPic;
    @BindView(R.id.tvWriteTopic)
    TextView tvWriteTopic;
    @BindView(R.id.rlyLightList)
    RelativeLayout rlyLightList;
    @BindView(R.id.rlyMainUi)
    RelativeLayout rlyMainUi;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.btShare)
    Button btShare;
    @BindView(R.id.llyShareWrite)
    LinearLayout llyShareWrite;
    @BindView(R.id.fvSubmit)
    SimpleDraweeView fvSubmit;
    @BindView(R.id.rlyShareBlackBoard)
    RelativeLayout rlyShareBlackBoard;

    @BindView(R.id.rlyShare)
    RelativeLayout rlyShare;
    @BindView(R.id.llyShare)
    LinearLayout llyShare;
    @BindView(R.id.fvWeixin)
    SimpleDraweeView fvWeixin;
    @BindView(R.id.fvWechat)
    SimpleDraweeView fvWechat;
    @BindView(R.id.fvQQ)
    SimpleDraweeView fvQQ;
    @BindView(R.id.fvBlackBoard)
    SimpleDraweeView fvBlackBoard;
    /**
     * Built by initTransAni with the direction for the panel's current state, then started on
     * rlyLightList by onClick.
     */
    private Animation slideAnimation;

    /**
     * True once the side panel has finished sliding in; it flips only in onAnimationEnd, not when
     * a slide starts.
     */
    private boolean panelOpen = false;

    /**
     * Horizontal slide length in pixels, set in applyLayoutScale to (int)(995 * scale); with scale
     * 0.5 that is (int)497.5 = 497.
     */
    private int slideDistance = 0;

    /**
     * Record passed in the "hwkItem" extra; its do_type and itm_type decide the layout, the audio
     * source, the share type and the blackboard share type.
     */
    private AnswerRecord2 hwkItem;

    private String studentName;
    private String userId;
    private String studentId;
    private String classId;

    /**
     * Ratio from uiUtils.getScaling that turns every design-pixel size in this class into real
     * pixels.
     */
    private float scale;

    /**
     * One field shared by the share and score requests; each call passes it to showProgressDialog
     * and keeps what comes back.
     */
    private ProgressDialog progressDialog;

    float offsetX1 = 0;
    float offsetX2 = 0;
    float offsetX3 = 0;
    float offsetX4 = 0;

    /**
     * Holds the handle of the latest getShareRcs request so onStop can cancel it.
     */
    private RequestHandle userInfoHandle;
    private RequestHandle scoreHandle;
    /**
     * Null until requestShareInfo succeeds; shareHomework fetches it when null and uses the cached
     * value afterwards.
     */
    private DownloadResult shareInfo;

    /**
     * Platform name set by the WeChat, Moments or QQ icon just before shareHomework, which passes
     * it to ShareUtils.
     */
    private String shareChannel;
    private int screenHeight;
    private AudioPlayerController audioPlayer;

    /**
     * Image sent in the share message. applyHomeworkType sets it to the book logo for ebooks and
     * to a static icon for custom recordings.
     */
    private String picUrl = "";

    /**
     * Value of the "isLook" extra, 0 when it is absent. When it is 1, applyHomeworkType hides the
     * score and share controls.
     */
    private int lookMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.techwk_detail_grade);
        // Must run before any bound view is used, including in the two setup calls below.
        ButterKnife.bind(this);

        userId = UserPrefs.getInstance().getUsrId();
        scale = uiUtils.getScaling(this);

        screenHeight = uiUtils.getScreenHeight(this);

        // The extras are read before applyLayoutScale and applyHomeworkType because both use
        // studentName, classId and hwkItem.
        hwkItem = (AnswerRecord2) getIntent().getSerializableExtra("hwkItem");
        studentName = getIntent().getStringExtra("stu_name");
        studentId = getIntent().getStringExtra("stu_id");
        classId = getIntent().getStringExtra("class_id");
        // A missing extra gives 0, which leaves the scoring controls shown.
        lookMode = getIntent().getIntExtra("isLook",0);

        // Order matters: applyLayoutScale installs the score TextWatcher, so the score that
        // applyHomeworkType writes into etScore is already clamped by it.
        applyLayoutScale();
        applyHomeworkType();


    }

    /**
     * 根据作业类型具体操作
     */
    private void applyHomeworkType() {
        //数据缺失
        if (hwkItem.getDo_type() != null) {
            //作业类型
            if ("RECORD".equals(hwkItem.getDo_type())) {
                //绘本作业或者点读作业
                if ("EBOOK".equals(hwkItem.getItm_type()) || "EBOOKTCH".equals(hwkItem.getItm_type())) {

                    // EBOOK and EBOOKTCH records share the book cover as the share picture;
                    // itm_org_iconvtclflg 0 picks the landscape frame below, and any other value
                    // picks the portrait one.
                    picUrl = ApiConfig.resourceUrl + hwkItem.getItm_org_logo();

                    //绘本作业(根据横竖版图片调整大小以及位置Logo)
                    if (hwkItem.getItm_org_iconvtclflg() == 0) {
                        //横版
                        uiUtils.setViewWidth(fvBookImg, (int) (582 * scale));
                        // The landscape and portrait frames swap the same 582 by 403 design size
                        // and use the same padding, so only the background drawable and the
                        // orientation change.
                        uiUtils.setViewHeight(fvBookImg, (int) (403 * scale));
                        fvBookImg.setBackgroundResource(R.drawable.moerduo_bookhor);
                        fvBookImg.setPadding((int) (53 * scale), (int) (53 * scale), (int) (16 * scale), (int) (16 * scale));
                    } else {
                        //竖版
                        uiUtils.setViewWidth(fvBookImg, (int) (403 * scale));
                        uiUtils.setViewHeight(fvBookImg, (int) (582 * scale));
                        fvBookImg.setBackgroundResource(R.drawable.moerduo_bookver);
                        fvBookImg.setPadding((int) (53 * scale), (int) (53 * scale), (int) (16 * scale), (int) (16 * scale));
                    }

                    tvEbookName.setText(hwkItem.getItm_org_name());
                    uiUtils.loadNetPage(fvBookImg, ApiConfig.resourceUrl + hwkItem.getItm_org_logo(), AppConfig.placeholderImage, this);

                    // Passes through the score watcher. A stored score of 150 has three characters
                    // and becomes 100; a one- or two-character value such as 0 stays as it is.
                    etScore.setText(String.valueOf(hwkItem.getScore()));

                    llyEbookRecord.setVisibility(View.VISIBLE);

                    scrollViewContent.setVisibility(View.GONE);
                } else {

                    // Custom recordings show their text and an optional attachment image in the
                    // scroll area instead of the book panel.
                    picUrl = ApiConfig.staticUrl + "img/ico_custaudio.png";
                    //点读作业(自定义点读)
                    llyEbookRecord.setVisibility(View.GONE);

                    scrollViewContent.setVisibility(View.VISIBLE);
                    tvContentTitle.setVisibility(View.VISIBLE);
                    tvContent.setText(hwkItem.getItm_cust_content());

                    // 附件图片地址
                    if (!commonUtils.isEmpty(hwkItem.getAtc_file())) {
                        ivRecordpic.setVisibility(View.VISIBLE);
                        Glide.with(TecHwkDetailGradeActivity.this)
                                .load(ApiConfig.resourceUrl + hwkItem.getAtc_file())
                                .placeholder(R.drawable.book_error_h)
                                .into(ivRecordpic);
                    } else {
                        ivRecordpic.setVisibility(View.GONE);
                    }
                }

                // Every RECORD type hides the side panel and the writing share row and shows the
                // player. A do_type other than RECORD or WRITING leaves all views as the layout
                // defines them.
                rlyLightList.setVisibility(View.GONE);

                llyShareWrite.setVisibility(View.GONE);
                btPlay.setVisibility(View.VISIBLE);
                llySb.setVisibility(View.VISIBLE);
                btShare.setVisibility(View.VISIBLE);

                // Only RECORD homework creates audioPlayer, so WRITING screens keep it null and
                // onStop and onDestroy skip it.
                prepareAudioPlayer();
                // INVISIBLE rather than GONE keeps the hidden controls' space, so the play button
                // and seek bar stay where they are in the bottom bar.
                if (lookMode == 1){
                    btShare.setVisibility(View.INVISIBLE);
                    rlyScore.setVisibility(View.INVISIBLE);
                    ((View) fvSubmit.getParent()).setVisibility(View.INVISIBLE);   // with its word
                }

            } else if ("WRITING".equals(hwkItem.getDo_type())) {

                //写作作业
                rlyLightList.setVisibility(View.VISIBLE);
                scrollViewContent.setVisibility(View.VISIBLE);
                tvContentTitle.setVisibility(View.GONE);

                // A class id starting with "Q" shows the writing share row and removes the player
                // with GONE. Other classes hide the player with INVISIBLE, which keeps its space.
                if (classId.startsWith("Q")) {
                    llyShareWrite.setVisibility(View.VISIBLE);
                    btPlay.setVisibility(View.GONE);
                    llySb.setVisibility(View.GONE);
                    btShare.setVisibility(View.GONE);
                } else {
                    llyShareWrite.setVisibility(View.GONE);
                    btPlay.setVisibility(View.INVISIBLE);
                    llySb.setVisibility(View.INVISIBLE);
                    btShare.setVisibility(View.INVISIBLE);
                }
                tvWriteTopic.setText(hwkItem.getItm_cust_content());
                tvContent.setText(hwkItem.getWrite_content());

                if (!commonUtils.isEmpty(hwkItem.getAtc_file())) {
                    ivWkPic.setVisibility(View.VISIBLE);
                    Glide.with(TecHwkDetailGradeActivity.this)
                            .load(ApiConfig.resourceUrl + hwkItem.getAtc_file())
                            .placeholder(R.drawable.book_error_h)
                            .into(ivWkPic);
                } else {
                    ivWkPic.setVisibility(View.GONE);
                }

                // Unlike the RECORD branch, these controls use GONE, so the bottom bar closes up
                // around what is left.
                if (lookMode == 1){
                    llyShareWrite.setVisibility(View.GONE);
                    rlyScore.setVisibility(View.GONE);
                    fvSubmit.setVisibility(View.GONE);
                }
            }
        } else {
            //作业数据异常
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 加载音频
     */
    private void prepareAudioPlayer() {
        // The audio file name comes from audio_cbnfile for ebook records and from rcd_atc_audio
        // otherwise, and three forms of it are built: a relative path for the existence check, a
        // local absolute path and a remote URL.
        String filePath = "";
        String fileUrl = "";
        String fileUrl2 = "";
        // 判断是否是ebook
        if ("EBOOK".equals(hwkItem.getItm_type()) || "EBOOKTCH".equals(hwkItem.getItm_type())) {
            filePath = "read61v2_rsc/" + hwkItem.getAudio_cbnfile();
            fileUrl = ApiConfig.localRootPath + "/read61v2_rsc/" + hwkItem.getAudio_cbnfile();

            fileUrl2 = ApiConfig.resourceUrl + hwkItem.getAudio_cbnfile();

        } else {
            filePath = "read61v2_rsc/" + hwkItem.getRcd_atc_audio();
            fileUrl = ApiConfig.localRootPath + "/read61v2_rsc/" + hwkItem.getRcd_atc_audio();

            fileUrl2 = ApiConfig.resourceUrl + hwkItem.getRcd_atc_audio();
        }

        LogUtils.e("player url   " + fileUrl);
        LogUtils.e("player url2   " + fileUrl2);

        // 判断本地文件
        if (UTL_FileLoader.ossIfExist(this, filePath)) {
            // When the relative path exists locally the player gets the local path; otherwise it
            // streams from resourceUrl. For a file "a.mp3" the check uses "read61v2_rsc/a.mp3".
            audioPlayer = new AudioPlayerController(seekbar, lrcTimeS, lrcTimeE, btPlay, fileUrl);
        } else {
            audioPlayer = new AudioPlayerController(seekbar, lrcTimeS, lrcTimeE, btPlay, fileUrl2);
        }

    }

    /**
     * 界面常规设置
     */
    private void applyLayoutScale() {
        // 顶部布局大小设置
        uiUtils.setViewHeight(rlyTitle, (int) (103 * scale));
        // Every size here is a design-pixel value times scale, cut to int. With scale 0.5 the
        // title bar becomes (int)51.5 = 51 pixels high.
        uiUtils.setViewWidth(fvBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvBack, (int) (95 * scale));
        uiUtils.setViewWidth(fvTitleIcon, (int) (60 * scale));
        uiUtils.setViewHeight(fvTitleIcon, (int) (60 * scale));
        tvTitlName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (58 * scale));
        // studentName comes from the "stu_name" extra; null from a missing extra is passed
        // straight to setText.
        tvTitlName.setText(studentName);

        // 底部布局大小设置
        uiUtils.setViewHeight(llyBottom, (int) (130 * scale));
        uiUtils.setViewWidth(rlyScore, (int) (320 * scale));
        uiUtils.setViewHeight(rlyScore, (int) (85 * scale));
        uiUtils.setViewLayoutMargin(rlyScore, (int) (48 * scale), 0, 0, 0);
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (52 * scale));
        etScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (52 * scale));

        uiUtils.setViewWidth(btPlay, (int) (95 * scale));
        uiUtils.setViewHeight(btPlay, (int) (95 * scale));
        uiUtils.setViewLayoutMargin(btPlay, (int) (70 * scale), 0, 0, 0);

        uiUtils.setViewHeight(llySb, (int) (104 * scale));
        uiUtils.setViewLayoutMargin(llySb, (int) (25 * scale), 0, 0, 0);
        lrcTimeS.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (52.0 * scale));
        uiUtils.setViewHeight(seekbar, (int) (68 * scale));
        seekbar.setPadding((int) (24 * scale), 0, (int) (24 * scale), 0);
        seekbar.setMinimumHeight((int) (8 * scale));
        uiUtils.setViewLayoutMargin(seekbar, (int) (10 * scale), 0, 0, 0);
        uiUtils.setViewLayoutMargin(lrcTimeE, (int) (10 * scale), 0, (int) (30 * scale), 0);
        lrcTimeE.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (52.0 * scale));

        uiUtils.setViewWidth(btShare, (int) (128 * scale));
        uiUtils.setViewHeight(btShare, (int) (90 * scale));
        uiUtils.setViewLayoutMargin(btShare, (int) (25 * scale), 0, 0, 0);

        uiUtils.setViewWidth(fvSubmit, (int) (240 * scale));
        uiUtils.setViewHeight(fvSubmit, (int) (90 * scale));
        uiUtils.setViewLayoutMargin(fvSubmit, (int) (48 * scale), 0, (int) (48 * scale), 0);

        // 右侧滑动部分设置大小
        uiUtils.setViewWidth(rlyLightList, (int) (1103 * scale));
        // The panel is 1103 * scale wide and starts with a right margin of -995 * scale.
        // initTransAni moves it by the same 995 * scale and sets this margin back when it closes,
        // so the two must change together.
        uiUtils.setViewLayoutMargin(rlyLightList, 0, 0, -(int) (995 * scale), 0);
        uiUtils.setViewWidth(fvRight, (int) (88 * scale));
        uiUtils.setViewHeight(fvRight, (int) (200 * scale));
        uiUtils.setViewWidth(fvRightBian, (int) (20 * scale));

        //设置绘本名称
        uiUtils.setViewLayoutMargin(llyEbookName,(int)(36*scale),0,0,0);
        tvEbookName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(78*scale));
        tvEbookName.setMaxWidth((int) (613 * scale));

        //设置写作分享
        tvShare.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(52*scale));

        //设置分享写作黑板
        uiUtils.setViewWidth(fvBlackBoardW, (int) (106 * scale));
        uiUtils.setViewHeight(fvBlackBoardW, (int) (106 * scale));

        //右侧布局可显示  设置分享的座位数量
        if (classId.startsWith("Q")) {
            //显示黑板
            uiUtils.setViewWidth(llyShare, (int) (662 * scale));
            // Group classes (id starting with "Q") get a wider share bar, 662 * scale, with the
            // blackboard entry shown; other classes get 500 * scale without it.
            rlyShareBlackBoard.setVisibility(View.VISIBLE);
        } else {
            //不显示黑板的布局
            uiUtils.setViewWidth(llyShare, (int) (500 * scale));
            rlyShareBlackBoard.setVisibility(View.GONE);
        }

        // 分享布局设置大小
        uiUtils.setViewHeight(llyShare, (int) (176 * scale));
        uiUtils.setViewLayoutMargin(llyShare, 0, 0, (int) (332 * scale), (int) (120 * scale));

        uiUtils.setViewWidth(fvWeixin, (int) (122 * scale));
        uiUtils.setViewHeight(fvWeixin, (int) (140 * scale));

        uiUtils.setViewWidth(fvWechat, (int) (122 * scale));
        uiUtils.setViewHeight(fvWechat, (int) (140 * scale));

        uiUtils.setViewWidth(fvQQ, (int) (122 * scale));
        uiUtils.setViewHeight(fvQQ, (int) (140 * scale));

        uiUtils.setViewWidth(fvBlackBoard, (int) (122 * scale));
        uiUtils.setViewHeight(fvBlackBoard, (int) (140 * scale));

        // 设置滑动距离（左右滑动）
        slideDistance = (int) (995 * scale);

        // This activity is the single click listener, and onClick tells the sources apart by
        // comparing the view.
        rlyShare.setOnClickListener(this);
        fvWeixin.setOnClickListener(this);
        fvWechat.setOnClickListener(this);
        fvQQ.setOnClickListener(this);
        fvBlackBoard.setOnClickListener(this);
        fvRight.setOnClickListener(this);
        btPlay.setOnClickListener(this);
        fvSubmit.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        btShare.setOnClickListener(this);
        fvBlackBoardW.setOnClickListener(this);

        //edittext 光标设置
        etScore.setSelection(etScore.getText().length());
        //设置分数范围1~100
        etScore.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only text of three or more characters is checked. "150" becomes "100", "000"
                // becomes "1", and shorter entries pass unchanged.
                if (s.length() > 2) {
                    final int parseInt = Integer.parseInt(s.toString());
                    if (parseInt > 100) {
                        final String a = String.valueOf(100);
                        // setText inside onTextChanged calls this watcher again with "100", which
                        // is neither above 100 nor below 1, so the nested call only moves the
                        // cursor.
                        etScore.setText(a);
                    } else if (parseInt < 1) {
                        final String a1 = String.valueOf(1);
                        etScore.setText(a1);
                    }
                    //光标置于文本末端
                    etScore.setSelection(etScore.getText().length());

                }else {
                    //光标置于文本末端
                    etScore.setSelection(etScore.getText().length());

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //设置进度拖动改变事件
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.e("onStopTrackingTouch  " + seekBar.getProgress());
                // Seeking always leaves the button in its selected state, the same state onClick
                // uses to mean playing.
                audioPlayer.changeProgress(seekBar.getProgress());
                btPlay.setSelected(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

    }

    /**
     * Shows a progress dialog and, when a network is available, asks RazApi.getShareRcs for the
     * share resource. Any failure closes the dialog and shows a toast without setting shareInfo.
     */
    private void requestShareInfo(String type, Integer mode, String bookId, String itemId, String stuId) {

        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        // Without a network the dialog is closed again at once and no request is sent.
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        userInfoHandle = RazApi.getShareRcs(this, type, mode, bookId, itemId, stuId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray,
                                    String errorStr, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, errorStr, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(TecHwkDetailGradeActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONObject response) {

                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetUserInfo   " + response.toString());
                try {
                    // Only resultCode 0 stores the response. Any other code just closes the dialog
                    // silently, and a JSONException is printed and dropped.
                    if (response.getInt("resultCode") == 0) {
                        String result = response.toString();
                        LogUtils.e("repuestGetShareRcs  " + result);
                        shareInfo = JsonUtils.objectFromJson(result, DownloadResult.class);

                        // shareInfo is set by now, so this second call to shareHomework takes its
                        // sharing branch and does not request again.
                        shareHomework();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        });
    }

    /**
     * Sends the score for logId after the same network check as requestShareInfo. On success the
     * screen closes; on a non-zero resultCode it stays open with a failure toast.
     */
    private void submitScore(String usrId, String logId, int score, String clsId) {

        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        int isGroup;
        // isGroup is 1 only for a non-empty class id starting with "Q"; a null or empty id gives
        // 0, like any other prefix.
        if (commonUtils.isEmpty(clsId)) {
            isGroup = 0;
        } else {
            if (clsId.startsWith("Q")) {
                isGroup = 1;
            } else {
                isGroup = 0;
            }
        }

        scoreHandle = RazApi.saveTchHwkItemScore(this, usrId, logId, score, isGroup, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray,
                                    String errorStr, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, errorStr, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(TecHwkDetailGradeActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    if (response.getInt("resultCode") == 0) {

                        Toast.makeText(TecHwkDetailGradeActivity.this, "评分成功", Toast.LENGTH_SHORT).show();

                        // Closing the screen after a saved score ends grading for this record.
                        finish();

                    } else {
                        Toast.makeText(TecHwkDetailGradeActivity.this, "评分失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Has two paths. With no cached shareInfo it only starts requestShareInfo, which calls back
     * here on success. With shareInfo set it builds the share message, opens the share UI on the
     * chosen channel and closes the screen.
     */
    private void shareHomework() {

        if(shareInfo == null){
            requestShareInfo(hwkItem.getItm_type(),1,String.valueOf(hwkItem.getItm_org_id()),String.valueOf(hwkItem.getItm_id()),studentId);

        }else {

            // Starts with the logged-in user's face icon and switches to the student's icon when
            // the local database has a row for studentId. A DbException keeps the default.
            String url = ApiConfig.resourceUrl + UserPrefs.getInstance().getUsrFaceIcon();

            try {
                UserListItem userItem = (UserListItem) DbManager.getDb().findFirst(Selector.from(UserListItem.class).where("usr_id", "=", studentId));
                if (userItem != null){
                    url = ApiConfig.resourceUrl + userItem.getUsr_faceicon();
                }
            } catch (DbException e) {

                e.printStackTrace();

            }

            // Values are joined into a query-style string as they are, without encoding, and
            // audiourl comes from the fetched shareInfo.
            String msg = "rsc_title=" + hwkItem.getItm_org_name() + "&rsc_type=" + hwkItem.getItm_type() +
                "&picurl=" + picUrl + "&audiourl=" + shareInfo.getFileurl() + "&exeid=" + UserPrefs.getInstance().getExeKey() +
                "&usr_id=" + studentId  + "&book_id="
                + hwkItem.getItm_org_id() + "&appVersion=" + AppConfig.appVersion + "&usr_img="
                + url
                + "&username=" + studentName + "&org_name=" + UserPrefs.getInstance().getOrgName()
                + "&org_logo=" + UserPrefs.getInstance().getOrgImg()
                + "&org_type=" + commonUtils.ifOrgStu() + "&org_id=" + UserPrefs.getInstance().getOrgId();

            msg += "&hwkitm_id="+hwkItem.getHkc_id();
            String picName = picUrl;
            // The flag given to ShareUtils uses the same "Q" class-id test as the layout and score
            // code, and it is false for an empty class id.
            final boolean b = !commonUtils.isEmpty(classId) && classId.startsWith("Q");
            //分享录音
            String shareType = hwkItem.getItm_type();

            // Only the two ebook types are renamed for sharing; every other itm_type is passed
            // unchanged.
            if ("EBOOK".equals(hwkItem.getItm_type())) {
                shareType = "EBOOK_RECORD";


            }else if ("EBOOKTCH".equals(hwkItem.getItm_type())){
                shareType = "EBOOKTEC_RECORD";

            }
            ShareUtils.ShowShare(this, shareType, shareChannel,
                "一起来RAZ课堂学习英语吧！", picName, msg, b);

            // finish runs right after ShowShare is called, so the screen closes as soon as sharing
            // starts.
            finish();
        }


    }

    /**
     * Only builds slideAnimation, in the direction given by panelOpen; the caller starts it. An
     * open panel slides right by slideDistance, and a closed one slides left.
     */
    public void initTransAni(final View target) {

        if (panelOpen) {
            slideAnimation = new TranslateAnimation(0, slideDistance, 0, 0);

            // Both directions last 200 ms. Because panelOpen changes only when a slide ends, a tap
            // during a slide builds another one in the same direction.
            slideAnimation.setDuration(200);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    TranslateAnimation finishAnimation;
                    finishAnimation = new TranslateAnimation(0, 0, 0, 0);
                    // A TranslateAnimation moves only where the view is drawn. The finished slide
                    // is replaced with a zero-distance one, and the margin below moves the
                    // laid-out panel to where the slide ended.
                    target.setAnimation(finishAnimation);
                    try {
                        panelOpen = false;
                        // Restores the closed margin used in applyLayoutScale, so (int)(995 *
                        // scale) must match slideDistance.
                        uiUtils.setViewLayoutMargin(target, 0, 0, -(int) (995 * scale), 0);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            });
        } else {
            slideAnimation = new TranslateAnimation(0, -slideDistance, 0, 0);
            slideAnimation.setDuration(200);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    TranslateAnimation finishAnimation;
                    finishAnimation = new TranslateAnimation(0, 0, 0, 0);
                    target.setAnimation(finishAnimation);
                    try {
                        // Opening sets the right margin to 0, which places the whole panel in
                        // view.
                        panelOpen = true;
                        uiUtils.setViewLayoutMargin(target, 0, 0, 0, 0);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // initTransAni must run first, because it replaces slideAnimation with the one for the
        // current direction.
        if (view == fvRight) {

            initTransAni(rlyLightList);
            rlyLightList.startAnimation(slideAnimation);

        } else if (view == btPlay) {

            // The button's selected state tracks playback: selected means started, and tapping it
            // again pauses.
            if (btPlay.isSelected()) {
                btPlay.setSelected(false);
                audioPlayer.pause();
            } else {
                btPlay.setSelected(true);
                audioPlayer.start();
            }

        } else if (view == fvSubmit) {


            // Only empty text is rejected here; the range rule lives in the TextWatcher in
            // applyLayoutScale.
            if (commonUtils.isEmpty(etScore.getText().toString())) {
                Toast.makeText(TecHwkDetailGradeActivity.this, "请输入评分后再提交", Toast.LENGTH_SHORT).show();
            } else {
                submitScore(userId, hwkItem.getLog_id(), Integer.parseInt(etScore.getText().toString()), classId);

            }

        } else if (view == fvBack) {

            finish();

        } else if (view == btShare) {
            LogUtils.e("SHARE");
            // Opens the share overlay; tapping the overlay itself or any channel icon hides it
            // again.
            rlyShare.setVisibility(View.VISIBLE);

        } else if (view == rlyShare) {
            rlyShare.setVisibility(View.GONE);

        } else if (view == fvWeixin) {
            rlyShare.setVisibility(View.GONE);
            // shareChannel is set before shareHomework because that method hands it to ShareUtils,
            // possibly after the share data has been fetched.
            shareChannel = Wechat.NAME;

            shareHomework();

        } else if (view == fvWechat) {
            rlyShare.setVisibility(View.GONE);
            shareChannel = WechatMoments.NAME;

            shareHomework();

        } else if (view == fvQQ) {
            rlyShare.setVisibility(View.GONE);
            shareChannel = QQ.NAME;

            shareHomework();
        } else if (view == fvBlackBoard || view == fvBlackBoardW) {
            rlyShare.setVisibility(View.GONE);

            // The blackboard share carries the user, class, student and item ids. Its type is
            // RECORD with the book logo for ebooks, CUSTRCD for other recordings, and CUSTWRT for
            // writing.
            ShareInfo itemList = new ShareInfo();

            itemList.setUsr_id(userId);
            itemList.setCls_id(classId);
            itemList.setStu_id(studentId);
            itemList.setItm_id(hwkItem.getItm_id().toString());

            if ("RECORD".equals(hwkItem.getDo_type())) {
                if ("EBOOK".equals(hwkItem.getItm_type()) || "EBOOKTCH".equals(hwkItem.getItm_type())) {
                    itemList.setShareType("RECORD");
                    itemList.setShareLogo(hwkItem.getItm_org_logo());
                } else {
                    itemList.setShareType("CUSTRCD");

                }
            } else if ("WRITING".equals(hwkItem.getDo_type())) {
                itemList.setShareType("CUSTWRT");
            }

            // Unlike the channel shares, this one leaves the screen open and starts
            // BlackboardAddActivity on top of it.
            Intent intent = new Intent(TecHwkDetailGradeActivity.this, BlackboardAddActivity.class);
            intent.putExtra("newShare", itemList);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // audioPlayer exists only for RECORD homework, hence the null check.
        if(audioPlayer != null){
            audioPlayer.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing also clears the button's selected state, so it shows as paused when the user
        // returns.
        if (audioPlayer != null) {
            btPlay.setSelected(false);
            audioPlayer.pause();
        }

        // Cancels the latest share and score requests. Each new request overwrites its handle, so
        // only the most recent of each kind is cancelled.
        if (userInfoHandle != null) {
            userInfoHandle.cancel(true);
        }

        if (scoreHandle != null) {
            scoreHandle.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
