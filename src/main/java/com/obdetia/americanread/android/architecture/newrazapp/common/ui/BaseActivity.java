/*
 * A base Activity that the app's screens extend. It registers each instance with
 * ActivityManageUtils on create and removes it on destroy, logs lifecycle events, tracks the
 * content size and scale, and runs runtime permission requests through EasyPermissions behind a
 * confirm dialog. A screenshot observer reports new screenshot files between onResume and onPause,
 * and showImage2 shows each file in a ScreenshotDialog once its size has settled.
 * requestAppVersion fetches version info, stores it in AppConfig and calls handleVersionUpdate,
 * which after one second shows either an update dialog or a new-version guide on the activity that
 * ActivityManageUtils.look() returns. Static fields hold the current permission texts, the request
 * code and the update dialog for all subclasses, so the latest request made by any screen decides
 * what the callbacks see.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.util.DensityUtil;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MissionResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VersionInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VersionItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivityBK;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.TeacherMainActivity;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.AppConfig;
import app.config.UserPrefs;
import org.greenrobot.eventbus.EventBus;
import screenshot.ScreenShotObserver;
import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * EasyPermissions calls back into this class only because onRequestPermissionsResult forwards
 * every system result to it.
 */
public class BaseActivity extends Activity  implements EasyPermissions.PermissionCallbacks{
	/**
	 * Set to true in handleVersionUpdate when the entry for the running version has force_updflg
	 * 1; no code in this class sets it back to false.
	 */
	static boolean forceUpdate;

	/**
	 * Both strings are filled from the version entries that do not match AppConfig.appVersion, and
	 * a later entry overwrites an earlier one.
	 */
	static String updateContent = "";
	static String updateDownloadUrl = "";
	/**
	 * Static so that dismissUpdateDialog, called from whichever activity receives a permission
	 * grant, can reach a dialog that was built on another activity.
	 */
	static AppUpdateDialog updateDialog;
	static NewVersionGuideDialog fileListDialog;

	/**
	 * The texts and code are shared by every activity; each request method overwrites them, and
	 * the denial callback reads whatever the latest call left.
	 */
	public static String permissionRationale;
	public static String permissionRequestTitle;
	public static String permissionDeniedMessage;
	/**
	 * Stays 10000 until a request method changes it; 10003 is the only code that
	 * dismissUpdateDialog acts on.
	 */
	public static int permissionRequestCode = 10000;

	protected InputMethodManager inputMethodManager;
	/**
	 * Seeded from uiUtils in onCreate, then replaced by the real content-view size and a
	 * recomputed scale in onWindowFocusChanged.
	 */
	public int prefWidth;
	public int prefHeight;
	public float prefScale;
	ScreenShotObserver shotObserver;

	/**
	 * picPath and lastPicLength hold the state that PicTimerTask compares on each tick.
	 */
	String  picPath="";
	ScreenshotDialog picDialog;
	Timer picTimer;
	long lastPicLength;
	/**
	 * Holds the identifier sent with the version request: the device code while profile setup is
	 * pending, the user id otherwise.
	 */
	String serverUrl;
	public RequestHandle versionRequest;
	public RequestHandle saveMissionRequest;

	/**
	 * Runs on every onResume, and does so only for activities whose simple class name matches.
	 * setOnFocusChangeListener replaces any earlier listener, so repeated resumes do not stack
	 * listeners. It relies on these layouts containing the looked-up ids.
	 */
	private void setupFocusListeners() {
		if (getActivityName().equals("classLoginActivity")) {
			EditText et_class  = (EditText) findViewById(R.id.et_class);
			// 设置焦点变化监听
			et_class.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					Log.e("TAG", "onFocusChange: "+hasFocus );
					if (hasFocus) {
						toggleKeyboard();
					}
				}
			});
		}
		// Each of the five tiles below gives its inner view a top padding of 5 dp while the tile
		// has focus and resets it to 0 when focus leaves.
		if (!getActivityName().equals("classLoginActivity") && getActivityName().equals("MainUiActivity")) {
			View rlyWarm = findViewById(R.id.rlyWarm);
			rlyWarm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// v.findViewById searches only inside the tile that changed focus, so each
					// tile moves its own inner view.
					View tv = v.findViewById(R.id.fvWarm);
					Log.e("TAG", "onFocusChange: "+hasFocus );
					if (hasFocus) {
						tv.setPadding(0, DensityUtil.dip2px(getBaseContext(),5),0,0);
					} else {
						tv.setPadding(0, 0,0,0);
					}
				}
			});

			View rlyAss = findViewById(R.id.rlyAss);
			rlyAss.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					View tv = v.findViewById(R.id.fvAss);
					Log.e("TAG", "onFocusChange: "+hasFocus );
					if (hasFocus) {
						tv.setPadding(0, DensityUtil.dip2px(getBaseContext(),5),0,0);
					} else {
						tv.setPadding(0, 0,0,0);
					}
				}
			});

			View rlyHwk = findViewById(R.id.rlyHwk);
			rlyHwk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					View  tv = v.findViewById(R.id.fvHwk);
					Log.e("TAG", "onFocusChange: " + hasFocus);
					if (hasFocus) {
						tv.setPadding(0, DensityUtil.dip2px(getBaseContext(),5),0,0);
					} else {
						tv.setPadding(0, 0,0,0);
					}
				}
			});

			View rlyStudy = findViewById(R.id.rlyStudy);
			rlyStudy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					View  tv = v.findViewById(R.id.fvStudy);
					Log.e("TAG", "onFocusChange: "+hasFocus );
					if (hasFocus) {
						tv.setPadding(0, DensityUtil.dip2px(getBaseContext(),5),0,0);
					} else {
						tv.setPadding(0, 0,0,0);
					}
				}
			});

			View rlyLibrary = findViewById(R.id.rlyLibrary);
			rlyLibrary.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					View  tv = v.findViewById(R.id.fvLibrary);
					Log.e("TAG", "onFocusChange: "+hasFocus );
					if (hasFocus) {
						tv.setPadding(0, DensityUtil.dip2px(getBaseContext(),5),0,0);
					} else {
						tv.setPadding(0, 0,0,0);
					}
				}
			});
		}
	}

	/**
	 * A file under 1000 bytes is treated as still being written, so polling starts once a second
	 * after a one-second delay. A larger file goes straight into the dialog, which is created once
	 * and reused with a new path.
	 */
	private void showImage2(String path) {
		File file=new File(path);
		if (file.exists()) {
			LogUtils.e("图片存在 " + file.length());
			if (file.length()<1000) {
				picPath=path;
				lastPicLength = 0;
				picTimer=new Timer();
				picTimer.schedule(new PicTimerTask(),1000,1000);
			}else {
				if (picDialog==null){
					picDialog=ScreenshotDialog.create(BaseActivity.this);
				}
				picDialog.setScreenshotPath(path);
				picDialog.show();
			}
		}else {
			LogUtils.e("图片不存在");
		}
	}
	// 截图文件大小稳定后再显示
	class PicTimerTask extends TimerTask {
		@Override
		public void run() {
			// Timer ticks run on a background thread; hopping to the UI thread keeps the file
			// checks, the field updates and the dialog on the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					File file = new File(picPath);
					LogUtils.e("picTimerTask "+file.length());
					long length = file.length();
					// The length must be nonzero and equal to the previous tick's. Example: a
					// reported file is 300 bytes, lastPicLength is reset to 0; tick 1 reads 40000
					// (stored), tick 2 reads 52000 (stored), tick 3 reads 52000, which matches, so
					// the file is shown.
					if (length > 0 && length == lastPicLength) {
						showImage2(picPath);
						LogUtils.e("显示");
						picTimer.cancel();
					} else {
						lastPicLength = length;
					}
				}
			});
		}
	}



	/**
	 * Does nothing for a null or empty list. The dialog is built after one second on whatever
	 * activity look() returns at that moment, and it is sized to the full screen of that activity.
	 */
	private void showFileDialog(final List<String> files) {
		if (files != null && files.size() > 0) {
			// new Handler() binds to the calling thread's Looper, so the delayed runnable runs on
			// that thread.
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (ActivityManageUtils.getInstance()!=null&&ActivityManageUtils.getInstance().look()!=null) {
						fileListDialog = new NewVersionGuideDialog(ActivityManageUtils.getInstance().look(),files);
						if (fileListDialog.isShowing()) {
							fileListDialog.dismiss();
						}
						fileListDialog.getWindow().setLayout(uiUtils.getScreenWidth(ActivityManageUtils.getInstance().look()),
								uiUtils.getScreenHeight(ActivityManageUtils.getInstance().look()));
						fileListDialog.show();
					}
				}
			};
			handler.postDelayed(runnable, 1000);
		}
	}
	/**  权限被拒绝回调 */
	@Override public void onPermissionsDenied(int requestCode, List<String> perms) {

		// The main screens ignore a denial completely: no toast, no settings prompt and no
		// onPermissionFinished.
		if(this instanceof MainUiActivity || this instanceof MainUiActivityBK || this instanceof TeacherMainActivity) {

		}else {
			LogUtils.e("onPermissionsDenied: requestCode " + requestCode);

			// When the user has blocked further prompts, only the system settings screen can grant
			// the permission. The dialog uses the static title and denied message from the latest
			// request.
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				//跳转到 应用设置界面
				new AppSettingsDialog.Builder(this).setTitle(permissionRequestTitle).setRationale(permissionDeniedMessage).build().show();
			}
			Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
			// Subclasses override this hook to go on after a denial.
			onPermissionFinished(requestCode);
		}
	}

	@Override public void onPermissionsGranted(int requestCode, List<String> perms) {

		LogUtils.e("onPermissionsGranted: requestCode " + requestCode);

		Toast.makeText(this, "授权成功",Toast.LENGTH_SHORT).show();

		// Every grant is passed on whatever its code; dismissUpdateDialog acts only on 10003.
		dismissUpdateDialog(requestCode);
	}


	/**
	 * Sets request code 10001 before delegating, and returns what requestPermission returns.
	 */
	public int requestCameraPermission(){

		permissionRationale = "当前功能需要照相权限，请同意授权";
		permissionDeniedMessage = "没有此权限时，当前APP功能将无法使用。打开设置界面同意此权限。";
		permissionRequestTitle = "照相权限请求";
		permissionRequestCode = 10001;

		return requestPermission(permissionRationale,permissionDeniedMessage,permissionRequestTitle,Manifest.permission.CAMERA);
	}

	/**
	 * Returns 1 if every permission is already held, else 0 without waiting for the user. The
	 * result arrives later through c0 or s0 using the static request code. When
	 * AppConfig.skipPermissionExplain is true, the explain dialog is skipped for this one call, and the flag
	 * is then cleared so the next call shows it.
	 */
	public int requestPermission(String rationale,String deniedMessage,String dialogTitle,String... perms){
		permissionRationale = rationale;
		permissionDeniedMessage = deniedMessage;
		permissionRequestTitle = dialogTitle;
		if (EasyPermissions.hasPermissions(this, perms)) {
			LogUtils.e("baseGetPermission: Has Permission");
			return 1;
		} else {
			LogUtils.e("baseGetPermission: No Permission111:" + AppConfig.skipPermissionExplain);
			if (!AppConfig.skipPermissionExplain) {
				String message = "";
				// Arrays.toString joins all requested permissions into one string, so each check
				// is a substring test. The storage line uses the avatar wording only when the
				// title is exactly the one set by requestStorageForAvatar.
				if (Arrays.toString(perms).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					if ("存储读写权限请求用于更换头像".equals(permissionRequestTitle)) {
						message += "存储权限用于下更换头像\n";
					} else {
						message += "存储权限用于下载书籍\n";
					}
				}
				if (Arrays.toString(perms).contains(Manifest.permission.RECORD_AUDIO)) {
					message += "录音权限用于绘本学习时录音\n";
				}
				if (Arrays.toString(perms).contains(Manifest.permission.CAMERA)) {
					message += "相机权限用于更换头像时拍照\n";
				}

				SweetAlertDialog sure = new SweetAlertDialog(this, 3).setTitleText("请求权限")
						.setContentText(message)
						.setCancelText("取消")
						.setConfirmText("确定")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sD) {
								sD.cancel();
							}
						})

						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sD) {
								sD.cancel();
								// The system prompt appears only after the user confirms;
								// cancelling ends with no callback at all. The rationale and code
								// are read from the static fields when the button is tapped, so a
								// request made by another screen in between changes them.
								EasyPermissions.requestPermissions(BaseActivity.this, permissionRationale, permissionRequestCode, perms);
							}
						});
				sure.show();
			}
			// Cleared in both branches, so a skip applies to one call only.
			AppConfig.skipPermissionExplain=false;
			return 0;
		}
	}

	public int requestRecordAudioPermission(){

		permissionRationale = "当前功能需要录音权限，请同意授权";
		permissionDeniedMessage = "没有此权限时，当前APP功能将无法使用。打开设置界面同意此权限。";
		permissionRequestTitle = "录音权限请求";

		permissionRequestCode = 10002;

		return requestPermission(permissionRationale,permissionDeniedMessage,permissionRequestTitle,Manifest.permission.RECORD_AUDIO);
	}
	/**
	 * Only sets the shared texts and code 10003, then returns 1 without checking or requesting
	 * anything, so callers always go on.
	 */
	public int requestStorageForCache(){
		permissionRationale = "当前 APP 需要存储读写权限用于资源缓存，请同意授权";
		permissionDeniedMessage = "没有此权限时，当前 APP 将无法使用。打开设置界面同意此权限。";
		permissionRequestTitle = "存储读写权限请求";

		permissionRequestCode = 10003;
		return 1;
	}

	/**
	 * Uses 10003, the same code as the cache request, so a grant here also starts the update
	 * download if the update dialog is showing.
	 */
	public int requestStorageForAvatar(){
		String requestStorageForAvatar = "当前 APP 需要存储读写权限用于资源缓存，请同意授权";
		permissionRationale = requestStorageForAvatar;
		permissionDeniedMessage = "没有此权限时，当前 APP 将无法使用。打开设置界面同意此权限。";
		String requesStorageForAvatarTitle = "存储读写权限请求用于更换头像";
		permissionRequestTitle = requesStorageForAvatarTitle;

		permissionRequestCode = 10003;

		return requestPermission(requestStorageForAvatar,permissionDeniedMessage,requesStorageForAvatarTitle,Manifest.permission.WRITE_EXTERNAL_STORAGE);

	}

	/**
	 *  存储权限授予后，若更新对话框正在显示则开始下载
	 * @param requestCode
	 */
	public void dismissUpdateDialog(int requestCode) {
		// Acts only while an update dialog exists and is visible; every code other than 10003 is
		// ignored.
		if (updateDialog != null && updateDialog.isShowing()) {
			switch (requestCode) {
				case 10003:
					updateDialog.startDownload();
					break;
			}
		}
	}



	/**
	 * Empty hooks for subclasses to override.
	 */
	public void onPermissionFinished(int requestCode) {

	}



	protected void onPermissionRetry() {
	}

	/**
	 * Adds the read and write URI grant flags to the intent, and also grants them explicitly to
	 * every package with an activity that resolves the intent, so whichever app handles it can use
	 * the uri.
	 */
	public void grantIntentPermission(Intent i, Uri uri) {
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
		for (int i1 = 0; i1 < resInfoList.size(); i1++) {
			 String packageName = resInfoList.get(i1).activityInfo.packageName;
			Log.e("TAG", "grantPermission: "+packageName );
			grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}

	}

	/**
	 * Requires onCreate to have set inputMethodManager. It does nothing when the window's soft
	 * input mode equals SOFT_INPUT_STATE_HIDDEN or when no view has focus.
	 */
	protected void hideKeyboard() {  
       if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {    
           if (getCurrentFocus() != null)  
               inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()  
                       .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);    
       }
	}
	
	/**
	 * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown; the
	 * class-login field calls it when it gains focus.
	 */
	protected void toggleKeyboard() {  
           if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {    
               if (getCurrentFocus() != null)  
                   inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
       }
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) { 
	       return super.dispatchTouchEvent(event); 
	  }


	/**
	 * 按比例设置文字的像素大小
	 * @param textView
	 * @param sizeOrign
	 * @param scale
	 */
	public void setTextSizeScaled(TextView textView, float sizeOrign, float scale){

		// Sizes are in raw pixels, truncated to an int: 24 × 0.75 gives 18, and 25 × 0.75 = 18.75
		// also gives 18.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(sizeOrign*scale));
	}
	
	
	  @Override  
	    protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState); 
			// Paired with remove in onDestroy, so the activity stays in the manager only between
			// those two callbacks.
			ActivityManageUtils.getInstance().push(this);
			System.out.println("onCreate:"+getActivityName());
           // Every activity except the three named ones watches for screenshots.
           if (!"PermissionNoticeActivity".equals(this.getActivityName())
                  &&!"guideNoticeActivity".equals(this.getActivityName())
                && !"loginMainUiActivity".equals(this.getActivityName())
                   ) {
               shotObserver = ScreenShotObserver.create(this);
               shotObserver.setListener(new ScreenShotObserver.ShotListener() {
                   @Override
                   public void onShot(String picPath) {
						LogUtils.e("onShot    "+ picPath);
						// Screenshots are ignored while profile setup is still needed.
						if (!AppConfig.needsProfileSetup) {
							LogUtils.e("ACTIVITY", getActivityName() + "    onShowShot()");
							showImage2( picPath);
						}

                   }
               });

           }

	        prefWidth = uiUtils.getPrefWidth(this);
	        prefHeight = uiUtils.getPrefHeight(this);
	        prefScale =  uiUtils.getPrefScal(this);
			if (!"PermissionNoticeActivity".equals(getActivityName())){
				// The start time is reset each time any activity other than
				// PermissionNoticeActivity is created.
				AppConfig.startTime = new Date();//记录启动时间
			}
			LogUtils.e("ACTIVITY",getActivityName()+"    onCreate()   "
				+prefWidth +"   "+prefHeight+"   "+prefScale);

		  inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
   
	    }

	  @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        ActivityManageUtils.getInstance().remove(this);
	        if (!"PermissionNoticeActivity".equals(getActivityName())) {
				LogUtils.e("ACTIVITY", getActivityName() + "    onDestroy()");
				// Each destroy clears Fresco's memory and disk caches, but only when the stored
				// permission value is "agree" and Fresco has been initialised.
				if (UserPrefs.getInstance().getPermission().equals("agree") && Fresco.hasBeenInitialized()) {
					//清除图片缓存
					ImagePipeline imagePipeline = Fresco.getImagePipeline();
					imagePipeline.clearMemoryCaches();
					imagePipeline.clearDiskCaches();
					imagePipeline.clearCaches();
				}
			}
	    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logs the key, then keeps the default key handling and its return value.
		logKeyDown(null, keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * dialogs is null when this is called from onKeyDown.
	 */
	public void logKeyDown(DialogInterface dialogs, int keyCode, KeyEvent event){
    	Log.e("TAG", "Activity onKeyDown : "+getActivityName()+"  Key: "+keyCode);
    	if (dialogs==null) {
			getActivityName().equals("classLoginActivity");
		}
	}
	/**
	 * Acts only in PermissionNoticeActivity, and expects the dialog to be a Dialog_Tips4Policy,
	 * otherwise the cast throws. Each button switches its text colour as focus arrives or leaves,
	 * and the confirm button takes focus first.
	 */
	public void setupPolicyFocus(DialogInterface dialog) {
		if (getActivityName().equals("PermissionNoticeActivity")) {
			Dialog_Tips4Policy dialogPolicy = ((Dialog_Tips4Policy) (dialog));
			dialogPolicy.tvCancle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						((TextView) v).setTextColor(getResources().getColor(R.color.courseCgeLessonY));
					}else{
						((TextView) v).setTextColor(getResources().getColor(R.color.Font18));

					}

				}

			});
			dialogPolicy.tvSure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						((TextView) v).setTextColor(getResources().getColor(R.color.courseCgeLessonY));
					}else{
						((TextView) v).setTextColor(getResources().getColor(R.color.Font18));

					}
				}

			});
			dialogPolicy.tvSure.requestFocus();
		}
	}
	@Override protected void onStart() {
		super.onStart();
		 if (!"PermissionNoticeActivity".equals(getActivityName())){
			 LogUtils.e("ACTIVITY",getActivityName()+"    onStart()");
		 }
	}

	@Override protected void onRestart() {
		super.onRestart();
	    LogUtils.e("ACTIVITY",getActivityName()+"    onRestart()");
	}

	@Override protected void onResume() {
		super.onResume();
		// Runs on every resume, so listeners are set again after the activity returns to the
		// front.
		setupFocusListeners();
		if (!"PermissionNoticeActivity".equals(getActivityName())){
			LogUtils.e("ACTIVITY",getActivityName()+"    onResume()");
		}
		// Screenshot detection runs only while the activity is in the foreground; onPause stops
		// it.
		if(shotObserver!=null) {
			shotObserver.startListen();
		}
     }

	@Override  protected void onPause() {
		super.onPause();
		if (!"PermissionNoticeActivity".equals(getActivityName())){
			LogUtils.e("ACTIVITY",getActivityName()+"    onPause()");
		}
		if(shotObserver!=null) {
			shotObserver.stopListen();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions splits the result and calls onPermissionsGranted and/or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override protected void onStop() {
		super.onStop();
		// Stops any pending size polling and closes the screenshot dialog when the activity leaves
		// the screen.
		if (picTimer!=null){
			picTimer.cancel();

		}
		if (picDialog != null) {
			picDialog.dismiss();
		}
		if (!"PermissionNoticeActivity".equals(getActivityName())){
			LogUtils.e("ACTIVITY",getActivityName()+"    onStop()");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 窗口尺寸变化时重新计算缩放比例
         if (hasFocus) {
			 ViewGroup viewGroup= ((ViewGroup) findViewById(android.R.id.content));
			 LogUtils.e("BaseActivity  onWindowFocusChanged   "+viewGroup.getWidth() +"    "+viewGroup.getHeight());
			 // A zero size means the view is not laid out yet, so the values are kept. Example:
			 // prefs of 1920×1080 against a content size of 1920×1008 replace both and recompute
			 // the scale.
			 if(viewGroup.getWidth()>0&&viewGroup.getHeight()>0 ) {
				 if (viewGroup.getWidth() != prefWidth || viewGroup.getHeight() != prefHeight) {
					 prefWidth = viewGroup.getWidth();
					 prefHeight = viewGroup.getHeight();
					 prefScale = uiUtils.setNewScreenScal(viewGroup.getWidth(), viewGroup.getHeight());
					 LogUtils.e("BaseActivity  onWindowFocusChanged  " + prefWidth + "   " + prefHeight + "   " + prefScale);
				 }
			 }
         }

	}

	/**
	 * Every name comparison in this class uses the simple class name, so renaming a subclass
	 * changes which branches it takes.
	 */
	private String getActivityName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * The response is handled only when resultCode is 0. On any other code nothing is stored,
	 * handled or posted.
	 */
	public void requestAppVersion(){
		if(AppConfig.needsProfileSetup) {
			serverUrl = AppConfig.deviceCode;
		}else{
			serverUrl = UserPrefs.getInstance().getUsrId();
		}
		versionRequest  = RazApi.getAppVersionInfo(getApplicationContext(),serverUrl, new JsonResponseHandler() {
			@Override
			public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {

				try {
					int resultCode = response.getInt("resultCode");
					LogUtils.e("repuestGetAPPVersionInfo  " + response.toString());
					VersionInfo info = null;
					if (resultCode == 0) {
						//update info.
						info = JsonUtils.objectFromJson(response.toString(), VersionInfo.class);

						// handleVersionUpdate reads the info from AppConfig.versionInfo, so it must
						// be stored first. The parsed info is posted to listeners one second
						// later, whatever the flag.
						if (info.getIsNewFlg() != null) {
							// getInt throws JSONException if the key is missing; the catch below
							// then skips handling and the event post.
							int isNewFlg = response.getInt("isNewFlg");
							AppConfig.versionInfo = info;//将他保存到全局 AppConfig 中
							handleVersionUpdate();


						}
					}
					if (info != null) {
						final VersionInfo postedInfo = info;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								EventBus.getDefault().post(postedInfo);
							}
						}, 1000);
					}

				}catch(JSONException e){
					e.printStackTrace();
				}
			}


			@Override
			public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String str,Throwable throwable) {
				super.sendFailure(statusCode, headers, errorResponse, response, str ,throwable);
			}
		});
	}
	public void saveUserMission(String usrId,String missionID){
		// Without a network it shows a toast and sends nothing, so saveMissionRequest keeps its
		// earlier handle.
		if (RazApi.hasNetwork(getApplicationContext())) {

		}else{
			Toast.makeText(BaseActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		saveMissionRequest = RazApi.saveUserMission(getApplicationContext(), usrId,missionID,new JsonResponseHandler() {
			@Override
			public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
				String jsonResult = response.toString();
				LogUtils.e("repuestSaveUserMission   " + jsonResult);
				try {
					int resultCode = response.getInt("resultCode");
					if (resultCode == 0) {
						MissionResult missionResult = JsonUtils.objectFromJson(jsonResult, MissionResult.class);
						// The reward value from the response is stored in AppConfig.missionGold,
						// and missionStep goes up once for each successful save.
						AppConfig.missionGold = missionResult.getGold();
						AppConfig.missionStep++;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String str,Throwable throwable) {
				super.sendFailure(statusCode, headers, errorResponse, response, str ,throwable);
			}
		});
	}
	/**
	 * Requires AppConfig.versionInfo to be set. It always stores the read flag when isNewFlg is
	 * present. A value of 0 leads to the update dialog, 1 to the per-version guide, and any other
	 * value to nothing more.
	 */
	protected void handleVersionUpdate() {
		VersionInfo  info = AppConfig.versionInfo;
		if (info.getIsNewFlg() != null){
			//update info.
					UserPrefs.getInstance().setSrcReadFlag(info.getSrcReadFlg());
					int isNewFlg = info.getIsNewFlg();
					if (isNewFlg == 0) {
						List<VersionItem> verlist = info.getVerlist();
						if (verlist!=null && verlist.size() > 0) {
							// Null entries are skipped. Example: entries [current version with
							// force 1, v1.2 with desc A and url X, v1.3 with desc B and url Y]
							// give forceUpdate true, content B and url Y.
							for (VersionItem item : verlist) {
								if(item==null){
									continue;
								}
								if (AppConfig.appVersion.equals(item.getVersion())) {
									if (item.getForce_updflg() == 1) {
										forceUpdate = true;
									}
								}else{
									updateContent = item.getDeploy_desc();
									updateDownloadUrl = item.getDown_url();
								}
							}
						}
                // The dialog is shown even when verlist is empty, carrying whatever content and
                // url the statics already hold. It is built one second later on the activity
                // look() returns, with forceUpdate passed in at construction.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

						if (ActivityManageUtils.getInstance()!=null&&ActivityManageUtils.getInstance().look()!=null) {
							updateDialog = new AppUpdateDialog(ActivityManageUtils.getInstance().look(), forceUpdate);
							if (updateDialog.isShowing()) {
								updateDialog.dismiss();
							}
							LogUtils.e("updateContent  " + updateContent);
							LogUtils.e("updateDownloadUrl  " + updateDownloadUrl);
							updateDialog.getWindow().setLayout(uiUtils.getScreenWidth(ActivityManageUtils.getInstance().look()),
									uiUtils.getScreenHeight(ActivityManageUtils.getInstance().look()));
							updateDialog.setContentText(updateContent);
							updateDialog.setDownloadUrl(updateDownloadUrl);
							updateDialog.show();
						}
                    }
                };
                handler.postDelayed(runnable, 1000);


					} else if (isNewFlg==1) {

						// Returns early when the guide is already marked as shown for this
						// version.
						boolean firstLaunchGuide = UserPrefs.getInstance().isVersionGuideShown(AppConfig.appVersion);
						if (firstLaunchGuide){
							return;

						}
						List<VersionItem> verlist = info.getVerlist();
						List<String> files = new ArrayList<>();
						if (verlist!=null && verlist.size() > 0) {
							for (VersionItem item : verlist) {
								// Only the entry matching the running version supplies files. Up
								// to three non-empty file fields are collected in order, and the
								// dialog is shown only if at least one was found.
								if (AppConfig.appVersion.equals(item.getVersion())) {
									files = new ArrayList<>();
									if (!commonUtils.isEmpty(item.getFile_1())) {
										files.add(item.getFile_1());
									}
									if (!commonUtils.isEmpty(item.getFile_2())) {
										files.add(item.getFile_2());
									}
									if (!commonUtils.isEmpty(item.getFile_3())) {
										files.add(item.getFile_3());
									}
								}
							}
							if (files.size() > 0) {
								showFileDialog(files);
							}
						}
					}



				}
	}
}
