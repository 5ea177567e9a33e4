/*
 * Follows the student's path from the homework list into items and players. The first test marks
 * the network as connected, lists the open homework, and opens the writing item and the extensive
 * reading item of one homework. It then opens each item of the games homework and checks which
 * activity each one starts and which rsc_id it passes. Every following activity is built from the
 * intent the previous screen recorded, so the screens run in the order a user would meet them. The
 * second test removes the network and checks that the reading screen ignores its buttons.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.student;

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
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.FurtherReading.FurtherReadingActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Game.GameActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics.PhonicsMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Vocabulary.VocabularyActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.writing.WrittingActivity;
import com.obdetia.americanread.android.architecture.newrazapp.homework.HwkSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The student's open homework, its items, and an item opening its player. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkStudentTest {
    @Test
    public void openHomeworkShowsItsItemsAndAWritingItemOpensTheWritingScreen() throws Exception {
        HwkSession.signIn("S1001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network so the screens that check connectivity go on to load
        // their lists.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // as the home screen's tile starts it
        homeworkMainActivity main = Robolectric.buildActivity(homeworkMainActivity.class, new Intent()).setup().get();
        GridView list = ((PullToRefreshGridView) main.findViewById(R.id.pullGridView_listHwk)).getRefreshableView();
        // The list fills in from an HTTP callback, so the test waits for at least one row.
        HwkSession.waitFor(() -> list.getAdapter().getCount() > 0);
        // Week 0 review is all handed in, so Week 1 reading and the games homework are open
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Week 1 reading", ((TextView) list.getChildAt(0).findViewById(R.id.tv_hwk_title)).getText().toString());

        // Clicking the first row must start hwkitemsActivity. The intent is read back from the
        // activity's shadow instead of being launched.
        list.getChildAt(0).performClick();
        Intent toItems = shadowOf(main).getNextStartedActivity();
        assertEquals(hwkitemsActivity.class.getName(), toItems.getComponent().getClassName());

        hwkitemsActivity items = Robolectric.buildActivity(hwkitemsActivity.class, toItems).setup().get();
        GridView grid = ((PullToRefreshGridView) items.findViewById(R.id.pullGridView_listHwi)).getRefreshableView();
        // Waits for all 4 items of the first open homework.
        HwkSession.waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals(4, grid.getAdapter().getCount());

        // the second item is the writing task
        grid.getChildAt(1).performClick();
        // Runs the click handler's posted work before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(items).getNextStartedActivity();
        assertEquals(WrittingActivity.class.getName(), player.getComponent().getClassName());
        // The rscmsg extra is JSON text, and rsc_id appears in it as a quoted string.
        assertTrue(player.getStringExtra("rscmsg").contains("\"rsc_id\":\"4002\""));

        // the last item is an extensive reading: its text comes up
        grid.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 2000, 2000);
        grid.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent reading = shadowOf(items).getNextStartedActivity();
        assertEquals(FurtherReadingActivity.class.getName(), reading.getComponent().getClassName());
        FurtherReadingActivity text = Robolectric.buildActivity(FurtherReadingActivity.class, reading).setup().get();
        TextView title = text.findViewById(R.id.tvTitle);
        // The reading text loads from the server, so the test waits for its title to appear.
        HwkSession.waitFor(() -> title.getText().length() > 0);
        assertEquals("A Day at the Farm", title.getText().toString());

        // the games homework: each game, the phonics lesson and the spelling open their screens with their content
        list.getChildAt(1).performClick();
        // The games homework is the second row of the main list. Its items screen is built from
        // the intent that row started.
        hwkitemsActivity games = Robolectric.buildActivity(hwkitemsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView gameGrid = ((PullToRefreshGridView) games.findViewById(R.id.pullGridView_listHwi)).getRefreshableView();
        HwkSession.waitFor(() -> gameGrid.getAdapter().getCount() == 5);
        gameGrid.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        gameGrid.layout(0, 0, 2000, 2000);
        // The two arrays run in parallel by grid position: the activity each item must open and
        // the rsc_id it must pass.
        Class<?>[] screens = {GameActivity.class, GameActivity.class, GameActivity.class, PhonicsMainActivity.class, VocabularyActivity.class};
        String[] content = {"401", "402", "403", "201", "501"};
        for (int i = 0; i < 5; i++) {
            gameGrid.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(games).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Each item must open its own content, not just the right activity.
            assertTrue(opened.getStringExtra("rscmsg").contains("\"rsc_id\":\"" + content[i] + "\""));
        }
    }

    /** The extensive reading opened without a network: its text can't load, and play and the cover do nothing. */
    @Test
    public void extensiveReadingWithoutNetworkIgnoresPlayAndCover() throws Exception {
        HwkSession.signIn("S1001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device has no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // as hwkitemsActivity opens the EXTENSIVE item of Week 1 reading
        Intent reading = new Intent().putExtra("ets_id", "701").putExtra("itm_id", "4005");
        // The extras are the ids the item screen would send for the EXTENSIVE item.
        ActivityController<FurtherReadingActivity> controller = Robolectric.buildActivity(FurtherReadingActivity.class, reading).setup();
        FurtherReadingActivity text = controller.get();
        // With no network the title stays empty, because the text never loads.
        assertEquals(0, ((TextView) text.findViewById(R.id.tvTitle)).getText().length());

        text.findViewById(R.id.btPlayer).performClick();
        text.findViewById(R.id.fvBookImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The play button must stay unselected, and the cover tap must not close the screen.
        assertFalse(text.findViewById(R.id.btPlayer).isSelected());
        assertFalse(text.isFinishing());
        // Ends the lifecycle so the screen's player resources are released.
        controller.pause().stop().destroy();
    }
}
