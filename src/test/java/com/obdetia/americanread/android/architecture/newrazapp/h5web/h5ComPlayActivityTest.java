package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

import java.lang.reflect.Method;
import java.time.Duration;

/** An H5 item (as the homework list opens the types it has no own screen for) reports its score and is shared. */
@RunWith(RobolectricTestRunner.class)
public class h5ComPlayActivityTest {
    /** The user taps a share button of the score, leaves the app before the share opens and comes back: the score is there to tap again. */
    @Test
    public void shareLeftWhileLoadingCanBeTappedAgain() throws Exception {
        ReadSession.signIn("S1001");
        JSONObject rsc = new JSONObject().put("rsc_id", "4005").put("rsc_type", "WORDSPELL").put("rsc_name", "Spell the animals")
                .put("data_id", "4005").put("data_type", "HWK").put("ishomework", "1").put("islook", 0);
        ActivityController<h5ComPlayActivity> controller = Robolectric.buildActivity(h5ComPlayActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup();
        WebView web = controller.get().findViewById(R.id.webView_ebook);
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method transPoint = bridge.getClass().getMethod("transPoint", String.class);
        transPoint.setAccessible(true);
        // the page reports its end on the bridge's own thread
        Thread page = new Thread(() -> {
            try {
                transPoint.invoke(bridge, "999");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score instanceof ScoreResultDialog);

        Dialog loading;
        // the server's answer waits (its store is held) until the user has left
        synchronized (StubServer.start().store()) {
            score.findViewById(R.id.tvQQ).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog && loading.isShowing());
            controller.pause().stop();
        }
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        assertTrue(score.isShowing());
        // tapped again, the share opens and the item closes
        score.findViewById(R.id.tvQQ).performClick();
        ReadSession.waitFor(() -> controller.get().isFinishing());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
