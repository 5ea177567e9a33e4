/*
 * Launch screen that shows a logo, then either forwards or asks the user to accept the user
 * agreement and privacy policy. The choice is stored in UserPrefs as "agree" or "disagree", and
 * the policy dialog reports it back through policyHandler. Each forwarding path ends in
 * navigateNext. navigateNext starts the libraries, then shows the guide when the stored version
 * differs from AppConfig.appVersion, or otherwise picks a home screen by role, and finishes this
 * screen. Back must be pressed twice within two seconds to exit.
 */
package com.obdetia.americanread.android.architecture.newrazapp.guide.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Tips4Policy;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.guide.guideNoticeActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5MainStateActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.TeacherMainActivity;

import app.config.AppConfig;
import app.config.UserPrefs;

import db.DbManager;

import java.io.IOException;
import java.util.List;

public class PermissionNoticeActivity extends BaseActivity implements View.OnClickListener {
	private Button exitButton, agreeButton;

	private CheckBox agreeCheckBox;

	private Dialog_Tips4Policy policyDialog;
    private Activity activity;
    /**
     * Time of the previous Back press in milliseconds. It starts at 0, so the first press always
     * counts as the first of a pair.
     */
    private long lastBackPressTime = 0;

	/**
	 * The policy dialog receives this handler. Message 2001 stores "disagree" and calls
	 * requestAppVersion before forwarding. Message 2002 stores "agree", submits the grant to the
	 * com.mob SDK and initialises it with the application before forwarding. Any other message
	 * code is ignored.
	 */
	Handler policyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2001) {
				UserPrefs.getInstance().setPermissionDisagree();
				requestAppVersion();
				proceed();
			} else if (msg.what == 2002) {
				UserPrefs.getInstance().setPermissionAgree();
				com.mob.MobSDK.submitPolicyGrantResult(true, null);
				com.mob.MobSDK.init(RazApplication.getInstance());
				proceed();
			}
		}
	};

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		ImageView logoImage = (ImageView) findViewById(R.id.logo);
		logoImage.setImageResource(R.drawable.bflogo_extra);
		// The root folder and its empty .nomedia file, which keeps the media scanner out, are only
		// created while write storage permission is held. An IOException is printed and startup
		// continues.
		try {
			if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String rootPath = AppConfig.rootDir;
				FileUtils.mkdir(rootPath);
				FileUtils.createFile(rootPath + "/.nomedia", "");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        activity=this;
        // The choice is delayed by 500 ms so the start screen with the logo shows first. With the
        // feature flag off, or once a choice is stored, the app forwards without the dialog; a
        // screen that onResume has already forwarded and finished does nothing more.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (AppConfig.defaultOn) {
					if (UserPrefs.getInstance().getPermission().equals("agree")) {
                        proceed();
                    } else if (UserPrefs.getInstance().getPermission().equals("disagree")) {
                        proceed();
                    } else {
						// A stored value other than "agree" or "disagree" means no choice has been
						// made yet, so the dialog is shown.
						showPolicyDialog();
					}
				} else {
					proceed();
				}
            }
        },500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate. With a choice already stored it forwards at
		// once, and the delayed runnable later sees isFinishing() and stops. With no choice stored
		// it does nothing and leaves the decision to the runnable and the dialog.
		if (AppConfig.defaultOn) {
			if (UserPrefs.getInstance().getPermission().equals("agree")) {
				proceed();
			} else if (UserPrefs.getInstance().getPermission().equals("disagree")) {

				proceed();
			}
		}
	}

    @Override
    protected void onStart () {
        super.onStart();

    }
	/**
	 * Every path after a stored or fresh choice funnels through here into navigateNext.
	 */
	private void proceed() {
		navigateNext();
	}


	/**
	 * Loads the native mp3lame library and initialises DbManager and Fresco on every call. Fresco
	 * has to be initialised before the guide inflates its SimpleDraweeView pages, so this runs
	 * before any screen is started.
	 */
	private void initSdks() {
		System.loadLibrary("mp3lame");
        Log.e("WWW"," ShareSDK.prepareLoopShare() successed ");

        DbManager.init(this);
        Fresco.initialize(this);
        Log.e("TAG", "initSettings: 1111111111111111111");

    }


	/**
	 * Version check, for example: stored "3.1" with appVersion "3.1" routes by role. A stored
	 * value of null, "" or "3.0" saves "3.1" and opens the guide. Because the version is saved
	 * before the guide starts, the guide appears once per app version.
	 */
	private void navigateNext() {
        ((RazApplication)getApplication()).scheduleYouthReminder();
        initSdks();
        String prevVersion = UserPrefs.getInstance().getDefaultVersion();
        if (prevVersion != null && !"".equals(prevVersion)
                && AppConfig.appVersion.equals(prevVersion)) {
            String usrRole = UserPrefs.getInstance().getUsrRole();
            if (!commonUtils.isEmpty(usrRole) && usrRole.startsWith("teacher")) {
                startActivity(new Intent(this, TeacherMainActivity.class));
            } else if (commonUtils.isEmpty(usrRole)) {
                startActivity(new Intent(this, loginMainUiActivity.class));
            } else {
                startActivity(new Intent(this, MainUiActivity.class));
            }
        } else {
            UserPrefs.getInstance().setDefaultVersion(AppConfig.appVersion);
            startActivity(new Intent(this, guideNoticeActivity.class));
        }
        finish();
    }

	/**
	 * Denied permissions do not block startup; the app forwards anyway.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
        navigateNext();
	}

	/**
	 * The dialog text is five joined pieces. The two link spans are placed from the piece lengths:
	 * the first covers [len(startS), len(startS)+len(regeS)) and the second starts after strS and
	 * runs for len(proorS). Editing any piece's text moves the spans with it.
	 */
	private void showPolicyDialog() {
		String startS = "\u66f4\u591a\u6743\u9650\u53ca\u4fe1\u606f\u7684\u6388\u6743\u8be6\u89c1";
		String regeS = "\u300A\u7528\u6237\u534F\u8BAE\u300B";
		String strS = "\u548C";
		String proorS = "\u300A\u9690\u79C1\u653F\u7B56\u300B";
		String endS = "\u4E86\u89E3\u8BE6\u7EC6\u4FE1\u606F\u3002\u5982\u60A8\u540C\u610F\uff0C\u8BF7\u70B9\u51FB\u201C\u540C\u610F\u201D\u5F00\u59CB\u63A5\u53D7\u6211\u4EEC\u7684\u670D\u52A1\u3002";
		SpannableString s_Linked_Content = new SpannableString(startS + regeS + strS + proorS + endS);
		Intent grantedIntent = new Intent(this, h5MainStateActivity.class);
		ClickableSpan termsAndCondClickSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				// Hands the page to whatever app handles ACTION_VIEW for the address.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("https://app.company.example/mobileh5/DOCINTRO/app_agreement.html");
				intent.setData(content_url);
				startActivity(intent);
			}
		};
		s_Linked_Content.setSpan(termsAndCondClickSpan, startS.length(), startS.length() + regeS.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ClickableSpan privacyPolicyClickSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("https://www.company.example/privacy-policy.html");
				intent.setData(content_url);
				startActivity(intent);
			}
		};
		s_Linked_Content.setSpan(privacyPolicyClickSpan, startS.length() + regeS.length() + strS.length(),
				startS.length() + regeS.length() + strS.length() + proorS.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		policyDialog = new Dialog_Tips4Policy(this, policyHandler, null);

		policyDialog.setTitle("\u7528\u6237\u534F\u8BAE\u548C\u9690\u79C1\u653F\u7B56");
		policyDialog.setLinkedContent(s_Linked_Content);
		policyDialog.show();
		// The listener is set after show(). It returns false, so every key still goes through the
		// dialog's normal handling.
		policyDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				logKeyDown(dialog, keyCode, event);
				return false;
			}
		});
		setupPolicyFocus(policyDialog);
	}

	@Override
	public void dismissUpdateDialog(int stat) {
        navigateNext();
	}

	@Override
	public void onClick(View v) {
		// Exit ends the whole process rather than just this screen.
		if (v == exitButton) {
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
			System.exit(0);
		} else if (v == agreeButton) {
			// The checkbox alone decides which choice is stored. Startup continues in both cases.
			if (agreeCheckBox.isChecked()) {
				UserPrefs.getInstance().setPermissionAgree();
			} else {
				UserPrefs.getInstance().setPermissionDisagree();
			}
			proceed();
		}
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 with the previous press at 0 gives 10000 > 2000, so the
            // toast shows, 10000 is saved and the key is consumed. A press at 11500 gives 1500 ≤
            // 2000, so every activity is closed and the process is killed. A press at 13000 after
            // one at 10000 gives 3000 > 2000, so the toast shows again.
            long golbackPressTime = System.currentTimeMillis();
            if (golbackPressTime - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = golbackPressTime;
                return true;
            } else {
                //结束应用activity操作
                ActivityManageUtils.getInstance().finishAllActivity();
                //杀掉该应用进程
                android.os.Process.killProcess(android.os.Process.myPid());

                this.finish();
                System.exit(0);
                ActivityManager manager = (ActivityManager) this.getSystemService(this.ACTIVITY_SERVICE);

                manager.killBackgroundProcesses(this.getPackageName());
            }
        }

        // Keys other than Back get the default handling.
        return super.onKeyUp(keyCode, event);
    }


}
