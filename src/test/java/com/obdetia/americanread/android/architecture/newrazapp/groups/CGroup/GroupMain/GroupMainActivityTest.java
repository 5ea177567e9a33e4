package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.WordGroupsSession;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupStatusResponse;
import com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupList.GroupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** I1 (newer group home): without a group the student sees the recommended groups and opens one. */
@RunWith(RobolectricTestRunner.class)
public class GroupMainActivityTest {
    @Test
    public void recommendedGroupOpensItsPage() throws Exception {
        WordGroupsSession.signIn("stu001");
        // as the home screen's group tile starts it
        GroupMainActivity main = Robolectric.buildActivity(GroupMainActivity.class, new Intent().putExtra("goToPay", true)).setup().get();
        WordGroupsSession.waitFor(() -> main.findViewById(R.id.recycleView) != null
                && ((RecyclerView) main.findViewById(R.id.recycleView)).getAdapter().getItemCount() == 3);
        RecyclerView groups = main.findViewById(R.id.recycleView);
        assertEquals(3, groups.getAdapter().getItemCount());

        groups.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1280, 800);
        groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardViewGroupItem).performClick();
        Intent toGroup = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), toGroup.getComponent().getClassName());
        assertEquals("Reading Club A", ((GroupStatusResponse.GroupBrief) toGroup.getSerializableExtra("qunItem")).getQun_name());
    }
}
