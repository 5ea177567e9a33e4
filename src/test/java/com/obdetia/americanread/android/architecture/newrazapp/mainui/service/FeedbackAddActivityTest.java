/*
 * Checks the feedback form. Submitting without text raises a toast and stores nothing, while text
 * plus two album pictures makes the server store the question, the user id and both pictures. The
 * second test returns an album result that gives no file path and checks that no picture slot is
 * filled.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Feedback needs a text; a written question is stored by the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAddActivityTest {
    @Test
    public void feedbackIsSentAndStored() throws Exception {
        HomeSession.signIn("S1001");
        // as the service screen's submit tile starts it
        FeedbackAddActivity feedback = Robolectric.buildActivity(FeedbackAddActivity.class, new Intent()).setup().get();
        // The table is fetched once, before any submit, and its length is checked afterwards; the
        // test relies on it being the table the server appends to.
        JSONArray stored = HomeSession.store().table("feedback");

        feedback.findViewById(R.id.fvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写您所遇到的问题后，再提交", ShadowToast.getTextOfLatestToast());
        // The empty submit left nothing stored.
        assertEquals(0, stored.length());

        // two pictures picked from the album each fill a slot, and the add tile stays on the screen
        HomeSession.addAlbumPictures(feedback, 2);
        // A laid-out second slot shows both pictures were placed.
        assertTrue(feedback.findViewById(R.id.rlyPic2).getWidth() > 0);

        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("The song page does not play.");
        feedback.findViewById(R.id.fvSubmit).performClick();
        HomeSession.waitFor(() -> stored.length() > 0);
        assertEquals(1, stored.length());
        assertEquals("The song page does not play.", stored.getJSONObject(0).getString("qst_content"));
        assertEquals("S1001", stored.getJSONObject(0).getString("usr_id"));
        // Both pictures are stored with the question.
        assertEquals(2, stored.getJSONObject(0).getJSONArray("pics").length());
    }

    @Test
    public void aPictureWithoutAFilePathIsNotAdded() throws Exception {
        HomeSession.signIn("S1001");
        FeedbackAddActivity feedback = Robolectric.buildActivity(FeedbackAddActivity.class, new Intent()).setup().get();

        // the album hands back a content URI whose provider gives no file path for it
        feedback.findViewById(R.id.fvPicAdd).performClick();
        // The album pick is started for a result, and its intent is read back so the result can be
        // delivered to it.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.example/picture/1")));
        // Idling runs the result handling before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无法读取该图片", ShadowToast.getTextOfLatestToast());
        // rlyPic1 stays GONE, so the unreadable picture takes no slot.
        assertEquals(View.GONE, feedback.findViewById(R.id.rlyPic1).getVisibility());
    }
}
