/*
 * Shows a non-cancelable dialog with a shaking box while book zips that are missing or outdated on
 * the device are fetched. The constructor loads the local version map, reconciles it against the
 * item list in checkDownloads, then either starts an OSS download for each book still missing or,
 * when nothing is pending, runs a timer that sends a simulated progress sweep to the caller's
 * Handler. That caller Handler is also passed to the loader. OSS failure reports come back on
 * loadHandler, which retries with the last paths set. The caller sizes the yellow bar through
 * setProgressWidth, and the shake stops when the dialog is dismissed.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.http.HttpHandler;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LibraryItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UTL_FileLoader;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 引导页  下载资源dialog
 */
public class GuideDownloadDialog extends Dialog implements
        DialogInterface.OnDismissListener, View.OnClickListener {
    private Context context;

    /**
     * Replaced by the constructor with the caller's list reference, so it is the same list the
     * constructor loop walks.
     */
    private List<LibraryItem> items = new ArrayList<>();             //需要下载的资源(绘本)
    /**
     * Set by checkDownloads when a BOOK item has no local entry, or has a local version that
     * differs from the server's and is not 0.
     */
    private boolean downloadPending = false;                         //是否有待下载任务(等待下载的资源)
    /**
     * Maps an item's data id, as a string, to its local version; replaced wholesale by
     * loadDownloadedBooks, then pruned or updated by checkDownloads.
     */
    private HashMap<String, Integer> downloadedVersions = new HashMap<>();   //本地已下载的资源

    //控件
    private RelativeLayout mainLayout, progressLayout;
    /**
     * barYellowImage is the fill bar: its width shows progress and it is handed to the loader.
     */
    private SimpleDraweeView openBoxImage, barNormalImage, barYellowImage;

    /**
     * ossPath and localPath hold the paths of the most recently started book, and loadHandler
     * retries with these, so with several books a retry uses whichever was set last.
     */
    private String ossPath;
    private String localPath = "";

    /**
     * Supplied by the caller; it gets 10001 (progress) and 9501 (done) from the timer and is
     * passed to every loader call.
     */
    private Handler uiHandler;
    private OSSAsyncTask ossTask;
    private HttpHandler downloadHandler;

    /**
     * Multiplier from uiUtils.getScaling that turns the design-pixel sizes below into real sizes.
     */
    private float scale;
    private ObjectAnimator animator;   // the box's shake (startShake)
    private int loadStep = 0;   //每个资源只能进行oss下载或httph下载   oss:0   Http:1
    //定时器，根据总时间和间隔时间获取进度
    Timer timer = new Timer();
    /**
     * The simulated run is split into 100 steps of totalTime / 100 = 20 ms each.
     */
    long totalTime = 2 * 1000;   //总共的时间  单位毫秒
    long elapsedTime = 0;    //过去的时间  单位毫秒
    /**
     * Each tick adds 20 to elapsedTime and reports elapsedTime * 100 / totalTime, so after 50
     * ticks elapsed is 1000 and progress is 50. Scheduled every 10 ms, the 100 steps take about
     * one second of real time.
     */
    TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            if (elapsedTime >= totalTime) {
                Message message = new Message();
                message.what = 9501;
                uiHandler.sendMessage(message);
                // Cancelling from inside run stops all further ticks, and a cancelled Timer cannot
                // be scheduled again.
                timer.cancel();
            } else {
                elapsedTime += totalTime / 100;
                LogUtils.e("nowTime  " + elapsedTime);
                // Computed in long and cast to int only for the message, so the value stays within
                // 0..100.
                long progress = elapsedTime * 100 / totalTime;
                Message message = new Message();
                message.what = 10001;
                message.obj = (int) progress;
                uiHandler.sendMessage(message);
            }
        }
    };

    //接收oss下载状态
    Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 11000 is the failure report from the OSS loader. The first failure retries the same
            // paths through OSS and sets loadStep to 1; each later 11000 starts an HTTP attempt.
            if (msg.what == 11000) {
                // loadStep is reset to 0 before each book starts, so the first 11000 after that
                // start triggers an OSS retry rather than HTTP.
                if (loadStep == 0) {
                    //启动指定的下载
                    ossTask = UTL_FileLoader.loadUrlFileOss(context,
                            ossPath, localPath, null, barYellowImage, uiHandler, loadHandler);
                    loadStep = 1;
                } else if (loadStep == 1) {
                    //启动指定的下载
                    downloadHandler = UTL_FileLoader.loadUrlFile2(context,
                            ossPath, localPath, null, barYellowImage, uiHandler);
                }
            }
        }
    };

    /**
     * 引导页下载资源dialog
     */
    public GuideDownloadDialog(Context context, Handler handler, List<LibraryItem> mData) {
        // Sizes and positions below are in design pixels for a 957-wide layout, multiplied by
        // scale.
        super(context, R.style.customDialog);
        this.context = context;
        this.uiHandler = handler;
        this.items = mData;

        if (downloadHandler != null)
            downloadHandler.cancel();
        // Must run before the size calls below, which all multiply by scale.
        scale = uiUtils.getScaling(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guide_down, null);
        mainLayout = (RelativeLayout) view.findViewById(R.id.rlyMain);
        openBoxImage = (SimpleDraweeView) view.findViewById(R.id.fvOpenBox);
        progressLayout = (RelativeLayout) view.findViewById(R.id.rlyProssBar);
        barNormalImage = (SimpleDraweeView) view.findViewById(R.id.fvBarN);
        barYellowImage = (SimpleDraweeView) view.findViewById(R.id.fvBarY);

        uiUtils.setViewWidth(mainLayout, (int) (957 * scale));
        uiUtils.setViewHeight(mainLayout, (int) (545 * scale));
        uiUtils.setViewWidth(openBoxImage, (int) (661 * scale));
        uiUtils.setViewHeight(openBoxImage, (int) (545 * scale));
        uiUtils.setViewWidth(progressLayout, (int) (957 * scale));
        uiUtils.setViewHeight(progressLayout, (int) (48 * scale));
        // The bar starts at zero width, and its 4-unit margins on each side are why
        // setProgressWidth uses 957 - 8.
        uiUtils.setViewWidth(barYellowImage, (int) (0 * scale));
        uiUtils.setViewLayoutMargin(barYellowImage, (int) (4 * scale), (int) (4 * scale), (int) (4 * scale), (int) (4 * scale));

        PointF focusPoint = new PointF(0f, 0f);
        barYellowImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231456"));
        barYellowImage.getHierarchy().setActualImageFocusPoint(focusPoint);

        // Back and outside touches cannot close the dialog; only a dismiss call ends it, which in
        // turn stops the shake in onDismiss.
        this.setCancelable(false);
        this.setOnDismissListener(this);
        this.setContentView(view);

        // Order matters: checkDownloads reads and edits the map that loadDownloadedBooks fills.
        loadDownloadedBooks();
        checkDownloads(items);

        // downloadPending is set when any BOOK item in checkDownloads is missing or outdated;
        // only those books, which checkDownloads left out of downloadedVersions, are fetched.
        if (downloadPending) {
            // Each BOOK that checkDownloads left out of the map gets its own loader call, and
            // every pass overwrites ossPath, localPath and ossTask.
            for (LibraryItem objAsset : mData) {
                if (objAsset.getItm_type() != null) {
                    if (objAsset.getItm_type().contains("BOOK") && !downloadedVersions.containsKey(String.valueOf(objAsset.getItm_data_id()))) {
                        // ABOOK files carry an "A" prefix. For data id 12 at version 3, that gives
                        // ossBookDir + "A12.zip" and zipDir + "A12_3.zip"; other BOOK types drop
                        // the "A".
                        if ("ABOOK".equals(objAsset.getItm_type())) {
                            ossPath = ApiConfig.ossBookDir + "A" + objAsset.getItm_data_id() + ".zip";
                            localPath = AppConfig.zipDir + "A" + objAsset.getItm_data_id() + "_" + objAsset.getVersion_id() + ".zip";
                        } else {
                            ossPath = ApiConfig.ossBookDir + objAsset.getItm_data_id() + ".zip";
                            localPath = AppConfig.zipDir + objAsset.getItm_data_id() + "_" + objAsset.getVersion_id() + ".zip";
                        }
                        LogUtils.e("从OSS下载资源 Dialog_GuideDownBar");
                        // Each book starts at the OSS stage so that loadHandler's first retry
                        // stays on OSS.
                        loadStep = 0;
                        //启动指定的下载
                        ossTask = UTL_FileLoader.loadUrlFileOss(context,
                                ossPath, localPath, null, barYellowImage, uiHandler, loadHandler);
                    }
                }
            }
        } else {
            //更新进度条
            timer.schedule(progressTask, 100, 10);
        }

        // Runs in both branches, so the box shakes during a real download and during the simulated
        // sweep.
        startShake(openBoxImage);

    }

    /**
     * 抖动
     */
    private void startShake(View view) {
        // Rocks the box ±8 degrees twice per 300 ms cycle. A repeat count of -1 makes it loop
        // until onDismiss cancels it.
        animator = ObjectAnimator.ofFloat(view, "rotation", 0.0F, 8.0F, 0.0F, -8.0F, 0.0F, 8.0F, 0.0F, -8.0F, 0.0F);
        // One 300 ms cycle passes through +8 and -8 degrees twice.
        animator.setDuration(300);
        animator.setRepeatCount(-1);
        animator.start();
    }

    /**
     * 加载下载过的绘本
     */
    private void loadDownloadedBooks() {
        // Clearing the old map and then assigning the one FileUtils returns leaves only the
        // freshly read entries.
        downloadedVersions.clear();
        downloadedVersions = FileUtils.getDownldBookList();
    }

    /**
     * 校验dialog内容
     */
    private void checkDownloads(List<LibraryItem> mData) {
        // Walks the field items rather than the mData parameter; when called from the constructor
        // they are the same list. An empty or null list leaves downloadPending false.
        if (items != null && items.size() > 0) {
            for (LibraryItem objAsset : items) {
                if (objAsset.getItm_type() != null) {
                    if (objAsset.getItm_type().contains("BOOK")) {
                        // Keys are String.valueOf(data id), matching the keys the constructor loop
                        // checks.
                        if (downloadedVersions.containsKey(String.valueOf(objAsset.getItm_data_id()))) {   // 服务端传来的支持的版本号
                            if (downloadedVersions.get(String.valueOf(objAsset.getItm_data_id())) != objAsset.getVersion_id()) {
                                // A local version of 0 is treated as unversioned: the file is
                                // renamed to the server version and recorded, so no download is
                                // queued for it.
                                if (downloadedVersions.get(String.valueOf(objAsset.getItm_data_id())) == 0) {   //本地版本为0时 用服务端的版本号重命名
                                    downloadedVersions.put(String.valueOf(objAsset.getItm_data_id()), objAsset.getVersion_id());
                                    FileUtils.bookRename(objAsset.getItm_type(), String.valueOf(objAsset.getItm_data_id()), 0, objAsset.getVersion_id());
                                } else {   //如果当前下载的不是最新的版本 先删除之前的版本再去下载最新的版本
                                    // An older local version is deleted and its key removed, and
                                    // that missing key is what makes the constructor loop download
                                    // the book.
                                    FileUtils.bookDelete(objAsset.getItm_type(), String.valueOf(objAsset.getItm_data_id()), downloadedVersions.get(String.valueOf(objAsset.getItm_data_id())));
                                    downloadedVersions.remove(String.valueOf(objAsset.getItm_data_id()));
                                    downloadPending = true;
                                }
                            }
                        } else {
                            // A book with no local entry at all must be downloaded.
                            downloadPending = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        super.setOnShowListener(listener);
        // The listener is stored by Dialog as usual, and the call is also logged.
        LogUtils.e("setOnShowListener");
    }

    /**
     * 设置下载进度条
     */
    public void setProgressWidth(int download) {
        // Expects download in 0..100; width = download * 949 / 100 in integer math, then scaled,
        // so 50 gives 474 * scale.
        uiUtils.setViewWidth(barYellowImage, (int) (((download * (957 - 8)) / 100) * scale));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // animator is set by startShake in the constructor, so it exists by the time of any
        // dismiss.
        animator.cancel();
    }

    @Override
    public void onClick(View v) {

    }
}
