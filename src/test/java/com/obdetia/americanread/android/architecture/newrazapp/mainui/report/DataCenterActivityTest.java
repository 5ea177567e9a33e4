package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C6: the student's reading report counts the books, recordings and quizzes on the server. */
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
    }
}
