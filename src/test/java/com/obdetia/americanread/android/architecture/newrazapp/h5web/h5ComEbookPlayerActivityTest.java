/*
 * Drives the picture-book reader under Robolectric through one read of a two-page book. With every
 * sound lasting 10 s, the reader is launched from a JSON item and waited on until the page counter
 * and first page text come from the server. The test then checks that the page plays by itself
 * once loading ends and that translate fills in the page's translation. It turns to page 2, runs
 * looper time past the audio, and saves. SpeedMediaPlayer is installed through the class's Config
 * and gives the reader playback parameters to set a speed on.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowBookReadResult;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import stubserver.StubServer;

/** The reader shows the book's pages from the server, turns them, translates a page and saves the read. */
@RunWith(RobolectricTestRunner.class)
// the reader times the reading with System.currentTimeMillis, which follows the looper clock once instrumented
@Config(shadows = h5ComEbookPlayerActivityTest.SpeedMediaPlayer.class,
        instrumentedPackages = "com.obdetia.americanread.android.architecture.newrazapp.h5web")
public class h5ComEbookPlayerActivityTest {
    /** A player that has playback parameters, as a device's has (the reader sets its speed). */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Replaces the base shadow's getPlaybackParams with a fresh PlaybackParams each call, so
         * the reader's speed code has an object to work on.
         */
        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return new PlaybackParams();
        }
    }

    @Test
    public void pagesFromServerTurnAndTranslate() throws Exception {
        LibrarySession.signIn("S1001", 30);
        // Every sound reports 10 000 ms, which is why the test later runs 11 s of looper time to
        // get past the last page's audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // what the picture-book library puts when "listen" opens a downloaded ebook
        JSONObject rsc = new JSONObject().put("rsc_id", "101").put("rsc_version", 1).put("rsc_name", "The Big Red Hat")
                .put("rsc_logo", "cover/101.png").put("rsc_type", "EBOOK").put("rsc_level", "aa")
                .put("ifShowNewResultDialog", 1).put("jsonBasepath", "file:///data/rsc/ebook");
        Intent intent = new Intent().putExtra("rscmsg", rsc.toString());
        h5ComEbookPlayerActivity reader = Robolectric.buildActivity(h5ComEbookPlayerActivity.class, intent).setup().get();
        TextView pages = reader.findViewById(R.id.attvPages);
        TextView text = reader.findViewById(R.id.tvContentTips);
        // "1/2" appears only once the pages from the server are bound, and the text below is
        // compared with spaces trimmed.
        LibrarySession.waitFor(() -> "1/2".equals(pages.getText().toString()));
        assertEquals("1/2", pages.getText().toString());
        assertEquals("I have a big red hat.", text.getText().toString().trim());

        // once the loading picture has counted to its end, the reader reads the page aloud by itself
        View play = reader.findViewById(R.id.bt_moH5Eb);
        // Steps looper time by 100 ms up to 100 times, 10 s in all, until the play button turns
        // selected, which is how the test detects auto play.
        for (int i = 0; i < 100 && !play.isSelected(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(play.isSelected());

        reader.findViewById(R.id.faceView_Translate).performClick();
        TextView translation = reader.findViewById(R.id.tvTranslate);
        // Waits for a piece of the translation first, then asserts the whole sentence.
        LibrarySession.waitFor(() -> translation.getText().toString().contains("帽子"));
        assertEquals("我有一顶大红帽子。", translation.getText().toString());

        // the second page plays on, its sentence coloured in the page text
        reader.findViewById(R.id.btPageNext).performClick();
        LibrarySession.waitFor(() -> "2/2".equals(pages.getText().toString()));
        assertEquals("The hat is on my head.", text.getText().toString().trim());
        // Turning the page does not stop playback: the button is still selected on page 2.
        assertTrue(play.isSelected());

        // the last page's audio ends after the minimum reading time; Save shows the points the server gave
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The save button is enabled only late in the read, so it is polled before the click.
        LibrarySession.waitFor(() -> reader.findViewById(R.id.btRdSave).isEnabled());
        reader.findViewById(R.id.btRdSave).performClick();
        LibrarySession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_ShowBookReadResult);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_ShowBookReadResult);
        // The newest row for the user is taken as the one this save wrote.
        JSONArray reads = StubServer.where(StubServer.start().store().table("lib_read_records"), "usr_id", "S1001");
        JSONObject saved = reads.getJSONObject(reads.length() - 1);
        TextView gold = ShadowDialog.getLatestDialog().findViewById(R.id.tvRedRstGold);
        // optString turns the stored gold into text, whatever its JSON type, so it can be compared
        // with the dialog's text.
        assertEquals(saved.optString("gold"), gold.getText().toString());
    }
}
