package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.WordGroupsSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** I3: the teacher's class management lists the classes and the students of the chosen class. */
@RunWith(RobolectricTestRunner.class)
public class StuTrainingManageMainActivityTest {
    @Test
    public void teacherSeesTheStudentsOfHerClass() throws Exception {
        WordGroupsSession.signIn("tch001");

        // as the teacher home's student-management tile starts it
        StuTrainingManageMainActivity manage = Robolectric.buildActivity(StuTrainingManageMainActivity.class, new Intent()).setup().get();
        ListView students = manage.findViewById(R.id.lv_countlist);
        WordGroupsSession.waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3);

        assertEquals("Sunflower Class", ((TextView) manage.findViewById(R.id.tvClass)).getText().toString());
        assertEquals(3, students.getAdapter().getCount());
        TextView firstName = students.getAdapter().getView(0, null, students).findViewById(R.id.tvName);
        assertEquals("Lily", firstName.getText().toString());
    }
}
