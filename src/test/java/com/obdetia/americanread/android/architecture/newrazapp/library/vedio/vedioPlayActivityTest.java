/*
 * Tests drive the video catalogue, a clip's comments and its exercise quiz under Robolectric
 * against the stub server, polling with LibrarySession.waitFor until each asynchronous load shows
 * on screen. Each test signs in and switches to Wi-Fi first, then builds every next activity from
 * the intent the previous screen started, so one flow runs from the grid to the clip or the quiz.
 * The quiz's JavaScript bridge is taken from the WebView shadow and its methods are called
 * reflectively, as the page would call them. Tests read and change the stub server's tables
 * directly, adding videos or counting comments and shares.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.vedio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.listing.VideoCommentAdapter;
import app.listing.VideoListAdapter;
import stubserver.StubServer;

/**
 * Video catalogue by category from the server; a clip opens with its comments and takes a new
 * one; a video's exercise opens its quiz page with the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class vedioPlayActivityTest {
    @Test
    public void catalogueThenClipWithComments() throws Exception {
        LibrarySession.signIn("S1001", 30);
        LibrarySession.onWifi();
        vedioPlayActivity catalogue = Robolectric.buildActivity(vedioPlayActivity.class, new Intent()).setup().get();
        GridView grid = ((PullToRefreshGridView) catalogue.findViewById(R.id.pullGridViewVdo)).getRefreshableView();
        // Waiting for a count of 2, not just a non-null adapter, makes sure the server's list has
        // arrived and filled the grid.
        LibrarySession.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        LinearLayout tabs = catalogue.findViewById(R.id.llyVdoCategory);
        assertEquals(2, tabs.getChildCount());
        assertEquals("儿歌", ((TextView) tabs.getChildAt(0)).getText().toString());
        VideoListAdapter videos = (VideoListAdapter) grid.getAdapter();
        assertEquals("Hello Song", videos.getItem(0).getVid_name());

        // The click goes to the rlyBg view of a freshly built row rather than to the grid item,
        // and the started intent is taken from the catalogue's shadow instead of being launched.
        videos.getView(0, null, grid).findViewById(R.id.rlyBg).performClick();
        Intent open = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(PlayVedioActivity.class.getName(), open.getComponent().getClassName());

        PlayVedioActivity clip = Robolectric.buildActivity(PlayVedioActivity.class, open).setup().get();
        ListView comments = clip.findViewById(R.id.listView);
        LibrarySession.waitFor(() -> comments.getAdapter().getCount() == 1);
        assertEquals("I like this song!", ((VideoCommentAdapter) comments.getAdapter()).getItem(0).getCmt_content());

        ((EditText) clip.findViewById(R.id.et_input)).setText("So much fun");
        // sdv1 acts as the send control here; idling the main looper runs the click's posted work
        // before the poll for the second comment.
        clip.findViewById(R.id.sdv1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LibrarySession.waitFor(() -> comments.getAdapter().getCount() == 2);
        assertEquals("So much fun", ((VideoCommentAdapter) comments.getAdapter()).getItem(1).getCmt_content());
        // Two rows for video 501 in lib_video_comments, the one already listed plus the one just
        // sent, show that the comment reached the server and not only the list.
        assertEquals(2, StubServer.where(StubServer.start().store().table("lib_video_comments"), "video_id", "501").length());

        // onExerciseClick is called directly with the first video at position 0, the path a row's
        // exercise button takes.
        catalogue.onExerciseClick(videos.getItem(0), 0);
        VedioExercisesActivity quiz = Robolectric.buildActivity(VedioExercisesActivity.class,
                shadowOf(catalogue).getNextStartedActivity()).setup().get();
        WebView page = quiz.findViewById(R.id.wv_play);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL must load the bundled choose.html with exs_id=501 between other parameters; the
        // & on each side keeps a value such as exs_id=5010 from matching.
        assertTrue(url, url.startsWith("file:///android_asset/mobileh5/EXERCISE/choose.html?") && url.contains("&exs_id=501&"));
        assertNotNull(shadowOf(page).getJavascriptInterface("android"));
        // the page is the quiz (its questions come from the exercise script), not a placeholder
        String html = new String(quiz.getAssets().open("mobileh5/EXERCISE/choose.html").readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("<script src=\"exercise.js\">"));
        // the next kind's page, in the form the script hands it to the bridge, is a page the app has
        String js = new String(quiz.getAssets().open("mobileh5/EXERCISE/exercise.js").readAllBytes(), "UTF-8");
        // The regex captures the path prefix the script passes as the first quoted argument of
        // android.jumpPage; that prefix plus judge.html is then handed to the bridge, just as the
        // script would.
        java.util.regex.Matcher form = java.util.regex.Pattern.compile("android\\.jumpPage\\('([^']*)'").matcher(js);
        assertTrue(js, form.find());
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        java.lang.reflect.Method jump = bridge.getClass().getMethod("jumpPage", String.class);
        // setAccessible lets the reflective call through even when the bridge class itself is not
        // public.
        jump.setAccessible(true);
        jump.invoke(bridge, form.group(1) + "judge.html?exs_id=501&index=1");
        shadowOf(Looper.getMainLooper()).idle();
        String next = shadowOf(page).getLastLoadedUrl();
        quiz.getAssets().open(next.substring("file:///android_asset/".length(), next.indexOf('?'))).close();
    }

    @Test
    public void pullingPastAFullLastPageKeepsTheVideos() throws Exception {
        LibrarySession.signIn("S1001", 30);
        LibrarySession.onWifi();
        // the videos fill exactly one page of 50, so the next page comes back empty
        JSONArray videos = StubServer.start().store().table("lib_videos");
        // Cloning the first video 48 times with vid_id 601 to 648 brings the two listed videos to
        // 50, exactly one page, so the next page request comes back empty.
        for (int i = 0; i < 48; i++) {
            videos.put(new JSONObject(videos.getJSONObject(0).toString()).put("vid_id", 601 + i));
        }
        vedioPlayActivity catalogue = Robolectric.buildActivity(vedioPlayActivity.class, new Intent()).setup().get();
        PullToRefreshGridView pull = catalogue.findViewById(R.id.pullGridViewVdo);
        GridView grid = pull.getRefreshableView();
        LibrarySession.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 50);

        // pull up past the end
        long t = SystemClock.uptimeMillis();
        // A down at y=400 and an up at y=100 300 ms later is an upward drag past the end, which
        // starts loading the next page.
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 100, 0));
        LibrarySession.waitFor(() -> !pull.isRefreshing());
        // The count staying at 50 shows that an empty next page leaves the loaded videos in place.
        assertEquals(50, grid.getAdapter().getCount());
    }

    /** After leaving the quiz and coming back, the user ends it and shares the score to WeChat. */
    @Test
    public void quizScoreSharedAfterLeavingAndComingBack() throws Exception {
        LibrarySession.signIn("S1001", 30);
        LibrarySession.onWifi();
        vedioPlayActivity catalogue = Robolectric.buildActivity(vedioPlayActivity.class, new Intent()).setup().get();
        GridView grid = ((PullToRefreshGridView) catalogue.findViewById(R.id.pullGridViewVdo)).getRefreshableView();
        LibrarySession.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        catalogue.onExerciseClick(((VideoListAdapter) grid.getAdapter()).getItem(0), 0);
        ActivityController<VedioExercisesActivity> controller = Robolectric.buildActivity(VedioExercisesActivity.class,
                shadowOf(catalogue).getNextStartedActivity()).setup();
        // Pausing, stopping and restarting the quiz before answering checks that the bridge still
        // works after the activity comes back.
        controller.pause().stop().restart().start().resume();

        VedioExercisesActivity quiz = controller.get();
        Object bridge = shadowOf((WebView) quiz.findViewById(R.id.wv_play)).getJavascriptInterface("android");
        java.lang.reflect.Method transPoint = bridge.getClass().getMethod("transPoint", String.class);
        transPoint.setAccessible(true);
        // transPoint takes the score as Base64 of JSON; here {"score":"80"} is encoded, and the
        // result dialog it raises offers the WeChat share.
        transPoint.invoke(bridge, java.util.Base64.getEncoder().encodeToString("{\"score\":\"80\"}".getBytes("UTF-8")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvWechat).performClick();
        LibrarySession.waitFor(quiz::isFinishing);

        assertTrue(quiz.isFinishing());
        // Shares are filtered first by type VIDEOCLIP, then by user S1001, and the first match
        // must name video 501.
        JSONArray shares = StubServer.where(StubServer.start().store().table("lib_shares"), "rcd_data_type", "VIDEOCLIP");
        assertEquals("501", StubServer.where(shares, "usr_id", "S1001").getJSONObject(0).getString("data_id"));
    }
}
