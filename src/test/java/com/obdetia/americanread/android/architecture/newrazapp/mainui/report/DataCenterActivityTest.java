package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.rank.RankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C6: the student's reading report counts the books, recordings and quizzes on the server; the grade and class ranking screens show theirs. */
@RunWith(RobolectricTestRunner.class)
public class DataCenterActivityTest {
    @Test
    public void reportShowsTheStudentsReading() throws Exception {
        HomeSession.signIn("S1001");
        // as the home screen's report button starts it for a student
        DataCenterActivity report = Robolectric.buildActivity(DataCenterActivity.class, new Intent()).setup().get();
        TextView books = report.findViewById(R.id.tvLeftReadNum);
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
        assertEquals(5, grades.getCount());
        // the user's grade row fills its bar to the points reached: 12 of Reader's 19
        assertEquals(63, ((ProgressBar) grades.getAdapter().getView(2, null, grades).findViewById(R.id.progress_bar)).getProgress());

        // the teacher's class ranking: today's tab counts nothing read today, the all-time tab Mia's recordings
        HomeSession.signIn("T1001");
        RankingReportActivity ranking = Robolectric.buildActivity(RankingReportActivity.class, new Intent()).setup().get();
        RecyclerView rows = ranking.findViewById(R.id.rcyView);
        HomeSession.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals("0", cell(rows, 0, R.id.tvItemCount));
        ((RadioButton) ranking.findViewById(R.id.rbAll)).setChecked(true);
        HomeSession.waitFor(() -> rows.getAdapter().getItemCount() > 0 && "Mia".equals(cell(rows, 0, R.id.tvItemName)));
        assertEquals("3", cell(rows, 0, R.id.tvItemRecordNum));
        assertEquals("5", cell(rows, 0, R.id.tvItemCount));
    }

    private static String cell(RecyclerView rows, int position, int id) {
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(position));
        rows.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
