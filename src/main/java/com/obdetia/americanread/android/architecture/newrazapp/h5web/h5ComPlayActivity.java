package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import model.ResourceInfo;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class h5ComPlayActivity extends BaseActivity implements View.OnClickListener {
	private String singleParam;
	private WebView webView;
	private RequestHandle requestHandle;
	private String jumpUrl = "";
	private int guestNum = 0;
	/**
	 * Code passed to setResult on every plain close. It stays 110 unless transPoint replaces it
	 * with guestNum when AppConfig.appInForeground is set.
	 */
	private int resultCode = 110;
	/**
	 * Filled in onCreate and read later by the bridge, the parameter builders and the share code.
	 * exsId keeps the original resource id even after exercise types overwrite rscId.
	 */
	private String exeId, isHomework, userId, dataOrgId, dataOrgType,
			rscId, rscTitle, rscLogo, rscType, devType, exsId, picUrl = "",
			logId;
	/**
	 * pckId comes from the intent (0 when absent) and is sent only when isPunchClock is true.
	 */
	private int isLook, homeworkType, pckId;
	private boolean isPunchClock;
	private int screenWidth, screenHeight;
	private SimpleDraweeView closeButton;
	private ProgressDialog progressDialog;
	private ScoreResultDialog shareDialog;
	private DownloadResult shareInfo;
	private String shareChannel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5_common_player);
		screenWidth = uiUtils.getScreenWidth(this);
		screenHeight = uiUtils.getScreenHeight(this);
		userId = UserPrefs.getInstance().getUsrId();
		Bundle extras = getIntent().getExtras();
		// rscmsg must be a JSON ResourceInfo. An empty value is treated as a failure to open.
		String rscMsg = extras.getString("rscmsg");
		isPunchClock = extras.getBoolean("isPunchClock");
		pckId = extras.getInt("pck_id", 0);
		LogUtils.e("rscmsg :  " + rscMsg);
		if (!commonUtils.isEmpty(rscMsg)) {
			ResourceInfo rscInfo = JsonUtils.objectFromJson(rscMsg,
					ResourceInfo.class);
			dataOrgId = rscInfo.getData_id();
			dataOrgType = rscInfo.getData_type();
			rscId = rscInfo.getRsc_id();
			rscTitle = rscInfo.getRsc_name();
			rscLogo = rscInfo.getRsc_logo();
			rscType = rscInfo.getRsc_type();
			isHomework = rscInfo.getIshomework();
			singleParam = rscInfo.getSingle();
			isLook = rscInfo.getIslook();
			guestNum = rscInfo.getGuestNum();
			logId = rscInfo.getLog_id();
			homeworkType = rscInfo.getHomework_type();
			// Both the resource id and the resource type are required, because the type selects
			// the page and the id becomes data_id.
			if (commonUtils.isEmpty(rscId) || commonUtils.isEmpty(rscType)) {
				Toast.makeText(h5ComPlayActivity.this, "打开失败", 0).show();
				setResult(resultCode);
				finish();
			}
		} else {
			Toast.makeText(h5ComPlayActivity.this, "打开失败", 0).show();
			setResult(resultCode);
			finish();
		}
		webView = (WebView) findViewById(R.id.webView_ebook);
		closeButton = (SimpleDraweeView) findViewById(R.id.faceView_closeH5Ebook);
		float scaling = uiUtils.getScaling(this);
		uiUtils.setViewLayoutMargin(closeButton, (int) (18 * scaling),
				(int) (18 * scaling), 0, 0);
		uiUtils.setViewHeight(closeButton, (int) (95 * scaling));
		uiUtils.setViewWidth(closeButton, (int) (150 * scaling));
		closeButton.setOnClickListener(this);

		// With no organisation id, the resource id stands in for it, so data_orgn_id is never left
		// empty when rscId is set.
		if (commonUtils.isEmpty(dataOrgId)) {
			dataOrgId = rscId;
		}
		if (AppConfig.appInForeground) {
			isLook = 1;
		}
		// Defaulting to "0" keeps isHomework non-null, because shareAndFinish calls
		// isHomework.equals("1") on it.
		if (commonUtils.isEmpty(isHomework)) {
			isHomework = "0";
		}
		exeId = UserPrefs.getInstance().getExeKey();
		devType = "mobile";
		exsId = rscId;
		String url = "";
		// Each branch below does three things: it defaults dataOrgType to the type name when
		// empty, sets picUrl (the image used later when sharing), and builds the asset page URL.
		if ("EBOOK".equals(rscType)) {
			Toast.makeText(h5ComPlayActivity.this, "资源打开失败", 0).show();
			setResult(resultCode);
			finish();
		} else if ("PHONIC".equals(rscType)) {
			// Only the phonic and vocabulary-card types adjust the close button. The other types
			// keep the visibility the layout gives it.
			updateCloseButton();
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "PHONIC";
			}
			picUrl = ApiConfig.imageBaseUrl + rscLogo;
			url = "file:///android_asset/mobileh5/PHONIC/index_phonic.html?"
					+ buildParams();
		} else if ("PHONIC_PHONIC".equals(rscType)) {
			updateCloseButton();
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "PHONIC_PHONIC";
			}
			picUrl = ApiConfig.imageBaseUrl + rscLogo;
			url = "file:///android_asset/mobileh5/PHONIC/index_phonic.html?"
					+ buildParams();
		} else if ("PHONIC_GROUP".equals(rscType)) {
			updateCloseButton();
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "PHONIC_GROUP";
			}
			picUrl = ApiConfig.imageBaseUrl + rscLogo;
			url = "file:///android_asset/mobileh5/PHONIC/index_group.html?"
					+ buildParams();
		} else if ("PHONIC_ROLL".equals(rscType)) {
			updateCloseButton();
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "PHONIC_ROLL";
			}
			picUrl = ApiConfig.imageBaseUrl + rscLogo;
			url = "file:///android_asset/mobileh5/PHONIC/index_roll.html?"
					+ buildParams();
		} else if ("ABOOK".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "ABOOK";
			}
			picUrl = ApiConfig.imageBaseUrl + rscLogo;
			url = "file:///android_asset/mobileh5/VIDEO/index.html?"
					+ buildParams();
		} else if ("CONVERSITION".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "CONVERSITION";
			}
			picUrl = ApiConfig.imageBaseUrl + rscLogo;
			url = "file:///android_asset/mobileh5/VIDEO/index.html?"
					+ buildParams();
		} else if ("VOCABULARYCARD".equals(rscType)) {
			updateCloseButton();
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "VOCABULARYCARD";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_vacabularycard.png";
			url = "file:///android_asset/mobileh5/VOCABULARYCARD/index.html?"
					+ buildParams();
		} else if ("WORDSPELL".equals(rscType) || "VOCABULARY".equals(rscType)) {
			// WORDSPELL and VOCABULARY share one page, and both default dataOrgType to
			// "WORDSPELL".
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "WORDSPELL";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_vacabulary.png";
			url = "file:///android_asset/mobileh5/WORDSPELL/index.html?"
					+ buildParams();
		} else if ("GAME_BEATMOUSE".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "GAME_BEATMOUSE";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_gmbeatmouse.png";
			url = "file:///android_asset/mobileh5/GAME/BEATMOUSE/index.html?"
					+ buildParams();
		} else if ("GAME_LINKTOUCH".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "GAME_LINKTOUCH";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_gmlinktouch.png";
			url = "file:///android_asset/mobileh5/GAME/LINKTOUCH/index.html?"
					+ buildParams();
		} else if ("GAME_PUZZLEBOBBLE".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "GAME_PUZZLEBOBBLE";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_gmpuzzlebobble.png";
			url = "file:///android_asset/mobileh5/GAME/PUZZLEBOBBLE/index.html?"
					+ buildParams();
		} else if ("EXERCISE_choose".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "EXERCISE_choose";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_excersize.png";
			// Exercise types send the organisation id as data_id. Because exsId was fixed earlier,
			// exs_id still carries the original rscId, and the two differ whenever rscInfo gave a
			// distinct data id.
			rscId = dataOrgId;
			String params = buildExerciseParams();
			// A non-empty log id selects the EXERCISE_TEACHER copy of the page. Without one, the
			// EXERCISE copy is used.
			if (!commonUtils.isEmpty(logId)) {
				LogUtils
						.e("file:///android_asset/mobileh5/EXERCISE_TEACHER/choose.html?"
								+ params);
				url = "file:///android_asset/mobileh5/EXERCISE_TEACHER/choose.html?"
						+ params;
			} else {
				url = "file:///android_asset/mobileh5/EXERCISE/choose.html?"
						+ params;
			}
		} else if ("EXERCISE_drag".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "EXERCISE_drag";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_excersize.png";
			rscId = dataOrgId;
			String params = buildExerciseParams();
			if (!commonUtils.isEmpty(logId)) {
				url = "file:///android_asset/mobileh5/EXERCISE_TEACHER/drag.html?"
						+ params;
			} else {
				url = "file:///android_asset/mobileh5/EXERCISE/drag.html?"
						+ params;
			}
		} else if ("EXERCISE_fill".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "EXERCISE_fill";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_excersize.png";
			rscId = dataOrgId;
			String params = buildExerciseParams();
			if (!commonUtils.isEmpty(logId)) {
				url = "file:///android_asset/mobileh5/EXERCISE_TEACHER/fill.html?"
						+ params;
			} else {
				url = "file:///android_asset/mobileh5/EXERCISE/fill.html?"
						+ params;
			}
		} else if ("EXERCISE_judge".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "EXERCISE_judge";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_excersize.png";
			rscId = dataOrgId;
			String params = buildExerciseParams();
			if (!commonUtils.isEmpty(logId)) {
				url = "file:///android_asset/mobileh5/EXERCISE_TEACHER/judge.html?"
						+ params;
			} else {
				url = "file:///android_asset/mobileh5/EXERCISE/judge.html?"
						+ params;
			}
		} else if ("EXERCISE_link".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "EXERCISE_link";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_excersize.png";
			rscId = dataOrgId;
			String params = buildExerciseParams();
			if (!commonUtils.isEmpty(logId)) {
				url = "file:///android_asset/mobileh5/EXERCISE_TEACHER/link.html?"
						+ params;
			} else {
				url = "file:///android_asset/mobileh5/EXERCISE/link.html?"
						+ params;
			}
		} else if ("EXERCISE_reorder".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "EXERCISE_reorder";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_excersize.png";
			rscId = dataOrgId;
			String params = buildExerciseParams();
			if (!commonUtils.isEmpty(logId)) {
				url = "file:///android_asset/mobileh5/EXERCISE_TEACHER/reorder.html?"
						+ params;
			} else {
				url = "file:///android_asset/mobileh5/EXERCISE/reorder.html?"
						+ params;
			}
		} else if ("EXERCISE_write".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "EXERCISE_write";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_excersize.png";
			rscId = dataOrgId;
			// The write exercise and BOOKQUIZ have no teacher variant: they always load the
			// EXERCISE folder, and BOOKQUIZ reuses choose.html.
			url = "file:///android_asset/mobileh5/EXERCISE/write.html?"
					+ buildExerciseParams();
		} else if ("BOOKQUIZ".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "BOOKQUIZ";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_excersize.png";
			rscId = dataOrgId;
			url = "file:///android_asset/mobileh5/EXERCISE/choose.html?"
					+ buildExerciseParams();
		} else if ("MUSIC".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "MUSIC";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/ico_music.png";
			url = "file:///android_asset/mobileh5/MUSIC/index.html?"
					+ buildParams();
		} else if ("USER_UPLOAD".equals(rscType) || "LESITEM".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				// USER_UPLOAD and LESITEM use their own type as the default dataOrgType and leave
				// picUrl at its empty initial value.
				dataOrgType = rscType;
			}
			url = "file:///android_asset/mobileh5/EBOOKPDF/pdfview.html?"
					+ buildParams();
		} else if ("CUSTWRT".equals(rscType)) {
			if (commonUtils.isEmpty(dataOrgType)) {
				dataOrgType = "CUSTWRT";
			}
			picUrl = ApiConfig.resourceBaseUrl + "img/img_custwrite.png";
			String params = buildParams();
			LogUtils
					.e("loadUrl  file:///android_asset/mobileh5/CUSTWRT_WRITE/write.html?"
							+ params);
			url = "file:///android_asset/mobileh5/CUSTWRT_WRITE/write.html?"
					+ params;
		}
		LogUtils.e("url:  " + url);
		// The helper returns the WebView to use. If it returns null, the activity reports bad data
		// and closes without loading.
		webView = WebViewSettingUtils.startLoad(webView, url, true, false);
		if (webView != null) {
			// The bridge is exposed to page scripts as the global object "android", so a page
			// calls android.transPoint(...), android.closewindow() and so on.
			webView.addJavascriptInterface(new JsBridge(), "android");
			webView.loadUrl(url);
		} else {
			Toast.makeText(h5ComPlayActivity.this, "数据异常", 0).show();
			finish();
		}
	}

	/**
	 * Methods called by the page's JavaScript. They run off the UI thread, so any view work inside
	 * them is posted to the UI thread.
	 */
	private final class JsBridge {
		@JavascriptInterface
		public void transPoint(String results) {// 成绩
			LogUtils.e("transPoint  " + results);
			// Result handed back to the punch-clock caller; default when no score is reported
			String punchPoints = "10_0_0_0";
			// An empty result or "999" skips JSON parsing. In punch-clock mode that leaves
			// punchPoints at its default, and "999" reaches the dialog unchanged.
			if (!commonUtils.isEmpty(results) && !results.equals("999")) {
				JSONObject responseObject = JsonUtils
						.decodeStr2Jsonobj(results);
				try {
					// In punch-clock mode, the whole reported JSON object, not just the score, is
					// what goes back to the caller.
					if (isPunchClock) {
						punchPoints = responseObject.toString();
					}
					// A result without a "score" key throws here and leaves results empty.
					results = responseObject.getString("score");
				} catch (JSONException e) {
					results = "";
					e.printStackTrace();
				}
				LogUtils.e(" transPoint New " + results);
			}

			// Punch-clock launches always answer with result code 121 and the punchPoints extra,
			// whatever the score.
			if (isPunchClock) {
				Intent in = new Intent();
				in.putExtra("punchPoints", punchPoints);
				setResult(121, in);
				finish();
			} else {
				if (AppConfig.appInForeground) {
					// When AppConfig.appInForeground is set, no dialog is shown; guestNum becomes
					// the result code the caller receives.
					resultCode = guestNum;
					setResult(resultCode);
					finish();
				} else {
					boolean canShare = uiUtils.h5JudgeShare(rscType);
					boolean canReread = uiUtils.h5JudgeReread(rscType);
					boolean isCorrect = true;
					// A numeric or empty score is kept, and anything else becomes "10". For
					// example, {"score":"85"} stays "85", while {"score":"A"} shows as "10".
					if (commonUtils.isEmpty(results) || commonUtils.isNumeric(results)) {
						isCorrect = true;
					}else{
						results="10";
					}
					// The dialog is built and shown on the UI thread, not on the bridge thread.
					final String score = results;
					final boolean correct = isCorrect;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A raw "999" from the page reaches here unparsed and numeric, and it
							// is the only case that builds the dialog with the last flag false.
							if (!commonUtils.isEmpty(score) && score.equals("999")) {
								shareDialog = new ScoreResultDialog(h5ComPlayActivity.this, messageHandler, score, canShare, canReread, false);
							}else{
								shareDialog = new ScoreResultDialog(h5ComPlayActivity.this, messageHandler, score, canShare, canReread, correct);
							}
							if (shareDialog.isShowing()) {
								shareDialog.dismiss();
							}
							// The dialog window is stretched to the full screen size before it is
							// shown.
							Window window = shareDialog.getWindow();

							window.setLayout(uiUtils.getScreenWidth(h5ComPlayActivity.this), uiUtils.getScreenHeight(h5ComPlayActivity.this));
							shareDialog.show();
						}
					});
				}
			}
		}

		@JavascriptInterface
		public void closewindow() {
			LogUtils.e("closewindow  ");
			setResult(resultCode);
			finish();
		}

		@JavascriptInterface
		public void jumpPage(String path) {
			LogUtils.e("jumpPage  " + path);
			// Paths of 11 characters or fewer are rejected and close the activity. Longer ones
			// lose their first two characters and are resolved under the bundled mobileh5 asset
			// folder, so a path beginning "../EXERCISE/x.html" becomes
			// ".../mobileh5/EXERCISE/x.html".
			if (path.length() > 11) {
				jumpUrl = "file:///android_asset/mobileh5" + path.substring(2);
				LogUtils.e("url  " + jumpUrl);
				// loadUrl must run on the WebView's own thread, so the load is posted rather than
				// called from the bridge thread. The target is read from the jumpUrl field when
				// the posted task runs.
				webView.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl(jumpUrl);
					}
				});
			} else {
				Toast.makeText(h5ComPlayActivity.this, "练习题跳转错误", 0).show();
				setResult(resultCode);
				finish();
			}
		}

		@JavascriptInterface
		public void shareAccess(String result) {
			LogUtils.e("shareAccess  " + result);
		}
	};

	/**
	 * Builds the query string for non-exercise pages, with data_type set to rscType. For example,
	 * with logId "L7", homeworkType 2 and no single or punch-clock values, the string ends
	 * "...&appVersion=RAZKT_ANDROID_<version>&log_id=L7&homework_type=2". It must run after the
	 * onCreate defaults are applied, because it reads the fields as they are at call time.
	 */
	private String buildParams() {
		String params = "usr_id=" + userId + "&data_id=" + rscId + "&islook="
				+ isLook + "&baseUrlType=3"
				+ "&data_orgn_id=" + dataOrgId + "&data_orgn_type="
				+ dataOrgType + "&exs_id=" + exsId + "&screenX=" + screenWidth
				+ "&screenY=" + screenHeight + "&islook=" + isLook
				+ "&ishomework=" + isHomework + "&exeid=" + exeId
				+ "&cur_dev_type=" + devType + "&data_type=" + rscType
				+ "&index=0&right=0&error=0&devcode=" + AppConfig.deviceCode
				+ "&appVersion=RAZKT_ANDROID_" + AppConfig.appVersion;
		if (!commonUtils.isEmpty(singleParam)) {
			params += "&single=" + singleParam;
		}
		if(!commonUtils.isEmpty(logId)){
			params += "&log_id=" + logId+"&homework_type="+homeworkType;
		}
		if(isPunchClock){
			params += "&pck_id="+pckId;
		}
		LogUtils.e("params  " + params);
		return params;
	}

	/**
	 * Same as buildParams except that data_type carries dataOrgType instead of rscType. Callers
	 * set rscId to dataOrgId first, so data_id is the organisation id.
	 */
	private String buildExerciseParams() {
		String params = "usr_id=" + userId + "&data_id=" + rscId + "&islook="
				+ isLook + "&baseUrlType=3"
				+ "&data_orgn_id=" + dataOrgId + "&data_orgn_type="
				+ dataOrgType + "&exs_id=" + exsId + "&screenX=" + screenWidth
				+ "&screenY=" + screenHeight + "&islook=" + isLook
				+ "&ishomework=" + isHomework + "&exeid=" + exeId
				+ "&cur_dev_type=" + devType + "&data_type=" + dataOrgType
				+ "&index=0&right=0&error=0&devcode=" + AppConfig.deviceCode
				+ "&appVersion=RAZKT_ANDROID_" + AppConfig.appVersion;
		if (!commonUtils.isEmpty(singleParam)) {
			params += "&single=" + singleParam;
		}
		if(!commonUtils.isEmpty(logId)){
			params += "&log_id=" + logId+"&homework_type="+homeworkType;
		}
		if(isPunchClock){
			params += "&pck_id="+pckId;
		}
		LogUtils.e("params  " + params);
		return params;
	}

	/**
	 * Hides the close button when AppConfig.appInForeground is set, and shows it otherwise. In
	 * that mode the page closes itself through the bridge, and transPoint returns guestNum.
	 */
	private void updateCloseButton() {
		if (AppConfig.appInForeground) {
			closeButton.setVisibility(View.GONE);
		} else {
			closeButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the close button is registered with this listener. It closes with the current
		// resultCode.
		if (v == closeButton) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// JavaScript is turned off and the WebView is detached from its parent before destroy(),
		// all before super.onDestroy().
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(false);
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// A pending share request is cancelled when the activity leaves the screen. Its callbacks
		// would otherwise touch a finishing activity. Nothing closes its loading dialog after
		// that, so it is closed here and the score dialog can be tapped again on return.
		super.onStop();
		if (requestHandle != null) {
			requestHandle.cancel(true);
			uiUtils.closeProgressDialog(progressDialog);
		}
	}

	/**
	 * Requests the share data for a resource. Both callers pass 0 for num, and pass oid as
	 * dataOrgId for homework or null otherwise.
	 */
	private void loadShareInfo(String rsctype, Integer num,
							   String rscid, String oid, String lid) {
		progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this,
				progressDialog);
		// Without a network, the loading dialog is closed straight away and no request is made, so
		// shareInfo stays null.
		if (!RazApi.hasNetwork(this)) {
			uiUtils.closeProgressDialog(progressDialog);
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// The handle is kept so that onStop can cancel the request.
		requestHandle = RazApi.getShareRcs(h5ComPlayActivity.this, rsctype,
				num, rscid, oid, lid,new JsonResponseHandler() {

					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorObject, JSONArray errorArray, String responseString,
							Throwable throwable) {
						super.sendFailure(statusCode, headers, errorObject, errorArray, responseString, throwable);
						// On failure, shareInfo stays null, so the next share tap starts a new
						// request.
						uiUtils.closeProgressDialog(progressDialog);
						Toast.makeText(h5ComPlayActivity.this,
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void sendSuccess(int statusCode, Header[] header,
							JSONObject result, JSONObject response) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("repuestGetUserInfo   " + response.toString());
						try {
							// This local resultCode is the server's status and shadows the
							// activity field. Only 0 is treated as success; any other value just
							// closes the loading dialog.
							int resultCode = response.getInt("resultCode");
							if (resultCode == 0) {
								String json = response.toString();
								LogUtils.e("repuestGetShareRcs  "
										+ json);
								shareInfo = JsonUtils.objectFromJson(json,
										DownloadResult.class);
								// shareInfo is now set, so this second call takes the sharing
								// branch using the shareChannel chosen before the fetch.
								shareAndFinish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Receives button codes from ScoreResultDialog: 1001 closes, 1002 replays the page, and 2001
	 * to 2003 choose the QQ, WeChat or Moments channel before sharing.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				setResult(resultCode);
				finish();
				break;
			case 1002:
				// Calls the page's own reRead() function, so the score dialog does not reload the
				// page.
				webView.loadUrl("javascript:reRead()");
				break;
			case 2001:
				shareChannel = QQ.NAME;
				shareAndFinish();
				break;
			case 2002:
				shareChannel = Wechat.NAME;
				shareAndFinish();
				break;
			case 2003:
				shareChannel = WechatMoments.NAME;
				shareAndFinish();
				break;
			}
		}
	};

	/**
	 * Two-step share. With no shareInfo, it starts loadShareInfo and returns; the successful
	 * response calls this method again to build and launch the share, after which the activity
	 * closes.
	 */
	private void shareAndFinish() {
		if (shareInfo == null) {
			if (isHomework.equals("1")) {
				loadShareInfo(rscType, 0, rscId,
						dataOrgId, userId);
			} else {
				loadShareInfo(rscType, 0, rscId,
						null, userId);
			}
		} else {
			String type = rscType;
			// Every exercise subtype and BOOKQUIZ share as "EXERCISE". For example,
			// "EXERCISE_fill" and "BOOKQUIZ" both become "EXERCISE", while "MUSIC" stays as it is.
			if (type.startsWith("EXERCISE") || type.startsWith("BOOKQUIZ")) {
				type = "EXERCISE";
			}
			// Query string describing the shared item. It combines the resource, its image, the
			// fetched audio file URL and the user's organisation details from UserPrefs.
			String url = "rsc_title=" + rscTitle + "&rsc_type=" + type
					+ "&picurl=" + picUrl + "&audiourl="
					+ shareInfo.getFileurl() + "&username="
					+ UserPrefs.getInstance().getUsrName() + "&org_name="
					+ UserPrefs.getInstance().getOrgName() + "&org_logo="
					+ UserPrefs.getInstance().getOrgImg() + "&org_type="
					+ commonUtils.ifOrgStu() + "&org_id="
					+ UserPrefs.getInstance().getOrgId() + "&rcd_id=" + rscId;
			String title = UserPrefs.getInstance().getUsrName() + "正在参加"
					+ UserPrefs.getInstance().getOrgName() + "的阅读挑战";
			String imgurl = picUrl;
			// True only for the roles "student_rgst" and "student_nor". Any other role, including
			// an unexpected one, gives false.
			boolean isFavourite = UserPrefs.getInstance().getUsrRole()
					.equals("student_rgst")
					|| UserPrefs.getInstance().getUsrRole()
							.equals("student_nor");
			ShareUtils.ShowShare(h5ComPlayActivity.this, type, shareChannel,
					title, "快来为我的作品点赞吧", imgurl, url, isFavourite);
			// The activity finishes right after the share is launched, with the current
			// resultCode.
			setResult(resultCode);
			finish();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The mission is saved once per stage. Raising missionStep past missionType means later
		// focus changes do not repeat the save. Stage 3 fires only on BOOKQUIZ; stage 4 fires on
		// any type.
		if (hasFocus) {
			// missionType, missionStep and missionId are global AppConfig values, so the step
			// reached here is also what other screens see.
			if (AppConfig.missionType == 3 && AppConfig.missionStep == 3
					&& "BOOKQUIZ".equals(rscType)) {
				Toast.makeText(this, "完成任务了，继续把题做完哦", Toast.LENGTH_SHORT)
						.show();
				saveUserMission(userId, AppConfig.missionId);
				AppConfig.missionStep++;
			} else if (AppConfig.missionType == 4 && AppConfig.missionStep == 4) {
				saveUserMission(userId, AppConfig.missionId);
				AppConfig.missionStep++;
			}
		}
	}
}
