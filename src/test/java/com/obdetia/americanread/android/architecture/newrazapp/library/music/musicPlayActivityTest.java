package com.obdetia.americanread.android.architecture.newrazapp.library.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicInfo;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppConfig;
import app.listing.MusicAdapter;
import stubserver.StubServer;

/** The song library lists the server's songs by grade and adds a song to moerduo. */
@RunWith(RobolectricTestRunner.class)
public class musicPlayActivityTest {
    @Test
    public void songsByGradeAndAddToMoerduo() throws Exception {
        LibrarySession.signIn("S1001", 30);
        musicPlayActivity songs = Robolectric.buildActivity(musicPlayActivity.class, new Intent()).setup().get();
        GridView grid = songs.findViewById(R.id.listView);
        LibrarySession.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        RadioGroup grades = songs.findViewById(R.id.rdGroupGrade);
        assertEquals(2, grades.getChildCount());
        assertEquals("一年级", ((RadioButton) grades.getChildAt(0)).getText().toString());

        MusicAdapter list = (MusicAdapter) grid.getAdapter();
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("Row Your Boat".equals(((MusicInfo) list.getItem(i)).getMusic_name())) {
                row = i;
            }
        }
        assertTrue("Row Your Boat is not listed", row >= 0);
        list.getView(row, null, grid).findViewById(R.id.faceView_addmed).performClick();
        LibrarySession.waitFor(() -> inMoerduo("602"));
        assertTrue(inMoerduo("602"));
    }

    /** A course song opens, is downloaded to the device and plays from the downloaded file. */
    @Test
    public void courseSongPlaysTheDownloadedFile() throws Exception {
        assertEquals("the downloaded file, not the server's address",
                DataSource.toDataSource(AppConfig.musicDir + "602.mp3"), playedSource(musicPlayActivity.class));
    }

    /** A song opened on the track screen is downloaded and plays from the downloaded file. */
    @Test
    public void trackScreenPlaysTheDownloadedFile() throws Exception {
        assertEquals("the downloaded file, not the server's address",
                DataSource.toDataSource(AppConfig.musicDir + "602.mp3"), playedSource(musicPlayActivity2.class));
    }

    /** A song from the daily warm-up plays to its end and the song screen stays open. */
    @Test
    public void warmupSongPlaysToItsEnd() throws Exception {
        LibrarySession.signIn("S1001", 30);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // what the warm-up hands a song: no homework flag
        JSONObject rsc = new JSONObject().put("rsc_id", "602").put("rsc_type", "MUSIC").put("rsc_name", "Row Your Boat")
                .put("data_type", "LIB");
        musicPlayActivity song = Robolectric.buildActivity(musicPlayActivity.class, new Intent().putExtra("rscmsg", rsc.toString())
                .putExtra("pck_id", 1).putExtra("isPunchClock", true)).setup().get();
        View play = song.findViewById(R.id.doPlay);
        LibrarySession.waitFor(() -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(song.isFinishing());
    }

    /** A song screen opened with extras but no song message closes instead of crashing. */
    @Test
    public void screenWithoutSongMessageCloses() throws Exception {
        LibrarySession.signIn("S1001", 30);
        for (Class<? extends Activity> screen : Arrays.asList(musicPlayActivity.class, musicPlayActivity2.class)) {
            assertTrue(Robolectric.buildActivity(screen, new Intent().putExtra("pck_id", 1)).setup().get().isFinishing());
        }
    }

    /** Opens song 602 as a course item does and returns what the player was given to play. */
    private static DataSource playedSource(Class<? extends Activity> screen) throws Exception {
        LibrarySession.signIn("S1001", 30);
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        JSONObject rsc = new JSONObject().put("rsc_id", "602").put("rsc_type", "MUSIC").put("rsc_name", "Row Your Boat");
        Robolectric.buildActivity(screen, new Intent().putExtra("rscmsg", rsc.toString())).setup();
        LibrarySession.waitFor(() -> !played.isEmpty());
        return played.get(0);
    }

    private static boolean inMoerduo(String musicId) {
        JSONArray mine = StubServer.where(StubServer.start().store().table("lib_moerduo"), "usr_id", "S1001");
        return StubServer.where(StubServer.where(mine, "m_type", "MUSIC"), "m_data_id", musicId).length() == 1;
    }
}
