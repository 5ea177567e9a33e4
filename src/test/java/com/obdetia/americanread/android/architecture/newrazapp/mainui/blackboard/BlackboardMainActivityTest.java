package com.obdetia.americanread.android.architecture.newrazapp.mainui.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.config.UserPrefs;

/** C5: the teacher sees the class feed, newest first, edits a post's text and deletes a post through its confirm. */
@RunWith(RobolectricTestRunner.class)
public class BlackboardMainActivityTest {
    @Test
    public void teacherEditsABlackboardPost() throws Exception {
        HomeSession.signIn("T1001");
        UserPrefs.getInstance().setUsrRole("teacher"); // stored by the teacher home's profile load
        // as the teacher home's blackboard button starts it
        BlackboardMainActivity board = Robolectric.buildActivity(BlackboardMainActivity.class, new Intent()).setup().get();
        RecyclerView feed = board.findViewById(R.id.rcyView);
        HomeSession.waitFor(() -> feed.getAdapter().getItemCount() == 2 && feed.getChildCount() > 0);
        assertEquals(2, feed.getAdapter().getItemCount());

        // the older post (the note) is second; edit it
        feed.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fvItemEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toEdit = shadowOf(board).getNextStartedActivity();
        assertEquals(BlackboardAddActivity.class.getName(), toEdit.getComponent().getClassName());

        BlackboardAddActivity edit = Robolectric.buildActivity(BlackboardAddActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.etInput)).setText("Bring your reading log on Monday.");
        edit.findViewById(R.id.fvSubmit).performClick();
        HomeSession.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals("Bring your reading log on Monday.",
                HomeSession.store().first("share_plats", "share_id", "801").getString("share_content"));

        // delete the newer post: the confirm's cancel and sure can be seen, and sure deletes it
        feed.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fvItemDelete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog confirm = ShadowDialog.getLatestDialog();
        View sure = confirm.findViewById(R.id.tvSure);
        assertTrue(sure.getWidth() > 0 && confirm.findViewById(R.id.tvCancle).getWidth() > 0);
        sure.performClick();
        HomeSession.waitFor(() -> HomeSession.store().first("share_plats", "share_id", "802") == null);
        assertNull(HomeSession.store().first("share_plats", "share_id", "802"));

        // a new post: two pictures from the album each fill a slot, and the add tile stays on the screen
        board.findViewById(R.id.fvEdit).performClick();
        BlackboardAddActivity post = Robolectric.buildActivity(BlackboardAddActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        File shot = File.createTempFile("board", ".png");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        for (int i = 0; i < 2; i++) {
            post.findViewById(R.id.fvPicAdd).performClick();
            Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
            shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View add = post.findViewById(R.id.fvPicAdd);
        int[] at = new int[2];
        add.getLocationInWindow(at);
        assertTrue("add tile at x=" + at[0], at[0] + add.getWidth() <= post.getWindow().getDecorView().getWidth());
        assertTrue(post.findViewById(R.id.rlyPic2).getWidth() > 0);
    }
}
