// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (Mob ShareSDK's share sheet, not served): holds
// the share content; show() hands it to no real platform and reports completion, on the main
// thread, through the PlatformActionListener the caller set.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * The context is unused and no panel opens, unlike ShareSDK's sheet; the callback always gets
     * onComplete with a copy of the params as they stood at this call, and never onError or
     * onCancel.
     */
    public void show(Context context) {
        final Platform platform = new Platform((String) params.get("platform"));
        final HashMap<String, Object> result = new HashMap<>(params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(platform, Platform.ACTION_SHARE, result);
                }
            }
        });
    }
}
