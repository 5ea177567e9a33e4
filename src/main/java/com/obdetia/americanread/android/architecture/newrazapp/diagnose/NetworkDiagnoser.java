/*
 * Runs network checks against a host and hands each result to report: DNS resolution compared with
 * an expected IP, a plain TCP connect, and an HTTPS request over a custom TLS socket factory. The
 * public Async methods only queue the private checks on a shared three-thread pool. runFullCheck
 * chains TCP connect, address check and HTTPS request, and stops early when the connect fails or
 * the addresses do not match. report posts each result to the main thread, or logs it when no
 * callback is given. Checks queued together run at the same time, so their results can arrive in
 * any order.
 */
package com.obdetia.americanread.android.architecture.newrazapp.diagnose;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.net.ssl.TrustedHostSocketFactory;

public class NetworkDiagnoser {

    /**
     * Called once per reported check item; report always invokes it on the main thread, so
     * implementations may update views directly.
     */
    public interface DiagnosisCallback {
        void onResult(String item, boolean success, String message);
    }

    private final Context appContext;
    /**
     * Three threads let the separately queued TCP, DNS and SSL checks run together; any further
     * tasks wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkDiagnoser(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by this object.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Reports its failure with a null callback, so its own report of a mismatch only reaches the
     * log.
     */
    private boolean verifyResolvedAddress(InetAddress[] addresses, String expectedIp) {
        StringBuilder ipAddressesBuilder = new StringBuilder();
        boolean matched = false;

        // Every address is appended before the match is decided, so the logged text lists all of
        // them, each followed by ", ".
        for (InetAddress address : addresses) {
            String ip = address.getHostAddress();
            ipAddressesBuilder.append(ip).append(", ");
            // Matching is exact text equality on getHostAddress output; an empty array leaves
            // matched false and counts as a mismatch.
            if (ip.equals(expectedIp)) {
                matched = true;
            }
        }

        if (!matched) {
            report(null, "DNS检测", false, "疑似劫持! 实际IP: " + ipAddressesBuilder);
            return false;
        }

        return true;
    }

    /**
     * Makes an HTTPS request to httpsUrl through TrustedHostSocketFactory built on a KeyStore of
     * the platform's default type, and reports SSL success only for a 200 response.
     */
    private void checkSslWithKeyStore(String httpsUrl, DiagnosisCallback callback) {
        HttpsURLConnection urlConnection = null;
        try {
            // 默认类型的密钥库
            KeyStore trustStore = null;
            URL url = new URL(httpsUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();

            try {
                // A KeyStoreException here is rethrown unchecked, so the pool task ends without
                // any callback result.
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            } catch (KeyStoreException e) {
                throw new RuntimeException(e);
            }
            // Connect and read each time out after 8000 ms; a timeout is reported by the
            // SocketTimeoutException branch.
            urlConnection.setConnectTimeout(8000);
            urlConnection.setReadTimeout(8000);
            // 使用信任的密钥库进行SSL握手
            urlConnection.setSSLSocketFactory(new TrustedHostSocketFactory(trustStore));

            urlConnection.connect();
            // getResponseCode sends the request and reads the status; any code but 200, a redirect
            // such as 301 included, is reported as an HTTP error.
            int code = urlConnection.getResponseCode();
            if (code == HttpsURLConnection.HTTP_OK) {
                report(callback, "SSL握手", true, "握手成功");
            } else {
                report(callback, "SSL握手", false, "HTTP错误: " + code);
            }
        } catch (SSLHandshakeException e) {
            reportSslError(e, callback);
        } catch (SocketTimeoutException e) {
            report(callback, "SSL握手", false, "握手超时");
        } catch (IOException e) {
            report(callback, "SSL握手", false, "网络错误: " + e.getMessage());
        } catch (UnrecoverableKeyException e) {
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    /**
     * 创建按系统根证书校验并检查有效期的Socket工厂
     */
    private SSLSocketFactory createValidatingSocketFactory() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            // The first manager is cast to X509TrustManager; the wrapper below delegates chain
            // validation to it.
            final X509TrustManager systemTrustManager =
                    (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    // 不检查客户端证书
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                    // 校验证书链，并检查有效期
                    systemTrustManager.checkServerTrusted(chain, authType);
                    // checkValidity throws for any certificate that is expired or not yet valid,
                    // which fails the handshake and reaches the caller as an
                    // SSLHandshakeException.
                    for (X509Certificate cert : chain) {
                        cert.checkValidity();
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // Returns no issuers; this list only matters when the server requests a client
                    // certificate.
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked; checkSslHandshake does not catch it, so
            // that task ends without a report.
            throw new RuntimeException(e);
        }
    }


    /**
     * Picks the message: a CertificateException cause gives its own message, a message containing
     * "handshake timed out" gives a fixed timeout text, and anything else keeps the raw exception
     * message.
     */
    private void reportSslError(SSLHandshakeException e, DiagnosisCallback callback) {
        String message = "SSL错误: " + e.getMessage();

        if (e.getCause() instanceof CertificateException) {
            message = "证书错误: " + e.getCause().getMessage();
        } else if (e.getMessage().contains("handshake timed out")) {
            message = "SSL握手超时";
        }

        report(callback, "SSL握手", false, message);
    }


    // ================= 具体检测实现 =================

    private void checkDns(String host, String expectedIp, DiagnosisCallback callback) {
        try {
            // Throws UnknownHostException when the name cannot be resolved, which is reported by
            // the catch below.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            boolean ok = false;
            StringBuilder sb = new StringBuilder();
            for(InetAddress address:addresses){
                String ip = address.getHostAddress();
                sb.append(ip).append(", ");
                if(ip.equals(expectedIp)){
                    ok = true;
                }
            }
            if (addresses.length == 0) {
                report(callback, "DNS检测", false, "无解析结果");
            } else if(!ok){
                // 简单的DNS劫持检测
                report(callback, "DNS检测", false,
                        "疑似劫持! 预期IP: " + expectedIp +
                                ", 实际IP: " + sb);
            } else {
                report(callback, "DNS检测", true, "解析正常: "+sb);
            }
        } catch (UnknownHostException e) {
            report(callback, "DNS检测", false, "解析失败: " + e.getMessage());
        }
    }

    private void checkTcp(String host, int port, DiagnosisCallback callback) {
        // try-with-resources 自动管理 Socket 生命周期
        try (Socket socket = new Socket()) {
            // Success means only that the connection opened within 5000 ms; no data is sent, and
            // the socket is closed on leaving the block.
            socket.connect(new InetSocketAddress(host, port), 5000);
            report(callback, "TCP连接", true, "成功连接到 " + host + ":" + port);
        } catch (SocketTimeoutException e) {
            report(callback, "TCP连接", false, "连接超时: " + e.getMessage());
        } catch (IOException e) {
            report(callback, "TCP连接", false, "连接失败: " + e.getMessage());
        }
    }

    private void checkSslHandshake(String httpsUrl, DiagnosisCallback callback) {
        HttpsURLConnection conn = null;
        try {
            URL url = new URL(httpsUrl);
            conn = (HttpsURLConnection) url.openConnection();

            // 配置连接参数
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);

            // 应用校验证书的SSL上下文
            conn.setSSLSocketFactory(createValidatingSocketFactory());

            // 执行连接和握手
            conn.connect();

            // 检查HTTP状态码
            int code = conn.getResponseCode();
            if (code == HttpsURLConnection.HTTP_OK) { // 200
                report(callback, "SSL握手", true, "握手成功");
            } else {
                report(callback, "SSL握手", false, "HTTP错误: " + code);
            }
        } catch (SSLHandshakeException e) {
            reportSslError(e, callback);
        } catch (SocketTimeoutException e) {
            report(callback, "SSL握手", false, "握手超时: " + e.getMessage());
        } catch (IOException e) {
            report(callback, "SSL握手", false, "网络错误: " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect(); // 确保连接被关闭
            }
        }
    }

    // ================= 完整流程检测 =================

    private void runFullCheck(String host, int port, DiagnosisCallback callback, String expectedIp) {
        try {

            // TCP检测
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), 5000);
                report(callback, "TCP连接", true, "连接成功");
                // Resolution runs after the connect while the socket is still open; an
                // UnknownHostException here is an IOException and is reported as a TCP failure.
                InetAddress[] addresses = InetAddress.getAllByName(host);

                // 验证IP是否匹配
                if (!verifyResolvedAddress(addresses, expectedIp)) {
                    // Stops the sequence: no SSL check runs, and the DNS mismatch is reported to
                    // the callback here because verifyResolvedAddress reports without it.
                    report(callback, "DNS检测", false, "疑似劫持! 预期IP: " + expectedIp);
                    return; // 终止后续检测
                }

                // SSL检测
                checkSslWithKeyStore("https://"+host, callback);
            }

        } catch (SocketTimeoutException e) {
            // A connect timeout ends the sequence, so neither the address check nor the SSL check
            // runs.
            report(callback, "TCP连接", false, "连接超时");
            // 终止后续检测
        } catch (IOException e) {
            report(callback, "TCP连接", false, "连接失败: " + e.getMessage());

        }
    }

    // ================= 线程安全的结果回调 =================

    private void report(final DiagnosisCallback callback,
                        final String item,
                        final boolean success,
                        final String message) {

        // With a null callback the result is only written to the debug log under the tag
        // NetworkDiagnostic.
        if(callback == null){
            Log.d("NetworkDiagnostic", String.format("[%s] %s: %s",
                    success ? "SUCCESS" : "FAIL", item, message));
            return;
        }

        // 确保回调在主线程执行
        mainHandler.post(() -> callback.onResult(item, success, message));
    }

    // ================= 异步启动方法 =================

    public void checkDnsAsync(String host, String expectedIp, DiagnosisCallback callback) {
        // Each Async method queues one task and returns at once; results arrive only through the
        // callback.
        executor.execute(() -> checkDns(host,expectedIp, callback));
    }

    public void checkTcpAsync(String host, int port, DiagnosisCallback callback) {
        executor.execute(() -> checkTcp(host, port, callback));
    }

    public void checkSslAsync(String httpsUrl, DiagnosisCallback callback) {
        executor.execute(() -> checkSslHandshake(httpsUrl, callback));
    }


    // 完整流程检测
    public void runFullCheckAsync(String host, String expectedIp, int tcpPort, DiagnosisCallback callback) {
        // Note the argument order: the parameters are reordered to match runFullCheck.
        executor.execute(() -> runFullCheck(host, tcpPort, callback, expectedIp));
    }

    // 资源释放（在Activity onDestroy中调用）
    public void shutdown() {
        // Lets queued and running tasks finish but rejects new ones; an Async call after this
        // throws RejectedExecutionException, and running tasks can still post results.
        executor.shutdown();
    }
}
