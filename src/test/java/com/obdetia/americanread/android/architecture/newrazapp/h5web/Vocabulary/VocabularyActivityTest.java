/*
 * Tests the spelling screen under Robolectric. The first test types one word right and one wrong
 * on the on-screen keyboard, checks the wrong-word dialog and its width, moves on, and checks the
 * saved right and error counts and the gold shown. The second test opens the screen with no active
 * network, so no words load, and taps the enlarge icon to check the screen stays open. Both tests
 * sign in through ReadSession first; the network is removed only after sign-in, so the login still
 * reaches the server.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Vacabulary_PageResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.ReadSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Spelling (as hwkitemsActivity opens a VOCABULARY item): typed words are checked, then saved with gold. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyActivityTest {
    @Test
    public void typedWordsAreCheckedAndSaved() throws Exception {
        ReadSession.signIn("S1001");
        JSONObject rsc = new JSONObject().put("rsc_id", "501").put("rsc_type", "VOCABULARY").put("rsc_name", "Short a words")
                .put("data_id", "501").put("data_type", "VOCABULARY").put("ishomework", "0").put("islook", 0);
        ActivityController<VocabularyActivity> controller = Robolectric.buildActivity(VocabularyActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup();
        VocabularyActivity screen = controller.get();
        TextView pageNum = screen.findViewById(R.id.tvPageNum);
        // "1/2" means the first of two words has loaded and is on screen.
        ReadSession.waitFor(() -> "1/2".contentEquals(pageNum.getText()));
        assertEquals("1/2", pageNum.getText().toString());

        // type() clicks each on-screen key in turn and idles after each one, so every key press is
        // handled before the next.
        type(screen, R.id.btKeyC, R.id.btKeyA, R.id.btKeyT, R.id.btKeyEnter);   // "cat": right, next word
        type(screen, R.id.btKeyM, R.id.btKeyO, R.id.btKeyP, R.id.btKeyEnter);   // "map" typed as "mop"
        // A wrong spelling opens the page-result dialog, which shows the correct word, not the
        // typed one.
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertTrue(wrong instanceof Dialog_Vacabulary_PageResult);
        assertEquals("map", ((TextView) wrong.findViewById(R.id.tvWord)).getText().toString());
        // the panel keeps its 300dp (less its padding), so 下一个 reads as a button
        float density = screen.getResources().getDisplayMetrics().density;
        // 268 dp is the 300 dp panel minus its padding; at density 1.5 that is 402 px. The delta
        // of 2 px allows for rounding.
        assertEquals((int) (268 * density), wrong.findViewById(R.id.tvNext).getWidth(), 2);
        // This was the last of the two words, so moving on submits the exercise and leads to the
        // score dialog.
        wrong.findViewById(R.id.tvNext).performClick();
        ReadSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScoreResultDialog);

        JSONArray saved = ReadSession.rows("lib_read_records", "data_id", "501");
        assertEquals(1, saved.length());
        // One right ("cat") and one error ("mop" for "map") are expected in the single saved row.
        assertEquals(1, saved.getJSONObject(0).getInt("right"));
        assertEquals(1, saved.getJSONObject(0).getInt("error"));
        Dialog gold = ShadowDialog.getLatestDialog();
        assertEquals("+" + saved.getJSONObject(0).getInt("gold"),
                ((TextView) gold.findViewById(R.id.tvGold)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** Spelling opened without a network: no words load, and the enlarge icon does nothing. */
    @Test
    public void enlargeWithoutWordsDoesNothing() throws Exception {
        ReadSession.signIn("S1001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network info to null makes the screen see no connection, so no words
        // load.
        shadowOf(cm).setActiveNetworkInfo(null);
        JSONObject rsc = new JSONObject().put("rsc_id", "501").put("rsc_type", "VOCABULARY").put("rsc_name", "Short a words")
                .put("data_id", "501").put("data_type", "VOCABULARY").put("ishomework", "0").put("islook", 0);
        ActivityController<VocabularyActivity> controller = Robolectric.buildActivity(VocabularyActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup();
        VocabularyActivity screen = controller.get();

        // Tapping enlarge with no words loaded must neither throw nor finish the activity.
        screen.findViewById(R.id.ivBigger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    /**
     * Clicks each key id in order on the activity and idles the main looper after each click.
     */
    private static void type(Activity screen, int... keys) {
        for (int key : keys) {
            screen.findViewById(key).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
