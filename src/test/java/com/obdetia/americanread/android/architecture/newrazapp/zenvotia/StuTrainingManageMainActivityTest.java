/*
 * Checks the teacher's class management screen against the stub server. It lists the classes and
 * the students of the chosen class, and a row's pop-up menu edits the student's details, shows the
 * questionnaire or moves the student to another group. Edits are confirmed by waiting for the list
 * adapter to report a change. The second test checks that a class closed while the screen was
 * stopped falls back to the first class on return. pick() taps a row of whichever pop-up list
 * opened last, then drains the main looper.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.WordGroupsSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The teacher's class management lists the classes and the students of the chosen class. */
@RunWith(RobolectricTestRunner.class)
public class StuTrainingManageMainActivityTest {
    @Test
    public void teacherSeesTheStudentsOfHerClass() throws Exception {
        WordGroupsSession.signIn("tch001");

        // as the teacher home's student-management tile starts it
        StuTrainingManageMainActivity manage = Robolectric.buildActivity(StuTrainingManageMainActivity.class, new Intent()).setup().get();
        ListView students = manage.findViewById(R.id.lv_countlist);
        // The first class opens by default; the wait holds until its three students have loaded.
        WordGroupsSession.waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3);

        assertEquals("Sunflower Class", ((TextView) manage.findViewById(R.id.tvClass)).getText().toString());
        assertEquals(3, students.getAdapter().getCount());
        // Row views are inflated fresh from the adapter, which reads current data without relying
        // on the list's layout.
        TextView firstName = students.getAdapter().getView(0, null, students).findViewById(R.id.tvName);
        assertEquals("Lily", firstName.getText().toString());
        // Lily has no contact number
        assertEquals("无", ((TextView) students.getAdapter().getView(0, null, students).findViewById(R.id.tvPhone)).getText().toString());
        // nor after her details are saved with the number left empty
        boolean[] reloaded = {false};
        // The observer sets the flag when the adapter reports a change, which marks the end of a
        // reload after a save.
        students.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        // fvClassPic3 opens the row's pop-up menu; row 2 of that menu edits the details.
        students.getAdapter().getView(0, null, students).findViewById(R.id.fvClassPic3).performClick();
        pick(2); // 修改信息
        // Submitting with the number left empty must still show 无 once the list reloads.
        manage.findViewById(R.id.fvMoreMsgSubmit).performClick();
        WordGroupsSession.waitFor(() -> reloaded[0]);
        assertEquals("无", ((TextView) students.getAdapter().getView(0, null, students).findViewById(R.id.tvPhone)).getText().toString());
        // her default homework setting turned off and saved: the reloaded row shows 免作业, and 修改信息 shows the switch off
        reloaded[0] = false;
        students.getAdapter().getView(0, null, students).findViewById(R.id.fvClassPic3).performClick();
        pick(2);
        ((Switch) manage.findViewById(R.id.switchBasicMsgDeft)).setChecked(false);
        // The basic-settings form is saved with its default-homework switch turned off.
        manage.findViewById(R.id.fvBasicMsgSubmit).performClick();
        WordGroupsSession.waitFor(() -> reloaded[0]);
        SimpleDraweeView homework = students.getAdapter().getView(0, null, students).findViewById(R.id.fvPicHwk);
        // The homework icon is checked through its controller's description, which names the image
        // it loads.
        assertTrue(homework.getController().toString().contains("/2131231678")); // 免作业
        students.getAdapter().getView(0, null, students).findViewById(R.id.fvClassPic3).performClick();
        pick(2);
        // Opening the edit form again shows the stored setting, not the switch's default.
        assertFalse(((Switch) manage.findViewById(R.id.switchBasicMsgDeft)).isChecked());

        // Reading Club A, one of the groups the class picker offers: Mia answered the questionnaire, Tom did not
        manage.findViewById(R.id.tvClass).performClick();
        // Row 1 of the class picker is Reading Club A, a group with two students.
        pick(1);
        WordGroupsSession.waitFor(() -> students.getAdapter().getCount() == 2);
        // Row 1 is Mia, who answered, so the answers panel opens.
        students.getAdapter().getView(1, null, students).findViewById(R.id.fvClassPic3).performClick();
        pick(0); // 学情表
        View answers = manage.findViewById(R.id.rlyAddStuMsg);
        // The panel's fields show her stored answers.
        assertEquals("2", ((TextView) answers.findViewById(R.id.tv_age)).getText().toString());
        assertEquals("13800000001", ((TextView) answers.findViewById(R.id.tvRepleMsgMobCont)).getText().toString());
        students.getAdapter().getView(0, null, students).findViewById(R.id.fvClassPic3).performClick();
        pick(0);
        // Row 0 is Tom, who has no questionnaire, so only a toast appears.
        assertEquals("学生没有填写学情表", ShadowToast.getTextOfLatestToast());

        // Tom moves to the teacher's other group, Story Time C
        students.getAdapter().getView(0, null, students).findViewById(R.id.fvClassPic3).performClick();
        // Row 3 of the menu moves the student to another group.
        pick(3); // 转班
        answers.findViewById(R.id.llyQunMsg).performClick();
        // Row 2 of the group picker is Story Time C.
        pick(2);
        answers.findViewById(R.id.bt_makesure).performClick();
        WordGroupsSession.waitFor(() -> "转班成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("转班成功", ShadowToast.getTextOfLatestToast());
        // Tom's membership row, under stu002, now points to G003.
        assertEquals("G003", StubServer.where(StubServer.start().store().table("grp_members"), "usr_id", "stu002").getJSONObject(0).getString("cls_id"));
    }

    @Test
    public void classClosedWhileAwayFallsBackToTheFirst() throws Exception {
        WordGroupsSession.signIn("tch001");
        // The controller is kept so that the screen can be stopped and restarted later.
        ActivityController<StuTrainingManageMainActivity> controller = Robolectric.buildActivity(StuTrainingManageMainActivity.class, new Intent()).setup();
        StuTrainingManageMainActivity manage = controller.get();
        ListView students = manage.findViewById(R.id.lv_countlist);
        WordGroupsSession.waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3);
        TextView name = manage.findViewById(R.id.tvClass);

        // the third class, Story Time C, is chosen, then closed while the screen is in the background
        name.performClick();
        pick(2);
        assertEquals("Story Time C", name.getText().toString());
        // The class is removed on the server while the screen is on Story Time C.
        StubServer.start().store().delete("grp_classes", "cls_id", "G003");
        // The restart path reloads the classes; the closed one is gone, so the first class is
        // chosen.
        controller.pause().stop().restart().start().resume();
        WordGroupsSession.waitFor(() -> "Sunflower Class".contentEquals(name.getText()));
        assertEquals("Sunflower Class", name.getText().toString());
    }

    // taps a row of the pop-up list that is open
    private static void pick(int row) {
        // The list is taken from the latest pop-up, the one that the previous tap opened.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        list.performItemClick(null, row, 0);
        // The looper is drained so that the click's posted work and any follow-up pop-up are in
        // place before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
