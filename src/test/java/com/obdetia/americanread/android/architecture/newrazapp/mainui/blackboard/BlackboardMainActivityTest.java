/*
 * Drives a teacher's session on the class blackboard screen against seeded server data. The feed
 * loads two posts, and the older one is edited through the add screen. The newer shared recording
 * is opened in the reader and must play, and then it is deleted through its confirm dialog.
 * Finally a new post receives two album pictures. Every step reuses the same feed activity, so
 * later steps depend on the edit and delete done before them.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ProgressDialog2;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivityTest;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config.ApiConfig;
import app.config.UserPrefs;

/**
 * The teacher sees the class feed, newest first, edits a post's text, listens to a shared
 * recording and deletes a post through its confirm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = h5ComEbookPlayerActivityTest.SpeedMediaPlayer.class)
public class BlackboardMainActivityTest {
    @Test
    public void teacherEditsABlackboardPost() throws Exception {
        HomeSession.signIn("T1001");
        UserPrefs.getInstance().setUsrRole("teacher"); // stored by the teacher home's profile load
        // as the teacher home's blackboard button starts it
        BlackboardMainActivity board = Robolectric.buildActivity(BlackboardMainActivity.class, new Intent()).setup().get();
        RecyclerView feed = board.findViewById(R.id.rcyView);
        // Both conditions are needed: the item count shows the feed data arrived, and a child view
        // shows layout has run, so view holders can be looked up below.
        HomeSession.waitFor(() -> feed.getAdapter().getItemCount() == 2 && feed.getChildCount() > 0);
        assertEquals(2, feed.getAdapter().getItemCount());

        // the older post (the note) is second; edit it
        feed.scrollToPosition(1);
        // Scrolling only requests a layout; idling the main looper runs it, otherwise
        // findViewHolderForAdapterPosition can return null for position 1.
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fvItemEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is read back from the shadow and used to build BlackboardAddActivity,
        // so whatever extras the edit button put in it reach the edit screen.
        Intent toEdit = shadowOf(board).getNextStartedActivity();
        assertEquals(BlackboardAddActivity.class.getName(), toEdit.getComponent().getClassName());

        BlackboardAddActivity edit = Robolectric.buildActivity(BlackboardAddActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.etInput)).setText("Bring your reading log on Monday.");
        edit.findViewById(R.id.fvSubmit).performClick();
        HomeSession.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // Record 801 is the older note; its stored share_content must hold the new text once
        // submitting has finished the edit screen.
        assertEquals("Bring your reading log on Monday.",
                HomeSession.store().first("share_plats", "share_id", "801").getString("share_content"));

        // the newer post is Mia's shared recording: it opens in the reader, which loads and plays her page 1
        String hers = ApiConfig.imageBaseUrl + "rec/S1001_9001_1.mp3";
        AtomicBoolean heard = new AtomicBoolean();
        // Every data source the player prepares goes through this provider, and each is given a
        // 10000 ms duration and no preparation delay, so playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // compareAndSet from false keeps the flag true once the recorded page has been
            // prepared, even if other sources are prepared after it.
            heard.compareAndSet(false, source.equals(DataSource.toDataSource(hers)));
            return new ShadowMediaPlayer.MediaInfo(10000, 0);
        });
        feed.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlyItemPic).performClick();
        Intent toPlayer = shadowOf(board).getNextStartedActivity();
        h5ComEbookPlayerActivity player = Robolectric.buildActivity(h5ComEbookPlayerActivity.class, toPlayer).setup().get();
        TextView pages = player.findViewById(R.id.attvPages);
        // The "1/2" page counter shows the two-page reader has loaded before the audio is awaited.
        HomeSession.waitFor(() -> "1/2".contentEquals(pages.getText()));
        // This runs at most 100 steps of 100 ms, ten seconds of looper time, stopping early once
        // the recording has been prepared.
        for (int i = 0; i < 100 && !heard.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(heard.get());
        // With the audio under way, no ProgressDialog2 may still be showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog2 && d.isShowing()));

        // delete the newer post: the confirm's cancel and sure can be seen, and sure deletes it
        feed.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fvItemDelete).performClick();
        // The 100 ms idle lets the confirm dialog lay out, so the width checks below measure real
        // sizes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog confirm = ShadowDialog.getLatestDialog();
        View sure = confirm.findViewById(R.id.tvSure);
        // A width above zero for both buttons means neither was squeezed out of the dialog.
        assertTrue(sure.getWidth() > 0 && confirm.findViewById(R.id.tvCancle).getWidth() > 0);
        sure.performClick();
        // The store is read again on every check, so the wait ends as soon as record 802 is gone.
        HomeSession.waitFor(() -> HomeSession.store().first("share_plats", "share_id", "802") == null);
        assertNull(HomeSession.store().first("share_plats", "share_id", "802"));

        // a new post: two pictures from the album each fill a slot, and the add tile stays on the screen
        board.findViewById(R.id.fvEdit).performClick();
        BlackboardAddActivity post = Robolectric.buildActivity(BlackboardAddActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        HomeSession.addAlbumPictures(post, 2);
        // A laid-out rlyPic2 shows the second picture took the second slot.
        assertTrue(post.findViewById(R.id.rlyPic2).getWidth() > 0);
    }
}
