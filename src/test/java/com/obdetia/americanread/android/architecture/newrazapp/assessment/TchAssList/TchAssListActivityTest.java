/*
 * Takes a teacher through the organisation login, then through TchAssListActivity and
 * TchAssPublishActivtiy. The teacher enters a name, a date and start and end times from the time
 * dialogs, gets a paper back from TchAssPickListActivity and all the students back from
 * TchAssStusActivity, then submits. The test checks the publication row stored in StubServer. Each
 * child screen is built by hand from the intent its parent started, and its result code and intent
 * are passed back with receiveResult, because separately built activities do not hand results to
 * each other. pickTime sets an hour in the time dialog and confirms it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssList;

import static com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssPickList.TchAssPickListActivity;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssPublishActivtiy;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssStus.TchAssStusActivity;
import com.obdetia.americanread.android.architecture.newrazapp.homework.HwkSession;
import com.obdetia.americanread.android.architecture.newrazapp.login.LoginSession;
import com.obdetia.americanread.android.architecture.newrazapp.login.classLogin.classLoginActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.classLogin.stuLoginActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.TeacherMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The organisation's teacher publishes an assessment: name, date and times, a paper and the students. */
@RunWith(RobolectricTestRunner.class)
public class TchAssListActivityTest {
    @Test
    public void teacherPublishesAPaperToTheWholeClass() throws Exception {
        // the organisation login reaches the teacher of the class
        LoginSession.launched();
        Activity start = Robolectric.buildActivity(loginMainUiActivity.class).setup().get();
        start.findViewById(R.id.lilay_org).performClick();
        // started(...) gives the intent the previous screen started, so each login step is built
        // from what the step before it launched.
        classLoginActivity org = Robolectric.buildActivity(classLoginActivity.class, started(start)).setup().get();
        ((EditText) org.findViewById(R.id.et_class)).setText("ORG01");
        org.findViewById(R.id.faceView_classlogin).performClick();
        stuLoginActivity tch = Robolectric.buildActivity(stuLoginActivity.class, started(org)).setup().get();
        // The idle lets the teacher rows, which load after setup, fill the container before the
        // row tagged T1001 is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tch.findViewById(R.id.lilay_stuList).findViewWithTag("T1001").performClick();
        ((EditText) tch.findViewById(R.id.et_stuLogin)).setText("654321");
        tch.findViewById(R.id.faceView_submit).performClick();
        // The login must end by starting TeacherMainActivity; after that the assessment list is
        // built directly instead of through the main screen.
        assertEquals(TeacherMainActivity.class.getName(), started(tch).getComponent().getClassName());
        TchAssListActivity list = Robolectric.buildActivity(TchAssListActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcyView);
        // At least three rows is enough here; the test only needs the list to have loaded before
        // it starts publishing.
        HwkSession.waitFor(() -> rows.getAdapter().getItemCount() >= 3);

        list.findViewById(R.id.fvPublish).performClick();
        Intent toPublish = shadowOf(list).getNextStartedActivity();
        TchAssPublishActivtiy publish = Robolectric.buildActivity(TchAssPublishActivtiy.class, toPublish).setup().get();
        ((EditText) publish.findViewById(R.id.etAssName)).setText("Unit 1 final");
        // the date the calendar dialog gives back; the times come from the time dialogs
        ((TextView) publish.findViewById(R.id.tvAssDate)).setText("2099-05-04");
        // Hours 9 and 10, each with minute 0; with the typed date, the start is stored as that
        // date followed by 09:00:00.
        pickTime(publish, R.id.tvStartTime, 9);
        pickTime(publish, R.id.tvEndTime, 10);

        // the paper, from the picker the screen opens
        publish.findViewById(R.id.fvAssContentPicDft).performClick();
        // The for-result record keeps the intent that receiveResult needs to send the picker's
        // result back to this screen.
        ShadowActivity.IntentForResult toPick = shadowOf(publish).getNextStartedActivityForResult();
        ActivityController<TchAssPickListActivity> pickCtl = Robolectric.buildActivity(TchAssPickListActivity.class, toPick.intent).setup();
        RecyclerView papers = pickCtl.get().findViewById(R.id.rcyView);
        HwkSession.waitFor(() -> papers.getAdapter().getItemCount() == 2);
        // fvItemAdd on the first paper sets the picker's result; the code and intent are then read
        // from the picker's shadow and handed to the publish screen.
        papers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fvItemAdd).performClick();
        shadowOf(publish).receiveResult(toPick.intent, shadowOf(pickCtl.get()).getResultCode(), shadowOf(pickCtl.get()).getResultIntent());

        // the students, all of the class
        publish.findViewById(R.id.fvStuChoose).performClick();
        ShadowActivity.IntentForResult toStus = shadowOf(publish).getNextStartedActivityForResult();
        TchAssStusActivity stus = Robolectric.buildActivity(TchAssStusActivity.class, toStus.intent).setup().get();
        RecyclerView stuRows = stus.findViewById(R.id.rcyView);
        HwkSession.waitFor(() -> stuRows.getAdapter().getItemCount() == 2);
        // Check-all then confirm; the stored stu_id lists both students, each followed by a comma.
        stus.findViewById(R.id.btCheckAll).performClick();
        stus.findViewById(R.id.btSure).performClick();
        shadowOf(publish).receiveResult(toStus.intent, shadowOf(stus).getResultCode(), shadowOf(stus).getResultIntent());

        // Asserting that the button is enabled first makes a missing input fail here rather than
        // turn the click into a silent no-op.
        assertTrue(publish.findViewById(R.id.btAssSubmit).isEnabled());
        publish.findViewById(R.id.btAssSubmit).performClick();
        HwkSession.waitFor(publish::isFinishing);
        JSONArray pubs = StubServer.where(StubServer.start().store().table("assess_pubs"), "atr_name", "Unit 1 final");
        assertEquals(1, pubs.length());
        JSONObject pub = pubs.getJSONObject(0);
        assertEquals(901, pub.getInt("atr_id"));
        assertEquals("2099-05-04 09:00:00", pub.getString("assess_start"));
        assertEquals("S1001,S1002,", pub.getString("stu_id"));
    }

    private static void pickTime(TchAssPublishActivtiy publish, int field, int hour) {
        publish.findViewById(field).performClick();
        // The cast holds because the field opens an AlertDialog; the latest dialog is the one this
        // click showed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setHour(hour);
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setMinute(0);
        // The idle after the positive button lets the field's text update before the next step
        // reads the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
