/*
 * Robolectric tests that sign in a seeded user, build the warm-up history activity and wait until
 * its prize list has loaded before checking anything. The first test claims the first prize row,
 * then checks the on-screen gain, the stored prize status and the user's gold. It then finds
 * yesterday's cell in the calendar and clicks it to open that day's warm-up. The second test
 * counts views by id across the whole window to check that the calendar is built only once. Both
 * searches use countOf and dayOf, which walk the view tree depth-first from the window's root
 * view.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The warm-up history lists the user's prizes; claiming one adds its gold; a past day opens its warm-up. */
@RunWith(RobolectricTestRunner.class)
public class WarmupHistoryActitivyTest {
    @Test
    public void claimingAPrizeAddsItsGold() throws Exception {
        JSONObject user = HomeSession.signIn("S1001");
        // as the home screen's warm-up tile starts it
        WarmupHistoryActitivy history = Robolectric.buildActivity(WarmupHistoryActitivy.class, new Intent()).setup().get();
        PullToRefreshListView list = history.findViewById(R.id.lv_listview);
        // Because the header takes the first adapter position, a count above 1 means at least one
        // prize row has arrived.
        HomeSession.waitFor(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() > 1);
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // the list's first row is the pull-to-refresh header
        View row = adapter.getView(1, null, list.getRefreshableView());
        assertEquals("+10 金币", ((TextView) row.findViewById(R.id.tvPrizeGold)).getText().toString());

        Button claim = row.findViewById(R.id.btPrizeGet);
        // The claim takes effect asynchronously, so the checks below wait for the on-screen gain
        // before reading any stored state.
        claim.performClick();
        TextView plus = history.findViewById(R.id.tv_jia_num);
        // contentEquals is used because getText returns a CharSequence, which may not be a String.
        HomeSession.waitFor(() -> "+10".contentEquals(plus.getText()));
        assertEquals("+10", plus.getText().toString());
        assertEquals(1, HomeSession.store().first("punch_prizes", "rcd_id", 701).getInt("rcd_stat"));
        // This reads the same JSONObject that signIn returned, so it passes only if that object
        // reflects the claimed gold.
        assertEquals(130, user.getLong("usr_gold"));

        // yesterday's warm-up (the seeded clock with offset -1) opens from its day in the calendar
        Calendar yesterday = Calendar.getInstance();
        // Adding -1 to DAY_OF_MONTH rolls across month and year boundaries; for example, March 1
        // gives the last day of February.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The search starts at the window's root view so the calendar is found wherever it sits.
        // The yyyy-MM-dd text must equal getDate().toString(), because that is what dayOf
        // compares. If no cell matches, dayOf gives null and the click below throws.
        HotBadyDayView day = dayOf(history.findViewById(R.id.rlyHotRank).getRootView(),
                new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()));
        day.performClick();
        View hot = history.findViewById(R.id.rlyHot);
        // Opening the day's warm-up is asynchronous, so this waits for the panel before asserting.
        HomeSession.waitFor(() -> hot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hot.getVisibility());
        // it is a question of the user's own: its options show, the stored answer ticked
        assertEquals(View.VISIBLE, hot.findViewById(R.id.ll_xzt_B).getVisibility());
        assertEquals("blue", ((TextView) hot.findViewById(R.id.tv_xzt_B)).getText().toString());
        assertTrue(((CheckBox) hot.findViewById(R.id.cb_check_B)).isChecked());
    }

    /** The user opens the warm-up history: one calendar shows, with one month title and one row of month pages. */
    @Test
    public void historyShowsOneCalendar() throws Exception {
        HomeSession.signIn("S1001");
        WarmupHistoryActitivy history = Robolectric.buildActivity(WarmupHistoryActitivy.class, new Intent()).setup().get();
        PullToRefreshListView list = history.findViewById(R.id.lv_listview);
        HomeSession.waitFor(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() > 1);
        View root = history.findViewById(R.id.rlyHotRank).getRootView();
        // An expected count of 1 fails if a second calendar, with its own title or pager, has been
        // inflated anywhere in the window.
        assertEquals(1, countOf(root, R.id.tv_titkle));
        assertEquals(1, countOf(root, R.id.pager));
    }

    /**
     * The view itself counts 1 if its id matches, and each descendant is added recursively. A leaf
     * fails the instanceof test and ends the loop at once. For example, a root with no id whose
     * two children both match returns 0 + 1 + 1 = 2.
     */
    private static int countOf(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += countOf(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    /**
     * This returns the first match in pre-order, checking the view before its children and
     * children left to right. It returns null when nothing in the subtree matches.
     */
    private static HotBadyDayView dayOf(View view, String date) {
        if (view instanceof HotBadyDayView && date.equals(((HotBadyDayView) view).getDate().toString())) {
            return (HotBadyDayView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HotBadyDayView day = dayOf(((ViewGroup) view).getChildAt(i), date);
            if (day != null) {
                return day;
            }
        }
        return null;
    }
}
