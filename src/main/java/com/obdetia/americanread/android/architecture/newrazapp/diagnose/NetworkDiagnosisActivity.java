/*
 * Screen that runs the network checks against the API server named by ApiConfig.baseUrl and
 * appends every result to a TextView. onCreate derives host, port and an https URL from the
 * configured URL, then wires two buttons. One button queues separate TCP, DNS and SSL checks, the
 * other queues the chained full check. All results pass through logResult, which writes one line
 * per result and adds advice text for a failed SSL item.
 */
package com.obdetia.americanread.android.architecture.newrazapp.diagnose;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;

import app.config.ApiConfig;

public class NetworkDiagnosisActivity extends Activity {

    /**
     * Static, so the values are shared by every instance; onCreate overwrites these defaults.
     */
    private static String host = "api.example.com";
    private static String baseUrl = "https://"+host;
    private static int port = 80;
    private NetworkDiagnoser diagnoser;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_diagnosis);
        // host and port of the configured API server (its URL may carry a scheme, port and path)
        host = Uri.parse(ApiConfig.baseUrl).getHost();
        port = Uri.parse(ApiConfig.baseUrl).getPort() > 0 ? Uri.parse(ApiConfig.baseUrl).getPort()
                : ("https".equalsIgnoreCase(Uri.parse(ApiConfig.baseUrl).getScheme()) ? 443 : 80);
        // The SSL URL always uses https, even when the configured URL is http.
        baseUrl = "https://"+host;
        resultView = findViewById(R.id.tv_results);
        diagnoser = new NetworkDiagnoser(this); // 使用Application Context

        findViewById(R.id.btn_start).setOnClickListener(this::onStartButtonClick);
        findViewById(R.id.btn_full).setOnClickListener(this::onFullButtonClick);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate did not get as far as creating the diagnoser.
        if (diagnoser != null) {
            diagnoser.shutdown(); // 清理线程池
        }
    }

    // 按钮触发检测
    private void onStartButtonClick(View view) {
        runBasicDiagnosis();
    }

    private void onFullButtonClick(View view) {
        runFullDiagnosis();
    }

    // 增加结果展示
    private void appendText(String text) {
        // runOnUiThread lets this be called from any thread; diagnoser callbacks already arrive on
        // the main thread.
        runOnUiThread(() -> resultView.append(text));
    }


    // 清空结果展示
    private void  clearResultsOnUi(){
        runOnUiThread(() -> resultView.setText(""));
    }

    // 全项检测（完整流程）
    private void runFullDiagnosis() {
        clearResultsOnUi();
        appendText("开始完整网络诊断...\n");
        // host is also passed as the expected IP, so the address comparison matches only when host
        // is itself the resolved IP text.
        diagnoser.runFullCheckAsync(host, host, port,
                (item, ok, msg) -> logResult(item, ok, msg));
    }

    // 单独检测（独立运行各检测项）
    private void runBasicDiagnosis() {
        clearResultsOnUi();
        appendText("开始网络诊断...\n");
        // The three checks run at the same time on the pool, so their lines may appear in any
        // order.
        diagnoser.checkTcpAsync(host, port, (item, ok, msg) -> logResult(item, ok, msg));
        diagnoser.checkDnsAsync(host, host, (item, ok, msg) -> logResult(item, ok, msg));
        diagnoser.checkSslAsync(baseUrl, (item, ok, msg) -> logResult(item, ok, msg));
    }

    // 带建议的错误显示
    private void logResult(String item, boolean success, String message) {
        appendText(String.format(
                "[%s] %s: %s\n",
                success ? "✓" : "✗",
                item,
                message
        ));

        // SSL握手失败时添加建议
        if (item.equals("SSL握手") && !success) {
            appendText("\nSSL错误处理建议:\n");
            appendText("1. 检查服务器TLS配置\n");
            appendText("2. 验证证书链完整性\n");
            appendText("3. 尝试更新系统根证书\n");
        }
    }
}
