/*
 * Runs a login screen where a user signs in with a name or mobile number and password, and also a
 * forgot-password overlay that resets the password through either a mobile code or a mail code.
 * Saved user names are read from the local database when the screen is created and feed the name
 * field's auto-complete list; a successful login adds the name to that table, stores the returned
 * session values in UserPrefs and opens the main screen. Every network action follows the same
 * pattern: the click handler validates input, shows the loading layer and blocks all child clicks,
 * then calls a request method whose response callbacks hide the loading layer and restore
 * clickability. The mobileMode flag, chosen in the overlay, decides which request pair (mobile or
 * mail) the verify and submit buttons use. Each request handle is kept in a field so that onStop
 * can cancel any request still outstanding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.mobileLogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ChildClickableRelativeLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.VerifyCodeTimer;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;

import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import db.DbManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import model.UserRecord;

/**
 * Implements View.OnClickListener so that one onClick method dispatches every button in both the
 * login form and the forgot-password overlay, comparing the clicked view by identity.
 */
public class mobileLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rootLayout;// 界面所有元素之最外层布局
	private ChildClickableRelativeLayout allLayout;// 界面除加载框之外的布局
	private ChildClickableRelativeLayout loginChildLayout;// 登录布局
	private ChildClickableRelativeLayout forgotLayout;// 忘记密码布局
	private ImageView backButton;// 返回按钮
	private RelativeLayout iconLayout;// 图标布局
	private SimpleDraweeView iconView;// 图标
	private LinearLayout frameLayout;// 输入框_边框布局
	private LinearLayout mobileLoginLayout;// 手机_布局
	private ImageView mobileIcon;// 手机_icon
	private AutoCompleteTextView mobileInput;// 手机_输入框
	private LinearLayout passwordLayout;// 密码_布局
	private ImageView passwordIcon;// 密码_icon
	private EditText passwordEdit;// 密码_输入框
	private LinearLayout forgetPasswordLayout;// 忘记密码_布局
	private SimpleDraweeView forgetPasswordView;// 忘记密码_文字
	private RelativeLayout loginLayout;// 登录_布局
	private ImageView divider1;// 登录_分割线
	private SimpleDraweeView loginView;// 登录_文字
	private ImageView divider2;// 登录_分割线
	private SimpleDraweeView loginBgView;// 登录_背景
	private RelativeLayout forgotMainLayout;// 忘记密码_总体控制布局
	private LinearLayout forgotMainUi;// 忘记密码_主界面框布局
	private RelativeLayout forgotTitleLayout;// 忘记密码_主界面框titile布局
	private SimpleDraweeView lockView;// 忘记密码_icon
	private SimpleDraweeView backView;// 忘记密码_关闭按钮
	private LinearLayout selectLayout;// 忘记密码_选择框_布局
	private LinearLayout selectMobileLayout;// 忘记密码_选中手机_布局
	private SimpleDraweeView mobileSelectView;// 忘记密码_选中手机_按钮
	private LinearLayout selectMetLayout;// 忘记密码_选中手机_文字布局
	private TextView mobileBText;// 忘记密码_选择手机_大标题
	private TextView mobileSText;// 忘记密码_选择手机_小标题
	private RelativeLayout selectMobileRelay;// 忘记密码_选择手机布局
	private LinearLayout selectMailLayout;// 忘记密码_选中邮箱_布局
	private SimpleDraweeView mailSelectView;// 忘记密码_选中邮箱_按钮
	private LinearLayout selectMatLayout;// 忘记密码_选中邮箱_文字布局
	private TextView mailBText;// 忘记密码_选择邮箱_大标题
	private TextView mailSText;// 忘记密码_选择邮箱_小标题
	private RelativeLayout selectMailRelay;// 忘记密码_选择邮箱布局
	private SimpleDraweeView separatorView;// 忘记密码_分割线
	private LinearLayout inputSelectLayout;// 忘记密码_输入框_选择布局
	private LinearLayout userLayout;// 忘记密码_用户名布局
	private ImageView userIcon;// 忘记密码_用户名_Icon
	private EditText userEdit;// 忘记密码_用户名输入框
	private LinearLayout pwdLayout;// 忘记密码_新密码布局
	private ImageView pwdIcon;// 忘记密码_新密码_Icon
	private EditText pwdEdit;// 忘记密码_新密码输入框
	private LinearLayout verifyLayout;// 忘记密码_验证码布局
	private ImageView verifyIcon;// 忘记密码_验证码_Icon
	private EditText verifyEdit;// 忘记密码_验证码输入框
	private Button verifyButton;// 忘记密码_验证码_请求按钮
	private LinearLayout mailUserLayout;// 忘记密码_邮箱用户名布局
	private ImageView mailUserIcon;// 忘记密码_邮箱用户名_Icon
	private EditText mailUserEdit;// 忘记密码_邮箱用户名输入框
	private LinearLayout mailLayout;// 忘记密码_密箱布局
	private ImageView mailIcon;// 忘记密码_邮箱_Icon
	private EditText mailEdit;// 忘记密码_邮箱输入框
	private SimpleDraweeView submitView;// 忘记密码_提交按钮
	private RelativeLayout loadingLayout;// 加载框布局
	private SimpleDraweeView loadingView;// 加载框动画

	/**
	 * Shared by onClick's verify and submit branches to pick the mobile or mail request; it starts
	 * in mobile mode and only the two selector clicks change it.
	 */
	private boolean mobileMode = true;// 选择模式 true是手机，flase是邮箱
	/**
	 * Set each time the verify button passes validation, and read back after a successful mobile
	 * reset to prefill the login field. It therefore holds the identifier from the last code
	 * request, not from the last submit.
	 */
	private String lastMobile = "";// 最近请求发送验证码的手机号
	private String emptyText = "";
	/**
	 * Filled once by loadSavedUsers and handed to the auto-complete adapter in onCreate; an empty
	 * list means no adapter is set and the drop-down is never shown.
	 */
	private List<String> userNames = new ArrayList<String>();// 自动提示用户名建议列表
	private ArrayAdapter userListAdapter;// 自动提示用户名adapter

	/**
	 * Each handle below is overwritten by its request method and never cleared, so onStop also
	 * cancels handles whose requests have already finished.
	 */
	private RequestHandle loginRequest;
	private RequestHandle sendCodeRequest;
	private RequestHandle sendMailRequest;
	private RequestHandle resetMobileRequest;
	private RequestHandle resetMailRequest;

	/**
	 * 获得继续登录用户名
	 */
	private void loadSavedUsers() {
		try {
			List<UserRecord> userList = DbManager.getDb().findAll(
					UserRecord.class);
			if (userList != null && userList.size() > 0) {
				for (UserRecord record : userList) {
					userNames.add(record.getName());
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		LogUtils.e("getUserList  " + userNames.size());
	}

	/**
	 * 对界面元素排版
	 */
	@SuppressWarnings("deprecation")
	private void layoutViews() {
		// Every size and margin below is a design value multiplied by this factor and truncated to
		// int. For example, with scaling 0.5 the back button's left margin is (int)(24 * 0.5) = 12
		// and its width is (int)(150 * 0.5) = 75.
		float scaling = uiUtils.getScaling(this);

		int backLeft = (int) (24 * scaling);
		int backTop = (int) (20 * scaling);
		int backHeightTemp = (int) (95 * scaling);
		int backWidthTemp = (int) (150 * scaling);
		uiUtils.setViewLayoutMargin(backButton, backLeft, backTop, 0, 0);
		uiUtils.setViewHeight(backButton, backHeightTemp);
		uiUtils.setViewWidth(backButton, backWidthTemp);

		int iconTop = (int) (62 * scaling);
		// The logo gets an extra 0.7 factor on top of scaling. With scaling 1.0 the height is
		// (int)(346 * 0.7) = (int)242.2 = 242 and the width is (int)(1416 * 0.7) = (int)991.2 =
		// 991.
		int icomHeightTemp = (int) (346 * scaling * 0.7);
		int icomWidthTemp = (int) (1416 * scaling * 0.7);
		uiUtils.setViewLayoutMargin(iconView, 0, iconTop, 0, 0);
		uiUtils.setViewHeight(iconView, icomHeightTemp);
		uiUtils.setViewWidth(iconView, icomWidthTemp);

		int lineTop = (int) (76 * scaling);
		int lineHeightTemp = (int) (100 * scaling);
		int lineWidthTemp = (int) (972 * scaling);
		int lineIconWidthTemp = (int) (109 * scaling);
		uiUtils.setViewLayoutMargin(frameLayout, 0, lineTop, 0, 0);
		// The mobile and password rows share the same height (100), width (972) and icon width
		// (109) in design units, so both input rows line up.
		uiUtils.setViewHeight(mobileLoginLayout, lineHeightTemp);
		uiUtils.setViewWidth(mobileLoginLayout, lineWidthTemp);
		uiUtils.setViewWidth(mobileIcon, lineIconWidthTemp);

		int secondLineTop = (int) (33 * scaling);
		uiUtils.setViewLayoutMargin(passwordLayout, 0, secondLineTop, 0, 0);
		uiUtils.setViewHeight(passwordLayout, lineHeightTemp);
		uiUtils.setViewWidth(passwordLayout, lineWidthTemp);
		uiUtils.setViewWidth(passwordIcon, lineIconWidthTemp);

		int forgetHeightTemp = (int) (61 * scaling);
		int forgetWidthTemp = (int) (222 * scaling);
		int forgetTop = (int) (10 * scaling);
		uiUtils.setViewLayoutMargin(forgetPasswordLayout, 0, forgetTop, 0, 0);
		uiUtils.setViewHeight(forgetPasswordLayout, forgetHeightTemp);
		uiUtils.setViewWidth(forgetPasswordLayout, forgetWidthTemp);

		int loginTop = (int) (37 * scaling);
		int loginHeightTemp = (int) (77 * scaling);
		int loginWidthTemp = (int) (500 * scaling);
		uiUtils.setViewLayoutMargin(loginLayout, 0, loginTop, 0, 0);
		uiUtils.setViewHeight(loginLayout, loginHeightTemp);
		// The login row gets the full input-row width (lineWidthTemp) instead of loginWidthTemp;
		// the 500-unit width goes to the login text view below it.
		uiUtils.setViewWidth(loginLayout, lineWidthTemp);

		int divider1HeightTemp = (int) (3 * scaling);
		int divider1WidthTemp = (int) (175 * scaling);
		// The login text's left margin reuses the forget-password height value, 61 design units,
		// so both scale together.
		int loginViewMarginTemp = forgetHeightTemp;
		uiUtils.setViewHeight(divider1, divider1HeightTemp);
		uiUtils.setViewWidth(divider1, divider1WidthTemp);
		uiUtils.setViewLayoutMargin(loginView, loginViewMarginTemp, 0, 0, 0);
		uiUtils.setViewHeight(loginView, loginHeightTemp);
		uiUtils.setViewWidth(loginView, loginWidthTemp);

		int divider2MarginTemp = (int) (60 * scaling);
		uiUtils.setViewLayoutMargin(divider2, divider2MarginTemp, 0, 0, 0);
		uiUtils.setViewHeight(divider2, divider1HeightTemp);
		uiUtils.setViewWidth(divider2, divider1WidthTemp);

		// The overlay's outer layout and its inner panel get the same 1146 x 870 design size, so
		// the panel fills its container.
		int forgotMainHeightTemp = (int) (870 * scaling);
		int forgotMainWidthTemp = (int) (1146 * scaling);
		uiUtils.setViewHeight(forgotMainLayout, forgotMainHeightTemp);
		uiUtils.setViewWidth(forgotMainLayout, forgotMainWidthTemp);
		uiUtils.setViewHeight(forgotMainUi, forgotMainHeightTemp);
		uiUtils.setViewWidth(forgotMainUi, forgotMainWidthTemp);

		int titleHeightTemp = (int) (93 * scaling);
		uiUtils.setViewHeight(forgotTitleLayout, titleHeightTemp);
		uiUtils.setViewWidth(forgotTitleLayout, forgotMainWidthTemp);
		// The lock icon's height reuses the 60-unit value computed for divider2's margin, and its
		// width is 49 units.
		uiUtils.setViewHeight(lockView, divider2MarginTemp);
		uiUtils.setViewWidth(lockView, (int) (49 * scaling));
		int backViewHWTEmp = (int) (83 * scaling);
		uiUtils.setViewHeight(backView, backViewHWTEmp);
		uiUtils.setViewWidth(backView, backViewHWTEmp);

		int selectLayoutTop = (int) (50 * scaling);
		int selectHeightTemp = (int) (143 * scaling);
		int selectWidthTemp = (int) (250 * scaling);
		int selIconHeightTemp = (int) (113 * scaling);
		uiUtils.setViewLayoutMargin(selectLayout, 0, selectLayoutTop, 0, 0);
		uiUtils.setViewHeight(selectLayout, selectHeightTemp);
		uiUtils.setViewWidth(selectLayout, forgotMainWidthTemp);
		// The mobile and mail selector images have fixed left margins (94 and 88 units) and share
		// a 143-unit height, while their text blocks share a 250 x 113 size.
		uiUtils.setViewLayoutMargin(mobileSelectView, (int) (94 * scaling), 0,
				0, 0);
		uiUtils.setViewHeight(mobileSelectView, selectHeightTemp);
		uiUtils.setViewWidth(mobileSelectView, (int) (156 * scaling));
		uiUtils.setViewWidth(selectMetLayout, selectWidthTemp);
		uiUtils.setViewHeight(selectMetLayout, selIconHeightTemp);
		uiUtils.setViewLayoutMargin(selectMailLayout, (int) (88 * scaling), 0,
				0, 0);
		uiUtils.setViewHeight(mailSelectView, selectHeightTemp);
		uiUtils.setViewWidth(mailSelectView, (int) (182 * scaling));
		uiUtils.setViewWidth(selectMatLayout, selectWidthTemp);
		uiUtils.setViewHeight(selectMatLayout, selIconHeightTemp);

		int spaterTop = (int) (17 * scaling);
		int spaterHeightTemp = (int) (13 * scaling);
		uiUtils.setViewLayoutMargin(separatorView, 0, spaterTop, 0, 0);
		uiUtils.setViewHeight(separatorView, spaterHeightTemp);

		int inputSelctTop = (int) (63 * scaling);
		// The overlay input rows use the same 100 x 972 row size as the login form but a slightly
		// narrower 105-unit icon.
		int inputLineHeightTemp = (int) (100 * scaling);
		int inputLineWidthTemp = (int) (972 * scaling);
		int inputIconWidthTemp = (int) (105 * scaling);
		uiUtils.setViewLayoutMargin(inputSelectLayout, 0, inputSelctTop, 0, 0);
		uiUtils.setViewHeight(userLayout, inputLineHeightTemp);
		uiUtils.setViewWidth(userLayout, inputLineWidthTemp);
		uiUtils.setViewWidth(userIcon, inputIconWidthTemp);

		int rowTemperature = (int) (220 * scaling);
		// The new-password row is pushed down by 220 units; the mobile and mail groups are swapped
		// by visibility in onClick.
		uiUtils.setViewLayoutMargin(pwdLayout, 0, rowTemperature, 0, 0);
		uiUtils.setViewHeight(pwdLayout, inputLineHeightTemp);
		uiUtils.setViewWidth(pwdLayout, inputLineWidthTemp);
		uiUtils.setViewWidth(pwdIcon, inputIconWidthTemp);

		uiUtils.setViewWidth(verifyIcon, inputIconWidthTemp);

		int verifyMarginTemp = (int) (110 * scaling);
		uiUtils.setViewLayoutMargin(verifyLayout, 0, verifyMarginTemp, 0, 0);
		uiUtils.setViewHeight(verifyLayout, inputLineHeightTemp);
		uiUtils.setViewWidth(verifyLayout, inputLineWidthTemp);
		// Inside the verify row the code field is 310 units wide and the request button 333 units,
		// with a 68-unit gap between them.
		int verifyWidthTemp = (int) (310 * scaling);
		uiUtils.setViewHeight(verifyEdit, inputLineHeightTemp);
		uiUtils.setViewWidth(verifyEdit, verifyWidthTemp);
		int buttonLeft = (int) (68 * scaling);
		int buttonWidth = (int) (333 * scaling);
		uiUtils.setViewLayoutMargin(verifyButton, buttonLeft, 0, 0, 0);
		uiUtils.setViewHeight(verifyButton, inputLineHeightTemp);
		uiUtils.setViewWidth(verifyButton, buttonWidth);

		uiUtils.setViewHeight(mailUserLayout, inputLineHeightTemp);
		uiUtils.setViewWidth(mailUserLayout, inputLineWidthTemp);
		uiUtils.setViewWidth(mailUserIcon, inputIconWidthTemp);

		int mailTopMargin = (int) (139 * scaling);
		uiUtils.setViewLayoutMargin(mailLayout, 0, mailTopMargin, 0, 0);
		uiUtils.setViewHeight(mailLayout, inputLineHeightTemp);
		uiUtils.setViewWidth(mailLayout, inputLineWidthTemp);
		uiUtils.setViewWidth(mailIcon, inputIconWidthTemp);

		int submitTopMargin = (int) (90 * scaling);
		int submitHeightTemp = (int) (58 * scaling);
		int submitWidthTemp = (int) (500 * scaling);
		uiUtils.setViewLayoutMargin(submitView, 0, submitTopMargin, 0, 0);
		uiUtils.setViewHeight(submitView, submitHeightTemp);
		uiUtils.setViewWidth(submitView, submitWidthTemp);

		// The loading animation is sized 250 units high and 220 units wide by reusing
		// selectWidthTemp and rowTemperature.
		uiUtils.setViewHeight(loadingView, selectWidthTemp);
		uiUtils.setViewWidth(loadingView, rowTemperature);
	}

	/**
	 * Binds every view field, attaches the loading animation and click listeners, and only then
	 * calls layoutViews, which needs all fields bound before it can size them.
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rlyRoot);
		allLayout = (ChildClickableRelativeLayout) findViewById(R.id.CCrelayAll);
		loginChildLayout = (ChildClickableRelativeLayout) findViewById(R.id.CCrelayLogin);
		loginBgView = (SimpleDraweeView) findViewById(R.id.faceView_loginbg);
		backButton = (ImageView) findViewById(R.id.iv_backlogin);
		iconLayout = (RelativeLayout) findViewById(R.id.relay_icon);
		iconView = (SimpleDraweeView) findViewById(R.id.faceView_icon);
		frameLayout = (LinearLayout) findViewById(R.id.liliay_kuang);
		mobileLoginLayout = (LinearLayout) findViewById(R.id.lilay_loginmobile);
		mobileIcon = (ImageView) findViewById(R.id.iv_loginmobile);
		mobileInput = (AutoCompleteTextView) findViewById(R.id.et_loginmobile);
		passwordLayout = (LinearLayout) findViewById(R.id.lilay_loginpsd);
		passwordIcon = (ImageView) findViewById(R.id.iv_loginpsd);
		passwordEdit = (EditText) findViewById(R.id.et_loginpsd);
		forgetPasswordLayout = (LinearLayout) findViewById(R.id.lilay_forgetpsd);
		forgetPasswordView = (SimpleDraweeView) findViewById(R.id.faceView_fogetpsd);
		loginLayout = (RelativeLayout) findViewById(R.id.relay_login);
		divider1 = (ImageView) findViewById(R.id.view_hengxian1);
		loginView = (SimpleDraweeView) findViewById(R.id.faceView_login);
		divider2 = (ImageView) findViewById(R.id.view_hengxian2);

		forgotLayout = (ChildClickableRelativeLayout) findViewById(R.id.CCrelayForgot);
		forgotMainLayout = (RelativeLayout) findViewById(R.id.relay_fgpsdMain);
		forgotMainUi = (LinearLayout) findViewById(R.id.lilay_fgpsdMainUI);
		forgotTitleLayout = (RelativeLayout) findViewById(R.id.relay_fgpsdTitle);
		lockView = (SimpleDraweeView) findViewById(R.id.faceView_fgtpsdlock);
		backView = (SimpleDraweeView) findViewById(R.id.faceView_fgtpsdback);
		selectLayout = (LinearLayout) findViewById(R.id.lilay_fgpsdSelsct);
		selectMobileLayout = (LinearLayout) findViewById(R.id.lilay_fgpsdSelsct_mobile);
		mobileSelectView = (SimpleDraweeView) findViewById(R.id.faceView_fgtpsdmobile);
		selectMetLayout = (LinearLayout) findViewById(R.id.lilay_fgpsdSelsct_MET);
		selectMailLayout = (LinearLayout) findViewById(R.id.lilay_fgpsdSelsct_mail);
		mailSelectView = (SimpleDraweeView) findViewById(R.id.faceView_fgtpsdmail);
		selectMatLayout = (LinearLayout) findViewById(R.id.lilay_fgpsdSelsct_MAT);

		separatorView = (SimpleDraweeView) findViewById(R.id.faceView_fgtpsfenge);
		inputSelectLayout = (LinearLayout) findViewById(R.id.lilay_fgpsdInput_Select);
		userLayout = (LinearLayout) findViewById(R.id.lilay_fgpsdUser);
		userIcon = (ImageView) findViewById(R.id.iv_fgpsdUser);
		userEdit = (EditText) findViewById(R.id.et_fgpsdUser);
		pwdLayout = (LinearLayout) findViewById(R.id.lilay_fgpsdPwd);
		pwdIcon = (ImageView) findViewById(R.id.iv_fgpsdPwd);
		verifyIcon = (ImageView) findViewById(R.id.iv_verfiy);
		pwdEdit = (EditText) findViewById(R.id.et_fgpsdPwd);
		verifyLayout = (LinearLayout) findViewById(R.id.lilay_verfiy);
		verifyEdit = (EditText) findViewById(R.id.et_verfiy);
		verifyButton = (Button) findViewById(R.id.bt_verfiy);
		mailUserLayout = (LinearLayout) findViewById(R.id.lilay_forgetpsdMailUser);
		mailUserIcon = (ImageView) findViewById(R.id.iv_forgetpsdMailUser);
		mailUserEdit = (EditText) findViewById(R.id.et_forgerpsdMailUser);

		mailLayout = (LinearLayout) findViewById(R.id.lilay_forgetpsdMail);
		mailIcon = (ImageView) findViewById(R.id.iv_forgetpsdMail);
		mailEdit = (EditText) findViewById(R.id.et_forgerpsdMail);

		mobileBText = (TextView) findViewById(R.id.tv_fgpsdMobileB);
		mobileSText = (TextView) findViewById(R.id.tv_fgpsdMobileS);
		mailBText = (TextView) findViewById(R.id.tv_fgpsdMailB);
		mailSText = (TextView) findViewById(R.id.tv_fgpsdMailS);
		selectMobileRelay = (RelativeLayout) findViewById(R.id.relay_fgpsdSelect_Mobile);
		selectMailRelay = (RelativeLayout) findViewById(R.id.relay_fgpsdSelect_Mail);
		submitView = (SimpleDraweeView) findViewById(R.id.faceView_submit);

		loadingLayout = (RelativeLayout) findViewById(R.id.relay_loading);
		loadingView = (SimpleDraweeView) findViewById(R.id.faceView_loading);
		// Loads the animated loading image from the app's assets through Fresco;
		// setAutoPlayAnimations(true) makes it animate as soon as it is shown, with no explicit
		// start call.
		Uri uri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/loading.gif");
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
		loadingView.setController(controller);

		// All listeners point to this activity, so a newly added clickable view also needs its own
		// branch in onClick or its clicks are ignored.
		backButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		loginView.setOnClickListener(this);
		selectMobileLayout.setOnClickListener(this);
		selectMailLayout.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		submitView.setOnClickListener(this);
		backView.setOnClickListener(this);
		mobileInput.setOnClickListener(this);

		// Any relayout of the root, such as a size change of the window, closes an open
		// auto-complete drop-down so it is not left drawn against the old positions.
		rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				if (mobileInput.isShown()) {
					mobileInput.dismissDropDown();
				}
			}
		});

		layoutViews();
	}

	/**
	 * 发送手机端忘记密码验证码
	 */
	private void sendMobileCode(String mobile) {
		boolean hasNet = RazApi.hasNetwork(this);
		if (!hasNet) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			loadingLayout.setVisibility(View.GONE);
			allLayout.setChildClickable(true);
		} else {
			// The handle is kept so onStop can cancel the request; the callbacks run later and
			// must not assume the views are still in the state they were in when the request
			// started.
			sendCodeRequest = RazApi.sendForgetPasswordCode(this, mobile, new JsonResponseHandler() {
				@Override
				public void sendFailure(
						int httpCode,
						Header[] header,
						org.json.JSONObject errorResponse,
						org.json.JSONArray errorJsonArray, String errorrString,
						Throwable error) {
					super.sendFailure(httpCode, header, errorResponse,
							errorJsonArray, errorrString, error);
					Toast.makeText(mobileLoginActivity.this,
							R.string.service_error, Toast.LENGTH_SHORT).show();

					loadingLayout.setVisibility(View.GONE);
					allLayout.setChildClickable(true);
				}

				@Override
				public void sendSuccess(int httpCode,
						Header[] header,
						org.json.JSONObject errorResponse,
						org.json.JSONObject response) {
					try {
						// resultCode decides the outcome: 0 means the code was sent, 1 and 2 show
						// a message, and any other value changes nothing beyond restoring the
						// loading state.
						int result = response.getInt("resultCode");
						loadingLayout.setVisibility(View.GONE);
						allLayout.setChildClickable(true);
						// The login form underneath stays blocked because the forgot-password
						// overlay is still open after this response.
						loginChildLayout.setChildClickable(false);

						if (result == 0) {
							// Starts a 60000 ms countdown that ticks every 1000 ms, so about 60
							// ticks, and hands it the verify button and the identifier field.
							new VerifyCodeTimer(60000L, 1000L, verifyButton,
									userEdit).start();
							userEdit.setBackgroundResource(R.drawable.loginxml_noline_grey);
							// The identifier field is greyed and disabled once a code is sent, so
							// the submitted identifier stays the one the code was issued for.
							userEdit.setEnabled(false);
						} else if (result == 1) {
							Toast.makeText(mobileLoginActivity.this, "用戶不存在",
									Toast.LENGTH_SHORT).show();
						} else if (result == 2) {
							Toast.makeText(mobileLoginActivity.this,
									"此用户为非APP用户", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 发送邮箱端忘记密码验证码
	 */
	private void sendMailCode(String mail) {
		boolean hasNet = RazApi.hasNetwork(this);
		if (!hasNet) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			loadingLayout.setVisibility(View.GONE);
			allLayout.setChildClickable(true);
		} else {
			sendMailRequest = RazApi.sendForgetPasswordEmailCode(this, mail, new JsonResponseHandler() {
				@Override
				public void sendFailure(
						int httpCode,
						Header[] header,
						org.json.JSONObject errorResponse,
						org.json.JSONArray errorJsonArray, String errorrString,
						Throwable error) {
					super.sendFailure(httpCode, header, errorResponse,
							errorJsonArray, errorrString, error);
					Toast.makeText(mobileLoginActivity.this,
							R.string.service_error, Toast.LENGTH_SHORT).show();

					loadingLayout.setVisibility(View.GONE);
					allLayout.setChildClickable(true);
				}

				@Override
				public void sendSuccess(int httpCode,
						Header[] header,
						org.json.JSONObject errorResponse,
						org.json.JSONObject response) {
					try {
						// In this mail flow the server can return 0 to 3: 0 means sent, 1 means no
						// such user, 2 means wrong user type and 3 means the user has no mail
						// address on file.
						int result = response.getInt("resultCode");
						loadingLayout.setVisibility(View.GONE);
						allLayout.setChildClickable(true);
						loginChildLayout.setChildClickable(false);

						if (result == 0) {
							new VerifyCodeTimer(60000L, 1000L, verifyButton,
									userEdit).start();
							userEdit.setBackgroundResource(R.drawable.loginxml_noline_grey);
							userEdit.setEnabled(false);
						} else if (result == 1) {
							Toast.makeText(mobileLoginActivity.this, "用戶不存在",
									Toast.LENGTH_SHORT).show();
						} else if (result == 2) {
							Toast.makeText(mobileLoginActivity.this, "此用户类型错误",
									Toast.LENGTH_SHORT).show();
						} else if (result == 3) {
							Toast.makeText(mobileLoginActivity.this, "此用户未填写邮箱",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 登录请求
	 */
	private void login(final String username, final String password) {
		boolean hasNet = RazApi.hasNetwork(this);
		if (!hasNet) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			loadingLayout.setVisibility(View.GONE);
			allLayout.setChildClickable(true);
		} else {
			loginRequest = RazApi.userLogin(this, username, password, new JsonResponseHandler() {

				@Override
				public void sendFailure(
						int httpCode,
						Header[] header,
						org.json.JSONObject errorResponse,
						org.json.JSONArray errorJsonArray, String errorrString,
						Throwable error) {
					super.sendFailure(httpCode, header, errorResponse,
							errorJsonArray, errorrString, error);
					Toast.makeText(mobileLoginActivity.this,
							R.string.service_error, Toast.LENGTH_SHORT).show();

					loadingLayout.setVisibility(View.GONE);
					allLayout.setChildClickable(true);
				}

				@Override
				public void sendSuccess(int httpCode,
						Header[] header,
						org.json.JSONObject errorResponse,
						org.json.JSONObject response) {
					try {
						int result = response.getInt("resultCode");
						if (result == 0) {
							// The name is saved to the local table before the session fields are
							// read, so if a field such as usr_id is missing, the JSONException
							// branch runs but the name is already stored.
							AppConfig.needsProfileSetup = false;
							saveUserRecord(username);
							String uid = response.getString("usr_id");
							
							// The user id, the login name, the password and the two returned keys
							// are written to UserPrefs; exekey and datacvtcode must both be in the
							// response or getString throws and login falls to the catch branch.
							UserPrefs.getInstance().setUsrId(uid);
							UserPrefs.getInstance().setUsrMobile(username);
							UserPrefs.getInstance().setUsrPassword(password);
							UserPrefs.getInstance().setExeKey(response.getString("exekey"));
							UserPrefs.getInstance().setDataCvtCode(response.getString("datacvtcode"));
						
							// Other activities are finished first, then the main screen is started
							// and this one finished, so the main screen becomes the only screen in
							// the task.
							ActivityManageUtils.getInstance()
									.finishOthersActivity();
							Intent it = new Intent(mobileLoginActivity.this,
									MainUiActivity.class);
							startActivity(it);
							finish();
						} else if (result == 1) {
							Toast.makeText(mobileLoginActivity.this, "用戶不存在",
									Toast.LENGTH_SHORT).show();
						} else if (result == 2) {
							Toast.makeText(mobileLoginActivity.this, "密码错误",
									Toast.LENGTH_SHORT).show();
						} else if (result == 3) {
							Toast.makeText(mobileLoginActivity.this, "用户被冻结",
									Toast.LENGTH_SHORT).show();
						} else if (result == 4) {
							Toast.makeText(mobileLoginActivity.this, "此用户为非APP用户",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mobileLoginActivity.this, "登录失败",
									Toast.LENGTH_SHORT).show();
						}

						// Runs after every resultCode, including 0, where the activity is already
						// finishing.
						loadingLayout.setVisibility(View.GONE);
						allLayout.setChildClickable(true);
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mobileLoginActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
						loadingLayout.setVisibility(View.GONE);
						allLayout.setChildClickable(true);
					}
				}
			});
		}
	}

	/**
	 * 发送邮箱端重置密码请求
	 */
	private void resetPasswordByMail(String loginName, String code,
			String newPassword) {
		boolean hasNet = RazApi.hasNetwork(this);
		if (!hasNet) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			loadingLayout.setVisibility(View.GONE);
			allLayout.setChildClickable(true);
		} else {
			resetMailRequest = RazApi.resetPwdByMail(this, loginName, code, newPassword,
					new JsonResponseHandler() {
						@Override
						public void sendFailure(
								int httpCode,
								Header[] header,
								org.json.JSONObject errorResponse,
								org.json.JSONArray errorJsonArray,
								String errorrString, Throwable error) {
							super.sendFailure(httpCode, header, errorResponse,
									errorJsonArray, errorrString, error);
							Toast.makeText(mobileLoginActivity.this,
									R.string.service_error, Toast.LENGTH_SHORT)
									.show();

							loadingLayout.setVisibility(View.GONE);
							allLayout.setChildClickable(true);
						}

						@Override
						public void sendSuccess(int httpCode,
								Header[] header,
								org.json.JSONObject errorResponse,
								org.json.JSONObject response) {
							try {
								int result = response.getInt("resultCode");
								loadingLayout.setVisibility(View.GONE);
								allLayout.setChildClickable(true);

								// On success the overlay is hidden and the login form's children
								// become clickable again; the login field is not prefilled in this
								// mail flow.
								if (result == 0) {
									Toast.makeText(mobileLoginActivity.this,
											"密码重置成功，请重新登录APP",
											Toast.LENGTH_SHORT).show();
									forgotLayout.setVisibility(View.GONE);
									loginChildLayout.setChildClickable(true);
								} else if (result == 1) {
									Toast.makeText(mobileLoginActivity.this,
											"用户名不存在", Toast.LENGTH_SHORT)
											.show();
								} else if (result == 2) {
									Toast.makeText(mobileLoginActivity.this,
											"邮箱错误", Toast.LENGTH_SHORT).show();
								} else if (result == 2) {
									Toast.makeText(mobileLoginActivity.this,
											"暂时只支持学生账户登录",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 发送手机端重置密码请求
	 */
	private void resetPasswordByMobile(String loginName, String code,
			String newPassword) {
		boolean hasNet = RazApi.hasNetwork(this);
		if (!hasNet) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			loadingLayout.setVisibility(View.GONE);
			allLayout.setChildClickable(true);
		} else {
			resetMobileRequest = RazApi.resetPwdByMobile(this, loginName, code,
					newPassword, new JsonResponseHandler() {
						@Override
						public void sendFailure(
								int httpCode,
								Header[] header,
								org.json.JSONObject errorResponse,
								org.json.JSONArray errorJsonArray,
								String errorrString, Throwable error) {
							super.sendFailure(httpCode, header, errorResponse,
									errorJsonArray, errorrString, error);
							Toast.makeText(mobileLoginActivity.this,
									R.string.service_error, Toast.LENGTH_SHORT)
									.show();

							loadingLayout.setVisibility(View.GONE);
							allLayout.setChildClickable(true);
						}

						@Override
						public void sendSuccess(int httpCode,
								Header[] header,
								org.json.JSONObject errorResponse,
								org.json.JSONObject response) {
							try {
								int result = response.getInt("resultCode");
								loadingLayout.setVisibility(View.GONE);
								allLayout.setChildClickable(true);

								if (result == 0) {
									Toast.makeText(mobileLoginActivity.this,
											"密码重置成功，请依重新登录APP",
											Toast.LENGTH_SHORT).show();
									forgotLayout.setVisibility(View.GONE);
									// Prefills the login field with the identifier saved on the
									// last verify click, so the user can log in straight away with
									// the new password.
									mobileInput.setText(lastMobile);
									loginChildLayout.setChildClickable(true);
								} else if (result == 1) {
									Toast.makeText(mobileLoginActivity.this,
											"验证码输入错误", Toast.LENGTH_SHORT)
											.show();
								} else if (result == 2) {
									Toast.makeText(mobileLoginActivity.this,
											"验证码失效，请重新获取", Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 保存登录用户名至数据库表 cUserLoginLogDb
	 */
	private void saveUserRecord(String username) {
		LogUtils.e("saveJsonData2Db " + username);
		UserRecord user = new UserRecord(username);
		try {
			// Creates the table on first use, so the query below does not fail on a fresh
			// database.
			DbManager.getDb().createTableIfNotExist(UserRecord.class);
			UserRecord record = DbManager
					.getDb()
					.findFirst(
							Selector.from(UserRecord.class).where("name", "=",
									username));
			if (record == null || record.getName() == null) {
				DbManager.getDb().save(user);
			} else {
				LogUtils.e(username + "已存在于数据库 cUserLoginLogDb");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch matches the clicked view by reference, so only views registered in initViews
		// reach a branch.
		if (v == backButton) {
			finish();
		} else if (v == forgetPasswordView) {
			// 开启忘记密码界面
			forgotLayout.setVisibility(View.VISIBLE);
			// Opening the overlay blocks clicks on the login form underneath it until backView or
			// a successful reset re-enables them.
			loginChildLayout.setChildClickable(false);

		} else if (v == loginView) {
			String username = mobileInput.getText().toString();
			String password = passwordEdit.getText().toString();

			// Username and password are checked in that order and only the first missing one is
			// reported; the loading layer is shown only after both pass.
			if (commonUtils.isEmpty(username)) {
				Toast.makeText(this, "请输入用戶名", Toast.LENGTH_SHORT).show();
			} else {
				if ((password != null && "" != password) && !"".equals(password)) {
					loadingLayout.setVisibility(View.VISIBLE);
					allLayout.setChildClickable(false);
					login(username, password);
				} else {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v == selectMobileLayout) {
			// Each selector does work only when it changes the mode, so tapping the already active
			// option does nothing.
			if (!mobileMode) {
				mobileMode = true;
				userEdit.setHint("请输入手机号");
				// Swaps both selector images, turns the mobile texts blue and the mail texts grey,
				// and shows only the mobile option group.
				mobileSelectView
						.setImageURI(Uri
								.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231941"));
				mobileBText.setTextColor(getResources().getColor(
						R.color.fgtpsdbule));
				mobileSText.setTextColor(getResources().getColor(
						R.color.fgtpsdbule));
				mailSelectView
						.setImageURI(Uri
								.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231939"));
				mailBText.setTextColor(getResources().getColor(
						R.color.fgtpsdgrey));
				mailSText.setTextColor(getResources().getColor(
						R.color.fgtpsdgrey));
				selectMailRelay.setVisibility(View.GONE);
				selectMobileRelay.setVisibility(View.VISIBLE);
			}
		} else if (v == selectMailLayout) {
			if (mobileMode) {
				mobileMode = false;
				// The mirror image of the mobile branch: mail becomes active, its texts turn blue,
				// the mobile texts turn grey and only the mail option group is shown.
				userEdit.setHint("请输入用户名");

				mobileSelectView
						.setImageURI(Uri
								.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231942"));
				mobileBText.setTextColor(getResources().getColor(
						R.color.fgtpsdgrey));
				mobileSText.setTextColor(getResources().getColor(
						R.color.fgtpsdgrey));
				mailSelectView
						.setImageURI(Uri
								.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231940"));
				mailBText
						.setTextColor(getResources().getColor(R.color.fgtpsdbule));
				mailSText
						.setTextColor(getResources().getColor(R.color.fgtpsdbule));
				selectMailRelay.setVisibility(View.VISIBLE);
				selectMobileRelay.setVisibility(View.GONE);
			}
		} else if (v == verifyButton) {
			String userString = userEdit.getText().toString();

			// In mobile mode the entry must be exactly 11 characters long (for example a
			// 10-character entry is rejected); in mail mode any non-empty name passes. No other
			// format check is made here.
			if (mobileMode ? userString.length() != 11 : TextUtils.isEmpty(userString)) {
				Toast.makeText(this, mobileMode ? "请输入正确的手机号码" : "请输入正确的用户名", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Remembered so that a successful mobile reset can prefill the login field.
				lastMobile = userString;
			}

			loadingLayout.setVisibility(View.VISIBLE);
			allLayout.setChildClickable(false);
			// The loading layer is already shown at this point; the chosen request method is
			// responsible for hiding it again.
			if (mobileMode) {
				sendMobileCode(userString);
			} else {
				sendMailCode(userString);
			}
		} else if (v == submitView) {
			// Checks the identifier, then the code, then the new password, and stops at the first
			// empty or invalid one with its own message before any request is sent.
			if (mobileMode) {
				String userString = userEdit.getText().toString();

				if (userString.length() != 11) {
					Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				String verifyStrin = verifyEdit.getText().toString();;
				if (verifyStrin.length() == 0) {
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
					Toast.makeText(this, "请设置登录密码", Toast.LENGTH_SHORT).show();
					return;
				}

				loadingLayout.setVisibility(View.VISIBLE);
				allLayout.setChildClickable(false);
				resetPasswordByMobile(userString, verifyStrin, pwdEdit
						.getText().toString());
			} else {
				String userString = userEdit.getText().toString();
				if (TextUtils.isEmpty(userString)) {
					Toast.makeText(this, "请输入正确的用户名", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				String verifyStrin = verifyEdit.getText().toString();
				if (verifyStrin.length() == 0) {
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
					Toast.makeText(this, "请设置登录密码", Toast.LENGTH_SHORT).show();
					return;
				}

				loadingLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.VISIBLE);
				allLayout.setChildClickable(false);
				resetPasswordByMail(userString, verifyStrin, pwdEdit.getText()
						.toString());
			}
		} else if (v == backView) {
			// Closing the overlay restores clicks on both the outer layout and the login form.
			allLayout.setChildClickable(true);
			loginChildLayout.setChildClickable(true);
			forgotLayout.setVisibility(View.GONE);
		} else if (v == mobileInput) {
			// The drop-down is shown 500 ms after the tap via a Handler on the UI thread, and only
			// when there are saved names to suggest.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (userNames != null && userNames.size() > 0) {
						mobileInput.showDropDown();
					}
				}
			}, 500);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_mobilelogin);

		initViews();
		loadSavedUsers();

		// With no saved names no adapter is attached, so the field works as a plain text input.
		if (userNames != null && userNames.size() > 0) {
			userListAdapter = new ArrayAdapter<String>(this, R.layout.actv_list, userNames);
			mobileInput.setAdapter(userListAdapter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (loginRequest != null) {
			loginRequest.cancel(true);
		}

		if (sendCodeRequest != null) {
			sendCodeRequest.cancel(true);
		}

		if (sendMailRequest != null) {
			sendMailRequest.cancel(true);
		}

		if (resetMobileRequest != null) {
			resetMobileRequest.cancel(true);
		}

		if (resetMailRequest != null) {
			resetMailRequest.cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
