/*
 * Base activity for fragment screens. It registers itself with ActivityManageUtils, logs its
 * lifecycle and wraps runtime permission requests in EasyPermissions. checkAndRequestPermissions
 * returns 1 when the permissions are already held. Otherwise it may show an explanation dialog
 * whose confirm button starts the system request, and the result later reaches
 * onPermissionsGranted or onPermissionsDenied. Each of these shows a toast and then calls an empty
 * hook with the request code. The request code and the dialog texts are static fields shared by
 * every instance.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.config.AppConfig;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BaseFragmentActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks{
    /**
     * Static and shared by all instances. It starts at 10000, stays 10002 once
     * requestRecordAudioPermission has run, and is the code sent to EasyPermissions on confirm.
     */
    public static int requestCode = 10000;
    /**
     * Also static. checkAndRequestPermissions overwrites all three on every call, and the denied
     * handler reads settingsMessage and permissionTitle later.
     */
    public static String permissionMessage;
    public static String settingsMessage;
    public static String permissionTitle;
    protected InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManageUtils.getInstance().push(this);
        // Reset on every create, so it holds the creation time of the most recent instance of any
        // subclass.
        AppConfig.startTime = new Date();
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        LogUtils.e("FragmentActivity",getActivityName()+"    onCreate()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManageUtils.getInstance().remove(this);
        LogUtils.e("FragmentActivity",getActivityName()+"    onDestroy()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Activity key presses reach handleKeyDown with a null dialog. The key still goes to
        // super, so default handling such as back is kept.
        handleKeyDown(null,keyCode,event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("FragmentActivity",getActivityName()+"    onPause()");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands results to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.e("FragmentActivity",getActivityName()+"    onRestart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; setOnFocusChangeListener replaces the previous listener each time.
        bindClassFocusListener();
        LogUtils.e("FragmentActivity",getActivityName()+"    onResume()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("FragmentActivity",getActivityName()+"    onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.e("FragmentActivity",getActivityName()+"    onStop()");
    }

    private void bindClassFocusListener(){
        // Matched by exact simple class name, and that activity's layout must contain et_class.
        if(getActivityName().equals("classLoginActivity")) {
            final EditText classET = (EditText) findViewById(R.id.et_class);
            classET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.e("TAG","onFocusChange: "+hasFocus);
                    if(hasFocus){
                        toggleInputMethod();
                    }
                }
            });
        }
    }

    /**
     * Logs the activity and the key code; dialog is null when the call comes from onKeyDown.
     */
    public void handleKeyDown(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.e("TAG","Activity onKeyDown : "+getActivityName()+"  Key: "+keyCode);
        if(dialog==null) {
            if (getActivityName().equals("classLoginActivity")) {

            }
        }

    }

    private String getActivityName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Sets the shared texts and request code 10002 before delegating. Returns 1 if recording is
     * already allowed, or 0 if a request may follow.
     */
    public int requestRecordAudioPermission(){
        permissionMessage = "当前功能需要录音权限，请同意授权";
        settingsMessage = "没有此权限时，当前APP功能将无法使用。打开设置界面同意此权限。";
        permissionTitle = "录音权限请求";
        requestCode = 10002;
        return checkAndRequestPermissions(permissionMessage,settingsMessage, permissionTitle, Manifest.permission.RECORD_AUDIO);
    }

    public int checkAndRequestPermissions(final String permissionMessage, String settingsMessage, String permissionTitle, final String... permissions){
        this.permissionMessage = permissionMessage;
        this.settingsMessage = settingsMessage;
        this.permissionTitle = permissionTitle;
        if(EasyPermissions.hasPermissions(this, permissions))
        {
            // Already have permission, do the thing
            LogUtils.e("baseGetPermission: Has Permission");
            return 1;
        }else {
            LogUtils.e("baseGetPermission: No Permission");
            // When skipPermissionExplain is set, the explanation dialog is skipped once, and the flag is
            // cleared just below for the next call.
            if(!AppConfig.skipPermissionExplain) {
                String message = "";
                // Each check searches the joined array text, such as [android.permission.CAMERA].
                // The message gets one line for each recognised permission and stays empty for any
                // other permission.
                if (Arrays.toString(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    message += "存储权限用于下载书籍\n";
                }
                if (Arrays.toString(permissions).contains(Manifest.permission.RECORD_AUDIO)){
                    message += "录音权限用于绘本学习时录音\n";
                }
                if (Arrays.toString(permissions).contains(Manifest.permission.CAMERA)){
                    message += "相机权限用于更换头像时拍照\n";
                }
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("请求权限")
                        .setContentText(message)
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Cancel only closes the dialog: no request is made and neither
                                // callback runs.
                                sweetAlertDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                // Reads the static permissionMessage and requestCode at tap time,
                                // so a later checkAndRequestPermissions call before the tap
                                // changes what is sent; the permissions array is the one captured
                                // here.
                                EasyPermissions.requestPermissions(BaseFragmentActivity.this, BaseFragmentActivity.permissionMessage, BaseFragmentActivity.requestCode, permissions);
                            }
                        }).show();
            }
            AppConfig.skipPermissionExplain = false;
            // 0 does not mean denied. The answer comes later through the callbacks, and only if
            // the dialog was shown and confirmed.
            return 0;
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.e("onPermissionsGranted: requestCode "+requestCode);
        Toast.makeText(this,"授权成功",Toast.LENGTH_SHORT).show();
        onPermissionGranted(requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.e("onPermissionsDenied: requestCode "+requestCode);
        // Once a permission is denied for good the system prompt stops appearing, so a settings
        // dialog is shown with the stored title and message.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(permissionTitle)
                    .setRationale(settingsMessage).build().show();
        }
        Toast.makeText(this,"授权失败",Toast.LENGTH_SHORT).show();
        onPermissionDenied(requestCode);
    }


    /**
     * Empty hooks for subclasses, called after the toast with the code returned by
     * EasyPermissions.
     */
    public void onPermissionGranted(int requestCode) {

    }
    public void onPermissionDenied(int requestCode) {

    }



    protected void toggleInputMethod(){
        // Skipped when the soft input mode equals SOFT_INPUT_STATE_HIDDEN or nothing has focus.
        // Otherwise toggleSoftInput shows a hidden keyboard and hides a shown one.
        if(this.getWindow().getAttributes().softInputMode!= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && this.getCurrentFocus()!=null)
            inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void hideInputMethod(){
        // Same guard as toggleInputMethod; the focus check ensures a window token is available for
        // hiding.
        if(this.getWindow().getAttributes().softInputMode!= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && this.getCurrentFocus()!=null)
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
