/*
 * Screen for adding a student to a class or editing an existing one; edit mode applies only when
 * the launching intent carries a profile with a user id. onCreate reads the intent extras, builds
 * the 40 preset face names, then runs adjustLayout, initFaceGrid and fillStudentInfo. The face
 * view's tag records the avatar source: "normal" at start, "sys" after a grid preset is tapped,
 * "custom" after a camera or gallery image is cropped into the temp directory. On submit, onClick
 * validates the form and uses that tag to send a preset name, a cropped file or no image through
 * RazApi.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UriUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the grid's preset-face callback and acts as the single click listener for the title,
 * form fields, submit button and face chooser buttons, telling them apart by reference.
 */
public class ZenvoTiaAddStuActivity extends BaseActivity implements AddStudentAdapter.AddStudentClickListener, View.OnClickListener {

    /**
     * Injected by ButterKnife.bind in onCreate, so these are null before it runs; adjustLayout
     * later overrides many of their layout sizes.
     */
    @BindView(R.id.rlyTitle)RelativeLayout rlyTitle;
    @BindView(R.id.fvBack)SimpleDraweeView fvBack;
    @BindView(R.id.tvTitleName)TextView tvTitleName;
    @BindView(R.id.llyMain)LinearLayout llyMain;
    @BindView(R.id.rlyLeft)RelativeLayout rlyLeft;
    @BindView(R.id.fvFace)SimpleDraweeView fvFace;
    @BindView(R.id.fvSetFace)SimpleDraweeView fvSetFace;
    @BindView(R.id.llyUserName)LinearLayout llyUserName;
    @BindView(R.id.etUserName)EditText etUserName;
    @BindView(R.id.tvUserName)TextView tvUserName;
    @BindView(R.id.llyUserPsd)LinearLayout llyUserPsd;
    @BindView(R.id.etPsd)EditText etPsd;
    @BindView(R.id.tvPsd)TextView tvPsd;
    @BindView(R.id.llyDefaultSet)LinearLayout llyDefaultSet;
    @BindView(R.id.tvDeft)TextView tvDeft;
    @BindView(R.id.switchDeft)Switch switchDeft;
    @BindView(R.id.llyGrade)LinearLayout llyGrade;
    @BindView(R.id.tvGrade)TextView tvGrade;
    @BindView(R.id.llyRight)LinearLayout llyRight;
    @BindView(R.id.tvStartLev)TextView tvStartLev;
    @BindView(R.id.tvEndLevel)TextView tvEndLevel;
    @BindView(R.id.tvWarn)TextView tvWarn;
    @BindView(R.id.fvSubmit)SimpleDraweeView fvSubmit;
    @BindView(R.id.tvSys)TextView tvSys;
    @BindView(R.id.pullGridView)PullToRefreshGridView pullGridView;

    /**
     * Factor from uiUtils.getScaling; each pixel size in adjustLayout is a design value times
     * this, e.g. 103 at scale 1.5 gives a 154-pixel title bar after the int cast.
     */
    private float screenScale;
    /**
     * Read once in onCreate; used for relative widths and to place the level popups above their
     * text views.
     */
    private int screenWidth,screenHeight;
    /**
     * Set in onCreate: classId from the "cls_id" extra, used only when adding, and sessionKey from
     * UserPrefs.getUsrId.
     */
    private String sessionKey,classId;
    /**
     * Replaced in onCreate by the "stuItem" extra, which can be null when adding; fillStudentInfo
     * checks for null before reading it.
     */
    private StudentProfile studentItem=new StudentProfile();
    private GridView faceGridView;
    /**
     * Preset names "01.jpg" to "40.jpg"; onStudentClick indexes this list by grid position, so the
     * adapter must hold the same order.
     */
    private List<String> faceFileNames=new ArrayList<>();
    private AddStudentAdapter faceAdapter;
    /**
     * Shared by both level popups and filled by adjustLayout with "AA" then "A" to "Z", 27
     * entries; a popup position indexes straight into it.
     */
    private List<String> levelNames= new ArrayList<String>();
    private SpinnerPopupWindow2<String> startLevelPopup,endLevelPopup;
    /**
     * Set only by fillStudentInfo; when true the password may stay blank and submit calls
     * updateStudent instead of addStudent.
     */
    private boolean isEditMode = false;
    /**
     * Name of the current image under AppConfig.tempDir; a new one is made for each camera shot,
     * gallery pick and crop, and onActivityResult and submit read it back to find the cropped
     * file.
     */
    private String photoFileName = "";
    /**
     * Rebuilt by each showFaceChooser call; onClick compares against the button fields of the
     * latest dialog.
     */
    private Dialog faceDialog;
    private View dialogView;
    private LinearLayout dialogLayout;
    private Button choosePhotoButton, takePhotoButton, cancelButton;
    /**
     * Kept so onStop can cancel a create or update call that is still pending.
     */
    private RequestHandle addStudentRequest;
    private RequestHandle updateStudentRequest;
    /**
     * Reused across submissions: passed back into uiUtils.showProgressDialog and closed on no
     * network, failure and success.
     */
    private ProgressDialog progressDialog;

    private AdapterView.OnItemClickListener startLevelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startLevelPopup.dismiss();
            tvStartLev.setText(levelNames.get(position));
            // When stringCompare of the lower-cased start against the end is positive, the start
            // is reset to "AA", the first list entry, and a toast explains why; the end level is
            // left as it was.
            if (commonUtils.stringCompare(tvStartLev.getText().toString().toLowerCase(), tvEndLevel.getText().toString().toLowerCase())>0){
                tvStartLev.setText("AA");
                Toast.makeText(ZenvoTiaAddStuActivity.this,"起始等级不能大于结束等级",Toast.LENGTH_SHORT).show();
            }
        }
    };

    private AdapterView.OnItemClickListener endLevelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            endLevelPopup.dismiss();
            tvEndLevel.setText(levelNames.get(position));
            // Mirror of the start check: a negative comparison of the new end against the start
            // resets the end to "Z", the last list entry, without touching the start.
            if (commonUtils.stringCompare(tvEndLevel.getText().toString().toLowerCase(), tvStartLev.getText().toString().toLowerCase())<0){
                tvEndLevel.setText("Z");
                Toast.makeText(ZenvoTiaAddStuActivity.this,"结束等级不能小于起始等级",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Hands the image to the system crop action for a square 640 by 640 JPEG; return-data is off,
     * so the result is written to the EXTRA_OUTPUT file rather than returned in the intent, and it
     * arrives under request code 30.
     */
    private void cropPhoto(Uri pickPhotoUri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(pickPhotoUri, "image/jpeg");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        // On API 24 and above the crop activity is granted read access to the source URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        }

        // A fresh name here means the crop output is a separate file from the camera capture;
        // request code 30 handling and submit both look for this name.
        photoFileName = UUID.randomUUID().toString()+".jpeg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.tempDir, photoFileName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        //裁剪结果请求码
        startActivityForResult(intent, 30);
    }

    /**
     * Opens a picker for any image type; the chosen URI comes back under request code 160 and is
     * passed on to cropPhoto.
     */
    private void pickPhotoFromGallery() {
        Intent Photointent = new Intent(Intent.ACTION_PICK);
        Photointent.setType("image/*");
        //相册选择请求码
        startActivityForResult(Photointent, 160);
    }

    /**
     * Builds a new action sheet on each call, with gallery and camera buttons 90% of screen width
     * and 45dp tall, e.g. 972 pixels wide on a 1080-pixel screen.
     */
    private void showFaceChooser() {
        faceDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_updateface, null);
        dialogLayout = (LinearLayout) dialogView.findViewById(R.id.lilay_dialog);
        choosePhotoButton = (Button) dialogView.findViewById(R.id.choosePhoto);
        takePhotoButton = (Button) dialogView.findViewById(R.id.takePhoto);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

        //调整dialog界面
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams ins=new LinearLayout.LayoutParams((int) ((double)screenWidth*0.9), height);
        choosePhotoButton.setLayoutParams(ins);
        takePhotoButton.setLayoutParams(ins);

        //注册各个按钮的点击事件
        choosePhotoButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        //将layout设置给dialog
        faceDialog.setContentView(dialogView);
        // Anchors the dialog window to the bottom of the screen and lifts it 20 pixels off the
        // edge.
        Window dialogWindow = faceDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        dialogWindow.setAttributes(lp);

        faceDialog.show();
    }

    private void initFaceGrid(){

        // Item width is half the 95% content width minus 60 scaled pixels, e.g. width 1080 at
        // scale 1 gives 1080*0.95/2 - 60 = 453.
        faceAdapter=new AddStudentAdapter(this,(int)((double)screenWidth*0.95/2.0-60*screenScale),screenScale);
        faceAdapter.setOnStudentClickListener(this);

        // Pull-to-refresh is turned off; the widget serves only as a holder for its inner
        // GridView.
        pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        faceGridView=pullGridView.getRefreshableView();
        faceGridView.setAdapter(faceAdapter);

        faceAdapter.appendItems(faceFileNames);
        faceAdapter.notifyDataSetChanged();

    }

    private void fillStudentInfo(){

        // Edit mode starts only for a profile with a non-null user id; its face, name, levels and
        // flag are copied into the form and the password field stays empty. The face tag stays
        // "normal", so an unchanged avatar is not resent on submit.
        if (studentItem!=null&&studentItem.getUsr_id()!=null){
            //修改学生信息
            isEditMode = true;
            uiUtils.loadNetPage(fvFace, ApiConfig.imageBaseUrl + studentItem.getUsr_faceicon(), AppConfig.stuPicDir, this);
            etUserName.setText(studentItem.getUsr_name());
            // Levels are shown upper-case here and lower-cased again on submit.
            if (studentItem.getUsr_level_start()!=null){
                tvStartLev.setText(studentItem.getUsr_level_start().toUpperCase());
            }
            if (studentItem.getUsr_level_end()!=null){
                tvEndLevel.setText(studentItem.getUsr_level_end().toUpperCase());
            }
            // A flag of 0 turns the switch on, matching submit, which sends 0 when checked and 1
            // otherwise.
            if (studentItem.getCst_hwkflag() == 0){
                switchDeft.setChecked(true);
            } else{
                switchDeft.setChecked(false);
            }

        }
    }

    private void adjustLayout(){

        // Applies scaled sizes and margins, fills the level list and registers click handlers;
        // levelNames is appended to, so this must run once, as onCreate does.
        uiUtils.setViewHeight(rlyTitle,(int)(103*screenScale));
        uiUtils.setViewWidth(fvBack,(int)(150*screenScale));
        uiUtils.setViewHeight(fvBack,(int)(95*screenScale));
        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(58*screenScale));
        uiUtils.setViewWidth(llyMain,(int) ((double)screenWidth*0.95));
        uiUtils.setViewLayoutMargin(llyMain,0,(int)(40*screenScale),0,0);
        uiUtils.setViewWidth(rlyLeft,(int) ((double)screenWidth*0.95/2.0));
        uiUtils.setViewWidth(fvFace,(int)(310*screenScale));
        uiUtils.setViewHeight(fvFace,(int)(310*screenScale));
        uiUtils.setViewWidth(fvSetFace,(int)(310*screenScale));
        uiUtils.setViewHeight(fvSetFace,(int)(85*screenScale));
        uiUtils.setViewLayoutMargin(fvSetFace,0,(int)(40*screenScale),0,0);
        uiUtils.setViewHeight(llyUserName,(int)(100*screenScale));
        uiUtils.setViewLayoutMargin(llyUserName,0,(int)(35*screenScale),0,0);
        uiUtils.setViewLayoutMargin(etUserName,0,0,(int)(55*screenScale),0);
        etUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*screenScale));
        uiUtils.setViewHeight(llyUserPsd,(int)(100*screenScale));
        uiUtils.setViewLayoutMargin(llyUserPsd,0,(int)(30*screenScale),0,0);
        uiUtils.setViewLayoutMargin(etPsd,0,0,(int)(55*screenScale),0);
        etPsd.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*screenScale));
        uiUtils.setViewHeight(llyDefaultSet,(int)(100*screenScale));
        uiUtils.setViewLayoutMargin(llyDefaultSet,0,(int)(30*screenScale),0,0);
        uiUtils.setViewHeight(llyGrade,(int)(100*screenScale));
        uiUtils.setViewLayoutMargin(llyGrade,0,(int)(30*screenScale),0,0);
        uiUtils.setViewWidth(tvStartLev,(int)(256*screenScale));
        uiUtils.setViewWidth(tvEndLevel,(int)(256*screenScale));
        tvWarn.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*screenScale));
        uiUtils.setViewLayoutMargin(tvWarn,0,(int)(20*screenScale),0,0);
        uiUtils.setViewWidth(fvSubmit,(int)(275*screenScale));
        uiUtils.setViewHeight(fvSubmit,(int)(85*screenScale));
        uiUtils.setViewLayoutMargin(fvSubmit,0,(int)(40*screenScale),(int)(60*screenScale),(int)(50*screenScale));
        tvSys.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*screenScale));
        uiUtils.setViewLayoutMargin(tvSys,(int)(25*screenScale),(int)(25*screenScale),0,0);
        uiUtils.setViewLayoutMargin(pullGridView,(int)(30*screenScale),0,(int)(30*screenScale),(int)(30*screenScale));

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

        // Starting avatar source; submit treats any tag other than "sys" or "custom" as no image
        // to send.
        fvFace.setTag("normal");

        fvBack.setOnClickListener(this);
        fvFace.setOnClickListener(this);
        tvStartLev.setOnClickListener(this);
        tvEndLevel.setOnClickListener(this);
        fvSubmit.setOnClickListener(this);

    }

    private void addStudent(String sessionKey,String usrName,String usrPWD
            ,String faceIcon,File iconFile,String startLevel,String endLevel,String clsId,int defaultState){
        // With no network the dialog is closed and only a toast shown. Otherwise the student is
        // posted with a preset face name or an image file, and the shown callers pass at most one
        // of them. resultCode 0 closes the screen; any other code or an HTTP failure only toasts,
        // leaving the form for another try.
        progressDialog = uiUtils
                .showProgressDialog("数据提交中，请稍候...", ZenvoTiaAddStuActivity.this, progressDialog);
        if (!RazApi.hasNetwork(this)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        addStudentRequest = RazApi.createClsStudent(this, null, sessionKey, usrName, usrPWD, faceIcon, iconFile, startLevel, endLevel, clsId, defaultState, new JsonResponseHandler(){
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject response, JSONArray errorResponse, String responseString, Throwable error) {
                super.sendFailure(statusCode, headers, response, errorResponse, responseString, error);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(ZenvoTiaAddStuActivity.this, "学生新增失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObj) {
                super.sendSuccess(statusCode, headers, response, responseObj);
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    int resultCode = responseObj.getInt("resultCode");
                    if (resultCode == 0){
                        Toast.makeText(ZenvoTiaAddStuActivity.this, "学生新增成功", Toast.LENGTH_SHORT).show();
                        ZenvoTiaAddStuActivity.this.finish();
                    } else{
                        Toast.makeText(ZenvoTiaAddStuActivity.this, "学生新增失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateStudent(String sessionKey,String usrId,String usrName,String usrPWD
            ,String faceIcon,File iconFile,String startLevel,String endLevel,int defaultState,String cstId){
        // Same flow as addStudent for an existing student, who is identified by the profile's user
        // id and cst id; the password argument is null when the field was left empty.
        progressDialog = uiUtils
                .showProgressDialog("数据提交中，请稍候...", ZenvoTiaAddStuActivity.this, progressDialog);
        if (!RazApi.hasNetwork(this)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        updateStudentRequest = RazApi.updateClsStudent(this, sessionKey, usrId, null, usrName, usrPWD, faceIcon, iconFile, startLevel, endLevel, defaultState, cstId, new JsonResponseHandler(){
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject response, JSONArray errorResponse, String responseString, Throwable error) {
                super.sendFailure(statusCode, headers, response, errorResponse, responseString, error);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(ZenvoTiaAddStuActivity.this, "学生信息修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObj) {
                uiUtils.closeProgressDialog(progressDialog);
                super.sendSuccess(statusCode, headers, response, responseObj);
                try {
                    int resultCode = responseObj.getInt("resultCode");
                    if (resultCode == 0){
                        Toast.makeText(ZenvoTiaAddStuActivity.this, "学生信息修改成功", Toast.LENGTH_SHORT).show();
                        ZenvoTiaAddStuActivity.this.finish();
                    } else{
                        Toast.makeText(ZenvoTiaAddStuActivity.this, "学生信息修改失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStudentClick(String info, int position) {

        // Shows the tapped preset and records "sys" with its file name under R.id.tag_first, which
        // submit sends as faceIcon; the info argument is not used.
        uiUtils.loadNetPage(fvFace, ApiConfig.imageBaseUrl + faceFileNames.get(position), AppConfig.stuPicDir, this);
        fvFace.setTag("sys");
        fvFace.setTag(R.id.tag_first, faceFileNames.get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is the camera shot, 30 the crop result and 160 the gallery pick; camera
        // and gallery images both pass through cropPhoto before reaching the face view.
        super.onActivityResult(requestCode, resultCode, data);

        //拍照
        if (requestCode==10){
            LogUtils.e("TAKE_A_PICTURE  "+resultCode);
            if (resultCode == RESULT_OK){

                // The camera wrote to the temp file named before launch; a URI for it is built
                // from tempDir plus that name and sent for cropping.
                Uri pickPhotoUri = UriUtils.getUri(ZenvoTiaAddStuActivity.this, AppConfig.tempDir + photoFileName);
                cropPhoto(pickPhotoUri);

            } else {
                Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
            }
        //裁剪
        } else if (requestCode == 30){
            LogUtils.e("SET_PICTURE  "+resultCode);
            // RESULT_OK with null data falls to the failure branch. On success the file named by
            // cropPhoto is shown and the tag becomes "custom", so submit uploads it.
            if (resultCode == RESULT_OK && data != null){
                Uri myPictureUri = Uri.parse("file://"+ AppConfig.tempDir + "/" + photoFileName);
                fvFace.setImageURI(myPictureUri);
                fvFace.setTag("custom");

            } else if (resultCode == RESULT_CANCELED){
                Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("TAG", "onActivityResult: 5");
                Toast.makeText(this, "设置头像失败", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 20){
            LogUtils.e("SELECT_A_PICTURE  "+resultCode);
            if (resultCode == RESULT_OK && data != null){
                Uri myPictureUri = Uri.parse("file://"+ AppConfig.tempDir + "/" + photoFileName);
                fvFace.setImageURI(myPictureUri);
                fvFace.setTag("custom");

            } else if (resultCode == RESULT_CANCELED){
                Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("TAG", "onActivityResult: 6");
                Toast.makeText(this, "设置头像失败", Toast.LENGTH_SHORT).show();
            }

        //相册选择
        } else if (requestCode == 160){
            // A cancelled or empty pick is ignored without a toast.
            if (data != null && data.getData() != null) {
                Uri pickPhotoUri = data.getData();
                cropPhoto(pickPhotoUri);

            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view==fvBack){
            finish();
        } else if (view==tvStartLev){
            // A new popup is made on each tap, as wide as the text view and five rows tall. With
            // BOTTOM gravity its bottom edge sits at the view's top, so it opens upward: screen
            // height 1920 and view top 1500 give an offset of 420 from the bottom.
            startLevelPopup = new SpinnerPopupWindow2<String>(this, levelNames, startLevelClickListener, tvStartLev.getHeight(), true);
            startLevelPopup.setAnimationStyle(R.style.add_new_style);
            startLevelPopup.setWidth(tvStartLev.getWidth());
            startLevelPopup.setHeight(tvStartLev.getHeight() * 5);
            int[] location = new int[2];
            tvStartLev.getLocationOnScreen(location);
            int V_x = location[0];
            int V_y = location[1];
            startLevelPopup.showAtLocation(tvStartLev, Gravity.BOTTOM | Gravity.LEFT, V_x, screenHeight-V_y);
        }else if (view==tvEndLevel){
            // Same placement as the start popup, with the end-level handler.
            endLevelPopup = new SpinnerPopupWindow2<String>(this, levelNames, endLevelClickListener, tvEndLevel.getHeight(), true);
            endLevelPopup.setAnimationStyle(R.style.add_new_style);
            endLevelPopup.setWidth(tvEndLevel.getWidth());
            endLevelPopup.setHeight(tvEndLevel.getHeight() * 5);
            int[] location = new int[2];
            tvEndLevel.getLocationOnScreen(location);
            int V_x = location[0];
            int V_y = location[1];
            endLevelPopup.showAtLocation(tvEndLevel, Gravity.BOTTOM | Gravity.LEFT, V_x, screenHeight-V_y);
        } else if (view == fvFace){
            showFaceChooser();
        } else if (view==fvSubmit){
            // Name is always required, password only when adding, and any password entered needs
            // at least 6 characters: "12345" is rejected, "123456" accepted.
            if (commonUtils.isEmpty(etUserName.getText().toString())){
                Toast.makeText(this,"请输入用户名后再提交",Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isEditMode && commonUtils.isEmpty(etPsd.getText().toString())){
                Toast.makeText(this,"请输入密码后再提交",Toast.LENGTH_SHORT).show();
                return;
            }
            // Avatar source set by onStudentClick, onActivityResult or adjustLayout; it decides
            // which image argument is filled below.
            String tag = fvFace.getTag().toString();
            String password = null;
            if (!commonUtils.isEmpty(etPsd.getText().toString())){
                password = etPsd.getText().toString();
                if (password.length() < 6){
                    Toast.makeText(this,"密码必须大于6位",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Switch on sends 0, off sends 1, the same mapping fillStudentInfo reads back.
            int defaultState = 0;
            if (!switchDeft.isChecked()){
                defaultState = 1;
            } else {
                defaultState = 0;
            }

            // Levels go out lower-cased. A "custom" tag whose temp file is missing stops with a
            // toast rather than submitting with no image.
            if (isEditMode){
                //学生修改
                if ("sys".equals(tag)){
                    updateStudent(sessionKey,studentItem.getUsr_id(),etUserName.getText().toString()
                            ,password,fvFace.getTag(R.id.tag_first).toString(),null,tvStartLev.getText().toString().toLowerCase(),tvEndLevel.getText().toString().toLowerCase()
                            ,defaultState,studentItem.getCst_id());
                }else if ("custom".equals(tag)){
                    File file = new File(AppConfig.tempDir + "/" + photoFileName);
                    if (file.exists() && file.isFile()){
                        updateStudent(sessionKey,studentItem.getUsr_id(),etUserName.getText().toString()
                                ,password,null,file,tvStartLev.getText().toString().toLowerCase(),tvEndLevel.getText().toString().toLowerCase()
                                ,defaultState,studentItem.getCst_id());
                    }else{
                        Toast.makeText(this,"图片不存在，上传失败",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                    updateStudent(sessionKey,studentItem.getUsr_id(),etUserName.getText().toString()
                            ,password,null,null,tvStartLev.getText().toString().toLowerCase(),tvEndLevel.getText().toString().toLowerCase()
                            ,defaultState,studentItem.getCst_id());
                }
            } else {
                //学生新增
                if ("sys".equals(tag)){
                    // Add mode mirrors edit mode but passes classId and no user id.
                    addStudent(sessionKey,etUserName.getText().toString(),password
                            ,fvFace.getTag(R.id.tag_first).toString(),null,tvStartLev.getText().toString().toLowerCase(),tvEndLevel.getText().toString().toLowerCase()
                            ,classId,defaultState);

                }else if ("custom".equals(tag)){
                    File file = new File(AppConfig.tempDir + "/" + photoFileName);
                    if (file.exists() && file.isFile()){
                        addStudent(sessionKey,etUserName.getText().toString(),password
                                ,null,file,tvStartLev.getText().toString().toLowerCase(),tvEndLevel.getText().toString().toLowerCase()
                                ,classId,defaultState);
                    }else{
                        Toast.makeText(this,"图片不存在，上传失败",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    addStudent(sessionKey,etUserName.getText().toString(),password
                            ,null,null,tvStartLev.getText().toString().toLowerCase(),tvEndLevel.getText().toString().toLowerCase()
                            ,classId,defaultState);
                }
            }


        }else if (view == takePhotoButton){
            // On API 23 and above both the camera and storage checks must return 1; otherwise the
            // click ends with the dialog still open, and dismissUpdateDialog can replay it.
            if (Build.VERSION.SDK_INT >= 23){
                int reqStateCamera = requestCameraPermission();
                if (reqStateCamera == 1){
                    int reqStateStorage = requestStorageForCache();
                    if (reqStateStorage == 1){
                        LogUtils.e("有照相权限");
                    } else return;
                } else return;
            }

            // Names the capture file before launch so request code 10 handling can find it.
            photoFileName = UUID.randomUUID().toString()+".jpeg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(this, AppConfig.tempDir + photoFileName));
            //拍照请求码
            startActivityForResult(intent, 10);
            faceDialog.dismiss();
        } else if (view == choosePhotoButton){
            if (Build.VERSION.SDK_INT >= 23){
                int reqStateStorage = requestStorageForCache();
                if (reqStateStorage == 1){
                    LogUtils.e("有存储权限");
                } else return;
            }
            // This name is replaced in cropPhoto once an image comes back from the picker.
            photoFileName = UUID.randomUUID().toString()+".jpeg";
            pickPhotoFromGallery();
            faceDialog.dismiss();
        } else if (view == cancelButton){
            faceDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stumag_addstu);
        // Views must be bound before adjustLayout touches them.
        ButterKnife.bind(this);

        classId=getIntent().getStringExtra("cls_id");
        studentItem=(StudentProfile)getIntent().getSerializableExtra("stuItem");
        sessionKey=UserPrefs.getInstance().getUsrId();

        screenScale= uiUtils.getScaling(this);
        screenWidth=uiUtils.getScreenWidth(this);
        screenHeight=uiUtils.getScreenHeight(this);

        //初始化40张头像文件的名称
        String goodFileName="";
        // Zero-pads to two digits: 1 gives "01.jpg", 10 gives "10.jpg", up to "40.jpg".
        for (int i=1;i<=40;i++){
            if (i<10){
                goodFileName="0"+String.valueOf(i)+".jpg";
            }else{
                goodFileName=String.valueOf(i)+".jpg";
            }
            faceFileNames.add(goodFileName);
        }

        //调用各方法initView
        adjustLayout();
        initFaceGrid();
        fillStudentInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any create or update call when the activity stops, with interruption allowed.
        if (addStudentRequest != null){
            addStudentRequest.cancel(true);
        }
        if (updateStudentRequest != null){
            updateStudentRequest.cancel(true);
        }
    }

    @Override
    public void dismissUpdateDialog(int requestCode) {
        // When called with 10001, replays the take-photo click so the permission checks and camera
        // launch run again; other codes are ignored.
        if (requestCode == 10001){
            onClick(takePhotoButton);
        }
    }
}
