/*
 * Downloads files to a local path and reports progress and results to callers through Android
 * Handler messages instead of return values. Four HTTP variants fetch a URL with xUtils HttpUtils,
 * and two of them prefix the path with ApiConfig.wordCards. loadUrlFileOss streams an object from
 * the readrsc bucket through the OSS SDK, and ossIfExist checks for an object synchronously.
 * Downloads remove an existing file at lcfile before writing, post what 10001 with an Integer
 * percent while running, and post what 9501 with a String name when done. Failures are shown as
 * text on the view or sent to a second handler, so callers' handlers must match these codes and
 * obj types.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UTL_FileLoader {
    /**
     * @param tv_progress        显示进度的控件
     * @param user_itme_face_bar 显示进度的控件
     * @param mhandler           用于接收百分比
     */
    public static HttpHandler loadUrlFile(final Context mContext, String httpurl, final String lcfile, final TextView tv_progress,
                                          final ProgressBar user_itme_face_bar, final Handler mhandler) {
        Log.e("TAG", "loadUrlFile: " + httpurl);
        // TextUtils.isEmpty covers both null and "", and either one shows a toast and returns null
        // without starting a transfer, so callers must cope with a null handler.
        if (TextUtils.isEmpty(httpurl)) {
            Toast.makeText(mContext, "请输入下载的路径", Toast.LENGTH_SHORT).show();
            return null;
        }
        final File file = new File(lcfile);
        LogUtils.e("lcfile： " + lcfile);
        // Deleting any earlier copy first means the transfer always starts from an empty target
        // instead of building on a stale file.
        if (file.exists()) {
            file.delete();// 删除已经存在的文件
        }
        // 下载文件
        HttpUtils httpUtils = new HttpUtils();
        // The returned HttpHandler is the caller's handle to the running transfer; the callbacks
        // below report only through tv_progress and mhandler.
        return httpUtils.download(httpurl, lcfile, true, true, new RequestCallBack<File>() {
            // 下载过程中的进度，包含总大小，当前已下载的大小
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Multiplying before dividing keeps integer precision: with total 2048000 and
                // current 512000, 100 * 512000 / 2048000 gives 25, whereas current / total alone
                // would already be 0.
                long prog = 100 * current / total;

                // The progress bar itself is never touched here; its being non-null only decides
                // whether the percent is posted to mhandler as what 10001 with an Integer obj.
                if (user_itme_face_bar != null) {
                    LogUtils.e(" progressBar      " + (int) prog);
                    if (mhandler != null) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = (int) prog;
                        mhandler.sendMessage(message);
                    }
                }
                // The same percent is shown as text, for example "25%", independently of whether a
                // handler was given.
                if (tv_progress != null) {
                    tv_progress.setText(Long.toString(prog) + "%");
                }
            }

            // 下载开始
            @Override
            public void onStart() {
                if (tv_progress != null) {
                    tv_progress.setText("开始");
                }

            }

            // 下载成功，返回下载完成的文件
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (tv_progress != null) {
                    tv_progress.setText("OK");
                }
                // The id is taken from the downloaded file's name, not from lcfile, and is cut at
                // the first dot: "B12.zip" gives "B12", "a.b.zip" gives "a", and a name without a
                // dot is kept whole; the dot is escaped because split takes a regular expression.
                String bookid = responseInfo.result.getName().split("\\.")[0];
                // The id reaches the listener as what 9501 with a String obj, which is the only
                // signal of a finished download.
                if (mhandler != null) {
                    Message message = new Message();
                    message.what = 9501;
                    message.obj = bookid;
                    LogUtils.e("bookid：" + bookid);
                    mhandler.sendMessage(message);
                }
                LogUtils.e("responseInfo：" + responseInfo.result.getName());
            }

            // 下载失败，返回错误信息
            @Override
            public void onFailure(HttpException e, String s) {
                // Failure only shows the retry text and logs; mhandler gets no message, so a
                // listener waiting for 9501 hears nothing further.
                if (tv_progress != null)
                    tv_progress.setText("请重新下载");
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        });

    }

    /**
     * 单词卡下载
     */
    public static HttpHandler loadUrlFile2(Context mContext, String url, final String lcfile, final TextView tv_progress,
                                           final SimpleDraweeView user_itme_face_bar, final Handler mhandler) {
        // The url argument is a path appended to ApiConfig.wordCards, and the combined string is
        // what gets checked, logged and fetched.
        String httpurl = ApiConfig.wordCards + url;
        LogUtils.e("loadUrlFile2  httpurl  " + httpurl);
        LogUtils.e("loadUrlFile2  lcfile  " + lcfile);
        if (TextUtils.isEmpty(httpurl)) {
            Toast.makeText(mContext, "请输入下载的路径", Toast.LENGTH_SHORT).show();
            return null;
        }
        final File file = new File(lcfile);
        if (file.exists()) {
            file.delete();// 删除已经存在的文件
        }
        // 下载文件
        HttpUtils httpUtils = new HttpUtils();
        return httpUtils.download(httpurl, lcfile, true, true, new RequestCallBack<File>() {
            // 下载过程中的进度，包含总大小，当前已下载的大小
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Same rule as loadUrlFile: percent = 100 * current / total, posted as what 10001
                // only when both user_itme_face_bar and mhandler are non-null.
                long prog = 100 * current / total;

                if (user_itme_face_bar != null) {
                    LogUtils.e(" progressBar      " + (int) prog);
                    if (mhandler != null) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = (int) prog;
                        mhandler.sendMessage(message);
                    }
                }
                if (tv_progress != null) {
                    tv_progress.setText(Long.toString(prog) + "%");
                }
            }

            // 下载开始
            @Override
            public void onStart() {
                if (tv_progress != null) {
                    tv_progress.setText("开始");
                }

            }

            // 下载成功，返回下载完成的文件
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (tv_progress != null) {
                    tv_progress.setText("OK");
                }
                // Same id rule as loadUrlFile: the result file's name before its first dot is sent
                // to mhandler as what 9501.
                String bookid = responseInfo.result.getName().split("\\.")[0];
                if (mhandler != null) {
                    Message message = new Message();
                    message.what = 9501;
                    message.obj = bookid;
                    LogUtils.e("bookid：" + bookid);
                    mhandler.sendMessage(message);
                }
                LogUtils.e("responseInfo：" + responseInfo.result.getName());
            }

            // 下载失败，返回错误信息
            @Override
            public void onFailure(HttpException e, String s) {
                if (tv_progress != null)
                    tv_progress.setText("请重新下载");
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        });

    }

    /**
     * 新版APK下载
     *
     * @param tv_progress        显示进度的控件
     * @param user_itme_face_bar 显示进度的控件
     * @param mhandler           用于接收百分比
     */
    public static HttpHandler loadUrlFile3(final Context mContext, String httpurl, final String lcfile, final TextView tv_progress,
                                           final SimpleDraweeView user_itme_face_bar, final Handler mhandler) {
        // Unlike loadUrlFile2, httpurl is used exactly as passed, with no prefix.
        if (TextUtils.isEmpty(httpurl)) {
            Toast.makeText(mContext, "请输入下载的路径", Toast.LENGTH_SHORT).show();
            return null;
        }
        final File file = new File(lcfile);
        LogUtils.e("lcfile： " + lcfile);
        if (file.exists()) {
            file.delete();// 删除已经存在的文件
        }
        // 下载文件
        HttpUtils httpUtils = new HttpUtils();
        return httpUtils.download(httpurl, lcfile, true, true, new RequestCallBack<File>() {
            // 下载过程中的进度，包含总大小，当前已下载的大小
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Progress is computed and posted exactly as in loadUrlFile.
                long prog = 100 * current / total;

                if (user_itme_face_bar != null) {
                    LogUtils.e(" progressBar      " + (int) prog);
                    if (mhandler != null) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = (int) prog;
                        mhandler.sendMessage(message);
                    }
                }
                if (tv_progress != null) {
                    tv_progress.setText(Long.toString(prog) + "%");
                }
            }

            // 下载开始
            @Override
            public void onStart() {
                if (tv_progress != null) {
                    tv_progress.setText("开始");
                }

            }

            // 下载成功，返回下载完成的文件
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (tv_progress != null) {
                    tv_progress.setText("开始升级安装");
                }
                // Here the full file name, extension included, is sent as what 9501: "app.apk"
                // stays "app.apk", unlike the split done by the other HTTP variants.
                String bookid = responseInfo.result.getName();
                if (mhandler != null) {
                    Message message = new Message();
                    message.what = 9501;
                    message.obj = bookid;
                    LogUtils.e("bookid：" + bookid);
                    mhandler.sendMessage(message);
                }
                LogUtils.e("responseInfo：" + responseInfo.result.getName());
            }

            // 下载失败，返回错误信息
            @Override
            public void onFailure(HttpException e, String s) {
                if (tv_progress != null)
                    tv_progress.setText("请重新下载");
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        });

    }


    /**
     * 从OSS下载文件
     */
    public static OSSAsyncTask loadUrlFileOss(final Context context, final String httpurl, final String lcfile
            , final TextView tv_progress, final SimpleDraweeView user_itme_face_bar, final Handler mhandler, final Handler diaHandler) {

        // The endpoint comes from ApiConfig.cachePath and the object key is httpurl itself, so
        // httpurl here names a key inside the readrsc bucket rather than a full web address.
        final String endpoint = ApiConfig.cachePath;

        OSSPlainTextAKSKCredentialProvider plainTextAKSKCredentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        // A new client is built on every call from the application context, so downloads share no
        // client state and the client holds no activity context.
        final OSS oss = new OSSClient(context.getApplicationContext(), endpoint, plainTextAKSKCredentialProvider);

        final String objectKey = httpurl;
        GetObjectRequest get = new GetObjectRequest("readrsc", objectKey);
        LogUtils.e("httpurl  " + httpurl);
        LogUtils.e("lcfile   " + lcfile);

        // asyncGetObject returns at once; every outcome arrives in the callback below, and the
        // returned task lets the caller cancel or wait for the request.
        OSSAsyncTask task = oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                LogUtils.e("OSSAsyncTask onSuccess  ");
                // what 10000 is sent as soon as the response arrives and before any byte is
                // written, so listeners see it ahead of the first 10001.
                if (mhandler != null) {
                    Message message = new Message();
                    message.what = 10000;
                    mhandler.sendMessage(message);
                }
                String finename;
                InputStream inputStream = result.getObjectContent();
                long objectSize = result.getContentLength();
                FileOutputStream fileOutputStream = null;
                File retfile = null;
                String dir = AppConfig.zipDir;
                File dirfile = new File(dir);
                // Only AppConfig.zipDir is created; if lcfile lies in another folder that does not
                // exist, the FileOutputStream below throws and the catch sends 11000.
                if (!dirfile.exists() || !dirfile.isDirectory()) {
                    boolean mkdd = FileUtils.mkdir(dir);
                    LogUtils.e("创建文件夹  " + dir + "  " + mkdd);
                }
                retfile = new File(lcfile);
                // Only a regular file is deleted; a directory at lcfile is left in place, and
                // opening it for writing then fails into the catch below.
                if (retfile.exists()) {
                    if (retfile.isFile()) {
                        retfile.delete();
                    }
                }
                // A failed createNewFile is not fatal: the catch only tries again to make zipDir,
                // and FileOutputStream creates the file anyway when it opens lcfile.
                try {
                    retfile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!dirfile.exists() || !dirfile.isDirectory()) {
                        FileUtils.mkdir(AppConfig.zipDir);
                    }
                }
                // The name sent on success is derived from lcfile through
                // FileUtils.getFileNameNoEx, not from the object key.
                finename = FileUtils.getFileNameNoEx(retfile.getName());
                try {
                    fileOutputStream = new FileOutputStream(lcfile);
                    int count = 0;
                    long downloaded = 0L;
                    // Each read is written at once and followed by one 10001 message; if every
                    // read fills the 2048-byte buffer, a 10240-byte object yields five messages
                    // carrying 20, 40, 60, 80 and 100.
                    byte[] buffer = new byte[2048];
                    while ((count = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, count);
                        downloaded += (long) count;
                        // The percent is measured against the content length from the response,
                        // and 100L keeps the product in long arithmetic before the division.
                        long prog = 100L * downloaded;
                        prog = prog / objectSize;
                        if (mhandler != null) {
                            Message message = new Message();
                            message.what = 10001;
                            message.obj = (int) prog;
                            mhandler.sendMessage(message);
                        }
                    }
                    // 9501 is sent only after both streams are closed, so a listener may open the
                    // file as soon as it arrives.
                    inputStream.close();
                    fileOutputStream.close();
                    if (mhandler != null) {
                        Message message = new Message();
                        message.what = 9501;
                        message.obj = finename;
                        LogUtils.e("bookid：" + finename);
                        mhandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any error while creating or copying goes to diaHandler as what 11000; by
                    // then mhandler has seen 10000 and maybe some 10001 messages, but it never
                    // gets 9501.
                    e.printStackTrace();
                    LogUtils.e("Exception    " + e.toString());
                    if (diaHandler != null) {
                        Message entry = new Message();
                        entry.what = 11000;
                        diaHandler.sendMessage(entry);
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                LogUtils.e("loadUrlFileOss  请求异常");
                // Request failures are logged by kind, local ones by stack trace and server ones
                // by error code, request id, host id and raw message.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.e("ErrorCode", serviceException.getErrorCode());
                    LogUtils.e("RequestId", serviceException.getRequestId());
                    LogUtils.e("HostId", serviceException.getHostId());
                    LogUtils.e("RawMessage", serviceException.getRawMessage());
                }
                // Failure is reported only to diaHandler as what 11000; mhandler receives nothing,
                // not even 10000.
                if (diaHandler != null) {
                    Message entry = new Message();
                    entry.what = 11000;
                    diaHandler.sendMessage(entry);
                }
            }
        });

        return task;
    }


    /**
     * Checks synchronously whether key httpurl exists in the readrsc bucket; the call blocks on
     * the network, so it has to run off the main thread.
     */
    public static boolean ossIfExist(final Context context, final String httpurl) {
        final String endpoint = ApiConfig.cachePath;
        OSSPlainTextAKSKCredentialProvider plainTextAKSKCredentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        final OSS oss = new OSSClient(context.getApplicationContext(), endpoint, plainTextAKSKCredentialProvider);

        final String objectKey = httpurl;

        try {
            // false comes back both when the object is absent and on any client or service error
            // below, so false alone does not prove absence.
            boolean exist = oss.doesObjectExist("readrsc", objectKey);
            if (exist) {
                LogUtils.e("doesObjectExist", "object exist.");
                return true;
            } else {
                LogUtils.e("doesObjectExist", "object does not exist.");
                return false;
            }
        } catch (ClientException e) {
            e.printStackTrace();
            return false;
        } catch (ServiceException e) {
            // 服务异常
            LogUtils.e("ErrorCode", e.getErrorCode());
            LogUtils.e("RequestId", e.getRequestId());
            LogUtils.e("HostId", e.getHostId());
            LogUtils.e("RawMessage", e.getRawMessage());
            return false;
        }

    }

    /**
     * 单词卡下载
     */
    public static HttpHandler loadUrlFile2(Context mContext, String url, final String lcfile, final TextView tv_progress,
                                           final SimpleDraweeView user_itme_face_bar, final Handler mhandler, final Handler diaHandler) {
        // Overload with diaHandler: instead of writing tv_progress, every text update goes to
        // diaHandler as what 42 with the text under the Bundle key "rest", leaving the view to the
        // owner of that handler.
        String httpurl = ApiConfig.wordCards + url;
        LogUtils.e("loadUrlFile2  httpurl  " + httpurl);
        LogUtils.e("loadUrlFile2  lcfile  " + lcfile);
        if (TextUtils.isEmpty(httpurl)) {
            Toast.makeText(mContext, "请输入下载的路径", Toast.LENGTH_SHORT).show();
            return null;
        }
        final File file = new File(lcfile);
        if (file.exists()) {
            file.delete();// 删除已经存在的文件
        }
        // 下载文件
        HttpUtils httpUtils = new HttpUtils();
        return httpUtils.download(httpurl, lcfile, true, true, new RequestCallBack<File>() {
            // 下载过程中的进度，包含总大小，当前已下载的大小
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Progress is computed and posted to mhandler exactly as in loadUrlFile.
                long prog = 100 * current / total;

                if (user_itme_face_bar != null) {
                    LogUtils.e(" progressBar      " + (int) prog);
                    if (mhandler != null) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = (int) prog;
                        mhandler.sendMessage(message);
                    }
                }
                // tv_progress only acts as a switch here: when it is non-null, the percent text
                // such as "25%" is sent to diaHandler, which then has to be non-null.
                if (tv_progress != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rest", Long.toString(prog) + "%");
                    Message message = new Message();
                    message.what = 42;
                    message.setData(bundle);
                    diaHandler.sendMessage(message);
                }
            }

            // 下载开始
            @Override
            public void onStart() {
                // The start text travels the same what 42 path instead of being set directly.
                if (tv_progress != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rest", "开始");
                    Message message = new Message();
                    message.what = 42;
                    message.setData(bundle);
                    diaHandler.sendMessage(message);
                }

            }

            // 下载成功，返回下载完成的文件
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (tv_progress != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rest", "OK");
                    Message message = new Message();
                    message.what = 42;
                    message.setData(bundle);
                    diaHandler.sendMessage(message);
                }
                // The id rule is the same as in loadUrlFile: the result file's name before its
                // first dot goes to mhandler as what 9501.
                String bookid = responseInfo.result.getName().split("\\.")[0];
                if (mhandler != null) {
                    Message message = new Message();
                    message.what = 9501;
                    message.obj = bookid;
                    LogUtils.e("bookid：" + bookid);
                    mhandler.sendMessage(message);
                }
                LogUtils.e("responseInfo：" + responseInfo.result.getName());
            }

            // 下载失败，返回错误信息
            @Override
            public void onFailure(HttpException e, String s) {
                // Failure sends the retry text through diaHandler and posts nothing to mhandler.
                if (tv_progress != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rest", "请重新下载");
                    Message message = new Message();
                    message.what = 42;
                    message.setData(bundle);
                    diaHandler.sendMessage(message);
                }
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        });

    }


}
