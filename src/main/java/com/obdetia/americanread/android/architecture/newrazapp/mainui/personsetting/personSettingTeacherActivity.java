/*
 * Runs the personal settings screen for both teacher-type and student accounts, covering the
 * profile view, avatar change, phone-number rebinding, logout and account cancellation. onCreate
 * reads the scale factor, screen size, role and avatar. Every onResume reloads the user fields
 * from UserPrefs and calls initViews again, which sizes and fills the views for that role. The
 * avatar flow is a chain of activity results: camera (10) or gallery (160), then crop (30), then
 * upload. Phone rebinding goes through messages that the embedded updateMobileDialog posts to
 * messageHandler. Network calls go through RazApi, and the pending handles are cancelled in
 * onStop.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.personsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UserProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UriUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves every role: the isTeacher flag, set in onCreate, decides which layout branch
 * initViews applies. It is also the click listener for the screen's views and for the avatar
 * action sheet's buttons.
 */
public class personSettingTeacherActivity extends BaseActivity implements View.OnClickListener{

    private SimpleDraweeView closeFace, settingFace, studentFace, exitFace, guideSettingFace;

    private SimpleDraweeView unregisterFace; // 注销账号文字图片
    private RelativeLayout unregisterLayout; // 注销账号按钮
    private RelativeLayout countdownLayout; //体验倒计时按钮
    private String userName, password, mail, mobile, verifyCode, newMobile, faceIcon; //个人信息
    private TextView userNameText,userPsdText,userMobileText,userMailText,versionText,usrIdText,numPer1Text,numPer2Text,numPer3Text;//个人信息
    private RelativeLayout userNameLayout, userPsdLayout, userMobileLayout, userMailLayout;
    private LinearLayout dialogLayout,personAllItems,settingItems;
    private View dialogView;
    private Button choosePhotoButton, takePhotoButton, cancelButton;
    /**
     * countdownNumber holds the value of UserPrefs.getUsrExpDayCot(), which is reloaded in
     * onResume; a negative value hides the countdown block.
     */
    private int screenWidth, screenHeight,countdownNumber;
    /**
     * Multiplies the fixed design sizes used in initViews. For example, with a factor of 0.5 the
     * close button becomes (int)(150*0.5)=75 wide and (int)(95*0.5)=47 high.
     */
    private float scaleFactor;
    private ProgressDialog progressDialog;
    private Dialog actionSheetDialog;
    private String usrId;
    updateMobileDialog mobileDialog;
    private updatePswdDialog passwordDialog;
    /**
     * Computed once in onCreate from the role string. initViews reads it, so onCreate must have
     * run before the first initViews call in onResume.
     */
    private boolean isTeacher = false;
    /**
     * Names the current image file inside AppConfig.tempDir. The camera and gallery clicks give it
     * a fresh UUID name, and startCropImage replaces it again with the crop output name, so
     * uploadSelectedPicture always reads the most recent file.
     */
    private String photoFileName = "";
    /**
     * Handles for in-flight requests. onStop cancels the ones it checks so that callbacks do not
     * run against a stopped screen.
     */
    private RequestHandle  uploadFaceRequest,sendCodeRequest,updateMobileRequest,unregisterRequest;

    /**
     * Created on the activity's main thread, so messages from mobileDialog are handled on the UI
     * thread. onClick passes it to the dialog through setHandler before the dialog can post
     * anything.
     */
    Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                // Step one of rebinding: the dialog sends the new number. It is stored in
                // newMobile because the later code-confirm message carries only the code.
                case 101:
                    newMobile = (String) msg.obj;
                    sendVerifyCode(newMobile);
                    break;
                case 102:
                    // Step two: the verification code arrives, and the number saved from message
                    // 101 is sent with it. If 101 never arrived, newMobile is still null here.
                    String vCode = (String) msg.obj;
                    updateMobile(usrId, newMobile, vCode);
                    break;
                case 103:
                    mobileDialog.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * A single map reused for every postMap call. sendVerifyCode clears it first, so values from
     * an earlier request never leak into the next one.
     */
    HashMap<String ,String> requestParams = new HashMap<>();

    /**
     * Launches the system crop action on a picked or captured image and asks for a square 640x640
     * JPEG written to a new file in AppConfig.tempDir. The result comes back to onActivityResult
     * with request code 30.
     */
    private void startCropImage( Uri uri ){
        Intent intent = new Intent( "com.android.camera.action.CROP" );
        intent.setDataAndType( uri , "image/jpeg" );
        intent.putExtra( "crop" , "true" );
        intent.putExtra( "aspectX" , 1 );
        intent.putExtra( "aspectY" , 1 );
        intent.putExtra( "outputX" , 640 );
        intent.putExtra( "outputY" , 640 );
        intent.putExtra( "scale" , true );
        // Because no bitmap is asked for in the result intent, the cropped image is only available
        // from the EXTRA_OUTPUT file set below.
        intent.putExtra( "return-data" , false );
        // On API 24 and up the source uri is passed with a read grant so that the crop activity
        // can open it.
        if (Build.VERSION.SDK_INT >= 24)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A new name is chosen here, so after cropping photoFileName points at the cropped output
        // rather than at the camera or gallery source.
        photoFileName = UUID.randomUUID().toString() + ".jpeg";
        File file = new File(AppConfig.tempDir,photoFileName);
        Uri outUri = Uri.fromFile(file);
        intent.putExtra( MediaStore.EXTRA_OUTPUT , outUri );
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent,30);
    }

    /**
     * Opens the gallery picker. The chosen uri comes back with request code 160 and is sent
     * straight on to startCropImage.
     */
    private void pickImage(){
        Intent intent = new Intent( Intent.ACTION_PICK );
        intent.setType( "image/*" );
        startActivityForResult( intent , 160);
    }

    /**
     * 显示头像选择弹窗
     */
    private void showFaceDialog(){
        // The sheet is built again on every avatar tap, and actionSheetDialog and the three button
        // fields are replaced each time. onClick compares against these fields, so only the newest
        // sheet's buttons are matched.
        actionSheetDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_updateface, null);
        dialogLayout = (LinearLayout)dialogView.findViewById(R.id.lilay_dialog);
        choosePhotoButton = (Button)dialogView.findViewById(R.id.choosePhoto);
        takePhotoButton = (Button) dialogView.findViewById(R.id.takePhoto);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        // Button height is 45dp converted to pixels; at a density of 3 that is 135px. The width is
        // 90% of the screen, so a 1080px screen gives 972px.
        int btnHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((int)(screenWidth*0.9),btnHeight);
        choosePhotoButton.setLayoutParams(btnParams);
        takePhotoButton.setLayoutParams(btnParams);
        choosePhotoButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        actionSheetDialog.setContentView(dialogView);
        Window dialogWindow = actionSheetDialog.getWindow();
        // Anchors the sheet to the bottom of the screen, and the y offset of 20 lifts it slightly
        // off the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        actionSheetDialog.show();
    }

    /**
     * 初始化界面
     */
    private void initViews(){
        countdownLayout = (RelativeLayout) findViewById(R.id.relay_countdownPer);
        numPer1Text = (TextView) findViewById(R.id.tv_numPer1);
        numPer2Text = (TextView) findViewById(R.id.tv_numPer2);
        numPer3Text = (TextView) findViewById(R.id.tv_numPer3);
        closeFace = (SimpleDraweeView)findViewById(R.id.faceView_personClose); // 退出按钮
        settingFace = (SimpleDraweeView)findViewById(R.id.faceView_personSetting); // 个人信息文字图片
        personAllItems = (LinearLayout)findViewById(R.id.lilay_personAllItem); //所有子元素
        studentFace = (SimpleDraweeView)findViewById(R.id.faceView_stuFace); // 头像按钮
        usrIdText = (TextView) findViewById(R.id.tv_usrId); // user id
        settingItems = (LinearLayout)findViewById(R.id.lilay_settingItems); //设置项（含昵称等）
        userNameLayout = (RelativeLayout)findViewById(R.id.relay_userName);
        userNameText = (TextView)findViewById(R.id.tv_userName); // 昵称按钮
        userPsdLayout = (RelativeLayout)findViewById(R.id.relay_userPsd); // 密码整块区域
        userPsdText = (TextView)findViewById(R.id.tv_userPsd); // 密码按钮
        userMobileLayout = (RelativeLayout) findViewById(R.id.relay_userMobile); // 手机号整块区域
        userMobileText = (TextView)findViewById(R.id.tv_userMobile); // 手机号按钮；
        userMailLayout = (RelativeLayout) findViewById(R.id.relay_userMail); // 邮箱整块区域
        userMailText = (TextView)findViewById(R.id.tv_userMail); // 邮箱按钮
        exitFace = (SimpleDraweeView)findViewById(R.id.faceView_userExit); // 退出登录按钮
        versionText = (TextView) findViewById(R.id.tv_version); // 版本号
        guideSettingFace = (SimpleDraweeView)findViewById(R.id.faceView_guideSetting); //设置引导
        unregisterFace = findViewById(R.id.fvUnregister);
        unregisterLayout = findViewById(R.id.rlyUnregister);
        // Only the plain student roles get the cancel-account row. For other roles the row keeps
        // the visibility it has in the layout.
        if (UserPrefs.getInstance().getUsrRole().equals("student_nor")||UserPrefs.getInstance().getUsrRole().equals("student_rgst")){
            unregisterLayout.setVisibility(View.VISIBLE);
        }

        // The phone and password dialogs are custom views embedded in the layout rather than
        // separate windows, so showing or hiding them is just a visibility change.
        mobileDialog = (updateMobileDialog)findViewById(R.id.rl_upmobile); // 换手机
        passwordDialog = (updatePswdDialog)findViewById(R.id.rl_uppsd);//换密码


        uiUtils.setViewHeight(countdownLayout, (int) (104 * scaleFactor));
        uiUtils.setViewWidth(countdownLayout, (int) (269 * scaleFactor));
        uiUtils.setViewLayoutMargin(countdownLayout, 0, (int) (23 * scaleFactor), (int) (15 * scaleFactor), 0);

        uiUtils.setViewHeight(numPer1Text, (int) (86 * scaleFactor));
        uiUtils.setViewWidth(numPer1Text, (int) (56 * scaleFactor));
        uiUtils.setViewLayoutMargin(numPer1Text, (int) (83 * scaleFactor), 0, 0, 0);
        uiUtils.setViewHeight(numPer2Text, (int) (86 * scaleFactor));
        uiUtils.setViewWidth(numPer2Text, (int) (56 * scaleFactor));
        uiUtils.setViewLayoutMargin(numPer2Text, (int) (4 * scaleFactor), 0, 0, 0);
        uiUtils.setViewHeight(numPer3Text, (int) (86 * scaleFactor));
        uiUtils.setViewWidth(numPer3Text, (int) (56 * scaleFactor));
        uiUtils.setViewLayoutMargin(numPer3Text, (int) (4 * scaleFactor), 0, 0, 0);

        uiUtils.setViewWidth(closeFace,(int)(150*scaleFactor));
        uiUtils.setViewHeight(closeFace,(int)(95*scaleFactor));
        uiUtils.setViewLayoutMargin(closeFace,(int) (10 * scaleFactor), (int) (23 * scaleFactor), 0, 0);

        uiUtils.setViewHeight(settingFace,(int) (80 * scaleFactor));
        uiUtils.setViewWidth(settingFace,(int) (428 * scaleFactor));
        uiUtils.setViewLayoutMargin(settingFace,0, (int) (116 * scaleFactor), 0, 0);
        uiUtils.setViewHeight(studentFace,(int) (324 * scaleFactor));
        uiUtils.setViewWidth(studentFace,(int) (324 * scaleFactor));

        uiUtils.setViewHeight(userNameLayout,(int) (98 * scaleFactor));
        uiUtils.setViewWidth(userNameLayout,(int) (568 * scaleFactor));

        uiUtils.setViewHeight(userPsdLayout,(int) (98 * scaleFactor));
        uiUtils.setViewWidth(userPsdLayout,(int) (568 * scaleFactor));
        uiUtils.setViewLayoutMargin(userPsdLayout,0, (int) (26 * scaleFactor), 0, 0);

        uiUtils.setViewHeight(userMobileLayout,(int) (98 * scaleFactor));
        uiUtils.setViewWidth(userMobileLayout,(int) (900 * scaleFactor));
        uiUtils.setViewLayoutMargin(userMobileLayout,0, (int) (26 * scaleFactor), 0, 0);

        uiUtils.setViewHeight(userMailLayout,(int) (98 * scaleFactor));
        uiUtils.setViewWidth(userMailLayout,(int) (900 * scaleFactor));
        uiUtils.setViewLayoutMargin(userMailLayout,0, (int) (26 * scaleFactor), 0, 0);

        uiUtils.setViewHeight(unregisterLayout, (int) (144 * scaleFactor));
        uiUtils.setViewHeight(unregisterFace, (int) (128 * scaleFactor));
        uiUtils.setViewWidth(unregisterFace, (int) (418 * scaleFactor));
        // Teacher layout: a narrow vertical column that shows only the password row, with no
        // countdown and no guide image at this point.
        if (isTeacher){
            uiUtils.setViewHeight(personAllItems,(int) (600 * scaleFactor));
            uiUtils.setViewWidth(personAllItems,(int) (568 * scaleFactor));
            personAllItems.setOrientation(LinearLayout.VERTICAL);
            uiUtils.setViewLayoutMargin(personAllItems, 0, (int) (264 * scaleFactor), 0, 0);
            userNameLayout.setVisibility(View.GONE);
            userMobileLayout.setVisibility(View.GONE);
            userMailLayout.setVisibility(View.GONE);
            uiUtils.setViewLayoutMargin(settingItems, 0, (int) (54 * scaleFactor), 0, 0);
            countdownLayout.setVisibility(View.GONE);
            guideSettingFace.setVisibility(View.GONE);
        }else{
            // Student layout: a wide horizontal row with the phone and mail rows shown, plus the
            // trial countdown when countdownNumber is zero or more.
            uiUtils.setViewHeight(personAllItems,(int) (470 * scaleFactor));
            uiUtils.setViewWidth(personAllItems,(int) (1350 * scaleFactor));
            personAllItems.setOrientation(LinearLayout.HORIZONTAL);
            uiUtils.setViewLayoutMargin(personAllItems, 0, (int) (342 * scaleFactor), 0, 0);
            userMobileLayout.setVisibility(View.VISIBLE);
            userMailLayout.setVisibility(View.VISIBLE);
            uiUtils.setViewLayoutMargin(settingItems, (int) (126 * scaleFactor), 0, 0, 0);
            //判断是否需要显示倒计时
            if (countdownNumber < 0) {
                //没有体验机会,不显示倒计时
                countdownLayout.setVisibility(View.GONE);
                guideSettingFace.setVisibility(View.GONE);
            } else {
                // The count is spread over three single-digit views, padded with leading zeros.
                // For example, 7 becomes 0,0,7, 42 becomes 0,4,2, 365 becomes 3,6,5, and 1500 is
                // capped to 9,9,9.
                if (countdownNumber < 10) {
                    numPer1Text.setText("0");
                    numPer2Text.setText("0");
                    numPer3Text.setText("" + countdownNumber);
                } else if (countdownNumber < 100) {
                    String countStr = String.valueOf(countdownNumber);
                    numPer1Text.setText("0");
                    numPer2Text.setText("" + countStr.charAt(0));
                    numPer3Text.setText("" + countStr.charAt(1));
                } else if (countdownNumber < 1000) {
                    String countStr = String.valueOf(countdownNumber);
                    numPer1Text.setText("" + countStr.charAt(0));
                    numPer2Text.setText("" + countStr.charAt(1));
                    numPer3Text.setText("" + countStr.charAt(2));
                } else {
                    //>999天显示999
                    numPer1Text.setText("9");
                    numPer2Text.setText("9");
                    numPer3Text.setText("9");
                }
                countdownLayout.setVisibility(View.VISIBLE);
            }
        }
        uiUtils.setViewHeight(exitFace,(int) (122 * scaleFactor));
        uiUtils.setViewWidth(exitFace,(int) (358 * scaleFactor));
        uiUtils.setViewLayoutMargin(exitFace,0, 0, 0,(int) (32 * scaleFactor));

        closeFace.setOnClickListener(this);
        exitFace.setOnClickListener(this);
        userPsdText.setOnClickListener(this);
        userMobileText.setOnClickListener(this);
        userMailText.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        unregisterLayout.setOnClickListener(this);

        // Teachers see their user name in the id slot, while others see the numeric user id. The
        // guide image is a bundled drawable that is chosen by role.
        if (isTeacher){
            usrIdText.setText(userName);
            guideSettingFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232019"));
        }else {
            usrIdText.setText(usrId);
            guideSettingFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232018"));
        }

        // This runs after the role branches, so it overrides the earlier GONE on guideSettingFace.
        // The guide shows for any role until markMainGuide02Done has been called.
        if (!UserPrefs.getInstance().isMainGuide02Done()){
            guideSettingFace.setVisibility(View.VISIBLE);
        }else{
            guideSettingFace.setVisibility(View.GONE);
        }
        guideSettingFace.setOnClickListener(this);
        userNameText.setText(userName);
        userPsdText.setText(password);
        userMobileText.setText(mobile);
        userMailText.setText(mail);
        // faceIcon is a path relative to ApiConfig.imageBaseUrl. When it is empty, a bundled
        // default drawable is shown instead.
        if (!commonUtils.isEmpty(faceIcon)) {
            studentFace.setImageURI(Uri.parse(ApiConfig.imageBaseUrl+ faceIcon));
        }else {
            studentFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
        }
        versionText.setText(""+AppConfig.appVersion);
        studentFace.setOnClickListener(this);
        // The temp directory must exist before the camera or the crop activity writes into it. It
        // is checked on every resume because onDestroy empties it.
        if(!new File(AppConfig.tempDir).exists()){
            FileUtils.mkdir(AppConfig.tempDir);
        }
    }

    /**
     * Sends the image file to the server as the new headshot. Without a network connection it only
     * shows a toast and no request is made.
     */
    private void uploadFace(String usrId,File file) {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        uploadFaceRequest = RazApi.updateHeadshot(this,usrId,file,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String str) {
                try {
                    LogUtils.e("onSuccess" + str);
                    UserProfile mUserProfile = JsonUtils.objectFromJson(str, UserProfile.class);
                    // resultCode 0 means success. The returned icon path replaces the image and is
                    // stored in faceIcon. Because onResume does not reload faceIcon, the new value
                    // survives the next initViews run.
                    if (mUserProfile.getResultCode() == 0) {
                        Toast.makeText(personSettingTeacherActivity.this, "头像更新成功", Toast.LENGTH_SHORT).show();
                        if (mUserProfile.getUsr_faceicon() != null) {
                            LogUtils.e("requestUpdateHeadshot   "+ApiConfig.imageBaseUrl+mUserProfile.getUsr_faceicon());
                            studentFace.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + mUserProfile.getUsr_faceicon()));
                            faceIcon = mUserProfile.getUsr_faceicon();
                        }
                    } else {
                        Toast.makeText(personSettingTeacherActivity.this, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                LogUtils.e("responseBytes  "+bytes);
                Toast.makeText(personSettingTeacherActivity.this, "头像更新失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LogUtils.e("onFailure"+ s);
                Toast.makeText(personSettingTeacherActivity.this, "头像更新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String mobile){
        // The request map is filled before the network check, so on a failed check the map simply
        // holds parameters that were never sent.
        requestParams.clear();
        requestParams.put("usr_id", usrId);
        requestParams.put("usr_mobile", mobile);
        requestParams.put("send_type", "4");
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is shown only after the network check passes, and both callbacks
        // close it.
        progressDialog = uiUtils.showProgressDialog("请稍候...", this, progressDialog);
        sendCodeRequest = RazApi.postMap(this, requestParams, "mob/sendMbCode.ctl", new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject jsonObject, JSONObject response) {
                try {
                    uiUtils.closeProgressDialog(progressDialog);
                    // Result codes: 0 returns the code, which is passed to mobileDialog; 1 means
                    // the number is already bound to another user; 2 means the number is
                    // malformed. Any other value shows a generic failure toast.
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {
                        verifyCode = response.getString("verifyCode");
                        mobileDialog.setVerifyCode(verifyCode);
                    } else if (resultCode == 1) {
                        Toast.makeText(personSettingTeacherActivity.this, "此手机号已绑定其他用户", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(personSettingTeacherActivity.this, "手机号输入错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(personSettingTeacherActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCodes, Header[] headers, JSONObject error, JSONArray error2, String response, Throwable throwables) {
                super.sendFailure(statusCodes, headers, error, error2, response, throwables);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(personSettingTeacherActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 修改手机号
     */
    private void updateMobile(String usrId, String mobile, String verifyCode) {
        // Confirms the new number with the code the user typed in. On success it moves to
        // updateMobileActivity with bandNew=true and hides the dialog.
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = uiUtils.showProgressDialog("请稍候...", this, progressDialog);
        updateMobileRequest = RazApi.updateMobileVerfiy(this, usrId, mobile, verifyCode, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject jsonObject, JSONObject response) {
                try {
                    uiUtils.closeProgressDialog(progressDialog);
                    int resultCode = response.getInt("resultCode");
                    // resultCode 1 means the code is wrong and 2 means verification failed. Both
                    // leave the dialog open so the user can try again.
                    if (resultCode == 0) {
                        Intent intent = new Intent(personSettingTeacherActivity.this, updateMobileActivity.class);
                        intent.putExtra("bandNew", true);
                        startActivity(intent);
                        mobileDialog.setVisibility(View.GONE);
                    } else if (resultCode == 1) {
                        Toast.makeText(personSettingTeacherActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(personSettingTeacherActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCodes, Header[] headers, JSONObject error, JSONArray error2, String response, Throwable throwables) {
                super.sendFailure(statusCodes, headers, error, error2, response, throwables);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(personSettingTeacherActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the path with an explicit separator and uploads only when a regular file exists
     * there, so a crop that wrote nothing ends in a toast instead of a request.
     */
    private void uploadSelectedPicture(){
        File imageFile = new File(AppConfig.tempDir + "/" + photoFileName);
        if (imageFile.exists()&&imageFile.isFile()){
            uploadFace(usrId, imageFile);
        } else {
            Toast.makeText(this, "图片不存在，上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示退出对话框
     */
    protected void showExitDialog() {
        // On confirm, the session is torn down in this order: stored user data is cleared, other
        // activities are finished, the login screen is started, then exitToLogin runs and this
        // activity finishes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UserPrefs.getInstance().clearUserPrefs();
                ActivityManageUtils.getInstance().finishOthersActivity();
                Intent intent = new Intent(personSettingTeacherActivity.this, loginMainUiActivity.class);
                startActivity(intent);
                exitToLogin();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult( int requestCode , int resultCode , Intent data ){

        super.onActivityResult( requestCode , resultCode , data );
        // Camera result: when the capture succeeds, the photo written to tempDir under
        // photoFileName is sent on to cropping.
        if(requestCode == 10) {// 调用相机拍照
            LogUtils.e("TAKE_A_PICTURE  "+resultCode);
            if (resultCode == Activity.RESULT_OK) {
                startCropImage(UriUtils.getUri(this, AppConfig.tempDir + photoFileName));
            } else {
                Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == 30) {
            // Crop result: only RESULT_OK with a non-null intent leads to the upload. A cancel and
            // any other result each get their own toast.
            LogUtils.e("SET_PICTURE  "+resultCode);
            // 裁剪头像返回
            if (resultCode == Activity.RESULT_OK && data != null) {
                uploadSelectedPicture();
            }else if (resultCode == Activity.RESULT_CANCELED){
                Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
            }else {
                Log.e("TAG", "onActivityResult: 1" );
                Toast.makeText(this, "设置头像失败", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == 20){
            LogUtils.e("SELECT_A_PICTURE  "+resultCode);
            if (resultCode == Activity.RESULT_OK && data != null) {
                uploadSelectedPicture();
            }else if (resultCode==Activity.RESULT_CANCELED){
                Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("TAG", "onActivityResult: 2" );
                Toast.makeText(this, "设置头像失败", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == 160) {
            // Gallery result: nothing happens unless a uri came back. A cancel returns no data, so
            // it falls through silently.
            if (null != data && data.getData() != null) {
                startCropImage(data.getData());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap is matched by reference against the view fields. The action-sheet buttons match
        // only the sheet built most recently.
        if (v==userPsdText) {
            passwordDialog.setVisibility(View.VISIBLE);
        } else if (v==userMobileText) {
            // The branch is chosen from the text shown in the view, not from the mobile field.
            // Matching that text opens updateMobileActivity directly, and any other text opens the
            // embedded rebind dialog.
            if ("手机号未绑定".equals(userMobileText.getText().toString())) {
                Intent intent = new Intent(this, updateMobileActivity.class);
                startActivity(intent);
            } else {
                mobileDialog.setVisibility(View.VISIBLE);
                mobileDialog.setHandler(messageHandler);
            }
        } else if (v==exitFace) {
            //退出对话框
            showExitDialog();
        } else if (v==closeFace){
            finish();
        } else if (v==guideSettingFace) {
            guideSettingFace.setVisibility(View.GONE);
            UserPrefs.getInstance().markMainGuide02Done();
        }else if (v==studentFace) {
            showFaceDialog();
        } else if (v==takePhotoButton) {
            //打开相机
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //检测是否获取照相权限
                int res = requestCameraPermission();
                // Each permission helper must return 1 for the flow to go on. Any other value
                // returns early and leaves the action sheet open.
                if (res != 1) {
                    return;
                }
                //检测是否获得存储权限
                int res1 = requestStorageForCache();
                if (res1 != 1) {
                    return;
                }
                LogUtils.e("有照相权限");
            }
            // A fresh name is used for every capture, so an earlier photo in tempDir is never
            // overwritten. The same path is later rebuilt in onActivityResult.
            photoFileName = UUID.randomUUID().toString() + ".jpeg";
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(personSettingTeacherActivity.this ,AppConfig.tempDir + photoFileName));
            startActivityForResult(intentCamera, 10);
            actionSheetDialog.dismiss();
        } else if (v==choosePhotoButton) {
            //打开相册
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //检测是否获得存储权限
                int res = requestStorageForCache();
                // On API 23 and up, the gallery needs only the storage check, and a result other
                // than 1 stops here.
                if (res != 1) {
                    return;
                } else {
                    LogUtils.e("有存储权限");
                }
            }
            photoFileName = UUID.randomUUID().toString() + ".jpeg";
            pickImage();
            actionSheetDialog.dismiss();
        } else if (v==cancelButton) {
            //取消头像选择
            actionSheetDialog.dismiss();
        } else if (v == unregisterLayout) {
            //弹出注销对话框
            SweetAlertDialog dialog = new SweetAlertDialog(personSettingTeacherActivity.this, 3);
            // The dialog is created with SweetAlertDialog type 3. Confirming cancels the dialog
            // first and then starts the server call, and no further confirmation is asked for.
            dialog.setTitleText("注销账号").setContentText("------").setCancelText("取消").setConfirmText("确定").showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            unregisterAccount();
                        }
                    }).show();
            // This view lookup only works after show(), because the dialog's content is in place
            // by then. The same applies to content_text below.
            dialog.findViewById(R.id.warning_frame).setVisibility(View.GONE);
            // Replaces the placeholder content with the agreement text. The span range 15 to 23
            // covers exactly the eight characters 《用户注销协议》, with index 14 being the newline.
            SpannableStringBuilder spannableString = new SpannableStringBuilder("注销账号择代表您同意以下协议\n《用户注销协议》");
            // Tapping the agreement title opens a web page in the browser through ACTION_VIEW.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent action = new Intent();
                    action.setAction(Intent.ACTION_VIEW);
                    action.setData(Uri.parse("https://www.kidsreader.example/user-cancel.html"));
                    startActivity(action);
                }
            }, 15, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colours the same range as the clickable span, so the link looks distinct from the
            // rest of the text.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5D9318")), 15, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView contentText = (TextView) dialog.findViewById(R.id.content_text);
            // ClickableSpan reacts to taps only when the TextView uses LinkMovementMethod.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(spannableString);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_person_teacher);
        // 获得屏幕的宽度像素，便于做尺寸的适配
        scaleFactor = uiUtils.getScaling(this);
        // Screen width feeds the action-sheet button width, and the scale factor feeds every
        // design size in initViews.
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);
        // student_tch and any role beginning with "teacher" get the teacher layout. Every other
        // role gets the student layout.
        if (UserPrefs.getInstance().getUsrRole().equals("student_tch")||
                UserPrefs.getInstance().getUsrRole().startsWith("teacher")) {
            isTeacher = true;
        } else {
            isTeacher = false;
        }
        // The avatar path is read only here, once. After this, uploadFace is the only thing that
        // changes faceIcon.
        faceIcon = UserPrefs.getInstance().getUsrFaceIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the temp directory that holds captured and cropped images, so avatar files never
        // outlive the screen.
        FileUtils.deleteSubFiles(AppConfig.tempDir);
    }

    /**
     * 数据填充
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The profile fields are reloaded on every resume so that changes made on other screens,
        // such as updateMobileActivity, show up when the user returns.
        usrId = UserPrefs.getInstance().getUsrId();
        userName = UserPrefs.getInstance().getUsrName();
        password = UserPrefs.getInstance().getUsrPassword();
        mobile = UserPrefs.getInstance().getUsrMobile();
        mail = UserPrefs.getInstance().getUsrEmail();
        countdownNumber = UserPrefs.getInstance().getUsrExpDayCot();
        // initViews runs on every resume. It re-applies the sizes, the texts and all the click
        // listeners.
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each handle is checked for null because the matching request may never have been
        // started.
        if (sendCodeRequest != null) sendCodeRequest.cancel(true);
        if (updateMobileRequest != null) updateMobileRequest.cancel(true);
        if (uploadFaceRequest != null) uploadFaceRequest.cancel(true);
    }

    private void unregisterAccount() {
        // Asks the server to cancel the account for usrId. resultCode 0 tears down the session the
        // same way logout does, and 1 reports that no such user exists.
        unregisterRequest = RazApi.cancelUser(this, usrId, new JsonResponseHandler() {
                    @Override
                    public void sendSuccess(int i, Header[] headers, JSONObject jsonObject, JSONObject jsonObject2) {
                        try {
                            LogUtils.e("unregister  " + jsonObject2.toString());
                            int resultCode = jsonObject2.getInt("resultCode");
                            if (resultCode == 0) {
                                UserPrefs.getInstance().clearUserPrefs();
                                ActivityManageUtils.getInstance().finishOthersActivity();
                                Intent intent = new Intent(personSettingTeacherActivity.this, loginMainUiActivity.class);
                                startActivity(intent);
                                onPermissionRetry();
                                finish();
                            } else if (resultCode == 1) {
                                Toast.makeText(personSettingTeacherActivity.this, "无此用户", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject jsonObject, JSONArray jsonArray, String s, Throwable throwable) {
                        super.sendFailure(statusCode, headers, jsonObject, jsonArray, s, throwable);
                        Toast.makeText(personSettingTeacherActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Calls onPermissionRetry, which this class inherits from BaseActivity, as the last step of
     * logout before finish().
     */
    private void exitToLogin() {
        onPermissionRetry();
    }

    @Override
    public void dismissUpdateDialog(int type) {
        // Type 10001 runs the take-photo click path again, so the permission checks and the camera
        // launch are repeated.
        if (type == 10001){
            onClick(takePhotoButton);
        }
    }
}
