/*
 * Pages through a phonics lesson under Robolectric and checks that finishing it saves one read
 * record and shows the gold. After sign-in, the test launches the lesson from a JSON item and
 * waits for its three pages to load. On each page it waits until the right arrow reappears after
 * the page's audio, then clicks the arrow. The click on the last page submits, and the test then
 * waits for the score dialog and compares its gold text with the saved row.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.ReadSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A phonics lesson (as hwkitemsActivity opens a PHONIC item) is paged through; the last page submits it. */
@RunWith(RobolectricTestRunner.class)
public class PhonicsMainActivityTest {
    @Test
    public void lessonIsPagedAndSubmitted() throws Exception {
        ReadSession.signIn("S1001");
        JSONObject rsc = new JSONObject().put("rsc_id", "201").put("rsc_type", "PHONIC_PHONIC").put("rsc_name", "Short a")
                .put("data_id", "201").put("data_type", "PHONIC").put("ishomework", "0").put("islook", 0);
        ActivityController<PhonicsMainActivity> controller = Robolectric.buildActivity(PhonicsMainActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup();
        PhonicsMainActivity screen = controller.get();
        RecyclerView pages = screen.findViewById(R.id.rcyView);
        ReadSession.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3);
        // the sound's card, then its two examples
        assertEquals(3, pages.getAdapter().getItemCount());

        // The loop also stops once the score dialog is up, so no further arrow is pressed after
        // the lesson has submitted.
        for (int page = 0; page < 3 && !(ShadowDialog.getLatestDialog() instanceof ScoreResultDialog); page++) {
            // the arrows come back once the page has played its word and sentence (well before the 8 s cap)
            for (int i = 0; i < 60 && screen.findViewById(R.id.fvRight).getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals("page " + (page + 1), View.VISIBLE, screen.findViewById(R.id.fvRight).getVisibility());
            screen.findViewById(R.id.fvRight).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // On the last page the click submits instead of scrolling, so the position is checked
            // only after pages 0 and 1, expecting 1 and then 2.
            if (page < 2) {
                assertEquals(page + 1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
            }
        }
        ReadSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScoreResultDialog);

        Dialog gold = ShadowDialog.getLatestDialog();
        assertTrue(gold instanceof ScoreResultDialog);
        JSONArray saved = ReadSession.rows("lib_read_records", "data_id", "201");
        assertEquals(1, saved.length());
        // This dialog writes "+" with no space, unlike the game result's "+ ".
        assertEquals("+" + saved.getJSONObject(0).getInt("gold"), ((TextView) gold.findViewById(R.id.tvGold)).getText().toString());
        controller.pause().stop().destroy();
    }
}
