/*
 * Popup sized from uiUtils' preferred width and height, with two modes. Text mode is used when
 * content is non-empty: it shows scrollable text, an optional network picture and an optional
 * bobbing figure animation. Picture mode shows a single image from either a relative URL or a
 * path. Every constructor stores its arguments and then calls initViews, which inflates the
 * layout, wires the close buttons and picks the mode. Touching the content area or dismissing the
 * popup stops the animation.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import app.config.ApiConfig;
import app.config.AppConfig;

public class MessagePopupWindow extends PopupWindow {

	private Context context;

	private String picPath; // 图片地址
	private String picUrl; // 图片网址（相对路径）
	private String contentText; // 文字内容
	private boolean animate = false; // 是否播放小人动画


	private int width;
	private int height;
	private float scale;

	private RelativeLayout mainPicLayout;
	private SimpleDraweeView picCloseView;
	private SimpleDraweeView picView;

	private RelativeLayout mainContentLayout;
	private SimpleDraweeView contentCloseView;
	private ScrollView contentScrollView;
	private SimpleDraweeView contentPicView;
	private TextView contentTextView;
	private SimpleDraweeView figurePicView;

	private ObjectAnimator figureAnimator;

	private boolean localImage = false; // 是否加载本地图片


	/**
	 * The only constructor that can turn the figure animation on.
	 */
	public MessagePopupWindow(Context context, String picUrl, String content, boolean doAnim){
		super();
		this.context = context;
		this.picUrl = picUrl;
		this.contentText = content;
		this.animate = doAnim;
		scale = uiUtils.getPrefScal(context);
		width = uiUtils.getPrefWidth(context);
		height = uiUtils.getPrefHeight(context);
		initViews();
	}
    
	public MessagePopupWindow(Context context, String picUrl, String content){
		super();
		this.context = context;
		this.picUrl = picUrl;
		this.contentText = content;
		scale = uiUtils.getPrefScal(context);
		width = uiUtils.getPrefWidth(context);
		height = uiUtils.getPrefHeight(context);
		initViews();
	}

	/**
	 * isImageLocal chooses between a local file load and a network load for the path.
	 */
	public MessagePopupWindow(Context context, String path, boolean isImageLocal){
		super();
		this.context = context;
		this.picPath = path;
		this.localImage = isImageLocal;
		scale = uiUtils.getPrefScal(context);
		width = uiUtils.getPrefWidth(context);
		height = uiUtils.getPrefHeight(context);
		initViews();
	}

	/**
	 * localImage stays false, so the path is loaded as a network image.
	 */
	public MessagePopupWindow(Context context, String path){
		super();
		this.context = context;
		this.picPath = path;
		scale = uiUtils.getPrefScal(context);
		width = uiUtils.getPrefWidth(context);
		height = uiUtils.getPrefHeight(context);
		initViews();
	}
    
	private void initViews() {  
		setAnimationStyle(R.style.ActionSheetDialogStyle);  
		LayoutInflater infla = LayoutInflater.from(context);  
		View layout = infla.inflate(R.layout.assess_content_popwindow, null);  
		this.setContentView(layout);  
		this.setWidth(width);  
		this.setHeight(height);  
		this.setOutsideTouchable(true);  
		this.setFocusable(true);

		mainPicLayout = (RelativeLayout) layout.findViewById(R.id.rlyMainPic);
		picCloseView = (SimpleDraweeView) layout.findViewById(R.id.fvPicClose);
		picView = (SimpleDraweeView) layout.findViewById(R.id.fvPic);

		mainContentLayout = (RelativeLayout) layout.findViewById(R.id.rlyMainContent);
		contentScrollView = (ScrollView) layout.findViewById(R.id.scrollView);
		contentCloseView = (SimpleDraweeView) layout.findViewById(R.id.fvContentClose);
		contentPicView = (SimpleDraweeView) layout.findViewById(R.id.fvContent);
		figurePicView = (SimpleDraweeView) layout.findViewById(R.id.fvFigure);
		contentTextView = (TextView) layout.findViewById(R.id.tvContent);
		// Text size in raw pixels scaled by the preference scale. Example: scale 2 gives 90 px.
		contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(45 * scale));

		picCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		contentCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// A tap on the content area stops the figure animation and hides the figure.
		mainContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(figureAnimator != null) {
					if(figureAnimator.isRunning()){
						figureAnimator.cancel();
						figurePicView.setVisibility(View.GONE);
					}
				}
			}
		});

		contentScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returns false below, so the ScrollView still gets the touch and scrolls while
				// the animation is stopped.
				if(figureAnimator != null) {
					if(figureAnimator.isRunning()){
						figureAnimator.cancel();
						figurePicView.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});

		// 调整UI
		uiUtils.setViewHeight(contentPicView, (int)(height * 0.7));
		// Figure size scales the same way. Example: scale 2 gives 320 × 308 px.
		uiUtils.setViewWidth(figurePicView, (int)(160 * scale));
		uiUtils.setViewHeight(figurePicView, (int)(154 * scale));

        // 开始加载
		if (!commonUtils.isEmpty(contentText)) {
			// Text mode. picUrl is relative and is prefixed with the image base URL.
			mainPicLayout.setVisibility(View.GONE);
			mainContentLayout.setVisibility(View.VISIBLE);
			contentTextView.setText(contentText);
			if(!commonUtils.isEmpty(picUrl)){
				uiUtils.loadNetPage(contentPicView, ApiConfig.imageBaseUrl + picUrl, AppConfig.coversDir, context);
			}
			if (animate) {
				startFigureAnimation();
			}
		} else {
			mainPicLayout.setVisibility(View.VISIBLE);
			mainContentLayout.setVisibility(View.GONE);
			// Picture mode. picUrl takes priority over picPath, and with neither set no image is
			// loaded.
			if(!commonUtils.isEmpty(picUrl)){
				uiUtils.loadNetPage(picView, ApiConfig.imageBaseUrl + picUrl, AppConfig.coversDir, context);
			}else if (!commonUtils.isEmpty(picPath)) {
				if (localImage) { // 加载本地图片
					// In local mode, a path that starts with the image base URL is still fetched
					// from the network, but it is cached in ebookDir rather than coversDir.
					if (picPath.startsWith(ApiConfig.imageBaseUrl)) {
						uiUtils.loadNetPage(picView, picPath, AppConfig.ebookDir, context);
					} else {
						uiUtils.loadLocalPicture(picView, picPath, context);
					}
				} else { // 加载网络图片
					uiUtils.loadNetPage(picView, picPath, AppConfig.coversDir, context);
				}
			}
		}
	} 

	/**
	 * 开启小人动画
	 */
	private void startFigureAnimation(){
		figurePicView.setVisibility(View.VISIBLE);
		// Moves the figure from 0 to −200 px on Y over 2 s. With the default restart repeat mode
		// it jumps back and repeats until cancelled.
		figureAnimator = ObjectAnimator.ofFloat(figurePicView,"translationY",new float[]{0,-200});
		figureAnimator.setDuration(2000);
		figureAnimator.setRepeatCount(ValueAnimator.INFINITE);
		figureAnimator.start();
	}

	@Override
	public void dismiss() {
		// Animation cleanup runs after the window is closed, whether dismissal came from a close
		// button or from anywhere else.
		super.dismiss();
		if (figureAnimator != null) {
			figureAnimator.cancel();
			figurePicView.setVisibility(View.GONE);
		}
	}
}
