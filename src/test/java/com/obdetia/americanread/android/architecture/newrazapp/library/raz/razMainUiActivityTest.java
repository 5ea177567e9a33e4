/*
 * Saves a reading of book 101 for S1001 and opens razMainUiActivity on Wi-Fi, then waits for the
 * level's three books. It checks that book 101's cell shows the exercise and recorded icons. A tap
 * on the cover must download 101_1.zip and start h5ComEbookPlayerActivity with rsc_id 101. A tap
 * on the recorded icon must start the same reader with rsc_type EBOOK_RECORD.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.raz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.config.AppConfig;
import app.listing.BookListAdapter;

/**
 * The level's books come from the server; listening downloads the book's zip and opens the
 * reader; a book the user has recorded offers the recording (已录), which opens in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class razMainUiActivityTest {
    @Test
    public void levelBooksThenListenDownloadsZipAndOpensReader() throws Exception {
        LibrarySession.signIn("S1001", 30);
        LibrarySession.onWifi();
        // a reading of book 101 saved as the recorder saves it
        LibrarySession.saveReading("S1001", "101");
        // The reading is saved before the activity is built, so the book list loaded at setup
        // already knows book 101 is recorded.
        razMainUiActivity library = Robolectric.buildActivity(razMainUiActivity.class, new Intent()).setup().get();
        // The adapter sits on the inner GridView that PullToRefreshGridView wraps.
        GridView grid = ((PullToRefreshGridView) library.findViewById(R.id.gridView)).getRefreshableView();
        // The adapter already exists right after setup while still empty, which is why its count,
        // not its presence, is polled.
        BookListAdapter books = (BookListAdapter) grid.getAdapter();
        LibrarySession.waitFor(() -> books.getCount() == 3);
        assertEquals(3, books.getCount());
        assertEquals("The Big Red Hat", books.getItem(0).getBook_name());
        assertEquals("Sam Can Run", books.getItem(2).getBook_name());

        // book 101 has an exercise: its cell offers it
        assertEquals(android.view.View.VISIBLE, grid.getChildAt(0).findViewById(R.id.lilay_exercise).getVisibility());
        // This icon is visible because of the reading that saveReading stored for book 101.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.faceView_vedioedIcon).getVisibility());

        // the cell on screen (the adapter hands out unbound copies of cell 0 to repeated layout calls)
        LibrarySession.tap(grid.getChildAt(0).findViewById(R.id.faceView_bookImg));
        // Waits for both a non-empty zip file and a queued start; peek leaves the intent in place
        // for the read below.
        LibrarySession.waitFor(() -> new File(AppConfig.zipDir + "101_1.zip").length() > 0
                && shadowOf(library).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so the read after the next tap sees only the
        // intent that tap started.
        Intent next = shadowOf(library).getNextStartedActivity();
        assertNotNull("the reader was not opened", next);
        assertEquals(h5ComEbookPlayerActivity.class.getName(), next.getComponent().getClassName());
        // rscmsg is a JSON string; its rsc_id names the book the reader opens.
        assertEquals("101", new JSONObject(next.getStringExtra("rscmsg")).getString("rsc_id"));
        assertTrue(new File(AppConfig.zipDir + "101_1.zip").isFile());

        // 已录 opens the downloaded book with the user's recording
        LibrarySession.tap(grid.getChildAt(0).findViewById(R.id.faceView_vedioedIcon));
        // No waitFor here: the zip is already on disk, and tap's idle is expected to have recorded
        // the start.
        next = shadowOf(library).getNextStartedActivity();
        assertEquals(h5ComEbookPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EBOOK_RECORD", new JSONObject(next.getStringExtra("rscmsg")).getString("rsc_type"));
    }
}
