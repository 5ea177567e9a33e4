package com.obdetia.americanread.android.architecture.newrazapp.library.raz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.VideoView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.config.ApiConfig;
import app.config.AppConfig;

/** An ABOOK's video comes out of its downloaded zip through the app's transform and plays. */
@RunWith(RobolectricTestRunner.class)
public class AbookVedioPlayActivityTest {
    @Test
    public void abookVideoIsUnpackedTurnedBackAndPlayed() throws Exception {
        LibrarySession.signIn("S1001", 30);
        downloadAbook103();
        JSONObject rsc = new JSONObject().put("rsc_id", "103").put("rsc_version", 1).put("rsc_name", "Sam Can Run")
                .put("rsc_logo", "cover/103.png").put("rsc_type", "ABOOK").put("rsc_level", "aa")
                .put("ifShowNewResultDialog", 1).put("ifreadreco", 0);
        AbookVedioPlayActivity player = Robolectric.buildActivity(AbookVedioPlayActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup().get();
        VideoView video = player.findViewById(R.id.viedoView);
        LibrarySession.waitFor(() -> shadowOf(video).getVideoURIString() != null);

        String path = shadowOf(video).getVideoURIString();
        assertEquals("103.sp", new File(path).getName());
        // the ".sp" media is the server's video again after FileUtils.encrypt
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/placeholder.mp3").toPath()),
                Files.readAllBytes(new File(path).toPath()));
    }

    /** An ABOOK whose downloaded zip holds no video: the user is told it failed and the player closes. */
    @Test
    public void abookZipWithoutVideoClosesWithAMessage() throws Exception {
        LibrarySession.signIn("S1001", 30);
        new File(AppConfig.zipDir).mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(AppConfig.zipDir + "A103_1.zip"))) {
            zip.putNextEntry(new ZipEntry("103.png"));
            zip.write(new byte[] {1, 2, 3});
        }
        JSONObject rsc = new JSONObject().put("rsc_id", "103").put("rsc_version", 1).put("rsc_name", "Sam Can Run")
                .put("rsc_type", "ABOOK").put("rsc_level", "aa");
        AbookVedioPlayActivity player = Robolectric.buildActivity(AbookVedioPlayActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup().get();
        LibrarySession.waitFor(player::isFinishing);

        assertTrue(player.isFinishing());
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
    }

    /** Opened with an empty resource message: the user is told it failed and the player closes. */
    @Test
    public void emptyResourceMessageClosesWithAMessage() throws Exception {
        LibrarySession.signIn("S1001", 30);
        AbookVedioPlayActivity player = Robolectric.buildActivity(AbookVedioPlayActivity.class,
                new Intent().putExtra("rscmsg", "")).setup().get();

        assertTrue(player.isFinishing());
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());
    }

    /** A conversation video streamed from the server plays its address again on replay from the result dialog. */
    @Test
    public void conversationVideoReplaysFromItsAddress() throws Exception {
        LibrarySession.signIn("S1001", 30);
        LibrarySession.onWifi();
        JSONObject rsc = new JSONObject().put("rsc_id", "401").put("rsc_name", "At the Shop")
                .put("rsc_type", "CONVERSITION").put("islook", 1);
        AbookVedioPlayActivity player = Robolectric.buildActivity(AbookVedioPlayActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup().get();
        VideoView video = player.findViewById(R.id.viedoView);
        LibrarySession.waitFor(() -> shadowOf(video).getVideoURIString() != null);
        String address = shadowOf(video).getVideoURIString();
        assertTrue(address, address.endsWith("rsc/video/conv_401.mp4"));

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReread).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(address, shadowOf(video).getVideoURIString());
    }

    /** Played twice and closed: one progress update runs while playing and none after the player is gone. */
    @Test
    public void progressUpdatesStopWhenThePlayerCloses() throws Exception {
        LibrarySession.signIn("S1001", 30);
        downloadAbook103();
        JSONObject rsc = new JSONObject().put("rsc_id", "103").put("rsc_version", 1).put("rsc_name", "Sam Can Run")
                .put("rsc_type", "ABOOK").put("rsc_level", "aa");
        ActivityController<AbookVedioPlayActivity> controller = Robolectric.buildActivity(AbookVedioPlayActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup();
        VideoView video = controller.get().findViewById(R.id.viedoView);
        LibrarySession.waitFor(() -> shadowOf(video).getVideoURIString() != null);

        // the video is prepared, then prepared again for a replay
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, queuedUpdates());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, queuedUpdates());
    }

    /** How many of the player's runnables (its progress update) wait in the main thread's queue, as the looper lists them. */
    private static int queuedUpdates() {
        int[] count = {0};
        Looper.getMainLooper().dump(line -> {
            if (line.contains("callback=" + AbookVedioPlayActivity.class.getName() + "$")) {
                count[0]++;
            }
        }, "");
        return count[0];
    }

    /** Puts the zip that the library's listen button downloads for ABOOK 103 version 1 where the player reads it. */
    private static void downloadAbook103() throws Exception {
        new File(AppConfig.zipDir).mkdirs();
        try (InputStream in = new URL(ApiConfig.serverRoot + ApiConfig.rscUrl + "A103.zip").openStream()) {
            Files.copy(in, new File(AppConfig.zipDir + "A103_1.zip").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
