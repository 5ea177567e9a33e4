/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birth date, sex, translation
 * switch, password, mobile, email and a three-digit points counter, plus account cancellation for
 * two student roles. onCreate reads the stored profile and role from UserPrefs and builds the year
 * and month lists. Every onResume re-reads the account fields, keeps whatever the user already
 * typed, and rebuilds the screen through bindViews and refreshUserInfoView. Edits go to the server
 * through RazApi calls whose handles are kept so onStop can cancel them. The avatar flow chains
 * camera or gallery, system crop, copy into an app file and upload, linked by request codes 10,
 * 160 and 30 in onActivityResult. Mobile changes come back from mobileDialog as handler messages
 * 101 to 103, and cancellation needs a three-tap digit check and then a confirm dialog.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.personsetting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UserProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ArrayRandom;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils4Android11;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.TeacherMainActivity;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click on the main screen and in the avatar sheet itself, comparing the clicked
 * view by identity in onClick, so each clickable field must be registered with this listener in
 * bindViews or showAvatarPicker.
 */
public class personSettingActivity extends BaseActivity implements View.OnClickListener {
    //基础控件
    private SimpleDraweeView closeFaceView;
    private SimpleDraweeView settingFaceView;
    private LinearLayout allItemLayout;
    private SimpleDraweeView stuFaceView;
    private TextView userIdView;
    private LinearLayout settingItemsLayout;
    private RelativeLayout userNameLayout;
    private EditText userNameEdit;
    private RelativeLayout passwordLayout;
    private TextView passwordView;
    private RelativeLayout mobileLayout;
    private TextView mobileView;
    private RelativeLayout mailLayout;
    private EditText mailEdit;
    private SimpleDraweeView submitImage;
    private TextView versionView;
    private RelativeLayout countdownLayout;
    private TextView countdownDigit1;
    private TextView countdownDigit2;
    private TextView countdownDigit3;
    private SimpleDraweeView guideSettingImage;
    /**
     * Embedded panel found by id and toggled by visibility rather than shown as a window; it
     * reports back through handler once setHandler has been called from onClick.
     */
    private updateMobileDialog mobileDialog;
    /**
     * Embedded password panel, only made visible for non-teacher roles in onClick.
     */
    private updatePswdDialog passwordDialog;
    private RelativeLayout pointLayout;
    private SimpleDraweeView pointImage;
    private SimpleDraweeView pointStarImage;
    private TextView pointText;
    private TextView yearView;
    private TextView monthView;
    private TextView dayView;
    /**
     * Only one picker is kept; each tap on a date field dismisses the old popup and builds a new
     * one over the list for that field.
     */
    private SpinnerPopupWindow2<String> pickerPopup;
    private LinearLayout sexLayout;
    private Button manButton;
    private Button womanButton;
    private LinearLayout translateLayout;
    private Button openButton;
    private Button closeButton;
    private SimpleDraweeView unregisterImage;
    private RelativeLayout unregisterLayout;
    //请求
    private RequestHandle sendCodeRequest;
    private RequestHandle verifyRequest;
    private RequestHandle uploadRequest;
    private RequestHandle updateInfoRequest;
    private RequestHandle unregisterRequest;
    private LinearLayout dateLayout;
    //当前状态
    private boolean isTeacher = false;
    private String role;
    private String avatarUrl;
    private String nickname;
    private String birthdate;
    private String sex;
    private String translateFlag;
    private String userId;
    private String password;
    private String mobile;
    private String email;
    /**
     * Read from getUsrExpDayCot in onResume and shown as three digits in the countdown boxes.
     */
    private int points;
    /**
     * Filled once in initDateLists with the current year first; monthList and dayList hold
     * zero-padded strings so the joined date matches the yyyy-MM-dd parse on submit.
     */
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList=new ArrayList<>();
    private List<String> dayList = new ArrayList<>();
    /**
     * Set just before a popup is shown so the shared pickerItemListener knows which field the
     * chosen index belongs to.
     */
    private String pickerType = "";
    /**
     * Regenerated as a random UUID plus ".jpeg" before each camera, gallery or crop step, so every
     * step writes to a fresh file.
     */
    private String imageFileName = "";
    /**
     * Changing year or month calls refreshDays because the day count depends on both; for example,
     * if maxDays for the new month is 30 and the day field shows 31, the day is clamped and
     * dayList rebuilt with 30 entries.
     */
    private AdapterView.OnItemClickListener pickerItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, final int i, long arg3) {
            pickerPopup.dismiss();
            if ("year".equals(pickerType)) {
                yearView.setText(yearList.get(i));
                refreshDays();
            } else if ("month".equals(pickerType)) {
                monthView.setText(monthList.get(i));
                refreshDays();
            } else if ("day".equals(pickerType)) {
                dayView.setText(dayList.get(i));
            }
        }
    };
    //头像裁剪
    private String cropFilePath = "";
    /**
     * Index i stands for button iv_number_(i+1), so an index in selectedIndices points at the same
     * digit here and in digitViews.
     */
    private String[] chineseDigits = {"壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private Dialog actionSheetDialog;
    //按提示顺序点击对应数字，三个都正确后弹出注销确认
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops adding taps once more than three are stored.
            if (selectedIndices.size() > 3) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_number_1:
                    selectedIndices.add(0);
                    break;
                case R.id.iv_number_2:
                    selectedIndices.add(1);
                    break;
                case R.id.iv_number_3:
                    selectedIndices.add(2);
                    break;
                case R.id.iv_number_4:
                    selectedIndices.add(3);
                    break;
                case R.id.iv_number_5:
                    selectedIndices.add(4);
                    break;
                case R.id.iv_number_6:
                    selectedIndices.add(5);
                    break;
                case R.id.iv_number_7:
                    selectedIndices.add(6);
                    break;
                case R.id.iv_number_8:
                    selectedIndices.add(7);
                    break;
                case R.id.iv_number_9:
                    selectedIndices.add(8);
                    break;
            }
            // Rechecking the full list on every tap keeps earlier correct digits coloured and lets
            // one wrong tap fail the whole sequence.
            boolean isAllCorrect = true;
            for (int i = 0; i < selectedIndices.size(); i++) {
                if (randomChars[i].equals(chineseDigits[selectedIndices.get(i)])) {
                    digitViews.get(selectedIndices.get(i)).setTextColor(Color.parseColor("#463ab7"));
                } else {
                    isAllCorrect = false;
                }
            }
            if (isAllCorrect) {
                // A correct but shorter sequence just waits for the next tap; only three matching
                // taps move on.
                if (selectedIndices.size() == 3) {
                    if (captchaDialog != null) {
                        captchaDialog.dismiss();
                    }
                    createCancelDialog();
                }
            } else {
                // A new prompt is drawn on failure, so the user cannot simply retry the same
                // order.
                randomChars = ArrayRandom.getRandomElements(chineseDigits, 3);
                indicationText.setText(randomChars[0] + "、" + randomChars[1] + "、" + randomChars[2]);
                selectedIndices.clear();
                for (int i = 0; i < digitViews.size(); i++) {
                    digitViews.get(i).setTextColor(getResources().getColor(R.color.TextColorWhite));
                }
                // Ten cycles within the 200 ms of createShakeAnimation give a quick jitter of the
                // captcha view.
                Animation shakeAnimation = createShakeAnimation(10);
                shakeAnimation.setAnimationListener(new AnimationViewListener(captchaView));
                captchaView.startAnimation(shakeAnimation);
            }
        }
    };
    private SimpleDraweeView leftSelImage;
    /**
     * Button indices tapped so far in the captcha, in tap order; cleared whenever a new captcha is
     * shown or a tap fails.
     */
    private ArrayList<Integer> selectedIndices = new ArrayList<>();
    /**
     * The three digits the user must tap, in order, shown joined by "、" in indicationText.
     */
    private String[] randomChars = new String[3];
    /**
     * Filled in showCaptchaDialog in button order 1 to 9, matching chineseDigits.
     */
    private ArrayList<TextView> digitViews = new ArrayList<>();
    private TextView settingText;
    /**
     * Used to make the avatar sheet buttons 90% of the screen width.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Multiplier from uiUtils applied to every design pixel size; with scaling 0.5 a design width
     * of 371 becomes (int) 185.5, that is 185 px, since the cast truncates.
     */
    private float scaling;
    private Dialog captchaDialog;
    private View captchaView;
    private TextView indicationText;
    private String newMobile;
    private String verifyCode;
    private View avatarView;
    private LinearLayout avatarLayout;
    private Button choosePhotoButton;
    private Button takePhotoButton;
    private Button cancelButton;
    private ProgressDialog progressDialog;
    /**
     * Reused map for request parameters; sendMobileCode clears it before filling so no stale keys
     * are sent.
     */
    HashMap<String, String> requestParams = new HashMap<>();
    /**
     * Receives messages from mobileDialog: 101 carries the new number, which is stored in
     * newMobile before a code is requested; 102 carries the typed code, which is checked against
     * the newMobile stored by an earlier 101; 103 hides the panel.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 101:
                    newMobile = (String) message.obj;
                    sendMobileCode(newMobile);
                    break;
                case 102:
                    String code = (String) message.obj;
                    verifyMobile(userId, newMobile, code);
                    break;
                case 103:
                    mobileDialog.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Builds the last confirmation before account cancellation; confirm closes the dialog and
     * calls unregisterAccount, cancel only closes it.
     */
    private void createCancelDialog() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, 3);
        pDialog.setTitleText("注销账号")
                .setContentText("------")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
                unregisterAccount();
            }
        }).show();
        // Done after show(), once the dialog has built its views, so the warning frame can be
        // hidden and the content text replaced.
        pDialog.findViewById(R.id.warning_frame).setVisibility(View.GONE);
        // Characters 0 to 13 are the sentence, 14 is the line break, and the booklet title runs
        // from 15 to 22, so the span range 15 to 23 (end exclusive) covers exactly the eight
        // characters of 《用户注销协议》.
        SpannableStringBuilder style = new SpannableStringBuilder("注销账号拟代表您同意以下协议\n《用户注销协议》");
        // Tapping the title opens the cancellation agreement page with an ACTION_VIEW intent,
        // handled by whatever browser the device offers.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse("https://www.storybooks.example/user-cancel.html");
                intent.setData(contentUrl);
                startActivity(intent);
            }
        }, 15, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#5D9318")), 15, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView dialog2 = pDialog.findViewById(R.id.content_text);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
        dialog2.setMovementMethod(LinkMovementMethod.getInstance());
        dialog2.setText(style);
    }


    private boolean unusedFlag = false;

    //根据所选年月刷新日列表
    private void refreshDays() {
        dayList.clear();
        if (commonUtils.isEmpty(yearView.getText().toString()) || commonUtils.isEmpty(monthView.getText().toString())) {
            return;
        }
        // The day count comes from commonUtils.getDaysByYearMonth for the chosen year and month.
        int maxDays = commonUtils.getDaysByYearMonth(Integer.parseInt(yearView.getText().toString()), Integer.parseInt(monthView.getText().toString()));
        // Clamps a day that no longer exists; the clamped value is not zero-padded, which only
        // matters for counts below 10.
        if (!commonUtils.isEmpty(dayView.getText().toString())&&Integer.parseInt(dayView.getText().toString())>maxDays){
            dayView.setText(String.valueOf(maxDays));
        }
        // Days are padded to two digits, so 1 to 9 become "01" to "09" and 10 and above stay as
        // they are.
        for (int i = 1; i <= maxDays; i++) {
            if (i < 10) {
                dayList.add("0" + i);
            } else {
                dayList.add(String.valueOf(i));
            }
        }
    }

    /**
     * The result comes back to onActivityResult under request code 160, which sends the chosen
     * image to startCropFromGallery.
     */
    private void pickImageFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 设置文件类型
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, 160);
    }

    /**
     * Run on every picker dismiss and resets all three date fields, not just the one that was
     * open.
     */
    private void resetInputBackgrounds() {
        yearView.setBackgroundResource(R.drawable.xml_setting_input);
        monthView.setBackgroundResource(R.drawable.xml_setting_input);
        dayView.setBackgroundResource(R.drawable.xml_setting_input);
    }

    //显示选择头像窗口
    private void showAvatarPicker() {
        actionSheetDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        avatarView = LayoutInflater.from(this).inflate(R.layout.dialog_updateface, null);
        avatarLayout = (LinearLayout) avatarView.findViewById(R.id.lilay_dialog);
        choosePhotoButton = (Button) avatarView.findViewById(R.id.choosePhoto);
        takePhotoButton = (Button) avatarView.findViewById(R.id.takePhoto);
        cancelButton = (Button) avatarView.findViewById(R.id.btn_cancel);
        // Buttons are 45 dp tall, converted to pixels with the display density.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.9), height);
        choosePhotoButton.setLayoutParams(LayoutParams);
        takePhotoButton.setLayoutParams(LayoutParams);
        choosePhotoButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        actionSheetDialog.setContentView(avatarView);
        Window window = actionSheetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Lifts the bottom-aligned sheet 20 px off the screen edge.
        wl.y = 20;
        window.setAttributes(wl);
        actionSheetDialog.show();
    }

    /**
     * Called only from onCreate, so the lists fill once; calling it again would append duplicates.
     */
    private void initDateLists() {
        String str;
        int thisYear = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        str = sdf.format(new Date());
        thisYear = Integer.parseInt(str);
        // For a current year Y the list runs Y, Y-1, ... down to Y-100, 101 entries, newest first.
        for (int i = thisYear; i >= thisYear - 100; i--) {
            yearList.add(String.valueOf(i));
        }
        // Months are "01" to "12", padded like the days.
        for (int j = 1; j <= 12; j++) {
            if (j < 10) {
                monthList.add("0" + j);
            } else {
                monthList.add(j + "");
            }
        }
    }

    /**
     * Runs on every onResume, so views are found, sized, shown or hidden, given listeners and
     * filled again each time the screen comes back; every design size is multiplied by scaling.
     */
    private void bindViews() {
        countdownLayout = findViewById(R.id.relay_countdownPer);
        countdownDigit1 = findViewById(R.id.tv_numPer1);
        countdownDigit2 = findViewById(R.id.tv_numPer2);
        countdownDigit3 = findViewById(R.id.tv_numPer3);
        closeFaceView = findViewById(R.id.faceView_personClose);
        settingFaceView = findViewById(R.id.faceView_personSetting);
        allItemLayout = findViewById(R.id.lilay_personAllItem);
        stuFaceView = findViewById(R.id.faceView_stuFace);
        userIdView = findViewById(R.id.tv_usrId);
        settingItemsLayout = findViewById(R.id.lilay_settingItems);
        userNameLayout = findViewById(R.id.relay_userName);
        userNameEdit = findViewById(R.id.tv_userName);
        passwordLayout = findViewById(R.id.relay_userPsd);
        passwordView = findViewById(R.id.tv_userPsd);
        mobileLayout = findViewById(R.id.relay_userMobile);
        mobileView = findViewById(R.id.tv_userMobile);
        mailLayout = findViewById(R.id.relay_userMail);
        mailEdit = findViewById(R.id.tv_userMail);
        submitImage = findViewById(R.id.fvMsgSubmit);
        versionView = findViewById(R.id.tv_version);
        guideSettingImage = findViewById(R.id.faceView_guideSetting);
        mobileDialog = findViewById(R.id.rl_upmobile);
        passwordDialog = findViewById(R.id.rl_uppsd);
        unregisterImage = findViewById(R.id.fvUnregister);
        unregisterLayout = findViewById(R.id.rlyUnregister);
        // The cancellation row is made visible only for roles "student_nor" and "student_rgst";
        // for other roles it keeps its layout visibility.
        if (UserPrefs.getInstance().getUsrRole().equals("student_nor") || UserPrefs.getInstance().getUsrRole().equals("student_rgst")) {
            unregisterLayout.setVisibility(View.VISIBLE);
        }
        settingText = findViewById(R.id.tvSetting);
        leftSelImage = findViewById(R.id.fvLeftSel);
        dateLayout = findViewById(R.id.llyDate);
        yearView = findViewById(R.id.tvYear);
        monthView = findViewById(R.id.tvMonth);
        dayView = findViewById(R.id.tvDay);
        sexLayout = findViewById(R.id.llySex);
        manButton = findViewById(R.id.btMan);
        womanButton = findViewById(R.id.btWoman);
        translateLayout = findViewById(R.id.llyTranslate);
        openButton = findViewById(R.id.btOpen);
        closeButton = findViewById(R.id.btClose);
        pointLayout = findViewById(R.id.rlyPoint);
        pointImage = findViewById(R.id.fvPoint);
        pointStarImage = findViewById(R.id.fvPointStar);
        pointText = findViewById(R.id.tvPoint);
        uiUtils.setViewHeight(countdownLayout, (int) (104 * scaling));
        uiUtils.setViewWidth(countdownLayout, (int) (371 * scaling));
        uiUtils.setViewLayoutMargin(countdownLayout, 0, (int) (23 * scaling), (int) (15 * scaling), 0);
        uiUtils.setViewHeight(countdownDigit1, (int) (86 * scaling));
        uiUtils.setViewWidth(countdownDigit1, (int) (56 * scaling));
        uiUtils.setViewLayoutMargin(countdownDigit1, (int) (132 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(countdownDigit2, (int) (86 * scaling));
        uiUtils.setViewWidth(countdownDigit2, (int) (56 * scaling));
        uiUtils.setViewLayoutMargin(countdownDigit2, (int) (4 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(countdownDigit3, (int) (86 * scaling));
        uiUtils.setViewWidth(countdownDigit3, (int) (56 * scaling));
        uiUtils.setViewLayoutMargin(countdownDigit3, (int) (4 * scaling), 0, 0, 0);
        uiUtils.setViewWidth(closeFaceView, (int) (150 * scaling));
        uiUtils.setViewHeight(closeFaceView, (int) (95 * scaling));
        uiUtils.setViewLayoutMargin(closeFaceView, (int) (10 * scaling), (int) (23 * scaling), 0, 0);
        uiUtils.setViewHeight(settingFaceView, (int) (80 * scaling));
        uiUtils.setViewWidth(settingFaceView, (int) (428 * scaling));
        uiUtils.setViewLayoutMargin(settingFaceView, 0, (int) (80 * scaling), 0, 0);
        uiUtils.setViewHeight(stuFaceView, (int) (324 * scaling));
        uiUtils.setViewWidth(stuFaceView, (int) (324 * scaling));
        uiUtils.setViewWidth(userIdView, (int) (324 * scaling));
        settingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scaling));
        uiUtils.setViewLayoutMargin(settingText, 0, (int) (35 * scaling), 0, 0);
        uiUtils.setViewHeight(userNameLayout, (int) (86 * scaling));
        uiUtils.setViewWidth(userNameLayout, (int) (496 * scaling));
        uiUtils.setViewHeight(dateLayout, (int) (86 * scaling));
        uiUtils.setViewWidth(dateLayout, (int) (684 * scaling));
        uiUtils.setViewHeight(sexLayout, (int) (86 * scaling));
        uiUtils.setViewWidth(sexLayout, (int) (494 * scaling));
        uiUtils.setViewLayoutMargin(sexLayout, 0, (int) (23 * scaling), 0, 0);
        uiUtils.setViewHeight(translateLayout, (int) (86 * scaling));
        uiUtils.setViewWidth(translateLayout, (int) (494 * scaling));
        uiUtils.setViewLayoutMargin(translateLayout, 0, (int) (23 * scaling), 0, 0);
        uiUtils.setViewHeight(passwordLayout, (int) (86 * scaling));
        uiUtils.setViewWidth(passwordLayout, (int) (496 * scaling));
        uiUtils.setViewLayoutMargin(passwordLayout, 0, (int) (23 * scaling), 0, 0);
        uiUtils.setViewHeight(mobileLayout, (int) (86 * scaling));
        uiUtils.setViewWidth(mobileLayout, (int) (742 * scaling));
        uiUtils.setViewLayoutMargin(mobileLayout, 0, (int) (23 * scaling), 0, 0);
        uiUtils.setViewHeight(mailLayout, (int) (86 * scaling));
        uiUtils.setViewWidth(mailLayout, (int) (788 * scaling));
        uiUtils.setViewLayoutMargin(mailLayout, 0, (int) (23 * scaling), 0, 0);
        uiUtils.setViewWidth(pointImage, (int) (450 * scaling));
        uiUtils.setViewHeight(pointImage, (int) (450 * scaling));
        uiUtils.setViewWidth(pointStarImage, (int) (123 * scaling));
        uiUtils.setViewHeight(pointStarImage, (int) (123 * scaling));
        pointText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (65 * scaling));
        uiUtils.setViewWidth(yearView, (int) (286 * scaling));
        uiUtils.setViewWidth(monthView, (int) (198 * scaling));
        uiUtils.setViewWidth(dayView, (int) (198 * scaling));
        uiUtils.setViewWidth(manButton, (int) (232 * scaling));
        uiUtils.setViewWidth(womanButton, (int) (232 * scaling));
        uiUtils.setViewLayoutMargin(womanButton, (int) (30 * scaling), 0, 0, 0);
        uiUtils.setViewWidth(openButton, (int) (232 * scaling));
        uiUtils.setViewWidth(closeButton, (int) (232 * scaling));
        uiUtils.setViewLayoutMargin(closeButton, (int) (30 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(allItemLayout, (int) (634 * scaling));
        uiUtils.setViewWidth(allItemLayout, (int) (1400 * scaling));
        allItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        uiUtils.setViewLayoutMargin(allItemLayout, 0, (int) (30 * scaling), 0, 0);
        uiUtils.setViewLayoutMargin(settingItemsLayout, (int) (30 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(unregisterLayout, (int) (144 * scaling));
        uiUtils.setViewHeight(unregisterImage, (int) (128 * scaling));
        uiUtils.setViewWidth(unregisterImage, (int) (418 * scaling));
        // Teachers and teacher-linked students see a shorter form without name, mobile, mail or
        // countdown.
        if (isTeacher) {
            // Teacher roles never see the setting hint; a "student_tch" user sees it until
            // getUsrInfoFlg reports 1.
            if (role.startsWith("teacher")) {
                settingText.setVisibility(View.INVISIBLE);
            } else {
                if (UserPrefs.getInstance().getUsrInfoFlg() == 1) {
                    settingText.setVisibility(View.INVISIBLE);
                } else {
                    settingText.setVisibility(View.VISIBLE);
                }
            }
            uiUtils.setViewHeight(leftSelImage, (int) (413 * scaling));
            uiUtils.setViewWidth(leftSelImage, (int) (222 * scaling));
            leftSelImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232388"));
            uiUtils.setViewLayoutMargin(dateLayout, 0, (int) (0 * scaling), 0, 0);
            userNameLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.GONE);
            mailLayout.setVisibility(View.GONE);
            countdownLayout.setVisibility(View.GONE);
            guideSettingImage.setVisibility(View.GONE);
        } else {
            if (UserPrefs.getInstance().getUsrInfoFlg() == 1) {
                settingText.setVisibility(View.INVISIBLE);
            } else {
                settingText.setVisibility(View.VISIBLE);
            }
            uiUtils.setViewHeight(leftSelImage, (int) (756 * scaling));
            uiUtils.setViewWidth(leftSelImage, (int) (222 * scaling));
            leftSelImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232389"));
            uiUtils.setViewLayoutMargin(dateLayout, 0, (int) (23 * scaling), 0, 0);
            mobileLayout.setVisibility(View.VISIBLE);
            mailLayout.setVisibility(View.VISIBLE);
            // Pads points to three digits across the boxes: 7 gives 0,0,7; 42 gives 0,4,2; 365
            // gives 3,6,5; and 1000 or more is capped at 9,9,9.
            if (points < 0) {
                countdownLayout.setVisibility(View.GONE);
                guideSettingImage.setVisibility(View.GONE);
            } else {
                if (points < 10) {
                    countdownDigit1.setText("0");
                    countdownDigit2.setText("0");
                    countdownDigit3.setText(points + "");
                } else if (points < 100) {
                    String aCharacter;
                    aCharacter = String.valueOf(points);
                    countdownDigit1.setText("0");
                    countdownDigit2.setText(aCharacter.charAt(0) + "");
                    countdownDigit3.setText(aCharacter.charAt(1) + "");
                } else if (points < 1000) {
                    String aCharacter;
                    aCharacter = String.valueOf(points);
                    countdownDigit1.setText(aCharacter.charAt(0) + "");
                    countdownDigit2.setText(aCharacter.charAt(1) + "");
                    countdownDigit3.setText(aCharacter.charAt(2) + "");
                } else {
                    countdownDigit1.setText("9");
                    countdownDigit2.setText("9");
                    countdownDigit3.setText("9");
                }
            }
            countdownLayout.setVisibility(View.VISIBLE);
        }
        uiUtils.setViewHeight(submitImage, (int) (122 * scaling));
        uiUtils.setViewWidth(submitImage, (int) (358 * scaling));
        uiUtils.setViewLayoutMargin(submitImage, 0, 0, 0, (int) (32 * scaling));
        // Checked after the role branches, so this line decides the guide image's final
        // visibility.
        if (!UserPrefs.getInstance().isMainGuide02Done()) {
            guideSettingImage.setVisibility(View.VISIBLE);
        } else {
            guideSettingImage.setVisibility(View.GONE);
        }
        versionView.setText(AppConfig.appVersion + "");
        // Avatar work files go into this temp directory, whose contents are deleted in onDestroy.
        if (!new File(AppConfig.tempDir).exists()) {
            FileUtils.mkdir(AppConfig.tempDir);
        }
        closeFaceView.setOnClickListener(this);
        submitImage.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        mobileView.setOnClickListener(this);
        guideSettingImage.setOnClickListener(this);
        stuFaceView.setOnClickListener(this);
        yearView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        dayView.setOnClickListener(this);
        manButton.setOnClickListener(this);
        womanButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        unregisterLayout.setOnClickListener(this);
        // Called last so the freshly bound views get the current field values.
        refreshUserInfoView();
    }

    /**
     * Copies the state fields into the views; teachers see their nickname in the id slot, others
     * see the user id.
     */
    private void refreshUserInfoView() {
        if (isTeacher) {
            userIdView.setText(nickname);
            guideSettingImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232020"));
        } else {
            userIdView.setText(userId);
            guideSettingImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232018"));
        }
        //头像地址
        if (!commonUtils.isEmpty(avatarUrl)) {
            stuFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + avatarUrl));
        } else {
            stuFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
        }
        //出生日期
        if (!commonUtils.isEmpty(birthdate)) {
            String[] dateArr = birthdate.split("-");
            if (dateArr.length == 3) {
                yearView.setText(dateArr[0]);
                monthView.setText(dateArr[1]);
                dayView.setText(dateArr[2]);
            }
        }
        //性别
        if (!commonUtils.isEmpty(sex)) {
            if ("0".equals(sex)) {
                manButton.setSelected(true);
                womanButton.setSelected(false);
            } else if ("1".equals(sex)) {
                manButton.setSelected(false);
                womanButton.setSelected(true);
            }
        } else {
            manButton.setSelected(true);
            womanButton.setSelected(false);
        }
        //翻译开关
        if (!commonUtils.isEmpty(translateFlag)) {
            if ("0".equals(translateFlag)) {
                openButton.setSelected(false);
                closeButton.setSelected(true);
            } else {
                openButton.setSelected(true);
                closeButton.setSelected(false);
            }
        } else {
            openButton.setSelected(true);
            closeButton.setSelected(false);
        }
        userNameEdit.setText(nickname);
        passwordView.setText(password);
        mobileView.setText(mobile);
        mailEdit.setText(email);
        LogUtils.e("usr_birthdate  " + birthdate);
        LogUtils.e("usr_sex  " + sex);
    }

    /**
     * Resets the tap list and digit views first, so each opening starts a fresh attempt with a new
     * random prompt.
     */
    private void showCaptchaDialog() {
        digitViews.clear();
        selectedIndices.clear();
        captchaDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        captchaView = LayoutInflater.from(this).inflate(R.layout.dialog_parent_confirm, null);
        RelativeLayout captchaLayout = (RelativeLayout) captchaView.findViewById(R.id.rl_tips_bg);
        ImageView captchaImage = captchaView.findViewById(R.id.iv_tips_bg);
        ImageView captchaClose = captchaView.findViewById(R.id.iv_tips_bg_close);
        LinearLayout captchaItemLayout = captchaView.findViewById(R.id.ll_tips);
        TextView textView = captchaView.findViewById(R.id.tv_number_tips);
        indicationText = captchaView.findViewById(R.id.tv_number_indications);
        LinearLayout pannelLayout = captchaView.findViewById(R.id.ll_pannel);
        LinearLayout layout1 = captchaView.findViewById(R.id.ll_group_1);
        LinearLayout layout2 = captchaView.findViewById(R.id.ll_group_2);
        LinearLayout layout3 = captchaView.findViewById(R.id.ll_group_3);
        // Three digits are drawn from chineseDigits by ArrayRandom and shown as the order to tap.
        randomChars = ArrayRandom.getRandomElements(chineseDigits, 3);
        indicationText.setText(randomChars[0] + "、" + randomChars[1] + "、" + randomChars[2]);
        ImageView image1 = captchaView.findViewById(R.id.iv_number_1);
        TextView digit1 = captchaView.findViewById(R.id.tv_number_1);
        ImageView image2 = captchaView.findViewById(R.id.iv_number_2);
        TextView digit2 = captchaView.findViewById(R.id.tv_number_2);
        ImageView image3 = captchaView.findViewById(R.id.iv_number_3);
        TextView digit3 = captchaView.findViewById(R.id.tv_number_3);
        ImageView image4 = captchaView.findViewById(R.id.iv_number_4);
        TextView digit4 = captchaView.findViewById(R.id.tv_number_4);
        ImageView image5 = captchaView.findViewById(R.id.iv_number_5);
        TextView digit5 = captchaView.findViewById(R.id.tv_number_5);
        ImageView image6 = captchaView.findViewById(R.id.iv_number_6);
        TextView digit6 = captchaView.findViewById(R.id.tv_number_6);
        ImageView image7 = captchaView.findViewById(R.id.iv_number_7);
        TextView digit7 = captchaView.findViewById(R.id.tv_number_7);
        ImageView image8 = captchaView.findViewById(R.id.iv_number_8);
        TextView digit8 = captchaView.findViewById(R.id.tv_number_8);
        ImageView image9 = captchaView.findViewById(R.id.iv_number_9);
        TextView digit9 = captchaView.findViewById(R.id.tv_number_9);
        // The order of adds must follow buttons 1 to 9, because numberClickListener uses the
        // button index to pick the view to colour.
        digitViews.add(digit1);
        digitViews.add(digit2);
        digitViews.add(digit3);
        digitViews.add(digit4);
        digitViews.add(digit5);
        digitViews.add(digit6);
        digitViews.add(digit7);
        digitViews.add(digit8);
        digitViews.add(digit9);
        uiUtils.setViewWidth(captchaLayout, (int) (842 * scaling));
        uiUtils.setViewHeight(captchaLayout, (int) (726 * scaling));
        uiUtils.setViewWidth(captchaImage, (int) (822 * scaling));
        uiUtils.setViewHeight(captchaImage, (int) (706 * scaling));
        uiUtils.setViewHeight(captchaClose, (int) (92 * scaling));
        uiUtils.setViewWidth(captchaClose, (int) (92 * scaling));
        uiUtils.setViewLayoutMargin(captchaItemLayout, 0, (int) (98 * scaling), 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scaling));
        indicationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (52 * scaling));
        uiUtils.setViewLayoutMargin(pannelLayout, (int) (157 * scaling), (int) (45 * scaling), (int) (157 * scaling), 0);
        uiUtils.setViewLayoutMargin(layout2, 0, (int) (26 * scaling), 0, 0);
        uiUtils.setViewLayoutMargin(layout3, 0, (int) (26 * scaling), 0, 0);
        uiUtils.setViewHeight(image1, (int) (131 * scaling));
        uiUtils.setViewWidth(image1, (int) (131 * scaling));
        uiUtils.setViewHeight(image2, (int) (131 * scaling));
        uiUtils.setViewWidth(image2, (int) (131 * scaling));
        uiUtils.setViewHeight(image3, (int) (131 * scaling));
        uiUtils.setViewWidth(image3, (int) (131 * scaling));
        uiUtils.setViewHeight(image4, (int) (131 * scaling));
        uiUtils.setViewWidth(image4, (int) (131 * scaling));
        uiUtils.setViewHeight(image5, (int) (131 * scaling));
        uiUtils.setViewWidth(image5, (int) (131 * scaling));
        uiUtils.setViewHeight(image6, (int) (131 * scaling));
        uiUtils.setViewWidth(image6, (int) (131 * scaling));
        uiUtils.setViewHeight(image7, (int) (131 * scaling));
        uiUtils.setViewWidth(image7, (int) (131 * scaling));
        uiUtils.setViewHeight(image8, (int) (131 * scaling));
        uiUtils.setViewWidth(image8, (int) (131 * scaling));
        uiUtils.setViewHeight(image9, (int) (131 * scaling));
        uiUtils.setViewWidth(image9, (int) (131 * scaling));
        digit1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (61 * scaling));
        digit2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (61 * scaling));
        digit3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (61 * scaling));
        digit4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (61 * scaling));
        digit5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (61 * scaling));
        digit6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (61 * scaling));
        digit7.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (61 * scaling));
        digit8.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (61 * scaling));
        digit9.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (61 * scaling));
        captchaDialog.setContentView(captchaView);
        Window window = captchaDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.y = 20;
        window.setAttributes(wl);
        captchaDialog.show();
        // Every digit button shares numberClickListener, which maps the clicked id back to its
        // index.
        image1.setOnClickListener(numberClickListener);
        image2.setOnClickListener(numberClickListener);
        image3.setOnClickListener(numberClickListener);
        image4.setOnClickListener(numberClickListener);
        image5.setOnClickListener(numberClickListener);
        image6.setOnClickListener(numberClickListener);
        image7.setOnClickListener(numberClickListener);
        image8.setOnClickListener(numberClickListener);
        image9.setOnClickListener(numberClickListener);
        // Closing only dismisses; the stored taps are cleared the next time the dialog opens.
        captchaClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaDialog.dismiss();
            }
        });
    }

    /**
     * 头像更新
     *
     * @param userId
     * @param headIcon
     */
    private void uploadFace(String userId, File headIcon) {
        // Returns with a network toast before any request, so uploadRequest keeps its previous
        // handle.
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        uploadRequest = RazApi.updateHeadshot(this, userId, headIcon, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    LogUtils.e("onSuccess" + responseString);
                    // A resultCode of 0 updates both the shown avatar and avatarUrl, so a later
                    // refreshUserInfoView keeps the new image; parse errors are only printed, with
                    // no message to the user.
                    UserProfile profile = JsonUtils.objectFromJson(responseString, UserProfile.class);
                    Log.e("TAG", "onSuccess: " + new Gson().toJson(profile));
                    if (profile.getResultCode() == 0) {
                        Toast.makeText(personSettingActivity.this, "头像更新成功", Toast.LENGTH_SHORT).show();
                        if (profile.getUsr_faceicon() != null) {
                            stuFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + profile.getUsr_faceicon()));
                            avatarUrl = profile.getUsr_faceicon();
                        }
                    } else {
                        Toast.makeText(personSettingActivity.this, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtils.e("onFailure" + responseString);
                Toast.makeText(personSettingActivity.this, "头像更新失败", Toast.LENGTH_SHORT).show();
            }

            // The byte-array failure path gives the same toast as the text failure path.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                LogUtils.e("responseBytes  " + responseBytes);
                Toast.makeText(personSettingActivity.this, "头像更新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取手机验证码
     *
     * @param mobile
     */
    private void sendMobileCode(String mobile) {
        // The number and user id are sent with send_type "4"; the map is cleared first because it
        // is shared.
        requestParams.clear();
        requestParams.put("usr_id", userId);
        requestParams.put("usr_mobile", mobile);
        requestParams.put("send_type", "4");
        // The network check comes after the parameters are filled, so a failed check still leaves
        // them in the map.
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is closed in both the success and failure callbacks.
        progressDialog = uiUtils.showProgressDialog("请稍候...", personSettingActivity.this, progressDialog);
        sendCodeRequest = RazApi.postMap(this, requestParams, "mob/sendMbCode.ctl", new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject srcArrayReq, JSONObject bcom) {
                try {
                    uiUtils.closeProgressDialog(progressDialog);
                    int resultCode = bcom.getInt("resultCode");
                    // On 0 the server's verifyCode is handed to mobileDialog; 1 means the number
                    // is bound to another user and 2 means a bad number.
                    if (resultCode == 0) {
                        verifyCode = bcom.getString("verifyCode");
                        mobileDialog.setVerifyCode(verifyCode);
                    } else if (resultCode == 1) {
                        Toast.makeText(personSettingActivity.this, "此手机号已绑定其他用户", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(personSettingActivity.this, "手机号输入错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(personSettingActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject obj, JSONArray array,
                                    String respBody, Throwable error) {
                super.sendFailure(statusCode, headers, obj, array, respBody, error);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(personSettingActivity.this, R.string.service_error,
                        Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Checks the code for the new number; the progress dialog is closed on both paths before
     * anything else.
     */
    private void verifyMobile(String userId, final String mobile, String code) {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = uiUtils.showProgressDialog("请稍候...", this, progressDialog);
        verifyRequest = RazApi.updateMobileVerfiy(this, userId, mobile, code, new JsonResponseHandler() {

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject arg2, JSONArray array,
                                    String containString, Throwable error) {
                super.sendFailure(statusCode, headers, arg2, array, containString, error);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(personSettingActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int arg0, Header[] h, JSONObject arg2, JSONObject res) {
                try {
                    uiUtils.closeProgressDialog(progressDialog);
                    int resultCode = res.getInt("resultCode");
                    // On 0 the bind screen opens with "bandNew" true and the panel is hidden; 1
                    // and 2 show messages, and any other code shows nothing.
                    if (resultCode == 0) {
                        Intent intent = new Intent(personSettingActivity.this, updateMobileActivity.class);
                        intent.putExtra("bandNew", true);
                        startActivity(intent);
                        mobileDialog.setVisibility(View.GONE);
                    } else if (resultCode == 1) {
                        Toast.makeText(personSettingActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(personSettingActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Fields the user may leave empty arrive as null and are passed to the server as they are.
     */
    private void updateUserInfo(String userId, String usrName, String usrBirthdate, String usrSex, String usrEmail) {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = uiUtils.showProgressDialog("请稍候...", this, progressDialog);
        updateInfoRequest = RazApi.updateUserInfo(this, userId, usrName, usrBirthdate, usrSex, usrEmail, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject arg2, JSONArray array,
                                    String containString, Throwable error) {
                super.sendFailure(statusCode, headers, arg2, array, containString, error);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(personSettingActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int arg0, Header[] arg1, JSONObject arg2, JSONObject res) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestupdateUserInfo   " + res.toString());
                // Both values share one try block, so if "gold" is missing the already-read
                // resultCode is kept and gold stays 0.
                int resultCode = 0;
                int gold = 0;
                try {
                    resultCode = res.getInt("resultCode");
                    gold = res.getInt("gold");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (resultCode == 0) {
                    Toast.makeText(personSettingActivity.this, "信息更新成功", Toast.LENGTH_SHORT).show();
                    // A positive gold value plays the points reward over the form.
                    if (gold > 0) {
                        showPointsReward(gold);
                    }
                } else if (resultCode == 2) {
                    Toast.makeText(personSettingActivity.this, "手机号已存在", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 3) {
                    Toast.makeText(personSettingActivity.this, "邮箱已经存在", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(personSettingActivity.this, "信息更新失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Single dispatch for every registered view, compared by identity, so a newly added clickable
     * view needs its own branch here.
     */
    @Override
    public void onClick(View v) {
        if (v == passwordView) {
            if (isTeacher) {
                Toast.makeText(this, "密码修改功能已关闭，请联系老师修改密码", Toast.LENGTH_SHORT).show();
            } else {
                passwordDialog.setVisibility(View.VISIBLE);
            }
        } else if (v == mobileView) {
            // With no mobile number yet, the user goes straight to the bind screen; otherwise the
            // change-number panel opens and gets the handler it reports through.
            if (TextUtils.isEmpty(mobileView.getText().toString())) {
                Intent intent = new Intent(this, updateMobileActivity.class);
                startActivity(intent);
            } else {
                mobileDialog.setVisibility(View.VISIBLE);
                mobileDialog.setHandler(handler);
            }

        } else if (v == submitImage) {
            // Values start as null so optional fields left empty are sent as null; checks run in
            // order nickname, birth date, not-in-future, sex, email, and the first failure returns
            // with a toast.
            String usrName = null;
            String usrBirthdate = null;
            String usrSex = null;
            String usrMail = null;
            if (commonUtils.isEmpty(userNameEdit.getText().toString())) {
                if (!isTeacher) {
                    Toast.makeText(this, "请设置昵称后再提交", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                usrName = userNameEdit.getText().toString();
            }
            if (commonUtils.isEmpty(yearView.getText().toString()) || commonUtils.isEmpty(monthView.getText().toString()) || commonUtils.isEmpty(dayView.getText().toString())) {
                Toast.makeText(this, "请设置出生日期后再提交", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Joins the padded parts into yyyy-MM-dd and rejects a date after now; a parse
                // failure is only printed and submission goes on.
                usrBirthdate = yearView.getText().toString() + "-" + monthView.getText().toString() + "-" + dayView.getText().toString();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = dateFormat.parse(usrBirthdate);
                    Date currentDate = new Date();
                    if (currentDate.before(date)) {
                        Toast.makeText(this, "出生日期不能大于今日", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // If neither button is selected usrSex stays null.
            if (manButton.isSelected()) {
                usrSex = "0";
            } else if (womanButton.isSelected()) {
                usrSex = "1";
            }
            if (!commonUtils.isEmpty(mailEdit.getText().toString())) {
                usrMail = mailEdit.getText().toString();
            } else {
                if (!isTeacher) {
                    Toast.makeText(this, "请设置邮箱后再提交", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            updateUserInfo(userId, usrName, usrBirthdate, usrSex, usrMail);
        } else if (v == closeFaceView) {
            finish();
        } else if (v == guideSettingImage) {
            guideSettingImage.setVisibility(View.GONE);
            UserPrefs.getInstance().markMainGuide02Done();
        } else if (v == stuFaceView) {
            showAvatarPicker();
        } else if (v == takePhotoButton) {
            // On API 23 and above, anything other than 1 from the camera or storage permission
            // request stops here; dismissUpdateDialog with code 10001 calls this branch again.
            if (Build.VERSION.SDK_INT >= 23) {
                int cameraPermission = requestCameraPermission();
                if (1 != cameraPermission) {
                    return;
                }
                int storagePermission = requestStorageForAvatar();
                if (1 != storagePermission) {
                    return;
                }
                LogUtils.e("有照相权限");
            }
            // FileUtils4Android11 creates the target file and exposes its uri, which the camera
            // writes to; the result returns under request code 10.
            imageFileName = UUID.randomUUID().toString() + ".jpeg";
            FileUtils4Android11.init();
            FileUtils4Android11.createImageFile(this, imageFileName);
            Intent takeCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takeCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils4Android11.uri);
            startActivityForResult(takeCapture, 10);
            actionSheetDialog.dismiss();
        } else if (v == choosePhotoButton) {
            if (Build.VERSION.SDK_INT >= 23) {
                int storagePermission = requestStorageForAvatar();
                if (1 != storagePermission) {
                    return;
                }
                LogUtils.e("有存储权限");
            }
            imageFileName = UUID.randomUUID().toString() + ".jpeg";
            pickImageFromGallery();
            actionSheetDialog.dismiss();
        } else if (v == cancelButton) {
            actionSheetDialog.dismiss();
        } else if (v == yearView) {
            // Any open picker is closed before a new one replaces it, and pickerType is set before
            // showing so the shared listener reads the right list.
            if (pickerPopup != null && pickerPopup.isShowing()) {
                pickerPopup.dismiss();
            }
            pickerPopup = new SpinnerPopupWindow2<>(this, yearList, null,
                    pickerItemListener, yearView.getHeight());
            pickerPopup.setWidth(yearView.getWidth());
            pickerType = "year";
            // The selected background marks the open field until the dismiss listener resets all
            // three.
            yearView.setBackgroundResource(R.drawable.xml_setting_input_select);
            pickerPopup.setListBackground(R.drawable.shape_popupwindow_list_person);
            pickerPopup.showAsDropDown(yearView);
            pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetInputBackgrounds();
                }
            });
        } else if (v == monthView) {
            if (pickerPopup != null && pickerPopup.isShowing()) {
                pickerPopup.dismiss();
            }
            pickerPopup = new SpinnerPopupWindow2<>(this, monthList, null,
                    pickerItemListener, monthView.getHeight());
            pickerPopup.setWidth(monthView.getWidth());
            pickerType = "month";
            monthView.setBackgroundResource(R.drawable.xml_setting_input_select);
            pickerPopup.setListBackground(R.drawable.shape_popupwindow_list_person);
            pickerPopup.showAsDropDown(monthView);
            pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetInputBackgrounds();
                }
            });
        } else if (v == dayView) {
            // The day picker needs a list built by refreshDays, which exists only after both year
            // and month are set.
            if (dayList == null || dayList.size() == 0) {
                Toast.makeText(this, "请先选中年月后，再选择日期", Toast.LENGTH_SHORT).show();
                return;
            }
            if (pickerPopup != null && pickerPopup.isShowing()) {
                pickerPopup.dismiss();
            }
            pickerPopup = new SpinnerPopupWindow2<>(this, dayList, null,
                    pickerItemListener, dayView.getHeight());
            pickerPopup.setWidth(dayView.getWidth());
            pickerType = "day";
            dayView.setBackgroundResource(R.drawable.xml_setting_input_select);
            pickerPopup.setListBackground(R.drawable.shape_popupwindow_list_person);
            pickerPopup.showAsDropDown(dayView);
            pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetInputBackgrounds();
                }
            });
        } else if (v == manButton) {
            manButton.setSelected(true);
            womanButton.setSelected(false);
        } else if (v == womanButton) {
            manButton.setSelected(false);
            womanButton.setSelected(true);
        } else if (v == openButton) {
            openButton.setSelected(true);
            closeButton.setSelected(false);
            UserPrefs.getInstance().setUsrTranslate("1");
        } else if (v == closeButton) {
            openButton.setSelected(false);
            closeButton.setSelected(true);
            UserPrefs.getInstance().setUsrTranslate("0");
        } else if (v == unregisterLayout) {
            // Cancellation starts with the digit check; a correct sequence leads to
            // createCancelDialog.
            showCaptchaDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_person);
        scaling = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);
        avatarUrl = UserPrefs.getInstance().getUsrFaceIcon();
        nickname = UserPrefs.getInstance().getUsrName();
        birthdate = UserPrefs.getInstance().getUsrBirthdate();
        sex = UserPrefs.getInstance().getUsrSex();
        translateFlag = UserPrefs.getInstance().getUsrTranslate();
        role = UserPrefs.getInstance().getUsrRole();
        // "student_tch" and any "teacher..." role share the teacher layout.
        if (role.equals("student_tch") || role.startsWith("teacher")) {
            isTeacher = true;
        } else {
            isTeacher = false;
        }
        initDateLists();
    }

    @Override
    public void finish() {
        if (role.startsWith("teacher")) {
            Intent intent = new Intent(this, TeacherMainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainUiActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent backData) {
        super.onActivityResult(requestCode, resultCode, backData);
        LogUtils.e("onActivityResult  requestCode:" + requestCode + "    resultCode:" + resultCode + "         data:" + (backData != null));
        if (requestCode == 10) {
            LogUtils.e("onActivityResult TAKE_A_PICTURE  " + resultCode);
            if (resultCode == RESULT_OK) {
                // The shot is cropped only if FileUtils4Android11.fromSingleUri accepts the uri
                // the camera wrote to.
                if (!FileUtils4Android11.fromSingleUri(this, FileUtils4Android11.uri)) {
                    return;
                }
                startCrop(FileUtils4Android11.uri, false);
            } else {
                Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 30) {
            LogUtils.e("onActivityResult SET_PICTURE  " + resultCode);
            if (resultCode == RESULT_OK) {
                // The crop wrote to FileUtils4Android11.uri, set in startCrop or
                // startCropFromGallery; its contents are copied into an app file before upload.
                saveCroppedFile(FileUtils4Android11.uri);
                uploadFaceImage();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("TAG", "onActivityResult: 3");
                Toast.makeText(this, "设置头像失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 20) {
            LogUtils.e("onActivityResult SELECT_A_PICTURE  " + resultCode);
            if (resultCode == RESULT_OK) {
                uploadFaceImage();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("TAG", "onActivityResult: 4");
                Toast.makeText(this, "设置头像失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 160 && backData != null) {
            if (backData.getData() != null) {
                Uri uri = backData.getData();
                LogUtils.e("CODE_GALLERY_REQUEST " + uri.getPath() + "      " + uri.toString());
                startCropFromGallery(uri);
            }
        }
    }

    /**
     * Resets cropFilePath first, so a failed copy leaves it empty and uploadFaceImage reports the
     * image as missing.
     */
    protected void saveCroppedFile(Uri croppedUri) {
        cropFilePath = "";
        String imgPath = FileUtils4Android11.savePublishImage2AppFile(croppedUri, this);
        File file = new File(imgPath);
        if (file.exists()) {
            cropFilePath = file.getAbsolutePath();
        }
    }

    /**
     * Uploads only an existing regular file at cropFilePath; otherwise it shows a toast and sends
     * nothing.
     */
    private void uploadFaceImage() {
        File file = new File(cropFilePath);
        if (file.exists() && file.isFile()) {
        } else {
            Toast.makeText(this, "图片不存在，上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        uploadFace(userId, file);
    }

    /**
     * Asks the system crop activity for a square 640 by 640 JPEG written to a new file at
     * FileUtils4Android11.uri, with the result under request code 30.
     */
    private void startCrop(Uri cameraCropImageUri, boolean fromGallery) {
        FileUtils4Android11.init();
        LogUtils.e("cameraCropImageUri " + cameraCropImageUri.getPath() + "      " + cameraCropImageUri.toString());
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(cameraCropImageUri, "image/jpeg");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 640);
        cropIntent.putExtra("outputY", 640);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        // On API 24 and above, camera images get read and write uri grants so the crop activity
        // can open them.
        if (Build.VERSION.SDK_INT >= 24 && fromGallery == false) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        imageFileName = UUID.randomUUID().toString() + ".jpeg";
        // The source is copied into the app with savePublishImage2App before a new output file
        // replaces FileUtils4Android11.uri, and grantIntentPermission receives that copy's uri.
        Uri sourceUri = FileUtils4Android11.savePublishImage2App(cameraCropImageUri, this);
        FileUtils4Android11.createImageFile(this, imageFileName);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils4Android11.uri);
        grantIntentPermission(cropIntent, sourceUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        startActivityForResult(cropIntent, 30);
    }

    /**
     * Same square 640 by 640 crop for a gallery uri, with no extra uri grants and output to a new
     * file.
     */
    private void startCropFromGallery(Uri cameraCropImageUri) {
        Log.e("TAG", "cameraCropImageUri2: ");
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(cameraCropImageUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 640);
        cropIntent.putExtra("outputY", 640);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        imageFileName = UUID.randomUUID().toString() + ".jpeg";
        FileUtils4Android11.init();
        FileUtils4Android11.createImageFile(this, imageFileName);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils4Android11.uri);
        startActivityForResult(cropIntent, 30);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUtils.deleteSubFiles(AppConfig.tempDir);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = UserPrefs.getInstance().getUsrId();
        password = UserPrefs.getInstance().getUsrPassword();
        mobile = UserPrefs.getInstance().getUsrMobile();
        email = UserPrefs.getInstance().getUsrEmail();
        // userNameEdit is non-null only after an earlier bindViews, so on later resumes the typed
        // nickname, email, date, sex and translation choice are read back before bindViews fills
        // the views from these fields again.
        if (userNameEdit != null) {
            nickname = userNameEdit.getText().toString();
            email = mailEdit.getText().toString();
            birthdate = yearView.getText().toString() + "-" + monthView.getText().toString() + "-" + dayView.getText().toString();
            sex = womanButton.isSelected() ? "1" : "0";
            translateFlag = closeButton.isSelected() ? "0" : "1";
        }
        points = UserPrefs.getInstance().getUsrExpDayCot();
        bindViews();
        // Rebuilds the day list for the restored year and month, so the day picker works without
        // choosing them again.
        refreshDays();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sendCodeRequest != null) {
            sendCodeRequest.cancel(true);
        }
        if (verifyRequest != null) {
            verifyRequest.cancel(true);
        }
        if (uploadRequest != null) {
            uploadRequest.cancel(true);
        }
        if (updateInfoRequest != null) {
            updateInfoRequest.cancel(true);
        }
    }

    @Override
    public void onPermissionFinished(int requestCode) {
    }

    @Override
    public void dismissUpdateDialog(int requestCode) {
        if (requestCode == 10001) {
            onClick(takePhotoButton);
        }
    }

    /**
     * Moves the view 10 px right and down and back; CycleInterpolator(counts) repeats that counts
     * times within 200 ms, so 10 gives cycles of 20 ms.
     */
    public Animation createShakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, +10, 0, +10);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    private void unregisterAccount() {
        // On resultCode 0 the stored user data is cleared, all other activities are closed and the
        // login screen opens; 1 means the user was not found.
        unregisterRequest = RazApi.cancelUser(this, userId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject requestData) {
                try {
                    LogUtils.e("unregister  " + requestData.toString());
                    int resultCode = requestData.getInt("resultCode");
                    if (resultCode == 0) {
                        UserPrefs.getInstance().clearUserPrefs();
                        ActivityManageUtils.getInstance().finishOthersActivity();
                        Intent intent = new Intent(personSettingActivity.this, loginMainUiActivity.class);
                        startActivity(intent);
                        onPermissionRetry();
                        // not this.finish(): that one opens the home screen over the login screen
                        personSettingActivity.super.finish();
                    } else if (resultCode == 1) {
                        Toast.makeText(personSettingActivity.this, "无此用户", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject ob1, JSONArray ob2, String ob3,
                                    Throwable e) {
                super.sendFailure(statusCode, headers, ob1, ob2, ob3, e);
                Toast.makeText(personSettingActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the view it was built for; all three callbacks are empty.
     */
    static class AnimationViewListener implements Animation.AnimationListener {
        private View view;

        public AnimationViewListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Grows the view from nothing to full size around its centre over 2 seconds and then hides the
     * whole points layout.
     */
    private void playScaleHideAnimation(View image) {
        AnimationSet animationSet = new AnimationSet(true); // 创建动画集
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true); // 动画执行完后是否停留在执行完的状态
        image.startAnimation(animationSet); // 启动动画
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                pointLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
    }

    /**
     * Grows the view over 2 seconds together with a rotation animation; fillAfter keeps it at the
     * end state.
     */
    private void playScaleRotateAnimation(View image) {
        AnimationSet animationSet = new AnimationSet(true); // 创建动画集
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true); // 动画执行完后是否停留在执行完的状态
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float x) {
                return 0;
            }
        });
        animation.setDuration(2000);
        animationSet.addAnimation(animation);
        image.startAnimation(animationSet); // 启动动画
    }

    /**
     * Shows the reward as "+N", so 20 gold gives "+20"; the star, text and coin animate together
     * and the layout is hidden when the 2-second scale ends.
     */
    private void showPointsReward(int points) {
        settingText.setVisibility(View.INVISIBLE);
        pointLayout.setVisibility(View.VISIBLE);
        pointText.setText("+" + points);
        playScaleHideAnimation(pointStarImage);
        playScaleHideAnimation(pointText);
        playScaleRotateAnimation(pointImage);
    }

}
