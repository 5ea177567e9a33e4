/*
 * Builds EbookExerciseActivity from an rscmsg JSON for ebook 101, waits for its two question
 * pages, answers one right and one wrong, and taps done. The result dialog must show 50 %, and the
 * saved lib_read_records row for S1001 must hold one right answer and the gold the dialog shows.
 * The question numbers must differ in colour, and btCheckResult must hide the right one. Colours
 * are read with ExerciseMainActivityTest.color, and the controller is taken through teardown at
 * the end.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.EbookExercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowEBookExerciseResult;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.ReadSession;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise.ExerciseMainActivityTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The quiz of an ebook (as razMainUiActivity opens it after reading) is answered, scored and saved with gold. */
@RunWith(RobolectricTestRunner.class)
public class EbookExerciseActivityTest {
    @Test
    public void quizIsAnsweredAndGoldShown() throws Exception {
        ReadSession.signIn("S1001");
        JSONObject rsc = new JSONObject().put("rsc_id", "101").put("rsc_type", "EBOOK").put("rsc_name", "The Big Red Hat")
                .put("rsc_level", "aa").put("data_id", "101").put("data_type", "EBOOK").put("ishomework", "0")
                .put("islook", 0).put("jsonBasepath", "file:///tmp/");
        ActivityController<EbookExerciseActivity> controller = Robolectric.buildActivity(EbookExerciseActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup();
        EbookExerciseActivity screen = controller.get();
        RecyclerView pages = screen.findViewById(R.id.rcyViewPager);
        // The pages adapter is set only after the quiz loads, hence the null check before
        // counting.
        ReadSession.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        assertEquals(2, pages.getAdapter().getItemCount());
        // nothing answered yet: done can't be tapped
        assertFalse(screen.findViewById(R.id.btDone).isEnabled());

        // right answers: B ("red") and A ("on my head"), the second is answered C; the right column holds B and D
        int[] boxes = {R.id.btAns3, R.id.btAns2};
        for (int page = 0; page < 2; page++) {
            // Each page is scrolled to, idled and laid out at 1000 by 1000 so its view holder
            // exists before its answer box is clicked.
            pages.scrollToPosition(page);
            shadowOf(Looper.getMainLooper()).idle();
            pages.measure(1000, 1000);
            pages.layout(0, 0, 1000, 1000);
            // boxes[page] clicks btAns3 on page 0 and btAns2 on page 1, one right answer and one
            // wrong. One right out of two gives the 50 % asserted below.
            pages.findViewHolderForAdapterPosition(page).itemView.findViewById(boxes[page]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.findViewById(R.id.btDone).performClick();
        ReadSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_ShowEBookExerciseResult);

        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof Dialog_ShowEBookExerciseResult);
        assertEquals("50 %", ((TextView) result.findViewById(R.id.tvCurrectRate)).getText().toString());
        JSONArray saved = ReadSession.rows("lib_read_records", "usr_id", "S1001");
        // The last matching row is read as the record this quiz wrote.
        JSONObject record = saved.getJSONObject(saved.length() - 1);
        assertEquals("101", record.getString("data_id"));
        assertEquals(1, record.getInt("right"));
        // Gold is compared with the stored value, not a fixed number, so the dialog must show
        // exactly what was saved.
        assertEquals(String.valueOf(record.getInt("gold")), ((TextView) result.findViewById(R.id.tvRedRstGold)).getText().toString());
        // the numbers tell right (1) from wrong (2); 查看答案 keeps the wrong one only
        RecyclerView numbers = result.findViewById(R.id.rcyViewHeader);
        assertNotEquals(ExerciseMainActivityTest.color(numbers, 0), ExerciseMainActivityTest.color(numbers, 1));
        result.findViewById(R.id.btCheckResult).performClick();
        ExerciseMainActivityTest.color(numbers, 0);
        assertEquals(View.GONE, numbers.findViewHolderForAdapterPosition(0).itemView.getVisibility());
        assertEquals(View.VISIBLE, numbers.findViewHolderForAdapterPosition(1).itemView.getVisibility());
        // The activity runs through pause, stop and destroy after the result is checked, so its
        // teardown runs too.
        controller.pause().stop().destroy();
    }
}
