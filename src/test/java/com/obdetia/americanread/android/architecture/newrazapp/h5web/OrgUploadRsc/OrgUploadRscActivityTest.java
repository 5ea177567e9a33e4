/*
 * Checks that the org upload screen takes its media path from the server and, once playback
 * completes, saves one read record and shows a dialog. After signing in through LibrarySession and
 * launching with a USER_UPLOAD item, the test waits until the VideoView has a path. It then fires
 * the shadow's completion listener directly instead of playing any audio.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.OrgUploadRsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** An org upload plays from the server; when it ends the read record is saved and gold shown. */
@RunWith(RobolectricTestRunner.class)
public class OrgUploadRscActivityTest {
    @Test
    public void playsUploadThenSavesReadRecord() throws Exception {
        LibrarySession.signIn("S1001", 30);
        // what the class course puts for an uploaded item
        JSONObject rsc = new JSONObject().put("rsc_id", "8201").put("rsc_type", "USER_UPLOAD").put("rsc_name", "Teacher's story")
                .put("data_id", "9401").put("data_type", "CLASSCOURSE").put("ishomework", "0").put("islook", 0);
        OrgUploadRscActivity upload = Robolectric.buildActivity(OrgUploadRscActivity.class,
                new Intent().putExtra("rscmsg", rsc.toString())).setup().get();
        // The VideoView is checked for null as well as for a path, because it can be absent until
        // the screen's layout is built.
        LibrarySession.waitFor(() -> upload.findViewById(R.id.videoview) != null
                && shadowOf((VideoView) upload.findViewById(R.id.videoview)).getVideoPath() != null);
        VideoView video = upload.findViewById(R.id.videoview);
        // The path is built from rsc_id 8201, not from data_id 9401.
        assertTrue(shadowOf(video).getVideoPath().endsWith("/upload/8201.mp3"));

        // The test passes null as the MediaPlayer argument to the listener.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // The record is looked up by data_id 9401, so the saved row has to carry the item's data
        // id rather than its rsc_id.
        LibrarySession.waitFor(() -> StubServer.where(StubServer.start().store().table("lib_read_records"), "data_id", "9401").length() == 1
                && ShadowDialog.getLatestDialog() != null);
        JSONArray saved = StubServer.where(StubServer.start().store().table("lib_read_records"), "data_id", "9401");
        assertEquals(1, saved.length());
        assertEquals("S1001", saved.getJSONObject(0).getString("usr_id"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
