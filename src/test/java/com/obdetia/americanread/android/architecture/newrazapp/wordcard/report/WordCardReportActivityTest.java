/*
 * Opens the study report from the home screen's mascot and checks the per-category counts that
 * come from the seeded records. It then follows the wrong-reading category into its list screen.
 * That list must hold only the wrongly read card, and its tab must be drawn differently from the
 * others.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.WordGroupsSession;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study report counts the cards by category and lists the cards of one category. */
@RunWith(RobolectricTestRunner.class)
public class WordCardReportActivityTest {
    @Test
    public void reportCountsAndListsTheWronglyReadCards() throws Exception {
        WordGroupsSession.signIn("stu001");
        WordCardMainActivity main = Robolectric.buildActivity(WordCardMainActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> WordCardPresenter.studyRecord != null);
        // the mascot opens the report once there is one
        main.findViewById(R.id.fvCardKaKa).performClick();
        Intent toReport = shadowOf(main).getNextStartedActivity();
        WordCardReportActivity report = Robolectric.buildActivity(WordCardReportActivity.class, toReport).setup().get();

        // seeded records: cat read right, dog read wrongly three times, apple exercised right
        assertEquals("2", ((TextView) report.findViewById(R.id.tvNumHanded)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.tvNumHandedNo)).getText().toString());
        // Reading accuracy gives one right (cat) and one wrong (dog).
        assertEquals("1", ((TextView) report.findViewById(R.id.tvNumAudioRight)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.tvNumAudioWrong)).getText().toString());

        // the category cards can be seen and tapped
        assertTrue(report.findViewById(R.id.cardViewAudioWrong).getWidth() > 0 && report.findViewById(R.id.cardViewAudioWrong).getHeight() > 0);
        report.findViewById(R.id.cardViewAudioWrong).performClick();
        Intent toList = shadowOf(report).getNextStartedActivity();
        // clickPage 3 tells the list screen to open on the wrong-reading category.
        assertEquals(3, toList.getIntExtra("clickPage", -1));
        WordCardReportListActivity list = Robolectric.buildActivity(WordCardReportListActivity.class, toList).setup().get();
        RecyclerView cards = list.findViewById(R.id.rcyView);
        // The list loads asynchronously, so the test waits for exactly one card.
        WordGroupsSession.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        assertEquals("dog", ((CardAdapter) cards.getAdapter()).getData().get(0).getWc_word());
        // the open category's tab looks unlike the others
        assertNotEquals(((GradientDrawable) list.findViewById(R.id.rbAudioRight).getBackground().getCurrent()).getColor(),
                ((GradientDrawable) list.findViewById(R.id.rbAudioWrong).getBackground().getCurrent()).getColor());
    }
}
