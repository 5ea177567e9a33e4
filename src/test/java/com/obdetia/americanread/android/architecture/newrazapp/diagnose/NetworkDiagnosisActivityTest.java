/*
 * Starts StubServer, builds the diagnosis screen, taps its start button and polls the results text
 * until the TCP, DNS and SSL sections all appear. It then asserts that the TCP and DNS lines carry
 * the success mark.
 */
package com.obdetia.americanread.android.architecture.newrazapp.diagnose;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The self-test checks the configured server (the stand-in on this machine): TCP and DNS pass. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosisActivityTest {
    @Test
    public void basicCheckReachesTheConfiguredServer() throws Exception {
        StubServer.start();
        NetworkDiagnosisActivity check = Robolectric.buildActivity(NetworkDiagnosisActivity.class, new Intent()).setup().get();
        TextView results = check.findViewById(R.id.tv_results);
        check.findViewById(R.id.btn_start).performClick();
        // The wait needs all three headings, SSL included, so every check has written its line
        // before the assertions read the text. The SSL outcome itself is never asserted.
        HomeSession.waitFor(() -> results.getText().toString().contains("TCP连接") && results.getText().toString().contains("DNS检测")
                && results.getText().toString().contains("SSL握手"));

        String text = results.getText().toString();
        assertTrue(text, text.contains("[✓] TCP连接: 成功连接到 127.0.0.1:"));
        assertTrue(text, text.contains("[✓] DNS检测: 解析正常"));
    }
}
