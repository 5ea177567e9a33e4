/*
 * Follows the reading course from courseMainActivity. The read icon starts courseActivity with
 * courseType PHG_READ, whose grid loads two sessions from the server. Tapping the first session's
 * image starts courseitemsActivity, whose pull-to-refresh grid loads two items. Each screen is
 * built from the intent its parent started, and LibrarySession.waitFor polls until each adapter
 * reaches its count.
 */
package com.obdetia.americanread.android.architecture.newrazapp.course.personalcourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductInfo;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.book.list.BookListAdapter2;
import app.book.list.BookListAdapter3;

/** The reading icon opens the course's sessions from the server, a session its items. */
@RunWith(RobolectricTestRunner.class)
public class courseMainActivityTest {
    @Test
    public void readingCourseSessionsThenItems() throws Exception {
        LibrarySession.signIn("S1001", 30);
        courseMainActivity hub = Robolectric.buildActivity(courseMainActivity.class, new Intent()).setup().get();
        hub.findViewById(R.id.faceView_readIcon).performClick();
        // One second of fake time lets whatever the click posted run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent toCourse = shadowOf(hub).getNextStartedActivity();
        assertEquals(courseActivity.class.getName(), toCourse.getComponent().getClassName());
        assertEquals("PHG_READ", toCourse.getStringExtra("courseType"));

        courseActivity course = Robolectric.buildActivity(courseActivity.class, toCourse).setup().get();
        GridView sessions = course.findViewById(R.id.gridView_sessionCS);
        LibrarySession.waitFor(() -> sessions.getAdapter().getCount() == 2);
        BookListAdapter3 sessionList = (BookListAdapter3) sessions.getAdapter();
        assertEquals("Session 1: Colours", sessionList.getItem(0).getProduct_name());
        // The first laid-out cell is clicked; its faceView_bookImgCC is what starts the items
        // screen.
        sessions.getChildAt(0).findViewById(R.id.faceView_bookImgCC).performClick();
        Intent toItems = shadowOf(course).getNextStartedActivity();
        assertEquals(courseitemsActivity.class.getName(), toItems.getComponent().getClassName());

        courseitemsActivity items = Robolectric.buildActivity(courseitemsActivity.class, toItems).setup().get();
        // The items sit in PullToRefreshGridView; getRefreshableView gives the inner GridView that
        // holds the adapter.
        GridView grid = ((PullToRefreshGridView) items.findViewById(R.id.pullGridView_listCCI)).getRefreshableView();
        LibrarySession.waitFor(() -> grid.getAdapter().getCount() == 2);
        BookListAdapter2 itemList = (BookListAdapter2) grid.getAdapter();
        assertEquals("The Big Red Hat", itemList.getItem(0).getItm_data_name());
        // The two items have different types, and the second one must read MUSIC.
        assertEquals("MUSIC", itemList.getItem(1).getItm_type());
    }
}
