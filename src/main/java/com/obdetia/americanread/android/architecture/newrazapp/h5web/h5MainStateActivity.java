/*
 * Opens one of three web pages in a WebView and lets the page reach a logging-only jumpPage
 * through the "android" bridge. When "isDongTai" is true it opens dongTaiUrl with usr_id.
 * Otherwise it opens the "exeJupUrl" extra if that is non-empty, or else mainStateUrl with
 * usr_role. A scaled close button finishes the activity.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.UserPrefs;

public class h5MainStateActivity extends BaseActivity implements View.OnClickListener{

	// 视图
	private  ImageView closeButton;
	private WebView userMsgWebView;
	private boolean dongTai;
	private String jumpUrl = "";
	@Override
    public void onClick(View v) {
        if ( v==closeButton){
        	finish();
        }
    }
	
	 @Override
	    protected void onCreate(Bundle arg0) { 
			super.onCreate(arg0);
			
			setContentView(R.layout.h5_main_state);
			Intent intent = this.getIntent();
			dongTai = intent.getBooleanExtra("isDongTai",false);
			jumpUrl = intent.getStringExtra("exeJupUrl");
			
			userMsgWebView=(WebView)findViewById(R.id.webView_userMsg);
			closeButton=(ImageView)findViewById(R.id.faceView_closeMsg);
			
			//window 属性
            float scaling = uiUtils.getScaling(this);
			uiUtils.setViewLayoutMargin(closeButton,(int)(18 * scaling), (int)(18 * scaling), 0, 0);
			uiUtils.setViewWidth(closeButton,(int)(150 * scaling));
			uiUtils.setViewHeight(closeButton,(int)(95 * scaling));
			closeButton.setOnClickListener(this);
			
		    
			
			//传入参数
			String url = "";
			// For example, isDongTai false with exeJupUrl absent gives mainStateUrl + "usr_role="
			// + role.
			if(dongTai){
				// The parameter is joined straight onto the base URL, so the base must already end
				// where a parameter can start.
				url = ApiConfig.dongTaiUrl+"usr_id="+ UserPrefs.getInstance().getUsrId();
			}else{
				
				if(commonUtils.isEmpty(jumpUrl)){
					url = ApiConfig.mainStateUrl+"usr_role="+ UserPrefs.getInstance().getUsrRole();
				}else {
					// A passed-in URL is used exactly as given, with no user parameters added.
					url = jumpUrl;
				}	
			}

			LogUtils.e(url);
			// If startLoad returns null, no page is loaded and the screen closes with a toast.
			userMsgWebView  =  WebViewSettingUtils.startLoad(userMsgWebView,url,false,false);
			if(userMsgWebView != null) {
				userMsgWebView.addJavascriptInterface(new MainStateJsBridge(), "android");
				userMsgWebView.loadUrl(url);
			} else {
				Toast.makeText(this,"数据异常",Toast.LENGTH_SHORT).show();
				finish();
			}
	 }
	
	
	//h5调用本地方法的类声明
	private final class MainStateJsBridge{


		/**
		 * Reachable from page script as window.android.jumpPage; it only writes the JSON argument
		 * to the log.
		 */
		@JavascriptInterface
	    public void jumpPage(String h5Jsons) {
	    	LogUtils.e("jumpPage  " +h5Jsons);
	    }
	}
}
