/*
 * Plays GameActivity's games as a signed-in student and checks the scores, saved records and
 * cleanup of sound players. Each game is opened by handing GameActivity a resource JSON under
 * "rscmsg"; ReadSession signs in, waits on conditions and reads saved rows. The tests wait for
 * tvAllPage to show the round count before touching the game, because the rounds load
 * asynchronously. HeldSound hooks the creation of media players to block the thread making one
 * until the activity has been destroyed, then reads that player's state. A HeldSound must exist
 * before the player it targets is made: one test builds it before opening the game, the other
 * after loading but before the tap.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Game_Result;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.ReadSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The beat-mouse game (as hwkitemsActivity opens a GAME_BEATMOUSE item) is played, submitted and scored. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void beatMouseRoundsAreScoredAndSaved() throws Exception {
        // The controller is kept so the activity can be torn down at the end.
        ActivityController<GameActivity> controller = openBeatMouse();
        GameActivity screen = controller.get();
        TextView allPages = screen.findViewById(R.id.tvAllPage);
        // The round count arrives asynchronously, so it is waited on before the first word is
        // read.
        ReadSession.waitFor(() -> "3".contentEquals(allPages.getText()));
        assertEquals("3", allPages.getText().toString());
        assertEquals("cat", ((TextView) screen.findViewById(R.id.tvWord1)).getText().toString());

        // the mouse carrying the word spoken: A, B, C on the three rounds
        int[] mice = {R.id.btMouse1, R.id.btMouse2, R.id.btMouse3};
        // Round 0 taps btMouse1, round 1 btMouse2, round 2 btMouse3.
        for (int round = 0; round < 3; round++) {
            screen.findViewById(mice[round]).performClick();
            // Idles in 200 ms steps, at most 50 of them (10 s of looper time), until tvNowPage
            // stops showing this round's number or the result dialog appears; the 5 ms sleep gives
            // background threads real time.
            for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof Dialog_Game_Result)
                    && String.valueOf(round + 1).contentEquals(((TextView) screen.findViewById(R.id.tvNowPage)).getText()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(5);
            }
        }
        // The last round ends with the result dialog rather than a new page number, so it gets its
        // own wait.
        ReadSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_Game_Result);

        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof Dialog_Game_Result);
        // Three correct taps out of three give 100%.
        assertEquals("准确率：100%", ((TextView) result.findViewById(R.id.tvRates)).getText().toString());
        // Exactly one row is saved under the game's data_id.
        JSONArray saved = ReadSession.rows("lib_read_records", "data_id", "401");
        assertEquals(1, saved.length());
        assertEquals("S1001", saved.getJSONObject(0).getString("usr_id"));
        // The dialog's score is "+ " plus the gold stored on the saved row, so the shown points
        // must match the server's.
        assertEquals("+ " + saved.getJSONObject(0).getInt("gold"),
                ((TextView) result.findViewById(R.id.tvScore)).getText().toString());
        // Destroying the screen before the next test stops its players and pending posts.
        controller.pause().stop().destroy();
    }

    /** Puzzle-bobble: the start dialog's start, then the aim dragged onto the bubble of the word spoken, round after round. */
    @Test
    public void puzzleBobbleIsFinishedByDraggingTheAimOntoBubbles() throws Exception {
        ReadSession.signIn("S1001");
        // Same shape as the beat-mouse resource, but type GAME_PUZZLEBOBBLE and id 403.
        JSONObject rsc = new JSONObject().put("rsc_id", "403").put("rsc_type", "GAME_PUZZLEBOBBLE").put("rsc_name", "Fruit")
                .put("data_id", "403").put("data_type", "GAME").put("ishomework", "0").put("islook", 0);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup();
        GameActivity screen = controller.get();
        // This game has two rounds.
        ReadSession.waitFor(() -> "2".contentEquals(((TextView) screen.findViewById(R.id.tvAllPage)).getText()));
        // Play begins only after the start dialog's start control is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.fvDiaStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // apple is A, pear is B
        int[] bubbles = {R.id.btBubble1, R.id.btBubble2};
        for (int round = 0; round < 2; round++) {
            View aim = screen.findViewById(R.id.btAlt);
            View bubble = screen.findViewById(bubbles[round]);
            int[] from = new int[2];
            int[] to = new int[2];
            aim.getLocationOnScreen(from);
            bubble.getLocationOnScreen(to);
            // Drag starts at the aim's centre and ends at the bubble's centre; for example an aim
            // at (100, 800) sized 60 by 60 starts at (130, 830).
            float x0 = from[0] + aim.getWidth() / 2f, y0 = from[1] + aim.getHeight() / 2f;
            float x1 = to[0] + bubble.getWidth() / 2f, y1 = to[1] + bubble.getHeight() / 2f;
            // All events share down time t; event times step 20 ms apart.
            long t = SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
            // Ten moves cover i/10 of the straight path each, so move 10 lands exactly on the
            // bubble's centre.
            for (int i = 1; i <= 10; i++) {
                screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
            }
            // Selection is checked while the finger is still down, before the up ends the round.
            assertTrue("round " + (round + 1), bubble.isSelected());
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y1, 0));
            // Three seconds of looper time let the shot finish and the next round load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        ReadSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_Game_Result);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("准确率：100%", ((TextView) result.findViewById(R.id.tvRates)).getText().toString());
        assertEquals(1, ReadSession.rows("lib_read_records", "data_id", "403").length());
        controller.pause().stop().destroy();
    }

    /** The game screen is turned while it loads: the game comes back and its rounds show. */
    @Test
    public void beatMouseScreenRecreatedWhileLoadingShowsTheGame() throws Exception {
        ActivityController<GameActivity> controller = openBeatMouse();
        // Recreate destroys and rebuilds the activity mid-load; controller.get() is called after
        // it so the new instance is read.
        controller.recreate();
        GameActivity screen = controller.get();
        ReadSession.waitFor(() -> "3".contentEquals(((TextView) screen.findViewById(R.id.tvAllPage)).getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Exactly one fragment shows the restored screen holds a single game, not a restored one
        // plus a fresh one.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        assertEquals("cat", ((TextView) screen.findViewById(R.id.tvWord1)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** The game is closed while the sound of a hit is still being made: that sound's player is released with the screen. */
    @Test
    public void beatMouseClosedWhileAHitSoundLoadsReleasesItsPlayer() throws Exception {
        ActivityController<GameActivity> controller = openBeatMouse();
        GameActivity screen = controller.get();
        ReadSession.waitFor(() -> "3".contentEquals(((TextView) screen.findViewById(R.id.tvAllPage)).getText()));
        // the sound thread of the tap below is the first thread started from here on
        long tapThreads = new Thread().getId();
        HeldSound hitSound = new HeldSound(() -> Thread.currentThread().getId() > tapThreads);
        screen.findViewById(R.id.btMouse1).performClick();
        // Waits up to 5 s of real time until the held player is being made.
        assertTrue(hitSound.making.await(5, TimeUnit.SECONDS));
        assertEquals(ShadowMediaPlayer.State.END, hitSound.stateAfterClosing(controller));
    }

    /** The game is closed while a round's spoken word is still opening: its player is released, not played. */
    @Test
    public void beatMouseClosedWhileTheWordOpensReleasesItsPlayer() throws Exception {
        // Matches a player whose creating stack passes through a class whose name ends in
        // PlayAudioTask.
        HeldSound word = new HeldSound(() -> Arrays.stream(new Throwable().getStackTrace())
                .anyMatch(e -> e.getClassName().endsWith("PlayAudioTask")));
        ActivityController<GameActivity> controller = openBeatMouse();
        ReadSession.waitFor(() -> "3".contentEquals(((TextView) controller.get().findViewById(R.id.tvAllPage)).getText()));
        // Starting the game makes the first round's word play.
        ShadowDialog.getLatestDialog().findViewById(R.id.fvDialogStart).performClick();
        // A count of zero means the word's player has been caught and its thread is held.
        ReadSession.waitFor(() -> word.making.getCount() == 0);
        assertEquals(ShadowMediaPlayer.State.END, word.stateAfterClosing(controller));
    }

    /** Holds the first player made where {@code held} answers true, while it is made, until the screen has closed (at most 1 s). */
    private static final class HeldSound {
        /**
         * making is counted down when the held player is caught; closed is counted down by the
         * test once the screen is destroyed, letting the held thread go.
         */
        final CountDownLatch making = new CountDownLatch(1), closed = new CountDownLatch(1);
        final AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();

        HeldSound(BooleanSupplier held) {
            // The listener is static on ShadowMediaPlayer, so it sees every player created after
            // this point.
            ShadowMediaPlayer.setCreateListener((made, shadow) -> {
                // compareAndSet lets only the first matching creation be held; later ones pass
                // straight through.
                if (held.getAsBoolean() && thread.compareAndSet(null, Thread.currentThread())) {
                    player.set(shadow);
                    making.countDown();
                    try {
                        // The wait is capped at 1 s so the creating thread cannot block forever;
                        // the await result is not checked.
                        closed.await(1, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            });
        }

        ShadowMediaPlayer.State stateAfterClosing(ActivityController<GameActivity> controller) throws InterruptedException {
            // The screen is destroyed while the creating thread is still blocked, so closing
            // happens before the player reaches its caller.
            controller.pause().stop().destroy();
            closed.countDown();
            // Joining lets the creating code finish with the player before its state is read; END
            // is the state of a released player.
            thread.get().join(5000);
            return player.get().getState();
        }
    }

    /** Signs a student in and opens the beat-mouse game as hwkitemsActivity opens a GAME_BEATMOUSE item. */
    private static ActivityController<GameActivity> openBeatMouse() throws Exception {
        ReadSession.signIn("S1001");
        // Items with ishomework "0" and islook 0, data_id 401.
        JSONObject rsc = new JSONObject().put("rsc_id", "401").put("rsc_type", "GAME_BEATMOUSE").put("rsc_name", "Animals")
                .put("data_id", "401").put("data_type", "GAME").put("ishomework", "0").put("islook", 0);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup();
        return controller;
    }
}
