/*
 * Runs GroupsActivity against StubServer data. stu001 opens the first group from the
 * pull-to-refresh list, applies in GroupDetialsActivity and is stored as a pending member. stu002
 * then gets the questionnaire reward dialog. A second test checks that a pull without a network
 * ends at once, and that a pull back online reloads a list grown by one group. The list helper
 * reaches the ListView inside PullToRefreshListView, and pullDown feeds it a drag so refresh goes
 * through real touch handling.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.WordGroupsSession;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import stubserver.StubServer;

import org.json.JSONArray;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** A student without a group browses the group list, opens a group and applies to join it; a member is offered the questionnaire's reward. */
@RunWith(RobolectricTestRunner.class)
public class GroupsActivityTest {
    @Test
    public void studentAppliesToAGroupFromTheList() throws Exception {
        WordGroupsSession.signIn("stu001");

        // as the home screen's group tile starts it
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, new Intent()).setup().get();
        // The view and its adapter appear only after the asynchronous load, so both are
        // null-checked before the count is read.
        WordGroupsSession.waitFor(() -> groups.findViewById(R.id.pullGridView_listHwk) != null
                && list(groups).getAdapter() != null && list(groups).getAdapter().getCount() >= 3);
        ListView list = list(groups);
        // the list's first row is the pull-to-refresh header: row 1 is the first group
        list.performItemClick(null, 1, 0);
        Intent toDetails = shadowOf(groups).getNextStartedActivity();
        assertEquals(GroupDetialsActivity.class.getName(), toDetails.getComponent().getClassName());

        // The intent the shadow recorded is passed to the details activity, so it gets the same
        // extras a real launch would carry.
        GroupDetialsActivity details = Robolectric.buildActivity(GroupDetialsActivity.class, toDetails).setup().get();
        TextView name = details.findViewById(R.id.tv_className);
        WordGroupsSession.waitFor(() -> "Reading Club A".contentEquals(name.getText()));
        assertEquals("Reading Club A", name.getText().toString());
        // the group asks for the teacher's approval: joining sends an application
        details.findViewById(R.id.iv_add).performClick();
        // The application result arrives as a toast, so the wait polls the latest toast text
        // rather than a view.
        WordGroupsSession.waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JSONArray mine = StubServer.where(StubServer.start().store().table("grp_members"), "usr_id", "stu001");
        JSONObject member = mine.getJSONObject(0);
        assertEquals("G001", member.getString("cls_id"));
        // 0 marks a fresh, unapproved application for G001. ChatActivityTest expects 1 after
        // adoption, and GroupMainActivityTest expects 5 after withdrawal.
        assertEquals(0, member.getInt("cst_usr_stat"));

        // Tom, a member who has not answered the group questionnaire, is offered its reward
        WordGroupsSession.signIn("stu002");
        // the prompt plays a sound: a one-second clip under Robolectric
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The activity is built only for its effect. The reward dialog is then found through
        // ShadowDialog.
        Robolectric.buildActivity(GroupsActivity.class, new Intent()).setup();
        WordGroupsSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvPoint) != null);
        assertEquals("+ 10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPoint)).getText().toString());
    }

    @Test
    public void pullingTheGroupListOfflineEndsAndALaterPullReloads() throws Exception {
        WordGroupsSession.signIn("stu001");
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> groups.findViewById(R.id.pullGridView_listHwk) != null
                && list(groups).getAdapter() != null && list(groups).getAdapter().getCount() >= 3);
        // The list sits in a fragment, so the loading cover is looked up in the fragment's view,
        // not the activity's.
        View panel = groups.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        PullToRefreshListView pull = panel.findViewById(R.id.pullGridView_listHwk);

        // without a network the pull ends at once and the loading cover stays hidden
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        pullDown(pull);
        // isRefreshing is false straight after the drag, so the offline pull was ended at once
        // rather than left spinning.
        assertFalse(pull.isRefreshing());
        assertEquals(View.GONE, panel.findViewById(R.id.relay_loading).getVisibility());

        // back online, the next pull reloads the list with the group added meanwhile
        LibrarySession.onWifi();
        // A copy of the first group row with cls_id G009 adds exactly one group to grp_classes, so
        // the reload shows one more row.
        StubServer.start().store().table("grp_classes").put(new JSONObject(
                StubServer.start().store().table("grp_classes").getJSONObject(0).toString()).put("cls_id", "G009"));
        int shown = pull.getRefreshableView().getAdapter().getCount();
        pullDown(pull);
        WordGroupsSession.waitFor(() -> pull.getRefreshableView().getAdapter().getCount() > shown);
        assertEquals(shown + 1, pull.getRefreshableView().getAdapter().getCount());
    }

    // a finger drags the list down from its top and lets go
    private static void pullDown(View view) {
        // Every event shares downTime t, and later events are 20 ms apart, so the four events form
        // one gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The finger moves from y 5 to 150 and then to 300, a long drag, and is released at 300 to
        // set off the refresh these tests expect.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 5, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 5, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 5, 300, 0));
    }

    private static ListView list(GroupsActivity groups) {
        // getRefreshableView returns the inner ListView that holds the adapter and takes the item
        // clicks.
        return ((PullToRefreshListView) groups.findViewById(R.id.pullGridView_listHwk)).getRefreshableView();
    }
}
