/*
 * Runs a full-screen panel, built in place inside the host screen, for one class student. It has
 * three modes: mode 0 shows the student's details read-only under two tabs, mode 1 edits basic
 * information (avatar, student number, name, password, reading-level range, default switch) and
 * extra information (grade, study time, mobile, notes), and mode 2 moves the student to another
 * group. show() stores its arguments, rebuilds the views through init(), selects the basic tab and
 * copies the student record into the fields. Submits go through RazApi; afterwards the panel hides
 * itself and posts a message to the Handler given to setHandler. Avatar photos pass through the
 * host Activity's startActivityForResult, and the host must forward results to onActivityResult;
 * photoFileName links the camera, crop and submit steps.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassUsersResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupList;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UriUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理学生弹框
 */
public class stuManagerDialog extends RelativeLayout implements AddStudentAdapter.AddStudentClickListener, View.OnClickListener {

    private RelativeLayout loading;
    private Button makeSureButton;
    private LinearLayout qunMsgLayout;
    private TextView qunText;
    private RelativeLayout moreMsgLayout;
    private LinearLayout othersLayout;
    private TextView othersText;
    private TextView otherPhoneText;
    private TextView studyTimeText;
    private TextView gradeText;
    private SimpleDraweeView moreCloseView2;
    private Button xqbTab;
    private TextView nameText;
    private TextView ageText;
    private TextView learnTimeText;
    private TextView englishNameText;
    TextView mobileText;
    TextView alreadyText;

    private LinearLayout stuMsgMainLayout;
    private LinearLayout basicInfoLayout;
    private Button bcxxTab;
    private LinearLayout xqbLayout;
    private LinearLayout bcxxLayout;
    private RelativeLayout moreMainLayout;
    private SimpleDraweeView moreCloseView;
    private SimpleDraweeView moreSubmitView;
    private LinearLayout moreConLayout;
    private LinearLayout moreGradeLayout;
    private TextView moreGradeText;
    private LinearLayout studyTimeLayout;
    private EditText studyTimeEdit;
    private LinearLayout mobileLayout;
    private EditText mobileEdit;
    private EditText othersEdit;
    /**
     * Only show() assigns this field, so the layout inflated by the constructors is always set up
     * as mode 0 (read-only details); 1 selects editing.
     */
    private int mode;//2:转移学生至其他小组
    /**
     * Factor from uiUtils.getScaling. applyScaledLayout multiplies fixed design sizes by it and
     * truncates the result to whole pixels.
     */
    private float scale;
    private int screenWidth;
    private Button basicTab;
    /**
     * Handles of the latest basic-info and extra-info requests. Each new request overwrites its
     * handle.
     */
    private RequestHandle updateRequest, extraRequest;
    private TextView stuNameText;
    private Button moreTab;//更多信息
    private ProgressDialog progressDialog;
    private SimpleDraweeView basicFaceView;
    private SimpleDraweeView basicSetFaceView;
    private RelativeLayout basicFaceLayout;
    private TextView stuNoText;
    private EditText stuNoEdit;
    private LinearLayout stuNoLayout;
    private TextView userNameText;
    private EditText userNameEdit;
    private LinearLayout userNameLayout;
    private TextView passwordText;
    private EditText passwordEdit;
    private LinearLayout passwordLayout;
    private TextView defaultLabel;
    private Switch defaultSwitch;
    private TextView gradeLabel;
    private TextView startLevelText;
    private TextView endLevelText;
    private TextView warnText;
    private LinearLayout defaultSetLayout;
    private LinearLayout basicTopLayout;
    private TextView sysText;
    private PullToRefreshGridView faceGridPullView;
    private AddStudentAdapter faceAdapter;
    private SimpleDraweeView submitFaceView;
    private LinearLayout basicBottomLayout;
    private RelativeLayout basicMainLayout;
    private SimpleDraweeView basicCloseView;
    private GridView faceGridView;
    /**
     * The 40 built-in avatar names, "01.jpg" to "40.jpg". Their indexes match the grid positions
     * that onStudentClick receives.
     */
    private List<String> faceFiles = new ArrayList<>();
    /**
     * The 27 reading levels in spinner order, from AA through Z. The popups index this list by the
     * tapped position.
     */
    private List<String> levelNames = new ArrayList<>();
    private List<String> gradeNames = new ArrayList<>();
    private ClassUsersResponse.ClassUserInfo studentInfo;
    /**
     * Set to true only by fillStudentInfo when the student has a usr_id. The submit handler uses
     * it to choose the existing-student branch.
     */
    private boolean hasUser = false;
    private View photoDialogView;
    private LinearLayout photoLayout;
    private Dialog photoDialog;
    private Button choosePhotoButton;
    private Button takePhotoButton;
    private Button cancelButton;
    /**
     * Random file name in AppConfig.tempDir for the current avatar image. Each capture, pick and
     * crop overwrites it, so a submit reads whatever file the last step named.
     */
    private String photoFileName = "";
    private List<String> qunNames = new ArrayList<>();
    /**
     * Target groups from getChangeQunList. Their order matches qunNames, so one popup position
     * indexes both lists.
     */
    private List<GroupList.GroupInfo> qunList;
    private SpinnerPopupWindow2<String> qunPopup;
    private String userToken;
    private GroupList qunListResponse2;
    /**
     * The group passed to show(). Its id goes with every basic-info update, so it must not be null
     * when an existing student is submitted.
     */
    GroupList.GroupInfo selectedQunItem;
    private SpinnerPopupWindow2 popupWindow;
    /**
     * Group picked in the move popup. It stays null until the user taps an entry, and the confirm
     * button checks for that.
     */
    private GroupList.GroupInfo selectedQun;//选中的小组记录
    private Context context;
    /**
     * Host handler. It receives message 1221 after a successful update, and message 1222 with
     * "stu_id" and "qun_id" for a move.
     */
    Handler handler;

    /**
     * Each of the three constructors calls init(), so the layout is inflated and sized as soon as
     * the view is created.
     */
    public stuManagerDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public stuManagerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public stuManagerDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化自定义对话框
     */
    private void init() {
        // init() runs again from show(). Clearing the children first keeps a second inflated copy
        // of the layout from stacking on the first.
        removeAllViews();
        // This id is sent as the usr_token argument of both update requests.
        userToken = UserPrefs.getInstance().getUsrId();
        scale = uiUtils.getScaling(context);
        screenWidth = uiUtils.getScreenWidth(context);

        RelativeLayout.inflate(getContext(), R.layout.layout_addstu_dialog2, this);
        //设置要显示的学生头像的数据源
        faceFiles.clear();
        // Numbers below 10 get a leading zero so every name has two digits: i=7 gives "07.jpg" and
        // i=12 gives "12.jpg".
        for (int i = 1; i <= 40; i++) {
            String path = "";
            if (i < 10) {
                path = "0" + String.valueOf(i) + ".jpg";
            } else {
                path = String.valueOf(i) + ".jpg";
            }
            faceFiles.add(path);
        }
        // The lists are cleared before refilling because init() runs on every show(); without
        // this, entries would repeat.
        levelNames.clear();
        levelNames.add("AA");
        levelNames.add("A");
        levelNames.add("B");
        levelNames.add("C");
        levelNames.add("D");
        levelNames.add("E");
        levelNames.add("F");
        levelNames.add("G");
        levelNames.add("H");
        levelNames.add("I");
        levelNames.add("J");
        levelNames.add("K");
        levelNames.add("L");
        levelNames.add("M");
        levelNames.add("N");
        levelNames.add("O");
        levelNames.add("P");
        levelNames.add("Q");
        levelNames.add("R");
        levelNames.add("S");
        levelNames.add("T");
        levelNames.add("U");
        levelNames.add("V");
        levelNames.add("W");
        levelNames.add("X");
        levelNames.add("Y");
        levelNames.add("Z");

        gradeNames.clear();
        gradeNames.add("学前班");
        gradeNames.add("幼儿园");
        gradeNames.add("一年级");
        gradeNames.add("二年级");
        gradeNames.add("三年级");
        gradeNames.add("四年级");
        gradeNames.add("五年级");
        gradeNames.add("六年级");
        gradeNames.add("初中及以上");
        gradeNames.add("高中及以上");

        // Must come after the inflate and before the mode branch. The branch and applyScaledLayout
        // both use the view fields it assigns.
        findViews();

        // Read-only mode opens on the xqb tab, with the bcxx section hidden.
        if (mode == 0) {//显示学生信息
            basicInfoLayout.setVisibility(View.VISIBLE);
            stuMsgMainLayout.setVisibility(View.GONE);
            xqbTab.setSelected(true);
            bcxxLayout.setVisibility(View.GONE);
            xqbLayout.setVisibility(View.VISIBLE);

        } else if (mode == 1) {//编辑
            basicInfoLayout.setVisibility(View.GONE);
            stuMsgMainLayout.setVisibility(View.VISIBLE);

        } else if (mode == 2) {//转移小组
            basicInfoLayout.setVisibility(View.GONE);
            stuMsgMainLayout.setVisibility(View.GONE);
            moreMsgLayout.setVisibility(View.VISIBLE);
            if (studentInfo != null) {
                stuNameText.setText(studentInfo.getUserName());
            }
        }
    }


    /**
     * Starts the system crop activity for a square 640x640 JPEG and asks for the result to be
     * written to a new temp file. It uses request code 30, which onActivityResult handles by
     * previewing that file. It replaces photoFileName, so the later submit reads the cropped
     * output and not the source picture.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/jpeg");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("scale", true);//黑边
        intent.putExtra("return-data", false);
        // On Android 7.0 and above the source is usually a content Uri. This grants the crop
        // activity permission to read it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0及以上
            intent.addFlags(intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // A fresh name keeps the cropped output from overwriting the photo that is being cropped.
        photoFileName = UUID.randomUUID().toString() + ".jpeg";
        File output = new File(AppConfig.tempDir, photoFileName);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);//取消人脸识别
        ((Activity) context).startActivityForResult(intent, 30);

    }

    /**
     * Opens the gallery with request code 160. onActivityResult passes the chosen Uri on to
     * startCrop.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// 相片类型
        ((Activity) context).startActivityForResult(intent, 160);

    }

    /**
     * Builds a new bottom action sheet on each call. Its three buttons send clicks to this class's
     * onClick, which matches them by the ids choosePhoto, takePhoto and btn_cancel.
     */
    private void showPhotoDialog() {
        photoDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        photoDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_updateface, null);
        photoLayout = (LinearLayout) photoDialogView.findViewById(R.id.lilay_dialog);
        choosePhotoButton = (Button) photoDialogView.findViewById(R.id.choosePhoto);
        takePhotoButton = (Button) photoDialogView.findViewById(R.id.takePhoto);
        cancelButton = (Button) photoDialogView.findViewById(R.id.btn_cancel);
        // Buttons are 45dp tall, converted to pixels, and 90% of the screen wide. For example, a
        // 1080px screen gives 972px.
        int viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (screenWidth * 0.9), viewHeight);
        choosePhotoButton.setLayoutParams(lp);
        takePhotoButton.setLayoutParams(lp);
        choosePhotoButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        photoDialog.setContentView(photoDialogView);
        Window dialogWindow = photoDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
        // With bottom gravity, y lifts the sheet 20 pixels off the bottom edge.
        lp2.y = 20;//设置Dialog距离底部的距离
        dialogWindow.setAttributes(lp2);
        photoDialog.show();
    }


    /**
     * The pull-to-refresh grid is used as a plain grid, with pulling turned off. The adapter gets
     * a width of 340*5*scale (850 when scale is 0.5) and the 40 avatar names. Taps come back
     * through onStudentClick.
     */
    private void initFaceGrid() {
        faceAdapter = new AddStudentAdapter(context, (int) (340 * 5 * scale), scale);
        faceAdapter.setOnStudentClickListener(this);//点击头像设为学生头像
        faceGridPullView.setMode(PullToRefreshBase.Mode.DISABLED);//取消上拉下拉
        faceGridView = faceGridPullView.getRefreshableView();
        faceGridView.setAdapter(faceAdapter);
        faceAdapter.appendItems(faceFiles);
        faceAdapter.notifyDataSetChanged();
    }

    // 按屏幕缩放调整各控件尺寸
    private void applyScaledLayout() {
        // Every size here is a design pixel value times scale. For example, 1858 * 0.5 gives a
        // panel 929px wide.
        uiUtils.setViewWidth(stuMsgMainLayout, (int) (1858 * scale));
        uiUtils.setViewHeight(stuMsgMainLayout, (int) (1010 * scale));
        uiUtils.setViewWidth(basicInfoLayout, (int) (1858 * scale));
        uiUtils.setViewHeight(basicInfoLayout, (int) (1010 * scale));

        uiUtils.setViewWidth(basicTab, (int) (118 * scale));
        uiUtils.setViewHeight(basicTab, (int) (280 * scale));
        uiUtils.setViewWidth(moreTab, (int) (118 * scale));
        uiUtils.setViewHeight(moreTab, (int) (280 * scale));
        basicTab.setPadding((int) (35 * scale), 0, (int) (35 * scale), 0);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so text sizes are raw scaled pixels, not sp.
        basicTab.setTextSize(0, (int) (40 * scale));
        moreTab.setPadding((int) (35 * scale), 0, (int) (35 * scale), 0);
        moreTab.setTextSize(0, (int) (40 * scale));
        // Each init() starts with the basic tab marked as selected.
        basicTab.setSelected(true);

        uiUtils.setViewHeight(basicTopLayout, (int) (548 * scale));
        uiUtils.setViewWidth(basicFaceView, (int) (310 * scale));
        uiUtils.setViewHeight(basicFaceView, (int) (310 * scale));
        uiUtils.setViewWidth(basicSetFaceView, (int) (290 * scale));
        uiUtils.setViewHeight(basicSetFaceView, (int) (105 * scale));
        uiUtils.setViewLayoutMargin(basicSetFaceView, 0, (int) (35 * scale), 0, 0);

        uiUtils.setViewHeight(stuNoLayout, (int) (94 * scale));
        uiUtils.setViewLayoutMargin(stuNoLayout, 0, (int) (28 * scale), 0, 0);
        uiUtils.setViewWidth(stuNoEdit, (int) (700 * scale));
        stuNoEdit.setTextSize(0, (int) (40 * scale));
        uiUtils.setViewHeight(userNameLayout, (int) (94 * scale));
        uiUtils.setViewLayoutMargin(userNameLayout, 0, (int) (28 * scale), 0, 0);
        uiUtils.setViewWidth(userNameEdit, (int) (700 * scale));
        userNameEdit.setTextSize(0, (int) (40 * scale));
        uiUtils.setViewHeight(passwordLayout, (int) (94 * scale));
        uiUtils.setViewLayoutMargin(passwordLayout, 0, (int) (28 * scale), 0, 0);
        uiUtils.setViewWidth(passwordEdit, (int) (700 * scale));
        passwordEdit.setTextSize(0, (int) (40 * scale));
        uiUtils.setViewHeight(defaultSetLayout, (int) (94 * scale));
        uiUtils.setViewLayoutMargin(defaultSetLayout, 0, (int) (28 * scale), 0, 0);
        uiUtils.setViewWidth(startLevelText, (int) (190 * scale));
        uiUtils.setViewWidth(endLevelText, (int) (190 * scale));
        uiUtils.setViewWidth(submitFaceView, (int) (275 * scale));
        uiUtils.setViewHeight(submitFaceView, (int) (85 * scale));
        uiUtils.setViewLayoutMargin(submitFaceView, 0, (int) (20 * scale), 0, (int) (25 * scale));

        sysText.setTextSize(0, (int) (40 * scale));
        uiUtils.setViewLayoutMargin(sysText, (int) (25 * scale), (int) (25 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(faceGridPullView, (int) (30 * scale), 0, (int) (30 * scale), (int) (30 * scale));
        uiUtils.setViewWidth(basicCloseView, (int) (86 * scale));
        uiUtils.setViewHeight(basicCloseView, (int) (86 * scale));
        uiUtils.setViewLayoutMargin(basicCloseView, 0, (int) (20 * scale), (int) (25 * scale), 0);

        uiUtils.setViewLayoutMargin(moreConLayout, (int) (90 * scale), 0, 0, 0);
        uiUtils.setViewHeight(moreGradeLayout, (int) (94 * scale));
        uiUtils.setViewLayoutMargin(moreGradeLayout, 0, (int) (78 * scale), 0, 0);
        uiUtils.setViewWidth(moreGradeText, (int) (450 * scale));
        uiUtils.setViewHeight(studyTimeLayout, (int) (94 * scale));
        uiUtils.setViewLayoutMargin(studyTimeLayout, 0, (int) (28 * scale), 0, 0);
        uiUtils.setViewWidth(studyTimeEdit, (int) (700 * scale));
        uiUtils.setViewHeight(mobileLayout, (int) (94 * scale));
        uiUtils.setViewLayoutMargin(mobileLayout, 0, (int) (28 * scale), 0, 0);
        uiUtils.setViewWidth(mobileEdit, (int) (700 * scale));
        uiUtils.setViewLayoutMargin(othersLayout, 0, (int) (28 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(othersEdit, 0, 0, (int) (50 * scale), 0);
        uiUtils.setViewWidth(moreSubmitView, (int) (275 * scale));
        uiUtils.setViewHeight(moreSubmitView, (int) (85 * scale));
        uiUtils.setViewLayoutMargin(moreSubmitView, 0, (int) (20 * scale), (int) (50 * scale), (int) (25 * scale));
        uiUtils.setViewWidth(moreCloseView, (int) (86 * scale));
        uiUtils.setViewHeight(moreCloseView, (int) (86 * scale));
        uiUtils.setViewLayoutMargin(moreCloseView, 0, (int) (20 * scale), (int) (25 * scale), 0);

        // Relies on init() having filled faceFiles before findViews, and so before this call.
        initFaceGrid();

        basicCloseView.setOnClickListener(this);
        moreCloseView.setOnClickListener(this);

        basicTab.setOnClickListener(this);
        moreTab.setOnClickListener(this);

        // The avatar view's tag records where the picture came from: "normal" for the default,
        // "sys" after a grid pick, "custom" after a crop or pick result. The basic-info submit
        // branches on this tag.
        basicFaceView.setTag("normal");
        basicSetFaceView.setOnClickListener(this);

        endLevelText.setOnClickListener(this);
        startLevelText.setOnClickListener(this);

        submitFaceView.setOnClickListener(this);
        moreGradeText.setOnClickListener(this);
        moreSubmitView.setOnClickListener(this);

    }

    /**
     * Runs only for a student with a usr_id. It copies the record into both the edit fields and
     * the read-only labels, and sets hasUser so the submit takes the existing-student branch.
     */
    private void fillStudentInfo() {
        if (studentInfo != null && studentInfo.getUsr_id() != null) {
            hasUser = true;
            // The avatar is loaded from imageBaseUrl followed by the stored face icon path.
            uiUtils.loadNetPage(basicFaceView, ApiConfig.imageBaseUrl + studentInfo.getUsr_faceicon(), AppConfig.stuPicDir, context);

            stuNoEdit.setText(studentInfo.getUsr_number());
            userNameEdit.setText(studentInfo.getUserName());
            if (studentInfo.getUsr_level_star() != null) {
                // Levels are upper-cased to match the spinner entries. The submit lower-cases them
                // again before sending.
                startLevelText.setText(studentInfo.getUsr_level_star().toUpperCase());
            }
            if (studentInfo.getUsr_level_end() != null) {
                endLevelText.setText(studentInfo.getUsr_level_end().toUpperCase());
            }
            // A flag of 0 shows as checked. The submit reverses this mapping: checked sends 0,
            // unchecked sends 1.
            if (studentInfo.getCst_hwkflag() == 0) {
                defaultSwitch.setChecked(true);
            } else {
                defaultSwitch.setChecked(false);
            }
            if (studentInfo.getUsr_cls() != null) {
                moreGradeText.setText(studentInfo.getUsr_cls());
            }
            if (studentInfo.getUsr_learntime() != null) {
                studyTimeEdit.setText(studentInfo.getUsr_learntime());
            }
            if (studentInfo.getUsr_mobile_1() != null) {
                mobileEdit.setText(studentInfo.getUsr_mobile_1());
            }
            if (studentInfo.getUsr_other() != null) {
                othersEdit.setText(studentInfo.getUsr_other());
            } else {
                // When there are no notes, this label gets a single space instead.
                alreadyText.setText(" ");
            }
            nameText.setText(studentInfo.getUserName());
            englishNameText.setText(studentInfo.getUsr_nickname());
            ageText.setText(studentInfo.getUsr_age() + "");
            learnTimeText.setText(studentInfo.getUsr_learntime());
            mobileText.setText(studentInfo.getUsr_mobile_1());
            gradeText.setText(studentInfo.getUsr_cls());
            studyTimeText.setText(studentInfo.getUsr_learntime());
            otherPhoneText.setText(studentInfo.getUsr_otherphone());
            othersText.setText(studentInfo.getUsr_other());

        }
    }

    /**
     * Looks up every view in the freshly inflated layout, wires click listeners and then applies
     * the scaled sizes. Because of this, the sizing is redone on every init().
     */
    private void findViews() {
        loading = (RelativeLayout) findViewById(R.id.lrl_main);
        makeSureButton = (Button) findViewById(R.id.bt_makesure);
        qunText = (TextView) findViewById(R.id.tvQun);
        qunMsgLayout = (LinearLayout) findViewById(R.id.llyQunMsg);
        stuNameText = (TextView) findViewById(R.id.tv_stuname1);
        moreMsgLayout = (RelativeLayout) findViewById(R.id.llyStuMsgMain3);
        othersText = (TextView) findViewById(R.id.tvRepleMsgOthersCont);
        otherPhoneText = (TextView) findViewById(R.id.tvRepleMsgMobCont);
        studyTimeText = (TextView) findViewById(R.id.tvRepleMsgStudyTimeCont);
        gradeText = (TextView) findViewById(R.id.tvRepleMsgGradeCont);
        moreCloseView2 = (SimpleDraweeView) findViewById(R.id.fvMoreMsgClose2);
        basicTab = (Button) findViewById(R.id.btBasicMsg);
        moreTab = (Button) findViewById(R.id.btMoreMsg);
        basicFaceView = (SimpleDraweeView) findViewById(R.id.fvBasicMsgFace);
        basicSetFaceView = (SimpleDraweeView) findViewById(R.id.fvBasicMsgSetFace);
        basicFaceLayout = (RelativeLayout) findViewById(R.id.rlyBasicMsgFace);
        stuNoText = (TextView) findViewById(R.id.tvBasicMsgStuNo);
        stuNoEdit = (EditText) findViewById(R.id.etBasicMsgStuNo);
        stuNoLayout = (LinearLayout) findViewById(R.id.llyBasicMsgStuNo);
        userNameText = (TextView) findViewById(R.id.tvBasicMsgUserName);
        userNameEdit = (EditText) findViewById(R.id.etBasicMsgUserName);
        userNameLayout = (LinearLayout) findViewById(R.id.llyBasicMsgUserName);
        passwordText = (TextView) findViewById(R.id.tvBasicMsgPsd);
        passwordEdit = (EditText) findViewById(R.id.etBasicMsgPsd);
        passwordLayout = (LinearLayout) findViewById(R.id.llyBasicMsgPsd);
        defaultLabel = (TextView) findViewById(R.id.tvBasicMsgDeft);
        defaultSwitch = (Switch) findViewById(R.id.switchBasicMsgDeft);
        gradeLabel = (TextView) findViewById(R.id.tvBasicMsgGrade);
        startLevelText = (TextView) findViewById(R.id.tvBasicMsgStartLev);
        endLevelText = (TextView) findViewById(R.id.tvBasicMsgEndLevel);
        warnText = (TextView) findViewById(R.id.tvBasicMsgWarn);
        defaultSetLayout = (LinearLayout) findViewById(R.id.llyBasicMsgDefaultSet);
        basicTopLayout = (LinearLayout) findViewById(R.id.llyBasicMsgTop);
        sysText = (TextView) findViewById(R.id.tvBasicMsgSys);
        faceGridPullView = (PullToRefreshGridView) findViewById(R.id.pullGridViewBasicMsg);
        submitFaceView = (SimpleDraweeView) findViewById(R.id.fvBasicMsgSubmit);
        basicBottomLayout = (LinearLayout) findViewById(R.id.llyBasicMsgBottom);
        basicMainLayout = (RelativeLayout) findViewById(R.id.rlyBasicMsgMain);

        stuMsgMainLayout = (LinearLayout) findViewById(R.id.llyStuMsgMain);

        basicCloseView = (SimpleDraweeView) findViewById(R.id.fvBasicMsgClose);
        moreMainLayout = (RelativeLayout) findViewById(R.id.rlyMoreMsgMain);
        moreConLayout = (LinearLayout) findViewById(R.id.llyMoreMsgCon);
        moreGradeLayout = (LinearLayout) findViewById(R.id.llyMoreMsgGrade);
        moreGradeText = (TextView) findViewById(R.id.tvMoreMsgGrade);
        studyTimeLayout = (LinearLayout) findViewById(R.id.llyMoreMsgStudyTime);
        studyTimeEdit = (EditText) findViewById(R.id.etMoreMsgStudyTime);
        mobileLayout = (LinearLayout) findViewById(R.id.llyMoreMsgMobile);
        mobileEdit = (EditText) findViewById(R.id.etMoreMsgMobile);
        othersLayout = (LinearLayout) findViewById(R.id.llyMoreMsgOthers);
        othersEdit = (EditText) findViewById(R.id.etMoreMsgOthers);
        moreSubmitView = (SimpleDraweeView) findViewById(R.id.fvMoreMsgSubmit);
        moreCloseView = (SimpleDraweeView) findViewById(R.id.fvMoreMsgClose);

        basicCloseView.setOnClickListener(this);
        basicInfoLayout = (LinearLayout) findViewById(R.id.llyStuMsgMain2);

        bcxxTab = (Button) findViewById(R.id.btBasic_bcxx);
        xqbTab = (Button) findViewById(R.id.btMore_xqb);
        xqbLayout = (LinearLayout) findViewById(R.id.ll_xqb);
        bcxxLayout = (LinearLayout) findViewById(R.id.ll_bcxx);
        nameText = (TextView) findViewById(R.id.tv_name);
        ageText = (TextView) findViewById(R.id.tv_age);
        learnTimeText = (TextView) findViewById(R.id.tv_learntime);
        englishNameText = (TextView) findViewById(R.id.tv_englishname);
        mobileText = (TextView) findViewById(R.id.tv_mobil);
        alreadyText = (TextView) findViewById(R.id.tv_alred);

        // A click listener makes these containers clickable, so taps on them are consumed here.
        // Their ids have no case in onClick, so nothing else happens.
        moreMsgLayout.setOnClickListener(this);
        xqbTab.setOnClickListener(this);
        bcxxTab.setOnClickListener(this);
        moreCloseView2.setOnClickListener(this);

        qunMsgLayout.setOnClickListener(this);
        makeSureButton.setOnClickListener(this);

        loading.setOnClickListener(this);

        applyScaledLayout();
    }

    /**
     * Shows a progress dialog and checks the network before sending anything; when offline it
     * closes the dialog and shows a toast. At most one of usr_faceicon (a built-in name) or icon
     * (an uploaded file) is non-null, depending on how the caller resolved the avatar tag.
     */
    private void updateStudent(String usr_token, String usr_id, String usr_number, String usr_name, String usr_password, String usr_faceicon, File icon, String usr_level_star, String usr_level_end, int cst_hwkflag, String qunId) {
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", context, progressDialog);
        if (!RazApi.hasNetwork(context)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        updateRequest = RazApi.updateClsStudent(context, usr_token, usr_id, usr_number, usr_name, usr_password, usr_faceicon, icon, usr_level_star, usr_level_end, cst_hwkflag,
                qunId, new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray arrayRes, String rawJsonData, Throwable throwable) {
                        super.sendFailure(statusCode, headers, errorResponse, arrayRes, rawJsonData, throwable);
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(context, "学生信息修改失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                        // Only resultCode 0 counts as success. Any response that parses hides the
                        // panel, but only success notifies the host.
                        uiUtils.closeProgressDialog(progressDialog);
                        super.sendSuccess(statusCode, headers, errorResponse, response);
                        try {
                            if (response.getInt("resultCode") == 0) {
                                Toast.makeText(context, "学生信息修改成功", Toast.LENGTH_SHORT).show();
                                // The time is an absolute uptime, and 1ms has already passed, so
                                // the message is delivered as soon as the queue reaches it.
                                handler.sendEmptyMessageAtTime(1221, 1);
                            } else {
                                Toast.makeText(context, "学生信息修改失败", Toast.LENGTH_SHORT).show();
                            }
                            setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Same flow as updateStudent, for the extra fields on the more-info tab. Success needs
     * resultCode 0 and sends message 1221. Any response that parses hides the panel.
     */
    private void updateOtherInfo(String usr_token, String cls, String studytime, String mobile, String otherinfo, String usr_id) {
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", context, progressDialog);
        if (!RazApi.hasNetwork(context)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        extraRequest = RazApi.updateUsrOtherInfo(context, usr_token, cls, studytime, mobile, otherinfo, usr_id, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray arrayRes, String rawJsonData, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, arrayRes, rawJsonData, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(context, "数据修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                super.sendSuccess(statusCode, headers, errorResponse, response);
                LogUtils.e("requestUpdateUsrOtherInfo   " + response.toString());
                try {
                    if (response.getInt("resultCode") == 0) {
                        Toast.makeText(context, "数据修改成功", Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessageAtTime(1221, 1);
                    } else {
                        Toast.makeText(context, "数据修改失败", Toast.LENGTH_SHORT).show();
                    }
                    setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The stuUrl argument is ignored; the file name comes from faceFiles by position, so position
     * 0 gives "01.jpg". The name is stored under tag_first for the submit, and the tag "sys" marks
     * its source.
     */
    @Override
    public void onStudentClick(String stuUrl, int pos) {
        uiUtils.loadNetPage(basicFaceView, ApiConfig.imageBaseUrl + faceFiles.get(pos), AppConfig.stuPicDir, context);
        basicFaceView.setTag("sys");
        basicFaceView.setTag(R.id.tag_first, faceFiles.get(pos));

    }

    /**
     * A single dispatcher for every view registered with this listener. Branches are chosen by
     * view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Edit-mode tabs. Each one selects itself and swaps which of the two main layouts is
            // visible.
            case R.id.btMoreMsg:
                basicTab.setSelected(false);
                moreTab.setSelected(true);
                basicMainLayout.setVisibility(GONE);
                moreMainLayout.setVisibility(VISIBLE);
                break;
            case R.id.btBasicMsg:
                basicTab.setSelected(true);
                moreTab.setSelected(false);
                basicMainLayout.setVisibility(VISIBLE);
                moreMainLayout.setVisibility(GONE);
                break;
            // Read-only-mode tabs. They swap the xqb and bcxx sections the same way.
            case R.id.btMore_xqb:
                xqbTab.setSelected(true);
                bcxxTab.setSelected(false);
                xqbLayout.setVisibility(VISIBLE);
                bcxxLayout.setVisibility(View.GONE);
                break;
            case R.id.btBasic_bcxx:
                bcxxTab.setSelected(true);
                xqbTab.setSelected(false);
                bcxxLayout.setVisibility(VISIBLE);
                xqbLayout.setVisibility(View.GONE);
                break;
            case R.id.fvBasicMsgSubmit:                 //基本信息提交
                // The user name is required before either branch runs.
                if (commonUtils.isEmpty(userNameEdit.getText().toString())) {
                    Toast.makeText(context, "请输入用户名后再提交", Toast.LENGTH_SHORT).show();

                } else if (hasUser == false) {
                    // With no existing student, the password is required and must be at least 6
                    // characters long.
                    if (commonUtils.isEmpty(passwordEdit.getText().toString())) {
                        Toast.makeText(context, "请输入密码后再提交", Toast.LENGTH_SHORT).show();
                        return;

                    }
                    String facePath = basicFaceView.getTag().toString();
                    String password = null;
                    if (commonUtils.isEmpty(passwordEdit.getText().toString())) {
                    } else {
                        password = passwordEdit.getText().toString();
                        if (password.length() < 6) {
                            Toast.makeText(context, "密码必须大于6位", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    int defaultFlag = defaultSwitch.isChecked() ? 0 : 1;

                } else if (hasUser == true) {
                    // For an existing student the password is optional; an empty field passes
                    // null. A non-empty one under 6 characters is rejected, so 5 characters fail
                    // and 6 pass.
                    String facePath = basicFaceView.getTag().toString();
                    String password = null;
                    if (commonUtils.isEmpty(passwordEdit.getText().toString())) {
                    } else {
                        password = passwordEdit.getText().toString();
                        if (password.length() < 6) {
                            Toast.makeText(context, "密码必须大于6位", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    int defaultFlag = defaultSwitch.isChecked() ? 0 : 1;

                    // The avatar tag chooses what is sent. "sys" sends the built-in file name,
                    // "custom" uploads the temp file, and anything else sends neither. Every
                    // branch reads selectedQunItem's id.
                    if ("sys".equals(facePath)) {
                        updateStudent(userToken, studentInfo.getUsr_id(), stuNoEdit.getText().toString(),
                                userNameEdit.getText().toString(),
                                password, basicFaceView.getTag(R.id.tag_first).toString(), null, startLevelText.getText().toString().toLowerCase(),
                                endLevelText.getText().toString().toLowerCase(),
                                defaultFlag,
                                selectedQunItem.getQun_id());
                    } else if ("custom".equals(facePath)) {
                        // The file must still exist; otherwise a toast is shown and no request
                        // goes out.
                        File file = new File(AppConfig.tempDir + "/" + photoFileName);
                        if (file.exists() && file.isFile()) {
                            updateStudent(userToken, studentInfo.getUsr_id(), stuNoEdit.getText().toString(),
                                    userNameEdit.getText().toString(),
                                    password, null, file, startLevelText.getText().toString().toLowerCase(),
                                    endLevelText.getText().toString().toLowerCase(),
                                    defaultFlag,
                                    selectedQunItem.getQun_id());
                        } else {
                            Toast.makeText(context, "图片不存在，上传失败", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        updateStudent(userToken, studentInfo.getUsr_id(), stuNoEdit.getText().toString(),
                                userNameEdit.getText().toString(),
                                password, null, null, startLevelText.getText().toString().toLowerCase(),
                                endLevelText.getText().toString().toLowerCase(),
                                defaultFlag,
                                selectedQunItem.getQun_id());
                    }
                }

                break;
            case R.id.fvBasicMsgSetFace:
                showPhotoDialog();
                break;
            case R.id.fvBasicMsgClose:
            case R.id.fvMoreMsgClose:
            case R.id.fvMoreMsgClose2:
                setVisibility(GONE);
                break;
            // Each level tap builds a new popup and keeps it in popupWindow, so the item listener
            // dismisses the popup that is showing. The popup matches the width of its anchor.
            case R.id.tvBasicMsgStartLev:
                popupWindow = new SpinnerPopupWindow2<>(context, levelNames, null, startLevelItemClick, startLevelText.getHeight());
                popupWindow.setWidth(startLevelText.getWidth());
                popupWindow.showAsDropDown(startLevelText);

                break;
            case R.id.tvBasicMsgEndLevel:
                popupWindow = new SpinnerPopupWindow2<>(context, levelNames, null, endLevelItemClick, endLevelText.getHeight());
                popupWindow.setWidth(endLevelText.getWidth());
                popupWindow.showAsDropDown(endLevelText);

                break;
            case R.id.tvMoreMsgGrade:
                popupWindow = new SpinnerPopupWindow2<>(context, gradeNames, null, gradeItemClick, moreGradeText.getHeight());
                popupWindow.setWidth(moreGradeText.getWidth());
                popupWindow.showAsDropDown(moreGradeText);
                break;
            // Extra information is saved only for a student who already has a usr_id.
            case R.id.fvMoreMsgSubmit:
                if (studentInfo == null || studentInfo.getUsr_id() == null) {
                    Toast.makeText(context, "请先提交基本信息", Toast.LENGTH_SHORT).show();
                } else {
                    updateOtherInfo(userToken, moreGradeText.getText().toString(), studyTimeEdit.getText().toString(),
                            mobileEdit.getText().toString(), othersEdit.getText().toString(), studentInfo.getUsr_id());
                }

                break;
            case R.id.llyQunMsg:
                // qunPopup is built only by show() in mode 2, so this id is expected only in the
                // move panel.
                qunPopup.setWidth(qunMsgLayout.getWidth());
                qunPopup.showAsDropDown(qunMsgLayout);
                break;
            case R.id.bt_makesure:
                if (selectedQun != null) {
                    LogUtils.e("stuItem  " + JsonUtils.jsonFromObject(studentInfo));
                    // A move into the student's current group is refused. The comparison uses
                    // usr_cls_id against the picked group's id.
                    if (studentInfo.getUsr_cls_id() != null && studentInfo.getUsr_cls_id().equals(selectedQun.getQun_id())) {
                        Toast.makeText(context, "不能转入所在小组", Toast.LENGTH_SHORT).show();
                    } else {
                        // The panel does not perform the move itself. The host handler receives
                        // message 1222 with the student and group ids, and the panel hides.
                        Message msg = handler.obtainMessage();
                        msg.what = 1222;
                        Bundle data = new Bundle();
                        data.putString("stu_id", studentInfo.getUsr_id());
                        data.putString("qun_id", selectedQun.getQun_id());
                        msg.setData(data);
                        handler.sendMessage(msg);
                        setVisibility(GONE);
                    }
                } else {
                    Toast.makeText(context, "请选择小组", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_cancel:
                photoDialog.dismiss();
                break;
            case R.id.takePhoto:
                //拍摄图片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android 6.0 and above, with a BaseActivity host, both the camera and the
                    // storage requests must return 1. Any other value returns here without
                    // starting the camera.
                    if (((Activity) context) instanceof BaseActivity) {
                        int permi = ((BaseActivity) context).requestCameraPermission();//动态调用权限申请
                        if (permi != 1) {
                            return;
                        }
                        int permi2 = ((BaseActivity) context).requestStorageForCache();//动态调用权限申请
                        if (permi2 != 1) {
                            return;
                        }
                        LogUtils.e("有照相权限");
                    }
                }
                // The captured photo goes to this new temp name. Request code 10 brings it back to
                // onActivityResult, which sends it on to cropping.
                photoFileName = UUID.randomUUID().toString() + ".jpeg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(context, AppConfig.tempDir + photoFileName));
                ((Activity) context).startActivityForResult(intent, 10);//startActivityForResult设置请求码
                photoDialog.dismiss();
                break;
            case R.id.choosePhoto:
                // The context is cast to BaseActivity without a check, so this button requires the
                // host to be one. The name set below is replaced again by startCrop.
                int permi = ((BaseActivity) context).requestStorageForCache();//SD卡读取权限
                if (permi != 1) {
                    return;
                } else {
                    LogUtils.e("有储存权限");
                    photoFileName = UUID.randomUUID().toString() + ".jpeg";
                    pickImage();
                    photoDialog.dismiss();
                }

                break;
        }
    }

    /**
     * The position indexes both qunNames and qunList. show() builds them in the same order, so the
     * label and the stored group always agree.
     */
    private AdapterView.OnItemClickListener qunItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            qunPopup.dismiss();
            qunText.setText(qunNames.get(position));
            selectedQun = qunList.get(position);
        }
    };
    private AdapterView.OnItemClickListener gradeItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popupWindow.dismiss();
            moreGradeText.setText(gradeNames.get(position));
        }
    };
    /**
     * After a pick, if commonUtils.stringCompare ranks the new start above the current end, the
     * start resets to "AA" and a toast explains why.
     */
    private AdapterView.OnItemClickListener startLevelItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popupWindow.dismiss();
            startLevelText.setText(levelNames.get(position));
            if (commonUtils.stringCompare(startLevelText.getText().toString().toLowerCase(), endLevelText.getText().toString().toLowerCase()) > 0) {
                startLevelText.setText("AA");
                Toast.makeText(context, "起始等级不能大于结束等级", Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * The mirror rule: if the new end ranks below the start, the end resets to "Z".
     */
    private AdapterView.OnItemClickListener endLevelItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popupWindow.dismiss();
            endLevelText.setText(levelNames.get(position));
            if (commonUtils.stringCompare(endLevelText.getText().toString().toLowerCase(), startLevelText.getText().toString().toLowerCase()) < 0) {
                endLevelText.setText("Z");
                Toast.makeText(context, "结束等级不能小于起始等级", Toast.LENGTH_SHORT).show();
            }

        }
    };


    /**
     * The order of steps matters. The fields are set before init() because init reads mode and
     * studentInfo. fillStudentInfo runs after init because init recreates every view it writes to.
     * Mode 2 requires a non-null qunList and builds the group popup from getChangeQunList.
     */
    public void show(ClassUsersResponse.ClassUserInfo student, GroupList.GroupInfo selectedQun, int mode, GroupList qunList) {
        qunListResponse2 = qunList;
        this.mode = mode;
        selectedQunItem = selectedQun;
        studentInfo = student;
        if (mode == 2) {
            qunNames.clear();
            this.qunList = qunList.getChangeQunList();
            for (GroupList.GroupInfo bean : this.qunList) {
                qunNames.add(bean.getQun_name());
            }
            qunPopup = new SpinnerPopupWindow2<>(context, qunNames, qunItemClickListener, qunText.getHeight());
        }
        init();
        // Simulates a tap on the basic tab so each show starts on basic information, with the
        // more-info layout hidden.
        onClick(basicTab);
        fillStudentInfo();
        setVisibility(View.VISIBLE);
    }

    /**
     * The host Activity must forward its results here. Code 10 (camera) leads to cropping; 30
     * (crop) previews the temp file and tags it "custom"; 160 (gallery) crops the picked Uri.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10) {//获取相机返回图片
            LogUtils.e("TAKE_A_PICTURE  " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                Uri takedUri = UriUtils.getUri(context, AppConfig.tempDir + photoFileName);
                startCrop(takedUri);
            } else {
                Toast.makeText(context, "取消头像设置", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 30) {//剪裁返回结果
            LogUtils.e("SET_PICTURE  " + resultCode);
            // A result of RESULT_OK that carries no Intent falls through to the failure toast, not
            // the preview.
            if (resultCode == Activity.RESULT_OK && data != null) {
                basicFaceView.setImageURI(Uri.parse("file://" + AppConfig.tempDir + "/" + photoFileName));
                basicFaceView.setTag("custom");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(context, "取消头像设置", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("TAG", "onActivityResult: " + 9);
                Toast.makeText(context, "设置头像失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 20) {//选取返回结果
            LogUtils.e("SELECT_A_PICTURE  " + resultCode);
            if (resultCode == Activity.RESULT_OK && data != null) {
                basicFaceView.setImageURI(Uri.parse("file://" + AppConfig.tempDir + "/" + photoFileName));
                basicFaceView.setTag("custom");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(context, "取消头像设置", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("TAG", "onActivityResult: " + 10);
                Toast.makeText(context, "设置头像失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 160) {//选取返回结果
            // If the gallery returns no Uri, the result is ignored without any message.
            if (data != null && data.getData() != null) {
                startCrop(data.getData());
            }
        }
    }

    /**
     * Must be called before any submit or move, because the success and move paths call methods on
     * this handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // the host reloads its classes and students after a change
    public interface RefreshListener {
        void onRefresh();
    }
}
