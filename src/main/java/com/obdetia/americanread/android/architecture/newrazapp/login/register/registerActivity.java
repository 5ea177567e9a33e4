/*
 * Runs the phone-number registration screen: the user enters a mobile number and a password,
 * requests a verification code by SMS, then submits that code to create the account. Losing focus
 * on the mobile field triggers a server check of the number, which enables or disables the code
 * button and shows a mark beside the field. The get-code and submit actions each show a loading
 * overlay and block touches on the root layout until their callback re-enables them. The mobile
 * and password accepted when a code is requested are kept in fields and reused on submit. On
 * success the returned identity and keys are saved to UserPrefs and the registration-success
 * screen replaces this one.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ChildClickableRelativeLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.VerifyCodeTimer;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class registerActivity extends BaseActivity implements android.view.View.OnClickListener{
	private ChildClickableRelativeLayout rootLayout;
	private ImageView ivBack;
	private RelativeLayout relayIcon;//头像框
	private SimpleDraweeView faceViewIcon;//图标
	private LinearLayout layoutFrame;
	private LinearLayout layoutMobile;//手机
	private ImageView ivMobile;//手机图标
	private EditText etMobile;//手机号输入框
	private LinearLayout layoutPassword;//密码
	private ImageView ivPassword;
	private EditText etPassword;
	private LinearLayout layoutVerify;//验证码
	private EditText etVerify;
	private Button btVerify;//获取手机验证码
	private RelativeLayout layoutOver;
	private ImageView ivLine1;
	private SimpleDraweeView faceViewRegOver;//提交注册
	private ImageView ivLine2;//横线
	private SimpleDraweeView faceViewLoading;//加载
	private RelativeLayout layoutLoading;//加载
	private SimpleDraweeView faceViewMobileCheck;//手机号验证结果  打钩  打叉
	private TextView tvWarnMsg;
	/**
	 * Filled from the send-code response and cleared at the start of every get-code click; nothing
	 * in this class reads it back.
	 */
	private String verifyCode = "";
	/**
	 * Stays empty until a get-code request passes validation. The submit click treats an empty
	 * value as "no code requested yet".
	 */
	private String mobile = "";
	/**
	 * Kept alongside mobile so that submit sends the password that was valid when the code was
	 * requested.
	 */
	private String password = "";
	private boolean mobileFocused = false;
	private boolean userChecked = false;
	/**
	 * Set true or false only by the mobile-check callback.
	 */
	private boolean mobileChecked = false;
	// 接口数据部分
	private RequestHandle sendCodeHandle;// 手机号发验证码
	/**
	 * These three handles are the in-flight requests; onStop cancels each one that is non-null.
	 */
	private RequestHandle saveHandle; //保存  接口
	private RequestHandle checkHandle; //手机 验证  接口


	/**
	 * Every size and margin is a design value multiplied by the screen scaling factor and
	 * truncated to int. For example, with scaling 0.5, ivBack gets height (int)47.5 = 47 and width
	 * 75.
	 */
	private void initLayoutSize() {
		float scaling = uiUtils.getScaling(this);
		uiUtils.setViewLayoutMargin(this.ivBack, (int)(scaling * 24.0F), (int)(scaling * 20.0F), (int)(scaling * 0.0F), (int)(scaling * 0.0F));
		uiUtils.setViewHeight(this.ivBack, (int)(95.0F * scaling));
		uiUtils.setViewWidth(this.ivBack, (int)(150.0F * scaling));
		uiUtils.setViewLayoutMargin(this.faceViewIcon, (int)(0.0F * scaling), (int)(62.0F * scaling), (int)(scaling * 0.0F), (int)(scaling * 0.0F));
		// The logo is also scaled by 0.7, computed in double before truncation: at scaling 1.0,
		// the height is (int)242.2 = 242 and the width is (int)991.2 = 991.
		uiUtils.setViewHeight(this.faceViewIcon, (int)(346.0F * scaling * 0.7D));
		uiUtils.setViewWidth(this.faceViewIcon, (int)(1416.0F * scaling * 0.7D));
		uiUtils.setViewLayoutMargin(this.layoutFrame, (int)(0.0F * scaling), (int)(52.0F * scaling), (int)(scaling * 0.0F), (int)(scaling * 0.0F));
		uiUtils.setViewHeight(this.layoutMobile, (int)(100.0F * scaling));
		uiUtils.setViewWidth(this.layoutMobile, (int)(900.0F * scaling));
		uiUtils.setViewWidth(this.ivMobile, (int)(105.0F * scaling));
		uiUtils.setViewLayoutMargin(this.layoutPassword, (int)(0.0F * scaling), (int)(15.0F * scaling), (int)(scaling * 0.0F), (int)(scaling * 0.0F));
		uiUtils.setViewHeight(this.layoutPassword, (int)(100.0F * scaling));
		uiUtils.setViewWidth(this.layoutPassword, (int)(900.0F * scaling));
		uiUtils.setViewWidth(this.ivPassword, (int)(105.0F * scaling));
		uiUtils.setViewLayoutMargin(this.layoutVerify, (int)(0.0F * scaling), (int)(15.0F * scaling), (int)(scaling * 0.0F), (int)(scaling * 0.0F));
		uiUtils.setViewHeight(this.layoutVerify, (int)(100.0F * scaling));
		uiUtils.setViewHeight(this.etVerify, (int)(100.0F * scaling));
		uiUtils.setViewWidth(this.etVerify, (int)(506.0F * scaling));
		uiUtils.setViewLayoutMargin(this.btVerify, (int)(68.0F * scaling), (int)(0.0F * scaling), (int)(scaling * 0.0F), (int)(scaling * 0.0F));
		uiUtils.setViewHeight(this.btVerify, (int)(100.0F * scaling));
		uiUtils.setViewWidth(this.btVerify, (int)(333.0F * scaling));
		uiUtils.setViewWidth(this.faceViewMobileCheck, (int)(46.0F * scaling));
		uiUtils.setViewHeight(this.faceViewMobileCheck, (int)(47.0F * scaling));
		uiUtils.setViewLayoutMargin(this.layoutOver, (int)(0.0F * scaling), (int)(37.0F * scaling), (int)(scaling * 0.0F), (int)(scaling * 0.0F));
		uiUtils.setViewWidth(this.layoutOver, (int)(1000.0F * scaling));
		uiUtils.setViewHeight(this.ivLine1, (int)(3.0F * scaling));
		uiUtils.setViewWidth(this.ivLine1, (int)(175.0F * scaling));
		uiUtils.setViewLayoutMargin(this.faceViewRegOver, (int)(51.0F * scaling), (int)(0.0F * scaling), (int)(scaling * 0.0F), (int)(scaling * 0.0F));
		uiUtils.setViewHeight(this.faceViewRegOver, (int)(102.0F * scaling));
		uiUtils.setViewWidth(this.faceViewRegOver, (int)(450.0F * scaling));
		uiUtils.setViewLayoutMargin(this.ivLine2, (int)(51.0F * scaling), (int)(0.0F * scaling), (int)(scaling * 0.0F), (int)(scaling * 0.0F));
		uiUtils.setViewHeight(this.ivLine2, (int)(3.0F * scaling));
		uiUtils.setViewWidth(this.ivLine2, (int)(175.0F * scaling));
		uiUtils.setViewHeight(this.tvWarnMsg, (int)(100.0F * scaling));
		uiUtils.setViewHeight(this.faceViewLoading, (int)(250.0F * scaling));
		uiUtils.setViewWidth(this.faceViewLoading, (int)(220.0F * scaling));
	}

	/**
	 * Must run after setContentView, because every findViewById here depends on the inflated
	 * login_register layout.
	 */
	private void initViews() {
		this.rootLayout = (ChildClickableRelativeLayout)this.findViewById(R.id.CCrelayReg);
		this.ivBack = (ImageView)this.findViewById(R.id.iv_backreg);//返回键
		this.relayIcon = (RelativeLayout)this.findViewById(R.id.relay_icon);//头像框
		this.faceViewIcon = (SimpleDraweeView)this.findViewById(R.id.faceView_icon);
		this.layoutFrame = (LinearLayout)this.findViewById(R.id.liliay_kuang);//中间框 
		
		this.layoutMobile = (LinearLayout)this.findViewById(R.id.lilay_regmobile);//手机
		this.ivMobile = (ImageView)this.findViewById(R.id.iv_regmobile);//手机图标
		this.etMobile = (EditText)this.findViewById(R.id.et_regmobile);//输入框
		
		this.layoutPassword = (LinearLayout)this.findViewById(R.id.lilay_regpsd);//密码
		this.ivPassword = (ImageView)this.findViewById(R.id.iv_regpsd);
		this.etPassword = (EditText)this.findViewById(R.id.et_regpsd);
		
		this.layoutVerify = (LinearLayout)this.findViewById(R.id.lilay_verfiy);//验证码
		this.etVerify = (EditText)this.findViewById(R.id.et_verfiy);
		this.btVerify = (Button)this.findViewById(R.id.bt_verfiy);
		
		this.layoutOver = (RelativeLayout)this.findViewById(R.id.relay_over);
		this.ivLine1 = (ImageView)this.findViewById(R.id.view_hengxian1);
		this.faceViewRegOver = (SimpleDraweeView)this.findViewById(R.id.faceView_regover);
		this.ivLine2 = (ImageView)this.findViewById(R.id.view_hengxian2);
		
		this.faceViewMobileCheck= (SimpleDraweeView)this.findViewById(R.id.faceView_mobileCK);
		this.tvWarnMsg = (TextView)this.findViewById(R.id.tvWarnMsg);//警告语

		
		layoutLoading=(RelativeLayout)findViewById(R.id.relay_loading);
		faceViewLoading = (SimpleDraweeView)findViewById(R.id.faceView_loading);
		// Loads an animated GIF from the app's assets into the loading overlay and plays it
		// automatically whenever the overlay is visible.
		Uri uri1=Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/loading.gif");
		AbstractDraweeController controller1=Fresco.newDraweeControllerBuilder()
				                      .setUri(uri1)
				                      .setAutoPlayAnimations(true)
				                      .build();
		faceViewLoading.setController(controller1);  
		
		this.ivBack.setOnClickListener(this);
		this.btVerify.setOnClickListener(this);
		this.faceViewRegOver.setOnClickListener(this);
		// Gaining focus only records mobileFocused. Losing focus runs checkMobile, so the server
		// check happens when the user leaves the field, not on every keystroke.
		this.etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus) {
					registerActivity.this.mobileFocused = true;
					LogUtils.e("et_reguser \u83b7\u5f97\u7126\u70b9");
				} else {
					LogUtils.e("et_reguser \u5931\u53bb\u7126\u70b9");
					
					
					registerActivity.this.checkMobile();
				}

			}
		});
		// Called last because it dereferences the view fields assigned above; calling it earlier
		// would throw NullPointerException.
		this.initLayoutSize();
	}

	/**
	 * An empty field returns silently, with no warning and no change to the button state. Only the
	 * length is tested here; an 11-character entry goes to the server check.
	 */
	private void checkMobile() {
		String mobileText = registerActivity.this.etMobile.getText().toString();
		if(commonUtils.isEmpty(mobileText)) {
			return;
		}

		if(mobileText.length() == 11) {
			// The username is null and checkType is 2; the success callback acts only when the
			// response echoes cktype 2.
			this.requestRegistVallify((String)null, mobileText, Integer.valueOf(2));
		} else {
			this.tvWarnMsg.setText( "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u624b\u673a\u53f7\u7801");
			// Disabling btVerify blocks code requests until a later check of a valid number
			// re-enables it.
			this.btVerify.setEnabled(false);
			// Visibility 0 is View.VISIBLE. The same resource URI is set by the rejection path in
			// requestRegistVallify.
			this.faceViewMobileCheck.setVisibility(0);
			this.faceViewMobileCheck.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231956"));
			Toast.makeText(this, "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u624b\u673a\u53f7\u7801", 0).show();
		}

	}

	@Override
	public void onClick(View view) {
		if(view == this.ivBack) {
			this.finish();
			//go back
		}  else if(view == this.btVerify) {
			//点击  获取验证码
			this.verifyCode = "";
			String mobileText = this.etMobile.getText().toString();//手机号码
			String passwordText = this.etPassword.getText().toString();//密码
			// Mobile is validated before password, and only the first failure is reported. For
			// example, a 10-character number with the password "abc" shows only the mobile toast.
			boolean mobileValid = mobileText.length() == 11;//11位数字 
			int passwordValid = passwordText.length() >= 6 ? 1 : 0;
			if(!mobileValid) {
				Toast.makeText(this, "手机号码必须为11位数字", 0).show();
			} else if(passwordValid == 0) {
				Toast.makeText(this, "密码必须6位及以上", 0).show();
			} else if(RazApi.hasNetwork(this)) {
				// The inputs are stored only after both checks pass and the network is available.
				// Submit later uses these stored values, not what the fields hold at that moment.
				this.mobile = mobileText;
				this.password = passwordText;
				
				this.layoutLoading.setVisibility(View.VISIBLE);
				
				// Touches are blocked until requestRegistSendMbCode's success or failure callback
				// restores them.
				rootLayout.setChildClickable(false); 
				
				requestRegistSendMbCode(mobileText,passwordText);
				
				

			}// has Network
			else{
				Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}

		} else if(view == this.faceViewRegOver) {
			String code = this.etVerify.getText().toString();
			// getText().toString() does not return null for an EditText, so in practice this is
			// only the empty-string test.
			if(code != null && !"".equals(code)) {
				// An empty mobile means no get-code request has passed validation in this activity
				// instance.
				if("".equals(this.mobile)) {
					Toast.makeText(this, "\u8bf7\u5148\u83b7\u53d6\u9a8c\u8bc1\u7801", 0).show();
				} else if(RazApi.hasNetwork(this)) {
					 
					this.layoutLoading.setVisibility(View.VISIBLE);
					
					// Touches stay blocked until requestSaveRegisterVerify's callback re-enables
					// them.
					rootLayout.setChildClickable(false); 
					 
					this.requestSaveRegisterVerify(this.mobile, this.password, code);
				}//has network 
				else{
					Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", 0).show();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before initViews looks up views.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_register);
		this.initViews();
		LogUtils.e("registerActivity onCreate");
	}

	@Override
	protected void onStop() {
		// Runs whenever the activity leaves the foreground, not only when it finishes, so an
		// in-flight request is abandoned if the user switches away.
		super.onStop();
		if(this.sendCodeHandle != null) {
			this.sendCodeHandle.cancel(true);
		}

		if(this.saveHandle != null) {
			this.saveHandle.cancel(true);
		}
		
		if(this.checkHandle!=null) {
			this.checkHandle.cancel(true);
		}

	}

	// request Server
	private void requestRegistSendMbCode(String mobileText, String passwordText) {
		 

		// On failure the overlay is hidden and touches are restored, so the user can retry.
		this.sendCodeHandle = RazApi.registSendMbCode(this, mobileText, passwordText, new JsonResponseHandler() {
			@Override
			public void sendFailure(int statusCode, Header[] headers, JSONObject requestJson, JSONArray errorArray, String responseString, Throwable throwable) {
				super.sendFailure(statusCode, headers, requestJson, errorArray, responseString, throwable);
				Toast.makeText(registerActivity.this, R.string.service_error, 0).show();//错误
				registerActivity.this.layoutLoading.setVisibility(View.GONE);
				rootLayout.setChildClickable(true);
			}

			@Override
			public void sendSuccess(int statusCode, Header[] headers, JSONObject requestJson, JSONObject response) {
				try {
					LogUtils.e("repuestRegistSendMbCode  " + response.optInt("resultCode"));
					int resultCode = response.getInt("resultCode");
					// The overlay is hidden and touches are restored before branching on
					// resultCode, so every listed result leaves the screen usable.
					registerActivity.this.layoutLoading.setVisibility(View.GONE);
					
					rootLayout.setChildClickable(true);
					
					if(resultCode == 0) {
						String code = response.getString("verifyCode");
						
						List<View> textlist=new ArrayList<>();
						textlist.add(etMobile);
						textlist.add(etPassword);
						

						// A 60000 ms countdown ticking every 1000 ms, or 60 ticks. It is given the
						// code button and the mobile and password fields.
						VerifyCodeTimer timer = new VerifyCodeTimer(60000L, 1000L, registerActivity.this.btVerify, textlist);
						timer.start();
						registerActivity.this.verifyCode = code;
					} else if(resultCode == 1) {
						Toast.makeText(registerActivity.this, "账号已存在", 0).show();
					} else if(resultCode == 2) {
						Toast.makeText(registerActivity.this, "账号已存在", 0).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void requestRegistVallify(String userName, String mobileText, Integer checkType) {
		 
		// Unlike the other two requests, this check shows no loading overlay and does not block
		// touches.
		this.checkHandle = RazApi.registVallify(this, userName, mobileText, checkType, new JsonResponseHandler() {
			@Override
			public void sendFailure(int statusCode, Header[] headers, JSONObject requestJson, JSONArray errorArray, String responseString, Throwable throwable) {
				super.sendFailure(statusCode, headers, requestJson, errorArray, responseString, throwable);
				// On failure the button state and mark beside the field are left as they were.
				Toast.makeText(registerActivity.this, R.string.service_error, 0).show();

			}

			@Override
			public void sendSuccess(int statusCode, Header[] headers, JSONObject requestJson, JSONObject response) {
				try {
					LogUtils.e("requestRegistVallify  " + response.toString());
					int resultCode = response.getInt("resultCode");
					int ckType = response.getInt("cktype");
					if(resultCode == 0) {
						// Only cktype 2, the value checkMobile sends, updates the UI. Any other
						// cktype is just logged.
						if(ckType == 2) {
							LogUtils.e("\u624b\u673a\u786e\u8ba4OK");
							registerActivity.this.tvWarnMsg.setText("");
							// This is the path that re-enables the code button after checkMobile
							// disabled it for a short number.
							registerActivity.this.btVerify.setEnabled(true);
							registerActivity.this.mobileChecked = true;
							registerActivity.this.faceViewMobileCheck.setVisibility(0);
							registerActivity.this.faceViewMobileCheck.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231955"));
						} else {
							LogUtils.e("\u672a\u77e5");
						}
					} else if(resultCode == 1) {
						Toast.makeText(registerActivity.this, "\u6b64\u7528\u6237\u540d\u5df2\u88ab\u6ce8\u518c", 0).show();
					} else if(resultCode == 2) {
						Toast.makeText(registerActivity.this, "\u6b64\u624b\u673a\u53f7\u7801\u5df2\u88ab\u6ce8\u518c", 0).show();
						registerActivity.this.mobileChecked = false;
						registerActivity.this.tvWarnMsg.setText("\u6b64\u624b\u673a\u53f7\u7801\u5df2\u88ab\u6ce8\u518c");
						registerActivity.this.btVerify.setEnabled(false);
						registerActivity.this.faceViewMobileCheck.setVisibility(0);
						registerActivity.this.faceViewMobileCheck.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231956"));
					} else {
						LogUtils.e("\u672a\u77e5\u9519\u8bef");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	//提交注册
	private void requestSaveRegisterVerify(String mobileText, final String passwordText, String code) {
		// passwordText is final because the success callback captures it and writes it to
		// UserPrefs.
		this.saveHandle = RazApi.saveRegisterVerify(this, mobileText, passwordText, code, new JsonResponseHandler() {
			@Override
			public void sendFailure(int statusCode, Header[] headers, JSONObject requestJson, JSONArray errorArray, String responseString, Throwable throwable) {
				super.sendFailure(statusCode, headers, requestJson, errorArray, responseString, throwable);
				Toast.makeText(registerActivity.this, R.string.service_error, 0).show();
				layoutLoading.setVisibility(View.GONE);
				rootLayout.setChildClickable(true);
			}

			@Override
			public void sendSuccess(int statusCode, Header[] headers, JSONObject requestJson, JSONObject response) {
				 
				// The overlay is hidden and touches are restored before parsing, so every result
				// code leaves the screen usable.
				layoutLoading.setVisibility(View.GONE);
				rootLayout.setChildClickable(true);
				try {
					LogUtils.e("requestSaveRegisterVerify  " + response.optInt("resultCode"));
					int resultCode = response.getInt("resultCode");
					if(resultCode == 0) {
						Toast.makeText(registerActivity.this, "注册成功", 0).show();
						// Set before the user data is read, so this flag is already false if a
						// later getString throws.
						AppConfig.needsProfileSetup = false;
						// getString throws JSONException if usr_id, usr_mobile, exekey or
						// datacvtcode is missing. The catch then only prints the trace, and
						// navigation is skipped.
						String usrId = response.getString("usr_id");
						String usrMobile = response.getString("usr_mobile");
						UserPrefs.getInstance().setUsrId(usrId);
						UserPrefs.getInstance().setUsrMobile(usrMobile);
						// Stores the password the user typed, since the response values read here
						// do not include it.
						UserPrefs.getInstance().setUsrPassword(passwordText);
						UserPrefs.getInstance().setExeKey(response.getString("exekey"));
						UserPrefs.getInstance().setDataCvtCode(response.getString("datacvtcode"));
						// Other tracked activities are finished first. Then the success screen
						// starts and this activity finishes, so no earlier screen remains beneath
						// it.
						ActivityManageUtils.getInstance().finishOthersActivity();
						Intent intent = new Intent(registerActivity.this,regSuccessActivity.class);
						registerActivity.this.startActivity(intent);
						registerActivity.this.finish();
					} else if(resultCode == 1) {
						Toast.makeText(registerActivity.this, "验证码错误", 0).show();
					} else if(resultCode == 2) {
						Toast.makeText(registerActivity.this, "用户已存在", 0).show();
					} else {
						Toast.makeText(registerActivity.this, "验证错误", 0).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Only delegates to the superclass; request cleanup happens in onStop.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
