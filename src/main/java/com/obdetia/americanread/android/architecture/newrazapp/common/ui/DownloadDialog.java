/*
 * Shows progress for one file download and starts that download through UTL_FileLoader, which
 * writes progress into this dialog's text and bar views and reports to the caller's Handler. The
 * main constructor picks OSS or the resource library from the user's source flag. Another
 * constructor builds a cancelable text-only layout, and one taking an int always uses
 * loadUrlFile3. On the OSS path, messageHandler turns message 11000 into one OSS retry and then a
 * switch to loadUrlFile2, with downloadState tracking the stage. Cancelling deletes the file,
 * stops any running task and sends 5004; the back key sends 5005.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.http.HttpHandler;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UTL_FileLoader;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

/**
 * 下载数据 弹框
 */

public class DownloadDialog  extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener{

    private float scaling;

    private RelativeLayout mainLayout;
    private SimpleDraweeView backgroundView;
    private TextView progressText;
    private RelativeLayout progressBarLayout;
    private SimpleDraweeView loadingView;
    private SimpleDraweeView loadingBarView;
    private SimpleDraweeView cancelView;
    private Context context;
    private Handler callbackHandler;
    private String sourceUrl;
    /**
     * This is also the name passed to FileUtils.deleteFile on cancel. Every constructor overwrites
     * the empty default.
     */
    private String fileName = "";
    private HttpHandler httpHandler;
    /**
     * Whichever task is running is kept so that cancel can stop it. Either one may stay null,
     * depending on which loader path was taken.
     */
    private OSSAsyncTask ossTask;

    private TextView downloadText;

    //0:首次oss下载  1：oss已重试过，再失败改用xutils下载    2:用户已取消，不再重试
    private int downloadState=0;

    /**
     * The download starts inside the constructor, so it is already running before show is called.
     */
    public DownloadDialog(Context context,Handler callbackHandler,String sourceUrl, String fileName) {
        super(context,R.style.customDialog);
        this.context=context;
        this.callbackHandler=callbackHandler;
        this.sourceUrl=sourceUrl;
        this.fileName=fileName;


        if (httpHandler != null) {
            httpHandler.cancel();
        }

        scaling = uiUtils.getScaling(context);
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress_down,null);
        //控件绑定
        mainLayout=(RelativeLayout)view.findViewById(R.id.relay_main);
        backgroundView=(SimpleDraweeView)view.findViewById(R.id.faceView_diaBg);
        progressText=(TextView)view.findViewById(R.id.tv_progress);
        progressBarLayout=(RelativeLayout)view.findViewById(R.id.relay_prossbarDiaP);
        loadingView=(SimpleDraweeView)view.findViewById(R.id.faceView_loadingDiaP);
        loadingBarView=(SimpleDraweeView)view.findViewById(R.id.faceView_loadingbarDiaP);
        cancelView=(SimpleDraweeView)view.findViewById(R.id.faceView_cancel);

        //尺寸适配
        uiUtils.setViewWidth(mainLayout, (int) (1002*scaling));
        uiUtils.setViewHeight(mainLayout, (int) (512*scaling));

        uiUtils.setViewLayoutMargin(progressText, 0, (int) (120*scaling), 0, 0);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(84.0*scaling));

        uiUtils.setViewWidth(progressBarLayout, (int) (795*scaling));
        uiUtils.setViewHeight(progressBarLayout, (int) (56*scaling));
        uiUtils.setViewLayoutMargin(progressBarLayout, 0, (int) (44*scaling), 0, 0);

        // The bar starts at zero width, and setProgress widens it to at most 781 design px.
        // Starting 7 px into the 795 px track, a full bar ends 7 px short of the track's right
        // edge.
        uiUtils.setViewWidth(loadingBarView, (int) (0*scaling));
        uiUtils.setViewHeight(loadingBarView, (int) (42*scaling));
        uiUtils.setViewLayoutMargin(loadingBarView, (int) (7*scaling), 0, 0, 0);

        uiUtils.setViewWidth(cancelView, (int) (297*scaling));
        uiUtils.setViewHeight(cancelView, (int) (75*scaling));

        uiUtils.setViewLayoutMargin(cancelView, 0, (int) (47*scaling), 0, 0);



        //加载图片恢复视图

        PointF focusPoint = new PointF(0f,0f);
        loadingBarView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231205"));
        // Puts the image's crop focus at its top-left corner. This applies when the view uses a
        // focus-crop scale type.
        loadingBarView.getHierarchy().setActualImageFocusPoint(focusPoint);


        setCancelable(false);
        setContentView(view);

        cancelView.setOnClickListener(this);

        // A flag of 0 means OSS with the retry chain. Any other value goes straight to
        // loadUrlFile2, which also receives messageHandler.
        int resourceFlag= app.config.UserPrefs.getInstance().getSrcReadFlag();
        if(resourceFlag==0){
            LogUtils.e("从OSS下载资源 Dialog_DownProgressBar");
            downloadState=0;
            // messageHandler can be passed here because field initialisers run before the
            // constructor body, so the handler already exists.
            ossTask = UTL_FileLoader.loadUrlFileOss(context, sourceUrl, fileName, progressText, loadingBarView, callbackHandler,messageHandler);

        }else{
            LogUtils.e("从资源库下载资源");
            httpHandler = UTL_FileLoader.loadUrlFile2(context, sourceUrl, fileName, progressText, loadingBarView, callbackHandler,messageHandler);
        }
    }

    //进度条
    public void setProgress(int progress){

        // The width is computed as int 781*progress/100, then multiplied by scaling. For example,
        // progress 50 gives 39050/100 = 390 design px. The input is expected to be 0 to 100, and
        // at 100 the text switches to a loading message instead of "100%".
        uiUtils.setViewWidth(loadingBarView, (int) (781 * progress/100*scaling));
        if(progress==100){
            progressText.setText("加载中...");
        }else{
            progressText.setText(progress+"%");
        }
    }


    @Override
    public void onClick(View view) {
        // Only the cancel view is handled. The state is set to 2 first, so a failure message that
        // arrives after cancelling matches no branch in messageHandler and starts no new download.
        if(view==cancelView){
            //取消本次下载 停止后台下载  关闭Dialog 通知Activity 关闭操作

            downloadState=2;
            LogUtils.e("取消下载 lcfile  "+fileName);
            FileUtils.deleteFile(fileName);
            if (httpHandler != null) {
                httpHandler.cancel();
            }
            if (ossTask != null) {
                ossTask.cancel();
            }
            // The caller learns of the cancel through 5004 before the dialog closes.
            callbackHandler.sendEmptyMessage(5004);
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        LogUtils.e("onDismiss");
    }



    /**
     * 按键事件处理......
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key only notifies the caller with 5005. super.onKeyUp still runs, so the
        // text-only variant, which is cancelable, is also closed by back, while the other two
        // variants stay open.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                callbackHandler.sendEmptyMessage(5005);
                break;


            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 全屏显示
     */
    @Override
    public void show() {
        // Same full-screen sizing as in the other dialogs: MATCH_PARENT on both axes and zero
        // decor padding, applied after super.show.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params=window.getAttributes() ;
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    /**
     * 定制版的dialog 只有  文字 无图片
     */
    public DownloadDialog(Context context, Handler callbackHandler, String sourceUrl, String fileName, boolean onlyText){
        super(context, R.style.customDialog);
        this.context=context;
        this.callbackHandler=callbackHandler;
        this.sourceUrl=sourceUrl;
        this.fileName=fileName;


        if (httpHandler != null) {
            httpHandler.cancel();
        }
        scaling = uiUtils.getScaling(context);
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress_down_music,null);
        //控件绑定
        progressText=(TextView)view.findViewById(R.id.tvProgress);
        downloadText=(TextView)view.findViewById(R.id.tvDownload);

        //尺寸适配
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(120*scaling));
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(45*scaling));
        setCancelable(true);
        setContentView(view);

        httpHandler = UTL_FileLoader.loadUrlFile(context, sourceUrl, fileName, progressText, null, callbackHandler);

    }

    /**
     * Uses the same layout and sizing as the main constructor, but the download always goes
     * through loadUrlFile3 without messageHandler, so there is no OSS retry. The source is not
     * stored in sourceUrl.
     */
    public DownloadDialog(Context context, Handler callbackHandler, String source, String saveName, int num) {
        super(context,R.style.customDialog);
        this.context=context;
        this.callbackHandler=callbackHandler;

        if (httpHandler != null) {
            httpHandler.cancel();
        }

        scaling = uiUtils.getScaling(context);
        this.fileName=saveName;


        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress_down,null);
        //控件绑定
        mainLayout=(RelativeLayout)view.findViewById(R.id.relay_main);
        backgroundView=(SimpleDraweeView)view.findViewById(R.id.faceView_diaBg);
        progressText=(TextView)view.findViewById(R.id.tv_progress);
        progressBarLayout=(RelativeLayout)view.findViewById(R.id.relay_prossbarDiaP);
        loadingView=(SimpleDraweeView)view.findViewById(R.id.faceView_loadingDiaP);
        loadingBarView=(SimpleDraweeView)view.findViewById(R.id.faceView_loadingbarDiaP);
        cancelView=(SimpleDraweeView)view.findViewById(R.id.faceView_cancel);

        //尺寸适配
        uiUtils.setViewWidth(mainLayout, (int) (1002*scaling));
        uiUtils.setViewHeight(mainLayout, (int) (512*scaling));

        uiUtils.setViewLayoutMargin(progressText, 0, (int) (120*scaling), 0, 0);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(84.0*scaling));

        uiUtils.setViewWidth(progressBarLayout, (int) (795*scaling));
        uiUtils.setViewHeight(progressBarLayout, (int) (56*scaling));
        uiUtils.setViewLayoutMargin(progressBarLayout, 0, (int) (44*scaling), 0, 0);

        uiUtils.setViewWidth(loadingBarView, (int) (0*scaling));
        uiUtils.setViewHeight(loadingBarView, (int) (42*scaling));
        uiUtils.setViewLayoutMargin(loadingBarView, (int) (7*scaling), 0, 0, 0);

        uiUtils.setViewWidth(cancelView, (int) (297*scaling));
        uiUtils.setViewHeight(cancelView, (int) (75*scaling));

        uiUtils.setViewLayoutMargin(cancelView, 0, (int) (47*scaling), 0, 0);



        //加载图片恢复视图

        PointF focusPoint = new PointF(0f,0f);
        loadingBarView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231205"));
        loadingBarView.getHierarchy().setActualImageFocusPoint(focusPoint);


        setCancelable(false);
        setContentView(view);

        cancelView.setOnClickListener(this);

        httpHandler = UTL_FileLoader.loadUrlFile3(context, source, saveName, progressText, loadingBarView, callbackHandler);
    }

    /**
     * Lets outside code run the same path as tapping cancel: state 2, file deletion, task
     * cancellation, message 5004 and dismiss.
     */
    public void cancelDownload(){
        onClick(cancelView);
    }

    public void setMessage(String message){
        progressText.setText(message);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * dialog, so messages are handled on that thread.
     */
    Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // In state 0, OSS is retried and the state moves to 1. In state 1 the download
                // falls back to loadUrlFile2 and the state stays at 1, so a later 11000 calls
                // loadUrlFile2 again. State 2, after a cancel, does nothing.
                case 11000:
                    if(downloadState==0){
                        //oss下载失败 再重试一次oss下载
                        ossTask = UTL_FileLoader.loadUrlFileOss(context, sourceUrl, fileName, progressText, loadingBarView, callbackHandler,messageHandler);
                        downloadState=1;
                    }else if(downloadState==1){
                        //oss重试也失败了 改用xutils下载
                        //注意： 如果是用户手动取消下载 就不会再走这一步
                        httpHandler = UTL_FileLoader.loadUrlFile2(context, sourceUrl, fileName, progressText, loadingBarView, callbackHandler,messageHandler);
                    }



                    break;
                case 42:
                    // Message 42 carries text under the key "rest", which replaces the progress
                    // text.
                    Bundle bundle= msg.getData();
                    String result=bundle.getString("rest");
                    progressText.setText(result);
                    break;
            }
        }
    };
}
