package com.obdetia.americanread.android.architecture.newrazapp.assessment.AssMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage.AssessPageActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AssessResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.homework.HwkSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The student starts an open assessment; when the time is up the answers go in and are scored.
 * The placement test the group offers loads, and its result names the level. */
@RunWith(RobolectricTestRunner.class)
public class AssMainActivityTest {
    @Test
    public void openAssessmentIsTakenAndAutoSubmittedWhenTimeRunsOut() throws Exception {
        HwkSession.signIn("S1001");
        AssMainActivity main = Robolectric.buildActivity(AssMainActivity.class, new Intent()).setup().get();
        RecyclerView list = main.findViewById(R.id.rcyView);
        // three assessments and the footer row
        HwkSession.waitFor(() -> list.getAdapter().getItemCount() == 4);

        // the paper's own 20 minutes, not the publication window
        assertEquals("开始时间：2026-01-01 08:00    测评时长：20分钟",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAssMsg)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btSmall2).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(AssessPageActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(2, start.getIntExtra("assessType", 0));

        AssessPageActivity page = Robolectric.buildActivity(AssessPageActivity.class, start).setup().get();
        RecyclerView quiz = page.findViewById(R.id.recycleView);
        HwkSession.waitFor(() -> quiz.getAdapter().getItemCount() == 4);
        // "The ___ is sleeping.": A (cat) is right; the other three stay unanswered
        assertEquals("A.cat", ((TextView) quiz.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAns1)).getText().toString());
        // the reading of the choice group opens in the message pop-up, its text beside the figure
        quiz.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fvItemTopic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View reading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView text = reading.findViewById(R.id.tvContent);
        assertTrue(text.getText().toString().startsWith("Sam has a little cat"));
        int[] textAt = new int[2];
        int[] figureAt = new int[2];
        text.getLocationInWindow(textAt);
        reading.findViewById(R.id.fvFigure).getLocationInWindow(figureAt);
        assertTrue(figureAt[0] + reading.findViewById(R.id.fvFigure).getWidth() <= textAt[0]);
        reading.findViewById(R.id.fvContentClose).performClick();
        quiz.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btAns1).performClick();

        // the paper allows 20 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        HwkSession.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        JSONObject result = StubServer.start().store().first("assess_results", "assess_id", 8001);
        assertEquals("S1001", result.getString("stu_id"));
        assertEquals(10, result.getInt("score"));
    }

    @Test
    public void nextPageAskedWithoutNetworkLoadsOnTheNextScroll() throws Exception {
        HwkSession.signIn("S1001");
        // ten more open assessments: the first page holds ten, the second the other three
        for (int i = 1; i <= 10; i++) {
            StubServer.start().store().table("assess_pubs").put(new JSONObject(StubServer.start().store().first("assess_pubs", "assess_id", 8001).toString()).put("assess_id", 8100 + i));
        }
        AssMainActivity main = Robolectric.buildActivity(AssMainActivity.class, new Intent()).setup().get();
        RecyclerView list = main.findViewById(R.id.rcyView);
        HwkSession.waitFor(() -> list.getAdapter().getItemCount() == 11);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollToFooter(list);
        assertFalse(list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.rlyFootItem).isShown());

        shadowOf(cm).setActiveNetworkInfo(network);
        scrollToFooter(list);
        HwkSession.waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void listOpenedWithoutNetworkStopsItsSpinner() throws Exception {
        HwkSession.signIn("S1001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AssMainActivity main = Robolectric.buildActivity(AssMainActivity.class, new Intent()).setup().get();
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.refreshly)).isRefreshing());
    }

    /** The student scrolls up a little, then down until the footer row shows and the list stops. */
    private static void scrollToFooter(RecyclerView list) {
        list.scrollBy(0, -200);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void groupPlacementTestShowsTheLevel() throws Exception {
        RecyclerView quiz = handInPlacementTest();
        assertEquals(2, quiz.getAdapter().getItemCount());
        assertEquals("Level A", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialog3)).getText().toString());
    }

    @Test
    public void placementTestHandedInByTheButtonIsNotHandedInAgainWhenTimeRunsOut() throws Exception {
        handInPlacementTest();
        BooleanSupplier handedInAgain = () -> StubServer.where(StubServer.start().store().table("assess_results"), "stu_id", "S1001").length() > 1;

        // the level dialog keeps the screen open past the paper's 30 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        HwkSession.waitFor(handedInAgain);
        assertEquals(1, StubServer.where(StubServer.start().store().table("assess_results"), "stu_id", "S1001").length());
    }

    /**
     * S1001 takes the open placement test as the group screen starts it (the offered test,
     * usr_assessment, type 1), answers both questions and hands it in; returns once the level shows.
     */
    private static RecyclerView handInPlacementTest() throws Exception {
        HwkSession.signIn("S1001");
        // the placement test published to S1001 is open and not taken yet
        StubServer.start().store().delete("assess_results", "log_id", 8501);
        StubServer.start().store().first("assess_pubs", "assess_id", 8002).put("assess_start", "2026-01-01 08:00:00").put("assess_end", "2099-12-31 20:00:00");
        Intent start = new Intent().putExtra("ass_id", "8002").putExtra("assessType", 1);
        AssessPageActivity page = Robolectric.buildActivity(AssessPageActivity.class, start).setup().get();
        RecyclerView quiz = page.findViewById(R.id.recycleView);
        HwkSession.waitFor(() -> quiz.getAdapter().getItemCount() == 2);
        // "The sun is hot." true, "Snow is black." true: 10 of 20 points
        quiz.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btAns1).performClick();
        page.findViewById(R.id.btNextPage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        quiz.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btAns1).performClick();
        page.findViewById(R.id.btSubmit).performClick();
        HwkSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AssessResultDialog);
        return quiz;
    }
}
