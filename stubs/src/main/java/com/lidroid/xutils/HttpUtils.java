// Stand-in for com.lidroid.xutils.HttpUtils (xUtils 2, not served): file download over
// HttpURLConnection on a background thread, callbacks posted to the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    /**
     * autoResume: continue a partial file with a Range request; autoRename: take the file name from
     * the reply's Content-Disposition.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      final boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = fetch(url, new File(target), autoResume, autoRename, handler, callBack);
                    final ResponseInfo<File> info = new ResponseInfo<>(file);
                    post(handler, callBack, true, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final Exception e) {
                    post(handler, callBack, true, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e),
                                    String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "xutils-download").start();
        return handler;
    }

    private static File fetch(String url, File file, boolean autoResume, boolean autoRename,
                              HttpHandler<File> handler, final RequestCallBack<File> callBack) throws Exception {
        long start = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code + " " + connection.getResponseMessage());
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                start = 0;
            }
            final long total = start + connection.getContentLength();
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long current = start;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Cancelling only sets a flag, which is seen here between reads, so a blocked
                    // connect or read runs on until it returns; in xUtils 2 cancel also aborts the
                    // request.
                    if (handler.isCancelled()) {
                        throw new InterruptedException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    // Progress goes out at most every 300 ms here, a fixed interval;
                    // RequestCallBack in xUtils 2 has its own adjustable rate, 1000 ms by default,
                    // which this stub does not read.
                    if (now - lastReport >= 300 || current == total) {
                        lastReport = now;
                        final long done = current;
                        post(handler, callBack, false, new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, done, false);
                            }
                        });
                    }
                }
            }
            String disposition = connection.getHeaderField("Content-Disposition");
            if (autoRename && disposition != null && disposition.contains("filename=")) {
                String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                File renamed = new File(file.getParentFile(), new File(name).getName());
                if (!name.isEmpty() && !renamed.exists() && file.renameTo(renamed)) {
                    return renamed;
                }
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }

    /** Runs r on the main thread unless cancelled; a cancelled request's last callback is onCancelled. */
    private static void post(final HttpHandler<File> handler, final RequestCallBack<File> callBack,
                             final boolean last, final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handler.isCancelled()) {
                    if (last) {
                        callBack.onCancelled();
                    }
                } else {
                    r.run();
                }
            }
        });
    }
}
