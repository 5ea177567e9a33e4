/*
 * Drives the exercise screen end to end under Robolectric. Each test signs in, builds the activity
 * from a JSON item in the "rscmsg" extra, and pumps the main looper until the page list has loaded
 * from the stub server. The first test answers every page by clicking an option box, submits, and
 * checks three things: the result dialog's rate and gold against the row the server saved, that
 * the numbered header colours right and wrong answers differently, and that the check-answers
 * button hides the right ones. It then opens two more items to count their pages and the gaps in
 * their drag and fill questions. The second test checks that a fill blank keeps its text after the
 * keyboard's done action.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseDragTextViewGroup;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseFillViewGroup;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowExerciseResult;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.ReadSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A reading exercise (as hwkitemsActivity opens an EXERCISE item) is answered, graded and saved. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseMainActivityTest {
    @Test
    public void answersAreGradedSavedAndShown() throws Exception {
        // Sign-in must come before the activity is built: it initialises the database and image
        // libraries, fixes media durations and clears guided-tour statics the screen reads.
        ReadSession.signIn("S1001");
        JSONObject rsc = new JSONObject().put("rsc_id", "301").put("rsc_type", "EXERCISE").put("rsc_name", "The Big Red Hat")
                .put("data_id", "301").put("data_type", "EXERCISE").put("ishomework", "0").put("islook", 0);
        // setup() takes the activity through create, start and resume, but the questions arrive
        // asynchronously, so nothing about the pages can be asserted yet.
        ActivityController<ExerciseMainActivity> controller = Robolectric.buildActivity(ExerciseMainActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup();
        ExerciseMainActivity screen = controller.get();
        RecyclerView pages = screen.findViewById(R.id.rcyViewPager);
        // waitFor gives up silently after about 500 rounds, so it is the assertEquals below that
        // reports a load that never finished.
        ReadSession.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3);
        assertEquals(3, pages.getAdapter().getItemCount());

        // right answers B, A, C: the third is answered D (left column: A, C; right column: B, D)
        int[] boxes = {R.id.btAns3, R.id.btAns1, R.id.btAns4};
        // Robolectric runs no real layout pass, so each page is scrolled to, the looper idled, and
        // the list measured and laid out by hand; without that, findViewHolderForAdapterPosition
        // returns null.
        for (int page = 0; page < 3; page++) {
            pages.scrollToPosition(page);
            shadowOf(Looper.getMainLooper()).idle();
            pages.measure(1000, 1000);
            pages.layout(0, 0, 1000, 1000);
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(page);
            // text options show their words (B is on the right, first)
            TextView optionB = holder.itemView.findViewById(R.id.tvAns3);
            assertEquals(View.VISIBLE, optionB.getVisibility());
            assertEquals(new String[]{"red", "small", "on the bed"}[page], optionB.getText().toString());
            // The click goes to the box of this page's chosen answer, and idling afterwards lets
            // the screen record it before the next scroll.
            holder.itemView.findViewById(boxes[page]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.findViewById(R.id.btDone).performClick();
        ReadSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_ShowExerciseResult);

        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof Dialog_ShowExerciseResult);
        // Two right out of three is 66.67 %, and the expected text keeps only the whole part, 66,
        // not the rounded 67.
        assertEquals("66 %", ((TextView) result.findViewById(R.id.tvCurrectRate)).getText().toString());
        // Rows are filtered by user, not by item, so taking the last row relies on the table
        // keeping insertion order.
        JSONArray saved = ReadSession.rows("lib_read_records", "usr_id", "S1001");
        JSONObject record = saved.getJSONObject(saved.length() - 1);
        assertEquals(2, record.getInt("right"));
        assertEquals(1, record.getInt("error"));
        // The gold amount is not fixed by the test; the dialog only has to echo whatever the
        // server stored.
        assertEquals(String.valueOf(record.getInt("gold")),
                ((TextView) result.findViewById(R.id.tvRedRstGold)).getText().toString());
        // the numbers tell right (1) from wrong (3); 查看答案 keeps the wrong one only
        RecyclerView numbers = result.findViewById(R.id.rcyViewHeader);
        // Header item 0 is a right answer and item 2 the wrong one, so their background colours
        // must differ.
        assertNotEquals(color(numbers, 0), color(numbers, 2));
        result.findViewById(R.id.btCheckResult).performClick();
        // Called only for its idle and relayout, so the view holders reflect the filter before
        // their visibility is read.
        color(numbers, 0);
        assertEquals(View.GONE, numbers.findViewHolderForAdapterPosition(0).itemView.getVisibility());
        assertEquals(View.VISIBLE, numbers.findViewHolderForAdapterPosition(2).itemView.getVisibility());
        // The first activity is taken through pause, stop and destroy before the next item is
        // built; the later two are left running.
        controller.pause().stop().destroy();

        // an organisation exercise a teacher sets from the exercise list opens with its items
        rsc.put("rsc_id", "202").put("data_id", "202").put("rsc_name", "Animal quiz");
        // The same JSON object is reused with only the ids and name changed, so type, homework and
        // look flags stay as they were for 301.
        ExerciseMainActivity org = Robolectric.buildActivity(ExerciseMainActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup().get();
        RecyclerView orgPages = org.findViewById(R.id.rcyViewPager);
        ReadSession.waitFor(() -> orgPages.getAdapter() != null && orgPages.getAdapter().getItemCount() == 3);
        assertEquals(3, orgPages.getAdapter().getItemCount());

        // a phonics exercise ends with a drag question (two gaps) and a fill question (two inputs)
        rsc.put("rsc_id", "201").put("data_id", "201").put("rsc_name", "Short a words");
        ExerciseMainActivity words = Robolectric.buildActivity(ExerciseMainActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup().get();
        RecyclerView wordPages = words.findViewById(R.id.rcyViewPager);
        // Item 201 has five pages; only the last two are checked, page 3 being the drag question
        // and page 4 the fill question.
        ReadSession.waitFor(() -> wordPages.getAdapter() != null && wordPages.getAdapter().getItemCount() == 5);
        for (int page = 3; page < 5; page++) {
            wordPages.scrollToPosition(page);
            shadowOf(Looper.getMainLooper()).idle();
            wordPages.measure(1000, 1000);
            wordPages.layout(0, 0, 1000, 1000);
            View item = wordPages.findViewHolderForAdapterPosition(page).itemView;
            // The ternary picks which custom view to cast by page number, so if the question order
            // changes, the cast fails with ClassCastException.
            assertEquals(2, page == 3 ? ((CustomExerciseDragTextViewGroup) item.findViewById(R.id.customText)).getShowWordsPosi().size()
                    : ((CustomExerciseFillViewGroup) item.findViewById(R.id.etInput)).getEditTextList().size());
        }
    }

    @Test
    public void keyboardDoneInABlankKeepsTheAnswer() throws Exception {
        ReadSession.signIn("S1001");
        JSONObject rsc = new JSONObject().put("rsc_id", "201").put("rsc_type", "EXERCISE").put("rsc_name", "Short a words")
                .put("data_id", "201").put("data_type", "EXERCISE").put("ishomework", "0").put("islook", 0);
        ExerciseMainActivity screen = Robolectric.buildActivity(ExerciseMainActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup().get();
        RecyclerView pages = screen.findViewById(R.id.rcyViewPager);
        ReadSession.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 5);
        // Page 4 is the fill question, as the first test shows.
        pages.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        pages.measure(1000, 1000);
        pages.layout(0, 0, 1000, 1000);
        EditText blank = ((CustomExerciseFillViewGroup) pages.findViewHolderForAdapterPosition(4).itemView
                .findViewById(R.id.etInput)).getEditTextList().get(0);
        blank.setText("a");
        // the keyboard's done key reports no key event
        blank.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", blank.getText().toString());
    }

    /**
     * Idles, then measures and lays out the header list at 1000 by 100 so the holder at position
     * exists, and returns the default colour of its background; the cast throws if the background
     * is not a GradientDrawable, and the holder is null if that position is not laid out.
     */
    public static int color(RecyclerView numbers, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        numbers.measure(1000, 100);
        numbers.layout(0, 0, 1000, 100);
        return ((GradientDrawable) numbers.findViewHolderForAdapterPosition(position).itemView.getBackground())
                .getColor().getDefaultColor();
    }
}
