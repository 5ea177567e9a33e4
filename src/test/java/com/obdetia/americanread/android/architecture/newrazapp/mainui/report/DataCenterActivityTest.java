/*
 * Checks the reading report and ranking screens against seeded data. The student's report shows
 * book, recording and quiz counts and the recent books, and the grade screen shows the user's
 * grade with a progress bar. After a reading is saved for today, the teacher's class ranking
 * counts it on the today tab and opens that recording in the reader. The all-time tab then counts
 * every recording. The cell helper reads a bound row's text without relying on on-screen layout.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.rank.RankActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;


import static org.robolectric.Shadows.shadowOf;

/**
 * The student's reading report counts the books, recordings and quizzes on the server; the
 * grade and class ranking screens show theirs, and today's ranking opens a student's recording.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCenterActivityTest {
    @Test
    public void reportShowsTheStudentsReading() throws Exception {
        HomeSession.signIn("S1001");
        // as the home screen's report button starts it for a student
        DataCenterActivity report = Robolectric.buildActivity(DataCenterActivity.class, new Intent()).setup().get();
        TextView books = report.findViewById(R.id.tvLeftReadNum);
        // A book count of "2" shows the report data has arrived, so the other fields are read only
        // after it.
        HomeSession.waitFor(() -> "2".contentEquals(books.getText()));

        assertEquals("2", books.getText().toString());
        assertEquals("3", ((TextView) report.findViewById(R.id.tvLeftRecordNum)).getText().toString());
        assertEquals("2", ((TextView) report.findViewById(R.id.tvLeftExsNum)).getText().toString());
        assertEquals("（2本）", ((TextView) report.findViewById(R.id.tvNearSevenBookNum)).getText().toString());
        // each recent book shows the day it was read
        assertEquals("12-12", cell(report.findViewById(R.id.rcyView), 0, R.id.tvItemTime));

        // the grade screen (the home screen's name) shows the user's grade and every grade
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, new Intent()).setup().get();
        TextView grade = rank.findViewById(R.id.tv_title_value);
        HomeSession.waitFor(() -> "Reader".contentEquals(grade.getText()));
        assertEquals("Reader", grade.getText().toString());
        // the four seeded grades and the adapter's trailing placeholder row
        ListView grades = rank.findViewById(R.id.lv_list);
        // Four seeded grades plus one trailing placeholder make five rows.
        assertEquals(5, grades.getCount());
        // the user's grade row fills its bar to the points reached: 12 of Reader's 19
        assertEquals(63, ((ProgressBar) grades.getAdapter().getView(2, null, grades).findViewById(R.id.progress_bar)).getProgress());

        // Mia reads book 101 aloud today, saved as the recorder saves it
        LibrarySession.saveReading("S1001", "101");

        // the teacher's class ranking: today's tab counts that reading and opens her recording of it,
        // the all-time tab counts all of Mia's recordings
        HomeSession.signIn("T1001");
        RankingReportActivity ranking = Robolectric.buildActivity(RankingReportActivity.class, new Intent()).setup().get();
        RecyclerView rows = ranking.findViewById(R.id.rcyView);
        // The wait needs both adapter data and a laid-out child, so the row's view holder exists
        // for the click.
        HomeSession.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        assertEquals("Mia", cell(rows, 0, R.id.tvItemName));
        // The today tab counts 2 for the seeded student, including the reading saved above.
        assertEquals("2", cell(rows, 0, R.id.tvItemCount));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlyItemRecord).performClick();
        // The 100 ms idle lets the expanded row bind its inner recording list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView recordings = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcyViewItem);
        // Exactly one recording is listed for today, the one saved above.
        assertEquals(1, recordings.getAdapter().getItemCount());
        recordings.getChildAt(0).findViewById(R.id.cardViewItem).performClick();
        Intent toPlayer = shadowOf(ranking).getNextStartedActivity();
        assertEquals(h5ComEbookPlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
        JSONObject rsc = new JSONObject(toPlayer.getStringExtra("rscmsg"));
        // The player's rscmsg JSON names the recording by type, book and student, and joining the
        // three fields checks them in one comparison.
        assertEquals("EBOOK_RECORD 101 S1001", rsc.getString("rsc_type") + " " + rsc.getString("rsc_id") + " " + rsc.getString("usr_id"));

        ((RadioButton) ranking.findViewById(R.id.rbAll)).setChecked(true);
        // Switching to the all-time tab reloads the list. The wait also requires the seeded
        // student in row 0, so an empty or stale list is not read.
        HomeSession.waitFor(() -> rows.getAdapter().getItemCount() > 0 && "Mia".equals(cell(rows, 0, R.id.tvItemName)));
        assertEquals("4", cell(rows, 0, R.id.tvItemRecordNum));
        // The all-time tab shows 4 recordings and a count of 7 for the same student.
        assertEquals("7", cell(rows, 0, R.id.tvItemCount));
    }

    /**
     * Creates and binds a fresh view holder for the position rather than using the attached one,
     * so any row can be read even when it is off screen. The holder is never attached to the list.
     */
    private static String cell(RecyclerView rows, int position, int id) {
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(position));
        rows.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
