/*
 * Shows release notes and a download button, then downloads the package on a background thread and
 * hands the finished file to the system installer. The constructor builds the views and applies
 * the force rule. Callers set the text and the URL before the user taps "update". onClick then
 * either starts the download at once or waits for the hosting BaseActivity's storage grant, which
 * reaches startDownload by the same method. Every view change from the worker thread is posted
 * through mainHandler, and the downloading flag is only ever reset on the main thread.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * New-version dialog: shows the release notes; "update" downloads the package from the download
 * url with a progress bar and opens the system installer. A forced update hides "later" and
 * can't be cancelled.
 */
public class AppUpdateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private boolean force;
    private String downloadUrl;
    /**
     * Guards against a second download while one runs; it is set in startDownload and cleared only
     * on failure or, for a forced update, after the installer opens.
     */
    private boolean downloading;
    /**
     * Bound to the main looper, so runnables posted from the download thread may safely touch
     * views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    TextView tvContent;
    TextView tvSure;
    TextView tvCancle;
    TextView tvProgress;
    ProgressBar progressBar;

    public AppUpdateDialog(Context context, boolean force) {
        super(context, R.style.customSSDialog);
        this.context = context;
        this.force = force;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_update, null);
        setContentView(view);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvSure = (TextView) view.findViewById(R.id.tvSure);
        tvCancle = (TextView) view.findViewById(R.id.tvCancle);
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvSure.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        // A forced dialog has no "later" button and ignores back and outside touches, so leaving
        // it takes an install.
        if (force) {
            tvCancle.setVisibility(View.GONE);
            setCancelable(false);
        }
        progressBar.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
    }

    public void setContentText(String content) {
        tvContent.setText(content);
    }

    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    @Override
    public void onClick(View v) {
        if (v == tvSure) {
            // the storage grant (request 10003) also arrives at startDownload via the activity
            if (!(context instanceof BaseActivity) || ((BaseActivity) context).requestStorageForCache() == 1) {
                startDownload();
            }
        } else if (v == tvCancle) {
            dismiss();
        }
    }

    public void startDownload() {
        // Repeated taps and a URL that was never set or is empty both return here without a
        // visible effect.
        if (downloading || downloadUrl == null || downloadUrl.length() == 0) {
            return;
        }
        downloading = true;
        tvSure.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
        // Prefers the external cache dir and falls back to the internal one; the fixed name means
        // each download overwrites the last file.
        final File apk = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
                : context.getCacheDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    // Gives -1 when the server sends no length; then the bar is never advanced,
                    // but the download still completes.
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    int n;
                    long done = 0;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // The long product avoids int overflow on large files; for example,
                            // done 3,000,000 and total 12,000,000 gives 300,000,000 / 12,000,000 =
                            // 25.
                            showProgress((int) (done * 100 / total));
                        }
                    }
                    out.close();
                    in.close();
                    // Install starts an activity and changes views, so it runs on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(apk);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e("AppUpdateDialog download " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloading = false;
                            tvSure.setEnabled(true);
                            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void showProgress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                tvProgress.setText(percent + "%");
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.getUri(context, apk.getAbsolutePath()),
                "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer; the read grant lets the
        // installer open the URI from UriUtils.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        // An optional update closes once the installer opens; a forced one stays open and
        // re-enables the button so the user can install again.
        if (!force) {
            dismiss();
        } else {
            downloading = false;
            tvSure.setEnabled(true);
        }
    }
}
