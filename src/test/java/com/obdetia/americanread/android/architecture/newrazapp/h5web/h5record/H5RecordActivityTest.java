/*
 * Reads a two-page book aloud from the preview screen through to saving. Voice stands in for the
 * microphone and streams a 16 kHz, 16-bit sine tone at real-time rate through ShadowAudioRecord.
 * The test changes its level between pages, so page 1 is silent and page 2 is voiced. The
 * preview's read button must start H5RecordActivity. Each page is then recorded with two taps
 * spaced by the tap guard, and the test waits for both the upload row and the score text before
 * going to the next page. At the end, the saved record's score must be the mean of the page
 * scores, and the dialog must show that same number.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A downloaded book is read aloud page by page from the preview's "read" choice; each page is
 * scored by the speech SDK from the microphone (a steady voice-like tone here), uploaded, and
 * "save" stores the reading and shows its score.
 */
@RunWith(RobolectricTestRunner.class)
public class H5RecordActivityTest {

    /** The microphone: a 200 Hz tone at speaking loudness, delivered in real time. */
    static class Voice implements ShadowAudioRecord.AudioRecordSource {
        /**
         * The counter keeps running across reads, so the sine wave carries on without a break from
         * one buffer to the next.
         */
        private long sample;
        /**
         * Volatile because the test thread changes it while the recorder thread reads it.
         */
        volatile int level = 9000;

        @Override
        public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
            // At most 640 bytes per read, which is 320 samples or 20 ms at 16000 Hz. This matches
            // the 20 ms sleep below, so audio arrives at speaking pace.
            int n = Math.min(size, 640);
            // Writes two bytes per sample, so the loop only fills whole samples.
            for (int i = 0; i + 1 < n; i += 2) {
                // For example, at sample 20 the phase is 2π·200·20/16000 = π/2, giving 9000 at
                // full level. A level of 0 gives only zeros.
                short s = (short) (level * Math.sin(2 * Math.PI * 200 * sample++ / 16000.0));
                // The low byte comes first, giving little-endian 16-bit PCM.
                audio[offset + i] = (byte) s;
                audio[offset + i + 1] = (byte) (s >> 8);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the recorder thread can still see that it was
                // interrupted.
                Thread.currentThread().interrupt();
            }
            return n;
        }
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void pagesAreScoredUploadedAndSaved() throws Exception {
        ReadSession.signIn("S1001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Voice voice = new Voice();
        // Keeps the Voice instance so each page can set its loudness.
        ShadowAudioRecord.setSource(voice);

        // as razMainUiActivity starts it for a downloaded book
        JSONObject rsc = new JSONObject().put("rsc_id", "101").put("rsc_type", "EBOOK").put("rsc_name", "The Big Red Hat")
                .put("rsc_level", "aa").put("rsc_version", 1).put("rsc_logo", "cover/101.png").put("data_id", "101")
                .put("data_type", "EBOOK").put("ishomework", "0").put("islook", 0).put("jsonBasepath", "file:///tmp/");
        // The EBOOK message carries jsonBasepath, and the extras choose the voice-reading path
        // that the preview passes on.
        Intent start = new Intent().putExtra("rscmsg", rsc.toString()).putExtra("isVoiceRe", true).putExtra("ifreadreco", 1);
        H5RecordPreviewActivity preview = Robolectric.buildActivity(H5RecordPreviewActivity.class, start).setup().get();
        // The preview's read choice must hand the same intent on to H5RecordActivity.
        preview.findViewById(R.id.fv_advance).performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(H5RecordActivity.class.getName(), next.getComponent().getClassName());

        H5RecordActivity screen = Robolectric.buildActivity(H5RecordActivity.class, next).setup().get();
        View startFlow = screen.findViewById(R.id.btStartFlow);
        // The start button only appears once the book has loaded, so the test waits before
        // clicking it.
        ReadSession.waitFor(() -> startFlow.getVisibility() == View.VISIBLE);
        startFlow.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView words = screen.findViewById(R.id.tvRegDiaContent);
        for (int page = 1; page <= 2; page++) {
            // Copies into final locals for the lambda below: page n must leave n upload rows, and
            // its score text must show the word for that page.
            final int uploads = page;
            final String said = page == 1 ? "hat." : "head.";
            voice.level = page == 1 ? 0 : 9000;     // nothing is said on page 1
            Thread.sleep(1200);     // the record, play and save buttons drop a tap within 1.1 s of the last
            screen.findViewById(R.id.btRdAction).performClick();     // prompt sound, then recording
            run(() -> false, 1500);
            screen.findViewById(R.id.btRdAction).performClick();     // stop at the next second
            // the page's upload and its score (the words shown) come back on their own
            run(() -> ReadSession.rows("audio_uploads", "usr_id", "S1001").length() >= uploads
                    && words.getText().toString().contains(said), 15000);
            // One new upload per page, so after page 2 the user has exactly 2 rows.
            assertEquals(page, ReadSession.rows("audio_uploads", "usr_id", "S1001").length());
            String shown = words.getText().toString();
            assertTrue(shown, shown.contains(said));
            // Only page 1 moves on, so the loop reads exactly two pages.
            if (page == 1) {
                screen.findViewById(R.id.fvRegDiaNextPage).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // the tone is loud and voiced over every word: the page score shown is high
        assertTrue(Integer.parseInt(((TextView) screen.findViewById(R.id.tvPopScoreShell)).getText().toString()) >= 70);

        // the last upload's reply reaches the screen while the save button's 1.1 s guard runs out
        run(() -> false, 1200);
        screen.findViewById(R.id.btRdSave).performClick();
        run(() -> ShadowDialog.getLatestDialog() instanceof ScoreResultDialog, 15000);
        JSONArray saved = ReadSession.rows("audio_records", "usr_id", "S1001");
        // One saved record for the whole reading, listing both page files separated by a comma.
        assertEquals(1, saved.length());
        assertEquals(2, saved.getJSONObject(0).getString("files").split(",").length);
        // the mean of a silent and a read page
        int mean = saved.getJSONObject(0).getInt("score");
        // A silent page scores near 0 and the voiced page at least 70, so the mean falls in this
        // range. For example, 0 and 80 give 40.
        assertTrue(String.valueOf(mean), mean >= 35 && mean <= 65);
        Dialog score = ShadowDialog.getLatestDialog();
        // The score dialog shows the saved score with a "+" sign in front.
        assertEquals("+" + saved.getJSONObject(0).getInt("score"), ((TextView) score.findViewById(R.id.tvGold)).getText().toString());
    }

    /** Lets the screen's timers and the recorder run for up to ms of clock time, or until done. */
    private static void run(BooleanSupplier done, long ms) throws InterruptedException {
        // Each step moves the looper's clock on by 50 ms and sleeps 50 ms, so the recorder and the
        // screen's timers keep pace. It stops early once done is true.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
