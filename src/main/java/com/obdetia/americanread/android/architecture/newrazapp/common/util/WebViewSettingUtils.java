/*
 * Configures a WebView for the app's H5 pages and, in local mode, decides whether a starting URL
 * may be shown; neither method loads the URL itself. startLoad and startLoad2 apply the same
 * JavaScript, storage, cache, SSL and file-access rules and differ only in zoom handling, where
 * startLoad2 enables pinch zoom and a wide viewport. bIsSafe opens file access and, together with
 * bIsLocal, cross-file access; whenever bIsSafe is set, navigation is held by
 * checkAccessLocalPermis to the mobileh5 asset folder. Callers pass eRouterUrl for validation and
 * load it themselves once a non-null WebView comes back.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewSettingUtils {

    /**
     * @param bIsSafe    如果等于true 表示关闭webview的一些限制 允许调用本地的文件
     * @return 本地模式下地址不允许访问时返回null，否则返回webview
     */
    public static WebView startLoad(WebView webview, String eRouterUrl, boolean bIsSafe, boolean bIsLocal) {
        // Settings are changed on the passed WebView in place; the return value is that same view
        // or null, never a new one.
        WebSettings webSetting = webview.getSettings();

        //设置参数
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);

        // These are interface names that some older platform versions attach to every WebView;
        // removing them keeps page script from calling into them.
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        webSetting.setSavePassword(false);
        webSetting.setBuiltInZoomControls(false);

        webSetting.setSupportZoom(false);
        //关闭webview的缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Both overrides defer to the superclass, so console messages and alerts behave as with a
        // plain WebChromeClient.
        webview.setWebChromeClient(new WebChromeClient() {
            //兼容js中的console.log();打印日志到手机控制台上
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // With bIsSafe, pages may read file URLs; adding bIsLocal also lets a file page read other
        // files and content from any origin.
        if (bIsSafe) {
            webSetting.setAllowFileAccess(true);
            if (bIsLocal) {
                webSetting.setAllowFileAccessFromFileURLs(true);
                webSetting.setAllowUniversalAccessFromFileURLs(true);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return !checkAccessLocalPermis(url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // After each page finishes, a meta tag with Content-Security-Policy
                        // script-src 'self' is appended to the document head, restricting script
                        // sources to the page's own origin for what loads afterwards.
                        view.evaluateJavascript("javascript: var script = document.createElement('meta');script.setAttribute('http-equiv', 'Content-Security-Policy');script.setAttribute('content', \"script-src 'self';\");document.head.appendChild(script);", null);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Any certificate error cancels the load instead of proceeding; every
                        // branch installs the same rule.
                        handler.cancel();
                    }
                });
            } else {
                // Without bIsLocal, file pages keep plain file access but cannot reach other files
                // or origins, yet navigation is still limited to the mobileh5 folder.
                webSetting.setAllowFileAccessFromFileURLs(false);
                webSetting.setAllowUniversalAccessFromFileURLs(false);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return !checkAccessLocalPermis(url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        view.evaluateJavascript("javascript: var script = document.createElement('meta');script.setAttribute('http-equiv', 'Content-Security-Policy');script.setAttribute('content', \"script-src 'self';\");document.head.appendChild(script);", null);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel();
                    }
                });

            }
        } else {
            // With bIsSafe false, all file access is off and no navigation filter is installed, so
            // links load as with a default WebViewClient.
            webSetting.setAllowFileAccess(false);
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });
        }

        // Only the safe local mode validates eRouterUrl; the settings above are already applied
        // even when null is returned, and a null eRouterUrl in this mode throws.
        if (bIsSafe && bIsLocal) {
            if (!checkAccessLocalPermis(eRouterUrl)) {
                return null;
            } else {
                return webview;
            }
        } else {
            return webview;
        }

    }


    /**
     * @param bIsSafe    如果等于true 表示关闭webview的一些限制 允许调用本地的文件
     * @return 本地模式下地址不允许访问时返回null，否则返回webview
     */
    public static WebView startLoad2(WebView webview, String eRouterUrl, boolean bIsSafe, boolean bIsLocal) {
        WebSettings webSetting = webview.getSettings();
        //设置参数
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);

        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        webSetting.setSavePassword(false);

        // webview.getSettings() here is the same object as webSetting; unlike startLoad, pinch
        // zoom is on with the on-screen buttons hidden, and the wide viewport lets a page set its
        // own width.
        webview.getSettings().setBuiltInZoomControls(true);          //支持缩放
        webview.getSettings().setDisplayZoomControls(false);         //不显示webview缩放按钮
        webview.getSettings().setSupportZoom(true); //支持缩放
        webview.getSettings().setUseWideViewPort(true);   //将图片调整到适合webview的大小

        //关闭webview的缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webview.setWebChromeClient(new WebChromeClient() {
            //兼容js中的console.log();打印日志到手机控制台上
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        if (bIsSafe) {
            webSetting.setAllowFileAccess(true);
            if (bIsLocal) {
                webSetting.setAllowFileAccessFromFileURLs(true);
                webSetting.setAllowUniversalAccessFromFileURLs(true);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return !checkAccessLocalPermis(url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        view.evaluateJavascript("javascript: var script = document.createElement('meta');script.setAttribute('http-equiv', 'Content-Security-Policy');script.setAttribute('content', \"script-src 'self';\");document.head.appendChild(script);", null);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel();
                    }
                });
            } else {
                // As in startLoad, file pages here cannot reach other files or origins, while
                // navigation stays limited to the mobileh5 folder.
                webSetting.setAllowFileAccessFromFileURLs(false);
                webSetting.setAllowUniversalAccessFromFileURLs(false);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return !checkAccessLocalPermis(url);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        view.evaluateJavascript("javascript: var script = document.createElement('meta');script.setAttribute('http-equiv', 'Content-Security-Policy');script.setAttribute('content', \"script-src 'self';\");document.head.appendChild(script);", null);
                    }
                });
            }
        } else {
            webSetting.setAllowFileAccess(false);
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });
        }

        // As in startLoad, only the safe local mode checks eRouterUrl, after every setting has
        // already been applied.
        if (bIsSafe && bIsLocal) {
            if (!checkAccessLocalPermis(eRouterUrl)) {
                return null;
            } else {
                return webview;
            }
        } else {
            return webview;
        }

    }


    /**
     * A URL inside the mobileh5 asset folder without parent-directory segments passes. A null URL throws.
     */
    private static boolean checkAccessLocalPermis(String eRouterUrl) {
        // 只允许访问本地mobileh5目录下的页面
        if (!eRouterUrl.startsWith("file:///android_asset/mobileh5/")
                || Uri.parse(eRouterUrl).getPath() == null
                || Uri.parse(eRouterUrl).getPath().contains("..")) {
            // The prefix is matched on the raw string, but Uri.getPath decodes percent escapes, so
            // an encoded "%2E%2E" is caught by the ".." test as well.
            return false;
        } else {
            return true;
        }
    }

}
