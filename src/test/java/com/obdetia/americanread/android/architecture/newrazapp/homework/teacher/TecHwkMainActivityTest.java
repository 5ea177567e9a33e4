/*
 * Drives the teacher's homework screens under Robolectric against the stub server. Each case signs
 * in as T1001, builds an activity and polls with HwkSession.waitFor until the asynchronous loads
 * have filled its table or list before tapping anything. Screens are chained by taking the Intent
 * the previous activity started from its shadow and building the next activity from it. Results
 * are checked in the stub server's store tables, hwk_comments and homework_logs, as well as on
 * screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.homework.HwkSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.config.ApiConfig;

import stubserver.StubServer;

/** The teacher opens a student's handed-in homework, answers in its chat and gives a score. */
@RunWith(RobolectricTestRunner.class)
public class TecHwkMainActivityTest {
    /**
     * Goes from the homework list to one student's detail and then to grading; the middle part
     * also checks that closing the student panel resets it between homework rows.
     */
    @Test
    public void teacherRepliesToAStudentAndScoresTheWriting() throws Exception {
        HwkSession.signIn("T1001");
        TecHwkMainActivity main = Robolectric.buildActivity(TecHwkMainActivity.class, new Intent()).setup().get();
        TableLayout hwks = main.findViewById(R.id.tlyHwkList);
        // The list must hold three rows; below, row 0 is used as Week 1 reading and row 1 as Week
        // 0 review, so the order the server returns matters.
        HwkSession.waitFor(() -> hwks.getChildCount() == 3);

        // "查看" on Week 0 review, then the student who handed everything in
        TableRow week0 = (TableRow) hwks.getChildAt(1);
        // The last cell of a homework row is taken as its view button.
        week0.getChildAt(week0.getChildCount() - 1).performClick();
        TableLayout stus = main.findViewById(R.id.tbyItems);
        // Waits only for some row beyond the header; the count of this first open is not checked.
        HwkSession.waitFor(() -> stus.getChildCount() > 1);
        // 关闭 clears the students but keeps the header: Week 1 reading then lists only its own two students
        main.findViewById(R.id.fvItemClose).performClick();
        TableRow week1 = (TableRow) hwks.getChildAt(0);
        week1.getChildAt(week1.getChildCount() - 1).performClick();
        // The header plus Week 1 reading's two students; a Week 0 row left over from the first
        // open would make the count four.
        HwkSession.waitFor(() -> stus.getChildCount() == 3);
        // Column 2 of each row is read as the status text, and the header is included; the student
        // who handed everything in for Week 0 must not show up here as done.
        for (int i = 0; i < stus.getChildCount(); i++) {
            assertNotEquals("完成", ((TextView) ((TableRow) stus.getChildAt(i)).getChildAt(2)).getText().toString());
        }
        main.findViewById(R.id.fvItemClose).performClick();
        week0.getChildAt(week0.getChildCount() - 1).performClick();
        // Reopened, Week 0 review lists the header and one student, so row 1 is Mia.
        HwkSession.waitFor(() -> stus.getChildCount() == 2);
        TableRow mia = (TableRow) stus.getChildAt(1);
        mia.getChildAt(mia.getChildCount() - 1).performClick();
        // The detail screen is not launched for real; the recorded Intent is passed into a new
        // controller below.
        Intent toDetail = shadowOf(main).getNextStartedActivity();
        assertEquals(TecHwkDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("S1001", toDetail.getStringExtra("stu_id"));

        // Built from the replayed Intent, so it gets exactly the extras the student row put on it.
        TecHwkDetailActivity detail = Robolectric.buildActivity(TecHwkDetailActivity.class, toDetail).setup().get();
        LinearLayout rows = detail.findViewById(R.id.llyList);
        // Mia has one item on this homework, so there is one row; tapping it opens its answer box.
        HwkSession.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        ((EditText) detail.findViewById(R.id.etAnswer)).setText("Well done, Mia!");
        detail.findViewById(R.id.etAnswerDone).performClick();
        // The row is fetched once, and the wait below keeps polling this same object.
        JSONObject comment = StubServer.start().store().first("hwk_comments", "hkc_id", "6001");
        HwkSession.waitFor(() -> comment.optString("hkc_content").contains("Well done, Mia!"));
        // hkc_content is a JSON array of messages: one earlier entry, and the teacher's reply at
        // index 1.
        assertEquals(2, new JSONArray(comment.getString("hkc_content")).length());
        assertEquals("Well done, Mia!", new JSONArray(comment.getString("hkc_content")).getJSONObject(1).getString("replycontent"));

        // the writing is graded on its own screen
        rows.getChildAt(0).findViewById(R.id.sv_operation).performClick();
        // The grading screen is started from the writing row's operation button and is built from
        // that Intent.
        Intent toGrade = shadowOf(detail).getNextStartedActivity();
        TecHwkDetailGradeActivity grade = Robolectric.buildActivity(TecHwkDetailGradeActivity.class, toGrade).setup().get();
        ((EditText) grade.findViewById(R.id.etScore)).setText("95");
        grade.findViewById(R.id.fvSubmit).performClick();
        // Runs the work the submit posted to the main thread before the test polls for the screen
        // to finish.
        shadowOf(Looper.getMainLooper()).idle();
        HwkSession.waitFor(grade::isFinishing);
        // Log 5002 is the row for this writing, and the 95 typed in must be stored as its score.
        assertEquals(95, StubServer.start().store().first("homework_logs", "log_id", 5002).getInt("score"));
    }

    @Test
    public void anUnreadablePictureIsNotSent() throws Exception {
        HwkSession.signIn("T1001");
        // as 查看 on Week 0 review opens Mia's homework
        Intent start = new Intent().putExtra("stu_id", "S1001").putExtra("stu_name", "Mia")
                .putExtra("hwk_id", "3002").putExtra("class_id", "C100");
        // Built from the extras the list would pass, so the list screen is skipped.
        TecHwkDetailActivity detail = Robolectric.buildActivity(TecHwkDetailActivity.class, start).setup().get();
        LinearLayout rows = detail.findViewById(R.id.llyList);
        HwkSession.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();

        // the album hands back a picture whose bytes no decoder reads
        File broken = File.createTempFile("album", ".jpg");
        // Three arbitrary bytes give a .jpg file that no image decoder can read.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        // Opens the picture source choice and picks the gallery, which starts an activity for a
        // result.
        detail.findViewById(R.id.btSelPic).performClick();
        detail.findViewById(R.id.fvSelGallery).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Hands back the broken file's Uri as if the gallery had returned it.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        shadowOf(Looper.getMainLooper()).idle();
        // nothing empty is sent: the screen says so and stays open
        HwkSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无法读取该图片", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    /** Mia's handed-in recording is one the player cannot open: the teacher taps play and leaves the grading screen. */
    @Test
    public void teacherTapsPlayOnARecordingThePlayerCannotOpen() throws Exception {
        HwkSession.signIn("T1001");
        // Adds a fourth log for Mia on homework 3001 that points at a recording, so the detail
        // list shows four rows.
        StubServer.start().store().table("homework_logs").put(new JSONObject().put("log_id", 5004).put("hwk_id", 3001)
                .put("itm_id", 4003).put("stu_id", "S1001").put("finish_date", "2026-12-11").put("rcd_atc_audio", "rec/S1001_4003.mp3"));
        // The player throws when it is given the full URL, ApiConfig.resourceUrl plus the stored
        // relative path, so the play tap hits a failed open.
        ShadowMediaPlayer.addException(DataSource.toDataSource(ApiConfig.resourceUrl + "rec/S1001_4003.mp3"), new IOException("cannot open"));
        TecHwkDetailActivity detail = Robolectric.buildActivity(TecHwkDetailActivity.class, new Intent().putExtra("stu_id", "S1001")
                .putExtra("stu_name", "Mia").putExtra("hwk_id", "3001").putExtra("class_id", "C100")).setup().get();
        LinearLayout rows = detail.findViewById(R.id.llyList);
        // Row 2 is taken as the seeded recording's row.
        HwkSession.waitFor(() -> rows.getChildCount() == 4);
        rows.getChildAt(2).findViewById(R.id.sv_operation).performClick();
        ActivityController<TecHwkDetailGradeActivity> grade = Robolectric.buildActivity(TecHwkDetailGradeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        grade.get().findViewById(R.id.btPlay).performClick();
        // Tears down the grading screen after the failed play; there is no assertion, so the case
        // passes as long as neither the play nor the teardown throws.
        grade.pause().stop().destroy();
    }
}
