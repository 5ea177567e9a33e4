/*
 * Exercises the read-aloud stage with a fake microphone and 100 ms sounds. Voice feeds a tone
 * through ShadowAudioRecord in real time, so the speech engine scores each try as a miss. The test
 * lets the player, the recorder and the engine run in steps of clock and wall time. Over three
 * tries it watches the record dialog's panel text, and finally checks the study record that
 * finishing saves. run() advances the main looper and sleeps together, because the recorder and
 * the engine run on threads of their own.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.WordGroupsSession;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WordCardRecordDialog;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Read-aloud: the word is played, the reading recorded and scored by the speech engine; three tries per card. */
@RunWith(RobolectricTestRunner.class)
public class WordCardReadTest {
    /** The microphone: a 200 Hz tone at speaking loudness for 1.5 s, then silence, delivered in real time. */
    static class Voice implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Counts the 16-bit samples produced so far; it sets both the phase of the tone and the
         * point where silence starts.
         */
        private long sample;

        @Override
        public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
            // At most 640 bytes per read: 320 samples, or 20 ms at 16 kHz, which matches the 20 ms
            // sleep below.
            int n = Math.min(size, 640);
            // The loop stops before a trailing odd byte, so only whole samples are written.
            for (int i = 0; i + 1 < n; i += 2) {
                // a second and a half of voice, then silence (the end of the reading)
                short s = sample < 24000 ? (short) (9000 * Math.sin(2 * Math.PI * 200 * sample / 16000.0)) : 0;
                sample++;
                // Low byte first, then high byte: 16-bit little-endian PCM.
                audio[offset + i] = (byte) s;
                audio[offset + i + 1] = (byte) (s >> 8);
            }
            try {
                // The sleep makes the audio arrive no faster than a real microphone would deliver
                // it.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so that the recorder thread can still see the
                // interruption.
                Thread.currentThread().interrupt();
            }
            return n;
        }
    }

    @After
    public void tearDown() {
        // The source is cleared so that later tests do not read from this Voice.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void threeFailedTriesEndTheCardAndAreSaved() throws Exception {
        WordGroupsSession.signIn("stu001");
        // The permission is granted, because recording is blocked without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new Voice());
        // every sound (card words and cues) lasts 100 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));

        // The old records are removed, so records() can only find what this run saves.
        StubServer.start().store().delete("card_records", "usr_id", "stu001");
        WordCardMainActivity main = Robolectric.buildActivity(WordCardMainActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> WordCardPresenter.studyRecord != null);
        main.findViewById(R.id.fvCardRead).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        // cardType 2 selects the read-aloud stage.
        assertEquals(2, start.getIntExtra("cardType", 0));
        WordCardPlayerActivity player = Robolectric.buildActivity(WordCardPlayerActivity.class, start).setup().get();
        WordCard first = player.presenter.getCards().get(0);

        // the tone is no reading of the word: each try fails, and three tries end the card
        for (int tries = 1; tries <= 3; tries++) {
            final int done = tries;
            // Each try may take up to 20 s: playback, the 1.5 s reading, the silence that ends it,
            // then the engine's score.
            run(() -> first.getReadCot() == done && panel() != null && panel().getChildAt(0).isShown(), 20000);
            assertEquals(done, first.getReadCot());
            // The first two misses offer the read-again button; the third does not.
            if (tries < 3) {
                assertEquals("再试一次吧", ((TextView) panel().getChildAt(0)).getText().toString());
                panel().getChildAt(1).performClick();      // read again
            }
        }
        // After three misses the panel asks the user to move on to the next card.
        run(() -> panel() != null && "请听读下一张卡片".contentEquals(((TextView) panel().getChildAt(0)).getText()), 3000);
        assertEquals("请听读下一张卡片", ((TextView) panel().getChildAt(0)).getText().toString());
        // Read-again is hidden once the tries are used up.
        assertEquals(View.GONE, panel().getChildAt(1).getVisibility());

        // finishing the reading saves the tries of every card
        panel().getChildAt(2).performClick();
        run(() -> records(first).optInt("cot") == 3, 5000);
        assertEquals(3, records(first).getInt("cot"));
        // All three tries failed, so no right reading is stored.
        assertEquals(0, records(first).getInt("right"));
    }

    /** The card's last study record on the server. */
    private static JSONObject records(WordCard card) {
        // The card's rows are filtered by wc_id, and the last one is the most recent.
        JSONArray rows = StubServer.where(StubServer.start().store().table("card_records"), "wc_id", card.getWc_id());
        // An empty object stands for no record, so optInt returns 0 while the test waits.
        return rows.length() == 0 ? new JSONObject() : rows.optJSONObject(rows.length() - 1);
    }

    /** The read-aloud panel: its state text, then the read-again, finish and next buttons. */
    private static ViewGroup panel() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the record dialog is the latest one and is showing, which is what
        // the wait conditions poll on.
        if (!(dialog instanceof WordCardRecordDialog) || !dialog.isShowing()) {
            return null;
        }
        // The panel is the first child of the dialog's content view.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Lets the players, the recorder and the engine run for up to ms of clock time, or until done. */
    private static void run(BooleanSupplier done, long ms) throws Exception {
        // Each step adds 50 ms of looper clock and 50 ms of real time, until done holds or ms is
        // spent.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
