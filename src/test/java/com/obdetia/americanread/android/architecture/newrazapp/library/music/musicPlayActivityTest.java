package com.obdetia.americanread.android.architecture.newrazapp.library.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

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

import java.nio.file.Files;
import java.nio.file.Paths;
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

    /** A song from the daily warm-up (no homework flag) plays to its end and the song screen stays open, on either screen. */
    @Test
    public void warmupSongPlaysToItsEnd() throws Exception {
        LibrarySession.signIn("S1001", 30);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // what the warm-up hands a song: no homework flag
        JSONObject rsc = new JSONObject().put("rsc_id", "602").put("rsc_type", "MUSIC").put("rsc_name", "Row Your Boat")
                .put("data_type", "LIB");
        for (Class<? extends Activity> screen : Arrays.asList(musicPlayActivity.class, musicPlayActivity2.class)) {
            Activity song = Robolectric.buildActivity(screen, new Intent().putExtra("rscmsg", rsc.toString())
                    .putExtra("pck_id", 1).putExtra("isPunchClock", true)).setup().get();
            View play = song.findViewById(R.id.doPlay);
            LibrarySession.waitFor(() -> play.getVisibility() == View.VISIBLE);
            play.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            assertFalse(song.isFinishing());
        }
    }

    /** A song screen opened with extras but no song message closes instead of crashing. */
    @Test
    public void screenWithoutSongMessageCloses() throws Exception {
        LibrarySession.signIn("S1001", 30);
        for (Class<? extends Activity> screen : Arrays.asList(musicPlayActivity.class, musicPlayActivity2.class)) {
            assertTrue(Robolectric.buildActivity(screen, new Intent().putExtra("pck_id", 1)).setup().get().isFinishing());
        }
    }

    /** While a song plays, a tap on a song whose file is gone and then on play acts on no stopped player. */
    @Test
    public void playAfterTappingASongWithoutItsFile() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(musicPlayActivity.class, musicPlayActivity2.class)) {
            Activity songs = songList(screen, "601", "602");
            System.setProperty(STRICT_PLAYER, "ASSERT");
            try {
                tapRow(songs.findViewById(R.id.listView), "602");
                waitUntilPlaying(songs);
                Files.delete(Paths.get(AppConfig.musicDir + "601.mp3"));
                tapRow(songs.findViewById(R.id.listView), "601");
                songs.findViewById(R.id.doPlay).performClick();
            } finally {
                System.clearProperty(STRICT_PLAYER);
            }
        }
    }

    /** Deleting the track that plays on the track screen, then tapping play, acts on no stopped player. */
    @Test
    public void playAfterDeletingThePlayingTrack() throws Exception {
        musicPlayActivity2 track = songList(musicPlayActivity2.class, "602");
        ListView list = track.findViewById(R.id.listView);
        System.setProperty(STRICT_PLAYER, "ASSERT");
        try {
            int row = tapRow(list, "602");
            waitUntilPlaying(track);
            // the row's swipe menu: its only button, 删除
            ViewGroup menu = (ViewGroup) ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(0);
            menu.getChildAt(0).performClick();
            track.findViewById(R.id.doPlay).performClick();
        } finally {
            System.clearProperty(STRICT_PLAYER);
        }
    }

    /** Back on the player view of the song list returns to the list. */
    @Test
    public void backOnPlayerViewReturnsToTheList() throws Exception {
        musicPlayActivity songs = songList(musicPlayActivity.class, "602");
        tapRow(songs.findViewById(R.id.listView), "602");
        songs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        songs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertFalse(songs.isFinishing());
        assertEquals(View.VISIBLE, songs.findViewById(R.id.listView).getVisibility());
    }

    /** Moving from one song to the next on the track screen releases the first song's player. */
    @Test
    public void trackScreenReleasesThePlayerOfTheSongItLeaves() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        musicPlayActivity2 track = songList(musicPlayActivity2.class, "601", "602");
        tapRow(track.findViewById(R.id.listView), "601");
        tapRow(track.findViewById(R.id.listView), "602");

        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
    }

    /** Makes the stand-in player throw on a call its state does not allow (a device goes to its error state). */
    private static final String STRICT_PLAYER = "robolectric.shadowMediaPlayer.invalidStateBehavior";

    /** Signs in with the given songs downloaded and opens the screen's song list. */
    private static <T extends Activity> T songList(Class<T> screen, String... musicIds) throws Exception {
        LibrarySession.signIn("S1001", 30);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Files.createDirectories(Paths.get(AppConfig.musicDir));
        for (String id : musicIds) {
            Files.write(Paths.get(AppConfig.musicDir + id + ".mp3"), new byte[] {1});
        }
        T songs = Robolectric.buildActivity(screen, new Intent()).setup().get();
        AbsListView list = songs.findViewById(R.id.listView);
        LibrarySession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return songs;
    }

    /** Taps the row of the song in the list, lets its player start, and returns the row. */
    private static int tapRow(AbsListView list, String musicId) {
        MusicAdapter songs = (MusicAdapter) (list.getAdapter() instanceof WrapperListAdapter
                ? ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());
        for (int i = 0; i < songs.getCount(); i++) {
            if (musicId.equals(String.valueOf(((MusicInfo) songs.getItem(i)).getMusic_id()))) {
                songs.getView(i, null, list).findViewById(R.id.linlaymusicpubu).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return i;
            }
        }
        throw new AssertionError(musicId + " is not listed");
    }

    /** Waits until the player's update thread has shown the song's length, so the screen counts it as playing. */
    private static void waitUntilPlaying(Activity songs) throws InterruptedException {
        TextView length = songs.findViewById(R.id.lrcTimeE);
        LibrarySession.waitFor(() -> "00:10".equals(length.getText().toString()));
        assertEquals("00:10", length.getText().toString());
    }

    /** Opens song 602 as a course item does and returns what the player was given to play. */
    private static DataSource playedSource(Class<? extends Activity> screen) throws Exception {
        LibrarySession.signIn("S1001", 30);
        // AppConfig keeps the first case's music folder: a 602.mp3 an earlier case left there would skip the download
        Files.deleteIfExists(Paths.get(AppConfig.musicDir + "602.mp3"));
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
