/*
 * Covers a custom recording homework from page load to hand-in. The test signs in, grants
 * microphone permission and feeds the recorder a synthetic tone. It checks that the asset page
 * calls the bridge, then calls getPagelist itself as that script would. Next it records with two
 * taps, saves, and reads the homework log and the uploaded audio from ReadSession. The two stages
 * share timing: taps need real-time gaps, and the run helper advances the looper clock and the
 * wall clock together so the recorder thread and the screen's timers keep pace.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.ReadSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

/**
 * A custom recording homework (as hwkitemsActivity opens a CUSTRCD item): its H5 page reports
 * through the "android" bridge, one recording is made, encoded to MP3 and handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class H5RecordActivityBackTest {
    @After
    public void tearDown() {
        // Removes the shared audio source after each test so the tone does not feed another test's
        // recorder.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordingIsEncodedAndHandedIn() throws Exception {
        ReadSession.signIn("S1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Reuses the tone source from the page-reading test, which runs at full level unless
        // changed.
        ShadowAudioRecord.setSource(new H5RecordActivityTest.Voice());
        // The islook value is an int while the other flags are strings, as the caller would send
        // them.
        JSONObject rsc = new JSONObject().put("rsc_id", "4003").put("rsc_type", "CUSTRCD").put("rsc_name", "Read the poem")
                .put("data_id", "4003").put("data_type", "HWK").put("ishomework", "1").put("islook", 0);
        Intent start = new Intent().putExtra("rscmsg", rsc.toString()).putExtra("itmType", "CUSTRCD").putExtra("ifreadreco", 0);
        ActivityController<H5RecordActivityBack> controller = Robolectric.buildActivity(H5RecordActivityBack.class, start).setup();
        H5RecordActivityBack screen = controller.get();

        // the page the WebView loads exists and its script sends "ok" to the bridge
        WebView web = screen.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        String html = new String(screen.getAssets().open(url.substring("file:///android_asset/".length(), url.indexOf('?')))
                .readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(url, html.contains("android.getPagelist('ok,"));

        // the H5 page's script: "ok" with the required length in seconds
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method pageList = bridge.getClass().getDeclaredMethod("getPagelist", String.class);
        pageList.setAccessible(true);
        // The fields are split by commas: "ok", a length of 180 seconds, and an empty third field,
        // meaning there is no item audio yet.
        pageList.invoke(bridge, "ok,180,");
        // Runs what the bridge posted to the main thread before any button is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.btRdAction).performClick();   // prompt sound, then recording
        // The condition is never true, so this only lets 1.5 s pass on both clocks while the
        // recorder thread captures the tone.
        run(() -> false, 1500);
        screen.findViewById(R.id.btRdAction).performClick();   // stop: encoded to MP3
        run(() -> false, 1500);
        Thread.sleep(1200);     // the record, play and save buttons drop a tap within 1.1 s of the last
        screen.findViewById(R.id.btRdSave).performClick();
        // Waits up to 5 s for the upload and save to finish, which the score dialog shows.
        run(() -> ShadowDialog.getLatestDialog() instanceof ScoreResultDialog, 5000);

        assertTrue(ShadowDialog.getLatestDialog() instanceof ScoreResultDialog);
        JSONArray logs = ReadSession.rows("homework_logs", "itm_id", "4003");
        // Takes the newest log for item 4003, so older rows for the same item do not affect the
        // checks.
        JSONObject log = logs.getJSONObject(logs.length() - 1);
        assertEquals("S1001", log.getString("stu_id"));
        // The log's audio URL is the key to the uploaded file's row, whose data64 field holds the
        // file as Base64.
        JSONObject upload = ReadSession.rows("audio_uploads", "url", log.getString("audio")).getJSONObject(0);
        byte[] mp3 = Base64.getDecoder().decode(upload.getString("data64"));
        // an MPEG audio frame: sync bits first
        assertTrue(mp3.length > 1000);
        // 0xFF followed by the top three bits of the next byte set forms the 11 set bits of an
        // MPEG frame sync.
        assertEquals(0xFF, mp3[0] & 0xFF);
        assertEquals(0xE0, mp3[1] & 0xE0);
        // the voice recorded is scored from the uploaded file, not 0
        assertTrue(log.getInt("score") > 0);

        // an item with its own audio: 原音 comes up at the right, no wider than itself
        pageList.invoke(bridge, "ok,180,rec/a.mp3");
        // Calling getPagelist again with a third field gives the item its own audio. The 300 ms
        // wait lets the layout change take effect.
        run(() -> false, 300);
        View org = screen.findViewById(R.id.btPlayOrg);
        // The original-audio button must be visible and narrower than twice the width of the
        // record button.
        assertTrue(org.isShown() && org.getWidth() < 2 * screen.findViewById(R.id.btRdAction).getWidth());
        // Ends the activity's lifecycle so its recorder and timers stop before tearDown clears the
        // source.
        controller.pause().stop().destroy();
    }

    /**
     * Each step moves the main looper's clock on by 50 ms and then sleeps 50 ms of real time, so
     * posted timers and background threads move together. The condition is checked before each
     * step, so 1500 ms means at most 30 steps, fewer if done turns true.
     */
    private static void run(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
