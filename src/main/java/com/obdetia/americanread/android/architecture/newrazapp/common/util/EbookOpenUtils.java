/*
 * Opens an e-book resource, downloading its zip first when needed, then unpacking it and starting
 * h5ComEbookPlayerActivity. All state lives in static fields shared between calls:
 * OnEbookRecordOpen stores the context and item, EbookRscDown builds the paths and shows a
 * DownloadDialog, and the shared handler receives that dialog's messages. When the handler sees a
 * non-empty result under code 9501, it marks the item downloaded and calls OnEbookRecordOpen
 * again, which then takes the unzip-and-open branch. destory cancels both dialogs and drops the
 * context.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.api.RazApi;

import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DownloadDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ConfirmDialog;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;

import app.config.ApiConfig;
import app.config.AppConfig;

import model.ResourceInfo;

/**
 * @说明
 *         电子书的工具类
 * 
 */
public class EbookOpenUtils {
    private static Context context;
    private static ResourceInfo downItem;
    // 提示对话框
    private static ConfirmDialog norDialog;
    private static String downUrl;
    private static String lcfile;
    private static DownloadDialog dialogDownProgressBar;
    private static int staticType;

    static Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 10000) {
                dialogDownProgressBar.setMessage("开始");
            } else if (msg.what == 11000) {
                dialogDownProgressBar.setMessage("请重新下载");
            } else if (msg.what == 10001) {
                // The progress value arrives boxed in obj and has to be an Integer, or the cast
                // throws.
                int ll = (Integer) msg.obj;
                dialogDownProgressBar.setProgress(ll);
            } else if (msg.what == 9501) {
                String temp = String.valueOf(msg.obj);
                if (!"".equals(temp)) {
                    downItem.setDownloaded(1);
                    // staticType is only ever set to 1 in this class, so a finished download
                    // always reopens the item.
                    if (staticType == 1) {
                        OnEbookRecordOpen(context, downItem);
                    }
                }
            }

        };
    };

    /**
     * @说明
     *         开始下载
     * @param item
     */
    private static void EbookRscDown(ResourceInfo item) {
        LogUtils.e("EbookOpenUtils EbookRscDown");
        // The URL uses only the resource id, while the local file adds the version: id 42 with
        // version 3 gives rscBaseUrl + "42.zip", saved as zipDir + "42_3.zip". That is the same
        // path OnEbookRecordOpen later unzips.
        downUrl = ApiConfig.rscBaseUrl + item.getRsc_id() + ".zip";
        lcfile = AppConfig.zipDir + item.getRsc_id() + "_" + item.getRsc_version() + ".zip";

        Handler okHandler = new Handler() {
            public void handleMessage(Message msg) {
                // 2002 and 2003 both start the download; 2002 also sets mobileDataDownloadAllowed so later
                // downloads skip the non-Wi-Fi prompt, and 2003 keeps the prompt on.
                if (msg.what == 2002 || msg.what == 2003) {
                    if (msg.what == 2002) {
                        LogUtils.e("nmDialogShow 3G");
                        AppConfig.mobileDataDownloadAllowed = true;
                    } else if (msg.what == 2003) {
                        LogUtils.e("nmDialogShow 3G - 继续提示");
                        AppConfig.mobileDataDownloadAllowed = false;
                    }
                    LogUtils.e("zip - url:" + downUrl);
                    // Any dialog still showing has cancelDownload called before it is replaced;
                    // one that is no longer showing is simply dropped.
                    if (dialogDownProgressBar != null && dialogDownProgressBar.isShowing()) {
                        dialogDownProgressBar.cancelDownload();
                        dialogDownProgressBar = null;
                    }

                    dialogDownProgressBar = new DownloadDialog(context, handler, downUrl, lcfile);
                    dialogDownProgressBar.getWindow().setLayout(uiUtils.getPrefWidth(context),
                            uiUtils.getPrefHeight(context));
                    dialogDownProgressBar.show();
                }
            };
        };

        // Off Wi-Fi, unless mobile downloads were already allowed, the confirm dialog is shown,
        // and the download starts only when okHandler receives 2002 or 2003.
        if (!RazApi.isWifiConnected(context) && !AppConfig.mobileDataDownloadAllowed) {
            norDialog = new ConfirmDialog(context, null, null);
            norDialog.showWithHandler(okHandler);
        } else {
            LogUtils.e("zip - url: " + downUrl);
            if (dialogDownProgressBar != null && dialogDownProgressBar.isShowing()) {
                dialogDownProgressBar.cancelDownload();
                dialogDownProgressBar = null;
            }
            dialogDownProgressBar = new DownloadDialog(context, handler, downUrl, lcfile);
            dialogDownProgressBar.getWindow().setLayout(uiUtils.getPrefWidth(context), uiUtils.getPrefHeight(context));
            dialogDownProgressBar.show();
        }

    }

    public static void OnEbookRecordOpen(Context aContext, ResourceInfo aItem) {
        // These statics have to be set before EbookRscDown or the handler runs, since both read
        // context and downItem.
        context = aContext;
        downItem = aItem;// 保存下载对象，下载完成后使用
        staticType = 1;

        // 下载中
        if (aItem.getDownloaded() == 2) {
            // 如果 下载对话框存在，则直接显示，不存在则重新下载
            if (dialogDownProgressBar != null) {
                dialogDownProgressBar.show();
            } else {
                // An item marked as downloading with no dialog left is reset to 0 and downloaded
                // again from the start.
                aItem.setDownloaded(0);
                EbookRscDown(aItem);
            }

        }
        // 未下载，开始下载
        else if (aItem.getDownloaded() == 0) {
            EbookRscDown(aItem);
        }

        // 已下载，解压后打开
        else if (aItem.getDownloaded() == 1) {
            if (dialogDownProgressBar != null) {
                dialogDownProgressBar.setProgress(100);
            }
            // Same path as lcfile in EbookRscDown.
            String from_file = AppConfig.zipDir + aItem.getRsc_id()
                    + "_" + aItem.getRsc_version() + ".zip";
            String to_dir = FileUtils.getAppCache(context.getApplicationContext(), "rsc/ebook");

            FileUtils.upZipFile(from_file, to_dir);
            if (dialogDownProgressBar != null) {
                dialogDownProgressBar.dismiss();
            }

            aItem.setJsonBasepath("file://" + to_dir);

            String rscmsg = JsonUtils.jsonFromObject(aItem);
            Bundle bundle = new Bundle();
            bundle.putString("rscmsg", rscmsg);
            Intent intent = new Intent(context, h5ComEbookPlayerActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);

        }
    }

    /**
     * 释放资源
     */
    public static void destory() {
        // Clearing context releases the statically held Context; the dialogs are cancelled, but
        // their fields keep their references.
        context = null;
        if (norDialog != null) {
            norDialog.cancel();
        }
        if (dialogDownProgressBar != null) {
            dialogDownProgressBar.cancel();
        }
    }
}
