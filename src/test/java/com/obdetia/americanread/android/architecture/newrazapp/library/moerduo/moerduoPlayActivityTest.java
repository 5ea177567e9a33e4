/*
 * Signs in S1001, opens moerduoPlayActivity and waits until its list shows the two server entries,
 * checking their names through the wrapped MoerduoAdapter. It then clicks the first row's
 * swipe-menu button and waits until the lib_moerduo table holds one row for S1001. Finally it
 * checks that the list shrank to one entry.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.moerduo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.swipemenulistview.SwipeMenuListView;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.listing.MoerduoAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MediaItem;
import stubserver.StubServer;

/** The moerduo playlist comes from the server; swipe-delete removes an entry there too. */
@RunWith(RobolectricTestRunner.class)
public class moerduoPlayActivityTest {
    @Test
    public void listFromServerAndSwipeDelete() throws Exception {
        LibrarySession.signIn("S1001", 30);
        moerduoPlayActivity moerduo = Robolectric.buildActivity(moerduoPlayActivity.class, new Intent()).setup().get();
        SwipeMenuListView list = moerduo.findViewById(R.id.listViewLibE);
        // The null check covers the time before the server reply sets an adapter.
        LibrarySession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        // SwipeMenuListView hands out a wrapping adapter, so the MediaItem rows are read from the
        // adapter inside it.
        MoerduoAdapter items = (MoerduoAdapter) ((android.widget.WrapperListAdapter) rows).getWrappedAdapter();
        assertEquals("The Big Red Hat", ((MediaItem) items.getItem(0)).getM_data_name());
        assertEquals("Twinkle Little Star", ((MediaItem) items.getItem(1)).getM_data_name());

        // the row's swipe menu holds one button, delete
        ViewGroup row = (ViewGroup) rows.getView(0, null, list);
        // The loop keeps the last LinearLayout child of the row. If there is none, menu stays null
        // and the click below throws NullPointerException.
        LinearLayout menu = null;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof LinearLayout) {
                menu = (LinearLayout) row.getChildAt(i);
            }
        }
        menu.getChildAt(0).performClick();
        // The delete is checked on the server table itself, filtered to rows whose usr_id is
        // S1001, not only in the UI.
        LibrarySession.waitFor(() -> StubServer.where(StubServer.start().store().table("lib_moerduo"), "usr_id", "S1001").length() == 1);
        assertEquals(1, StubServer.where(StubServer.start().store().table("lib_moerduo"), "usr_id", "S1001").length());
        // rows is the same wrapper read earlier, so its count reflects the adapter after the
        // removal.
        assertEquals(1, rows.getCount());
    }
}
