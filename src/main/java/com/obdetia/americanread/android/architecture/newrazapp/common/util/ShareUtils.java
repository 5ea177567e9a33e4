/*
 * Builds a share link for a resource and opens the ShareSDK one-key share panel with it. A public
 * ShowShare entry picks one of three private builders by the resource-type string. Each builder
 * Base64-encodes h5Url into an actiondatas query parameter on an ApiConfig base URL, which it
 * chooses by the isESong flag. It then hands the link to the private showShare, which fills an
 * OnekeyShare and shows it. The two overloads differ only in the title: the shorter one passes
 * null, so showShare falls back to the app name. No state is kept between calls.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obdetia.americanread.android.architecture.newrazapp.R;

import app.config.ApiConfig;

import java.util.HashMap;

public class ShareUtils {
    /**
     * @param rscType   资源的类型
     * @param shareType 分享的平台
     * @param title     课堂标题，
     * @param content   展示字段
     * @param logoUrl   资源的logo
     * @param h5Url     跳转的地址
     * @param isESong   是不是e宋
     */
    public static void ShowShare(Context context, String rscType, String shareType, String title, String content, String logoUrl, String h5Url, boolean
            isESong) {
        // Both values are logged before dispatch, so the log shows the raw h5Url, not the encoded
        // link built later.
        LogUtils.e("rsc_type  " + rscType);
        LogUtils.e("h5Url  " + h5Url);

        // Type matching is exact and case-sensitive: "EBOOK_RECORD" goes to the e-book builder and
        // two other codes go to the custom-audio builder. Any other value, including null, falls
        // through to the static builder, because a constant's equals(null) is false.
        if ("EBOOK_RECORD".equals(rscType)) {//电子绘本
            ShowShareEbookAudio(context, shareType, title, content, logoUrl, h5Url, isESong);
        } else if ("CUSTRCD".equals(rscType) || "EBOOKTEC_RECORD".equals(rscType)) {//自录音或自录音的电子绘本
            ShowShareCustomAudio(context, shareType, title, content, logoUrl, h5Url, isESong);
        } else {//静态ppt
            ShowShareStatic(context, shareType, title, content, logoUrl, h5Url, isESong);
        }
    }

    /**
     * @param rscType   资源的类型
     * @param shareType 分享的平台
     * @param content   展示字段
     * @param logoUrl   资源的logo
     * @param h5Url     跳转的地址
     * @param isESong   是不是e宋
     */
    public static void ShowShare(Context context, String rscType, String shareType, String content, String logoUrl, String h5Url, boolean isESong) {
        LogUtils.e("rsc_type  " + rscType);
        LogUtils.e("h5Url  " + h5Url);

        // Same dispatch as the overload above; the null title makes showShare use the app_name
        // resource instead.
        if ("EBOOK_RECORD".equals(rscType)) {//电子绘本
            ShowShareEbookAudio(context, shareType, null, content, logoUrl, h5Url, isESong);
        } else if ("CUSTRCD".equals(rscType) || "EBOOKTEC_RECORD".equals(rscType)) {//自录音或自录音的电子绘本
            ShowShareCustomAudio(context, shareType, null, content, logoUrl, h5Url, isESong);
        } else {//静态ppt
            ShowShareStatic(context, shareType, null, content, logoUrl, h5Url, isESong);
        }
    }

    //自录音
    private static void ShowShareCustomAudio(Context context, String shareType, String title, String content, String logoUrl, String h5Url, boolean
            isESong) {

        //分享的地址
        String base64Url;
        // Example: h5Url "abc" becomes ApiConfig.shareCustomSongUrl + "?actiondatas=YWJj".
        // getBytes uses the platform default charset, and NO_WRAP keeps the Base64 on one line so
        // no newline enters the URL. A null h5Url throws NullPointerException here.
        if (isESong) {//e宋环节
            base64Url = ApiConfig.shareCustomSongUrl
                    + "?actiondatas=" + Base64.encodeToString(h5Url.getBytes(), Base64.NO_WRAP);
        } else {
            base64Url = ApiConfig.shareCustomAudioUrl
                    + "?actiondatas=" + Base64.encodeToString(h5Url.getBytes(), Base64.NO_WRAP);
        }

        // The encoded link is used by showShare both as the title link and as the shared URL.
        showShare(context, shareType, title, content, logoUrl, base64Url, isESong);
    }


    //电子绘本
    private static void ShowShareEbookAudio(Context context, String shareType, String title, String content, String logoUrl, String h5Url, boolean
            isESong) {

        //分享的地址
        String base64Url;
        if (isESong) {//e宋环节
            // The base comes from ApiConfig.shareEbookSongUrl or ApiConfig.shareEbookAudioUrl; the query is built the
            // same way as in the custom-audio case.
            base64Url = ApiConfig.shareEbookSongUrl
                    + "?actiondatas=" + Base64.encodeToString(h5Url.getBytes(), Base64.NO_WRAP);
        } else {
            base64Url = ApiConfig.shareEbookAudioUrl
                    + "?actiondatas=" + Base64.encodeToString(h5Url.getBytes(), Base64.NO_WRAP);
        }

        showShare(context, shareType, title, content, logoUrl, base64Url, isESong);
    }

    //静态ppt
    private static void ShowShareStatic(Context context, String shareType, String title, String content, String logoUrl, String h5Url, boolean
            isESong) {
        //分享的地址
        String base64Url;
        if (isESong) {//e宋环节
            // Same pattern as the other two branches, with ApiConfig.shareStaticSongUrl or
            // ApiConfig.shareStaticUrl as the base.
            base64Url = ApiConfig.shareStaticSongUrl
                    + "?actiondatas=" + Base64.encodeToString(h5Url.getBytes(), Base64.NO_WRAP);
        } else {
            base64Url = ApiConfig.shareStaticUrl
                    + "?actiondatas=" + Base64.encodeToString(h5Url.getBytes(), Base64.NO_WRAP);
        }

        showShare(context, shareType, title, content, logoUrl, base64Url, isESong);
    }

    private static void showShare(Context context, final String shareType, String title, String content, String logoUrl, String base64Url, boolean
            isESong) {

        // Logs every share argument, including the final encoded link, before the panel is built.
        Log.e("TAG", "showShare: shareType:" + shareType + " titleStr:" + title + " contentStr:" + content
                + " logoUrl:" + logoUrl + " base64Url:" + base64Url);

        String titleStr;
        // When commonUtils.isEmpty reports the title empty, the app_name string resource is used,
        // so a null title from the shorter ShowShare overload still yields a title.
        if (commonUtils.isEmpty(title)) {
            titleStr = context.getResources().getString(R.string.app_name);
        } else {
            titleStr = title;
        }

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // shareType is passed through unchanged as the platform name OnekeyShare should share to.
        oks.setPlatform(shareType);
        //title标题

        oks.setTitle(titleStr);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(base64Url);
        // text是分享文本
        oks.setText(content);
        // imageUrl是图片的网络路径
        oks.setImageUrl(logoUrl);
        // url是分享的链接
        oks.setUrl(base64Url);
        // site是分享此内容的网站名称
        oks.setSite("RAZ课堂");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("www.share-site.example");
        // The callback only logs; success, error code and cancel are not reported back to the
        // caller of ShowShare.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("TAG", "showShare: 分享成功");
            }

            @Override
            public void onError(Platform platform, int errorCode, Throwable throwable) {
                Log.e("TAG", "showShare: errorCode:" + errorCode + " message:" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("TAG", "showShare: onCancel");
            }
        });


        // Opens the share panel using all the configuration set above.
        oks.show(context);
    }
}
