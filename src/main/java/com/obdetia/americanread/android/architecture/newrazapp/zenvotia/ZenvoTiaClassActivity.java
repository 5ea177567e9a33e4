/*
 * Edits a class's name and icon and sends them to the server. onCreate reads the icon, id and name
 * from the launching intent, binds the views, scales them by the screen factor, and shows the
 * current icon beside five built-in ones. The plain tag on fvFace records where the icon comes
 * from: "normal", "sys" with the file name under tag_first, or "custom". On submit, onClick turns
 * that tag into one of three updateClassInfo calls. A custom icon passes through the photo dialog,
 * the camera or gallery, the crop activity and onActivityResult, and all of these share
 * imageFileName inside AppConfig.tempDir.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UriUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import java.io.File;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Listens to its own clicks, which include the three buttons of the photo dialog as well as the
 * screen's views.
 */
public class ZenvoTiaClassActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.rlyLeft)
    RelativeLayout rlyLeft;
    @BindView(R.id.fvFace)
    SimpleDraweeView fvFace;
    @BindView(R.id.fvSetFace)
    SimpleDraweeView fvSetFace;
    @BindView(R.id.llyMain)
    LinearLayout llyMain;
    @BindView(R.id.tvClassName)
    TextView tvClassName;
    @BindView(R.id.etClassName)
    EditText etClassName;
    @BindView(R.id.fvSubmit)
    SimpleDraweeView fvSubmit;
    @BindView(R.id.tvSys)
    TextView tvSys;
    @BindView(R.id.fvFace01)
    SimpleDraweeView fvFace01;
    @BindView(R.id.fvFace02)
    SimpleDraweeView fvFace02;
    @BindView(R.id.fvFace03)
    SimpleDraweeView fvFace03;
    @BindView(R.id.fvFace04)
    SimpleDraweeView fvFace04;
    @BindView(R.id.fvFace05)
    SimpleDraweeView fvFace05;
    /**
     * Random name of the custom icon file in AppConfig.tempDir. It is replaced before each camera
     * shot, gallery pick and crop, so submit always looks for the most recently named file.
     */
    private String imageFileName = "";
    /**
     * From uiUtils.getScaling; every size in initViews is a design value times this, e.g. a scale
     * of 0.5 turns the 103 title height into 51 pixels.
     */
    private float scale;
    private int screenWidth;
    private String iconUrl;
    private String classId;
    private String className;
    private String userId;
    /**
     * Latest update request, kept so onStop can cancel it.
     */
    private RequestHandle requestHandle;


    /***头像上传dialog**/
    private View dialogView;
    /**
     * The dialog and its buttons are rebuilt on each showPhotoDialog call; onClick compares the
     * clicked view against these fields, which stay null until the dialog is first shown.
     */
    private Dialog photoDialog;
    private LinearLayout photoDialogLayout;
    private Button choosePhotoButton;
    private Button takePhotoButton;
    private Button cancelButton;


    //弹出上传图片界面
    private void showPhotoDialog() {
        // A fresh dialog each time, so the button fields always refer to the newest dialog's
        // views.
        photoDialog= new Dialog(this, R.style.ActionSheetDialogStyle);
        dialogView= LayoutInflater.from(this).inflate(R.layout.dialog_updateface, null);
        photoDialogLayout=(LinearLayout)dialogView.findViewById( R.id.lilay_dialog );
        choosePhotoButton=(Button)dialogView.findViewById(R.id.choosePhoto);
        takePhotoButton=(Button)dialogView.findViewById( R.id.takePhoto );
        cancelButton=(Button)dialogView.findViewById( R.id.btn_cancel );
        // 45 dp converted to pixels for this screen's density; with screenWidth 1000, both the
        // choose and take buttons become 900 pixels wide and that tall.
        float h=TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 45, this.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int) (screenWidth*0.9),(int) h);
        choosePhotoButton.setLayoutParams( layoutParams );
        takePhotoButton.setLayoutParams( layoutParams );
        choosePhotoButton.setOnClickListener( this );
        takePhotoButton.setOnClickListener(this );
        cancelButton.setOnClickListener( this );
        photoDialog.setContentView( dialogView );
        Window dialogWindow = photoDialog.getWindow();
        // Anchored to the bottom edge, where lp.y lifts the dialog 20 pixels above it.
        dialogWindow.setGravity( Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        photoDialog.show();
    }

    /**
     * Depends on scale, screenWidth, iconUrl and className, so it must run after onCreate has set
     * them.
     */
    private void initViews() {
        uiUtils.setViewHeight(this.rlyTitle, (int)(this.scale * 103.0F));
        uiUtils.setViewWidth(this.fvBack, (int)(this.scale * 150.0F));
        uiUtils.setViewHeight(this.fvBack, (int)(this.scale * 95.0F));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so text sizes here are raw pixels, truncated to
        // whole numbers first.
        this.tvTitleName.setTextSize(0, (float)((int)(this.scale * 58.0F)));
        // The main panel takes 88% of the screen width, e.g. 1056 of 1200 pixels.
        uiUtils.setViewWidth(this.llyMain, (int)((double)this.screenWidth * 0.88));

        this.tvClassName.setTextSize(0, (float)((int)(this.scale * 40.0F)));
        uiUtils.setViewLayoutMargin(this.tvClassName, 0, (int)(this.scale * 65.0F), 0, 0);
        uiUtils.setViewWidth(this.etClassName, (int)(this.scale * 930.0F));
        uiUtils.setViewHeight(this.etClassName, (int)(this.scale * 100.0F));
        uiUtils.setViewLayoutMargin(this.etClassName, 0, (int)(this.scale * 40.0F), 0, 0);
        uiUtils.setViewWidth(this.fvSubmit, (int)(this.scale * 275.0F));
        uiUtils.setViewHeight(this.fvSubmit, (int)(this.scale * 85.0F));
        // Only right and bottom margins are set, spacing the submit button in from the panel's
        // corner.
        uiUtils.setViewLayoutMargin(this.fvSubmit, 0, 0,(int)(60.0F * this.scale), (int)(50.0F * this.scale));

        uiUtils.setViewWidth(this.rlyLeft, (int)(this.scale * 350.0F));
        uiUtils.setViewWidth(this.fvFace, (int)(this.scale * 310.0F));
        uiUtils.setViewHeight(this.fvFace, (int)(this.scale * 310.0F));
        uiUtils.setViewWidth(this.fvSetFace, (int)(this.scale * 310.0F));
        uiUtils.setViewHeight(this.fvSetFace, (int)(this.scale * 85.0F));
        uiUtils.setViewLayoutMargin(this.fvSetFace, 0,(int)(this.scale * 40.0F), 0, 0);
        this.tvSys.setTextSize(0, (float)((int)(this.scale * 40.0F)));
        uiUtils.setViewLayoutMargin(this.tvSys, (int)(this.scale * 25.0F), (int)(this.scale * 25.0F), 0, 0);

        uiUtils.loadNetPage(fvFace,ApiConfig.imageBaseUrl+iconUrl, AppConfig.classPicDir,this);

        // The built-in icons are named 01.jpg to 05.jpg; onClick sends these same names as
        // iconName.
        uiUtils.loadNetPage(fvFace01,ApiConfig.classIconBaseUrl+"01.jpg", AppConfig.classPicDir,this);
        uiUtils.loadNetPage(fvFace02,ApiConfig.classIconBaseUrl+"02.jpg", AppConfig.classPicDir,this);
        uiUtils.loadNetPage(fvFace03,ApiConfig.classIconBaseUrl+"03.jpg", AppConfig.classPicDir,this);
        uiUtils.loadNetPage(fvFace04,ApiConfig.classIconBaseUrl+"04.jpg", AppConfig.classPicDir,this);
        uiUtils.loadNetPage(fvFace05,ApiConfig.classIconBaseUrl+"05.jpg", AppConfig.classPicDir,this);

        this.etClassName.setText(className);

        // "normal" means no new icon was chosen, so submit sends the name alone.
        fvFace.setTag("normal");
        fvBack.setOnClickListener(this);
        fvFace01.setOnClickListener(this);
        fvFace02.setOnClickListener(this);
        fvFace03.setOnClickListener(this);
        fvFace04.setOnClickListener(this);
        fvFace05.setOnClickListener(this);
        fvSetFace.setOnClickListener(this);
        fvSubmit.setOnClickListener(this);
    }


    //确定提交的方法
    private void updateClassInfo(String userId,String classId,String className,String iconName,File icon){

        // Without a network the method returns before any request, so requestHandle keeps its
        // previous value.
        if(!RazApi.hasNetwork(this)){
            Toast.makeText(this,R.string.net_error,Toast.LENGTH_SHORT).show();
            return;
        }

        requestHandle = RazApi.updateTchClsInfo(this, userId, classId, className, iconName, 0, icon, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject response, JSONArray responseArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, response, responseArray, responseString, throwable);
                Toast.makeText(ZenvoTiaClassActivity.this,"班级信息更新失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject jsonResult) {
                super.sendSuccess(statusCode, headers, response, jsonResult);

                try {
                    // A resultCode of 0 closes the screen; any other code shows the failure toast
                    // and stays. A reply without resultCode is only printed, with no toast.
                    int result = jsonResult.getInt("resultCode");
                    if(result == 0){
                        Toast.makeText(ZenvoTiaClassActivity.this,"班级信息更新成功",Toast.LENGTH_SHORT).show();
                        ZenvoTiaClassActivity.this.finish();
                    }else{
                        Toast.makeText(ZenvoTiaClassActivity.this,"班级信息更新失败",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }




    //裁剪图片SET_PICTURE
    private void cropImage(Uri sourceUri){
        // Asks a crop activity for a square 640 by 640 JPEG written to a file rather than returned
        // as data; the result comes back under SET_PICTURE.
        Intent intent=new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri,"image/jpeg");
        intent.putExtra("crop","true");
        intent.putExtra("aspectX",1);
        intent.putExtra("aspectY",1);
        intent.putExtra("outputX",640);
        intent.putExtra("outputY",640);
        intent.putExtra("scale",true);
        intent.putExtra("return-data", false);//设置是否返回数据

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the crop activity is granted read access to sourceUri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }


        // A new name for the crop output, so the cropped image does not overwrite the camera or
        // source file it reads from.
        imageFileName = UUID.randomUUID().toString()+".jpeg";
        Uri getUri2 = Uri.fromFile(new File(AppConfig.tempDir,imageFileName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT,getUri2);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//设置返回格式
        intent.putExtra("noFaceDetection",true);//取消人脸识别功能
        startActivityForResult(intent, SET_PICTURE);
    }


    //跳转图片系统相机
    private static final int TAKE_A_PICTURE = 10;
    private static final int SELECT_A_PICTURE = 20;
    //跳转裁剪
    private static final int SET_PICTURE = 30;
    //从系统图库选图
    private static final int PICK_FROM_GALLERY = 160;

    /**
     * 选择图片
     */
    private void pickImage() {
        // 调用系统图库
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Any image type is accepted; the pick result returns under PICK_FROM_GALLERY and goes on
        // to cropping.
        intent.setType("image/*");
        startActivityForResult(intent, PICK_FROM_GALLERY);
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        if (requestCode == TAKE_A_PICTURE) {
            LogUtils.e("TAKE_A_PICTURE  "+resultCode);
            if(resultCode==Activity.RESULT_OK ){
                // Reads the file the camera was told to write to, named in onClick just before the
                // capture intent was sent.
                Uri sourceUri = UriUtils.getUri(this, AppConfig.tempDir+imageFileName);
                cropImage(sourceUri);
            }else {
                Toast.makeText(this,"取消头像设置",Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == SET_PICTURE ){
            LogUtils.e("SET_PICTURE  "+resultCode);
            // Needs data as well as RESULT_OK; an OK result with no Intent falls to the failure
            // toast, because RESULT_OK is -1 and not 0.
            if(resultCode==Activity.RESULT_OK  && null != data){
                //设置成功，采用这张图片
                fvFace.setImageURI(Uri.parse("file://"+ AppConfig.tempDir+"/"+imageFileName));
                // "custom" makes submit upload the file named by imageFileName.
                fvFace.setTag("custom");
            }else if(resultCode==0){
                Toast.makeText(this,"取消头像设置",Toast.LENGTH_SHORT).show();
            }else{
                Log.e("TAG", "onActivityResult: 7" );
                Toast.makeText(this,"设置头像失败",Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode ==  SELECT_A_PICTURE){
            LogUtils.e("SELECT_A_PICTURE  "+resultCode);
            if(resultCode == Activity.RESULT_OK && null != data){

                fvFace.setImageURI(Uri.parse("file://"+ AppConfig.tempDir+"/"+imageFileName));
                fvFace.setTag("custom");
            }else if(resultCode == Activity.RESULT_CANCELED){
                Toast.makeText(this,"取消头像设置",Toast.LENGTH_SHORT).show();
            }else{
                Log.e("TAG", "onActivityResult: 8" );
                Toast.makeText(this,"设置头像失败",Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == PICK_FROM_GALLERY){
            //设置系统图库导入的头像
            if(data != null && data.getData() != null){
                // A pick that returns no data or no Uri ends silently, with no toast.
                cropImage(data.getData());
             }
        }
    }

    @Override
    public void onClick( View v ) {
        //返回
        if(v==fvBack){
            finish();
            //系统头像选择
        }else if(v == fvFace01){
            uiUtils.loadNetPage(fvFace,ApiConfig.classIconBaseUrl+"01.jpg", AppConfig.classPicDir,this);
            // "sys" marks a built-in icon, and tag_first keeps its file name for submit, so both
            // tags must be set together.
            fvFace.setTag("sys");
            fvFace.setTag(R.id.tag_first,"01.jpg");
        }else if(v == fvFace02){
            uiUtils.loadNetPage(fvFace,ApiConfig.classIconBaseUrl+"02.jpg", AppConfig.classPicDir,this);
            fvFace.setTag("sys");
            fvFace.setTag(R.id.tag_first,"02.jpg");
        }else if(v == fvFace03){
            uiUtils.loadNetPage(fvFace,ApiConfig.classIconBaseUrl+"03.jpg", AppConfig.classPicDir,this);
            fvFace.setTag("sys");
            fvFace.setTag(R.id.tag_first,"03.jpg");
        }else if(v == fvFace04){
            uiUtils.loadNetPage(fvFace,ApiConfig.classIconBaseUrl+"04.jpg", AppConfig.classPicDir,this);
            fvFace.setTag("sys");
            fvFace.setTag(R.id.tag_first,"04.jpg");
        }else if(v == fvFace05){
            uiUtils.loadNetPage(fvFace,ApiConfig.classIconBaseUrl+"05.jpg", AppConfig.classPicDir,this);
            fvFace.setTag("sys");
            fvFace.setTag(R.id.tag_first,"05.jpg");
            //提交
        }else if(v == fvSubmit){
            //判断班级名称是否正常
            if(commonUtils.isEmpty(etClassName.getText().toString())){

                Toast.makeText(this,"请输入班级名称后再提交",Toast.LENGTH_SHORT).show();
                return;
            }
            // fvFace always carries a string tag here, because initViews sets "normal" and every
            // later branch sets one.
            String tag = fvFace.getTag().toString();
            if("sys".equals(tag)){
                updateClassInfo(userId,classId,etClassName.getText().toString(),fvFace.getTag(R.id.tag_first).toString(),null);
            }else if("custom".equals(tag)){
                // The file is checked again at submit. Example: after a crop, the user opens the
                // gallery and cancels. imageFileName has already been renamed and no file exists
                // yet, while the tag is still "custom", so this toast appears instead of an
                // upload.
                File imagePath = new File(AppConfig.tempDir + "/" + imageFileName);
                if(imagePath.exists() && imagePath.isFile()){
                    updateClassInfo(userId,classId,etClassName.getText().toString(),null,imagePath);
                }else{
                    Toast.makeText(this,"图片不存在，上传失败",Toast.LENGTH_SHORT).show();
                }
            }else{
                // With "normal", only the name is sent, with neither icon name nor file.
                updateClassInfo(userId,classId,etClassName.getText().toString(),null,null);
            }
            //更换头像
        }else if(v == fvSetFace){
            showPhotoDialog();
        }else if(v == takePhotoButton){
            // From Android M on, both checks must return 1; otherwise the click ends here with the
            // dialog still open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (requestCameraPermission() == 1){

                    if (requestStorageForCache() == 1) {
                        LogUtils.e("有照相权限");
                    } else {
                        return;
                    }
                }
                else {
                    return;
                }
            }

            // The name is chosen before the capture so TAKE_A_PICTURE can find the shot at the
            // same path.
            imageFileName = UUID.randomUUID().toString() + ".jpeg";
            Intent takePbtureIntent = new Intent( "android.media.action.IMAGE_CAPTURE");

            Uri getUri1 = UriUtils.getUri(this, AppConfig.tempDir+imageFileName);
             takePbtureIntent.putExtra( MediaStore.EXTRA_OUTPUT, getUri1 );
            startActivityForResult( takePbtureIntent, TAKE_A_PICTURE);
            // The dialog closes only after the intent is sent; the early returns above leave it
            // open.
            photoDialog.dismiss();
        }else if(v == choosePhotoButton){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(requestStorageForCache()==1){
                    LogUtils.e("有存储权限");
                }else {
                    return;
                }
            }
            // Renamed here too, although cropImage renames it again before cropping.
            imageFileName  = UUID.randomUUID().toString()+".jpeg";
            pickImage();
            photoDialog.dismiss();
        }else if(v ==  cancelButton){
            photoDialog.dismiss();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // The layout must be set before ButterKnife.bind, and the intent extras, scale and
        // screenWidth must be read before initViews uses them.
        super.onCreate( savedInstanceState );
        this.setContentView(R.layout.stumag_class);
        ButterKnife.bind(this);

        this.iconUrl= this.getIntent().getStringExtra("cls_icon");
        this.classId= this.getIntent().getStringExtra("cls_id");
        this.className= this.getIntent().getStringExtra("cls_name");

        this.userId= UserPrefs.getInstance().getUsrId();
        this.scale= uiUtils.getScaling(this);
        this.screenWidth= uiUtils.getScreenWidth(this);
        initViews();
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any update still running when the screen stops, so a later reply is not handled
        // by a stopped screen.
        if (this.requestHandle != null) {
            this.requestHandle.cancel(true);
        }
    }

    @Override
    public void dismissUpdateDialog(int curReqCode){
        if(curReqCode==10001){
            onClick(takePhotoButton);
        }
    }

}
