/*
 * Runs h5ComEbookPlayerActivity on a two-page ebook served by StubServer and checks paging,
 * auto-play, translation, saving and the recommended books. The reader is opened with the resource
 * JSON under "rscmsg", the same way for both tests. Each media source reports a 10 s duration, so
 * advancing the looper clock moves audio through a page, and SpeedMediaPlayer supplies the
 * playback parameters the reader asks for. Saving writes a row to lib_read_records, whose gold is
 * compared to the result dialog. The second test first copies the recommended books' zips into
 * AppConfig.zipDir so they count as downloaded before the reader opens.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowBookReadResult;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.AbookVedioPlayActivity;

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

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import app.config.ApiConfig;
import app.config.AppConfig;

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
         * Returns a new default PlaybackParams on each call, giving the reader an object to read
         * and adjust its speed on.
         */
        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return new PlaybackParams();
        }
    }

    @Test
    public void pagesFromServerTurnAndTranslate() throws Exception {
        LibrarySession.signIn("S1001", 30);
        // Every source gets a 10000 ms duration and no preparation delay, so one page's audio
        // lasts 10 s of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // what the picture-book library puts when "listen" opens a downloaded ebook
        JSONObject rsc = new JSONObject().put("rsc_id", "101").put("rsc_version", 1).put("rsc_name", "The Big Red Hat")
                .put("rsc_logo", "cover/101.png").put("rsc_type", "EBOOK").put("rsc_level", "aa")
                .put("ifShowNewResultDialog", 1).put("jsonBasepath", "file:///data/rsc/ebook");
        Intent intent = new Intent().putExtra("rscmsg", rsc.toString());
        h5ComEbookPlayerActivity reader = Robolectric.buildActivity(h5ComEbookPlayerActivity.class, intent).setup().get();
        TextView pages = reader.findViewById(R.id.attvPages);
        TextView text = reader.findViewById(R.id.tvContentTips);
        // "1/2" is page one of two, shown once the pages load.
        LibrarySession.waitFor(() -> "1/2".equals(pages.getText().toString()));
        assertEquals("1/2", pages.getText().toString());
        assertEquals("I have a big red hat.", text.getText().toString().trim());

        // once the loading picture has counted to its end, the reader reads the page aloud by itself
        View play = reader.findViewById(R.id.bt_moH5Eb);
        // Up to 100 steps of 100 ms (10 s) until the play button turns selected, which marks
        // reading aloud.
        for (int i = 0; i < 100 && !play.isSelected(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(play.isSelected());

        reader.findViewById(R.id.faceView_Translate).performClick();
        TextView translation = reader.findViewById(R.id.tvTranslate);
        // The translation arrives asynchronously; the wait ends once it has come, and the whole
        // text is then compared.
        LibrarySession.waitFor(() -> translation.getText().toString().contains("帽子"));
        assertEquals("我有一顶大红帽子。", translation.getText().toString());

        // the second page plays on, its sentence coloured in the page text
        reader.findViewById(R.id.btPageNext).performClick();
        LibrarySession.waitFor(() -> "2/2".equals(pages.getText().toString()));
        assertEquals("The hat is on my head.", text.getText().toString().trim());
        assertTrue(play.isSelected());

        // the last page's audio ends after the minimum reading time; Save shows the points the server gave
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        LibrarySession.waitFor(() -> reader.findViewById(R.id.btRdSave).isEnabled());
        reader.findViewById(R.id.btRdSave).performClick();
        LibrarySession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_ShowBookReadResult);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_ShowBookReadResult);
        // The newest of S1001's rows is taken as the one this save wrote.
        JSONArray reads = StubServer.where(StubServer.start().store().table("lib_read_records"), "usr_id", "S1001");
        JSONObject saved = reads.getJSONObject(reads.length() - 1);
        TextView gold = ShadowDialog.getLatestDialog().findViewById(R.id.tvRedRstGold);
        // optString turns the stored gold into text so it compares directly with the label.
        assertEquals(saved.optString("gold"), gold.getText().toString());
    }

    /** After saving a read the student opens the first recommended book, downloaded, then taps the second cover before the screen goes: the second book opens. */
    @Test
    public void secondRecommendedCoverOpensItsOwnBook() throws Exception {
        LibrarySession.signIn("S1001", 30);
        LibrarySession.onWifi();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // the books recommended after book 101 (its level's others), both on the device
        new File(AppConfig.zipDir).mkdirs();
        // Each pair is the file name on the server and the name it is stored under locally.
        for (String[] zip : new String[][]{{"102.zip", "102_2.zip"}, {"A103.zip", "A103_1.zip"}}) {
            try (InputStream in = new URL(ApiConfig.serverRoot + ApiConfig.rscUrl + zip[0]).openStream()) {
                // REPLACE_EXISTING keeps the copy from failing if the file is already there.
                Files.copy(in, new File(AppConfig.zipDir + zip[1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        JSONObject rsc = new JSONObject().put("rsc_id", "101").put("rsc_version", 1).put("rsc_name", "The Big Red Hat")
                .put("rsc_logo", "cover/101.png").put("rsc_type", "EBOOK").put("rsc_level", "aa")
                .put("ifShowNewResultDialog", 1).put("jsonBasepath", "file:///data/rsc/ebook");
        h5ComEbookPlayerActivity reader = Robolectric.buildActivity(h5ComEbookPlayerActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup().get();
        TextView pages = reader.findViewById(R.id.attvPages);
        LibrarySession.waitFor(() -> "1/2".equals(pages.getText().toString()));
        reader.findViewById(R.id.btPageNext).performClick();
        LibrarySession.waitFor(() -> "2/2".equals(pages.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        LibrarySession.waitFor(() -> reader.findViewById(R.id.btRdSave).isEnabled());
        reader.findViewById(R.id.btRdSave).performClick();
        // Both the dialog and its two recommended covers must be in place before a cover is
        // tapped.
        LibrarySession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_ShowBookReadResult
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llyRedRstRecommendList)).getChildCount() == 2);
        Dialog result = ShadowDialog.getLatestDialog();
        ViewGroup covers = result.findViewById(R.id.llyRedRstRecommendList);

        covers.getChildAt(0).findViewById(R.id.fvRemodCover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first cover opens book 102, and the result dialog stays up afterwards.
        Intent first = shadowOf(reader).getNextStartedActivity();
        assertEquals("102", new JSONObject(first.getStringExtra("rscmsg")).getString("rsc_id"));
        assertTrue(result.isShowing());

        // The second tap must start its own activity; getNextStartedActivity gives null if it
        // started nothing.
        covers.getChildAt(1).findViewById(R.id.fvRemodCover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent second = shadowOf(reader).getNextStartedActivity();
        assertNotNull("the second cover opened nothing", second);
        // The second book opens in AbookVedioPlayActivity with rsc_id 103.
        assertEquals(AbookVedioPlayActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("103", new JSONObject(second.getStringExtra("rscmsg")).getString("rsc_id"));
    }
}
