/*
 * Checks the writing homework screen from end to end. The screen fetches the prompt for item 4002
 * from the server, refuses a short text with a toast, and saves a longer text. The test then
 * confirms the saved row in StubServer's lib_homework_records table and that the score dialog is
 * showing.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The writing prompt comes from the server; a too short text is refused, a longer one earns gold. */
@RunWith(RobolectricTestRunner.class)
public class WrittingActivityTest {
    @Test
    public void promptShortTextRefusedThenSubmitEarnsGold() throws Exception {
        // Signs in before the activity is built, because the screen asks the server for the prompt
        // as it starts.
        LibrarySession.signIn("S1001", 30);
        // what the homework list puts for a writing item
        JSONObject rsc = new JSONObject().put("rsc_id", "4002").put("rsc_name", "Write three sentences about your pet.")
                .put("rsc_type", "CUSTWRT").put("ishomework", "1");
        WrittingActivity writing = Robolectric.buildActivity(WrittingActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup().get();
        TextView prompt = writing.findViewById(R.id.tvContent);
        // The prompt arrives through an HTTP callback on the main looper, so the test polls until
        // it is shown.
        LibrarySession.waitFor(() -> prompt.getText().length() > 0);
        assertEquals("Write three sentences about your pet.", prompt.getText().toString());

        EditText input = writing.findViewById(R.id.etInput);
        input.setText("Cats.");
        // "Cats." is short enough that the submit button only shows this toast and saves nothing.
        writing.findViewById(R.id.btCommint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The check compares the exact toast text the screen uses to refuse a short entry.
        assertEquals("文字内容太短", ShadowToast.getTextOfLatestToast());

        input.setText("My favourite animal is the panda.");
        writing.findViewById(R.id.btCommint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the progress dialog shows first; the gold dialog once the save is answered
        LibrarySession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScoreResultDialog);
        Dialog gold = ShadowDialog.getLatestDialog();
        assertTrue(gold.isShowing());
        // Reads the table straight from the stub server and keeps only rows whose itm_id is 4002.
        JSONArray saved = StubServer.where(StubServer.start().store().table("lib_homework_records"), "itm_id", "4002");
        assertEquals(1, saved.length());
        // Exactly one row means the refused first attempt saved nothing.
        assertEquals("My favourite animal is the panda.", saved.getJSONObject(0).getString("write_content"));
    }
}
