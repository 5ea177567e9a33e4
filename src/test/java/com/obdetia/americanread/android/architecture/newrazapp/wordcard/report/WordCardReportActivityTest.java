/*
 * Robolectric tests of the word-card study report. Each signs in, starts the main word-card
 * activity and waits for the presenter's static studyRecord. It then clicks the mascot and builds
 * each next screen itself from the intent the shadow recorded. The first test checks the four
 * category counts and then opens the wrongly-read category. It expects one card, "dog", and a tab
 * colour for that category that differs from the others. The second test holds back the loading of
 * the dog's sound until its big card has been closed. It then checks that the dog's media player
 * ends up stopped rather than playing.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.WordGroupsSession;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import app.config.ApiConfig;

/** The study report counts the cards by category and lists the cards of one category. */
@RunWith(RobolectricTestRunner.class)
public class WordCardReportActivityTest {
    @Test
    public void reportCountsAndListsTheWronglyReadCards() throws Exception {
        WordGroupsSession.signIn("stu001");
        WordCardMainActivity main = Robolectric.buildActivity(WordCardMainActivity.class, new Intent()).setup().get();
        // The mascot click below depends on this static record, so the test waits until it is set.
        WordGroupsSession.waitFor(() -> WordCardPresenter.studyRecord != null);
        // the mascot opens the report once there is one
        main.findViewById(R.id.fvCardKaKa).performClick();
        // Robolectric records a started activity instead of launching it, so the report is built
        // here from the recorded intent.
        Intent toReport = shadowOf(main).getNextStartedActivity();
        WordCardReportActivity report = Robolectric.buildActivity(WordCardReportActivity.class, toReport).setup().get();

        // seeded records: cat read right, dog read wrongly three times, apple exercised right
        assertEquals("2", ((TextView) report.findViewById(R.id.tvNumHanded)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.tvNumHandedNo)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.tvNumAudioRight)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.tvNumAudioWrong)).getText().toString());

        // the category cards can be seen and tapped
        assertTrue(report.findViewById(R.id.cardViewAudioWrong).getWidth() > 0 && report.findViewById(R.id.cardViewAudioWrong).getHeight() > 0);
        report.findViewById(R.id.cardViewAudioWrong).performClick();
        Intent toList = shadowOf(report).getNextStartedActivity();
        // The default of -1 makes a missing extra fail this check instead of passing unnoticed.
        // The value 3 selects the wrongly-read audio category.
        assertEquals(3, toList.getIntExtra("clickPage", -1));
        WordCardReportListActivity list = Robolectric.buildActivity(WordCardReportListActivity.class, toList).setup().get();
        RecyclerView cards = list.findViewById(R.id.rcyView);
        // The list loads asynchronously; exactly one item is expected, because only dog was read
        // wrongly.
        WordGroupsSession.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        assertEquals("dog", ((CardAdapter) cards.getAdapter()).getData().get(0).getWc_word());
        // the open category's tab looks unlike the others
        assertNotEquals(((GradientDrawable) list.findViewById(R.id.rbAudioRight).getBackground().getCurrent()).getColor(),
                ((GradientDrawable) list.findViewById(R.id.rbAudioWrong).getBackground().getCurrent()).getColor());
    }

    /** The big card is closed while its word's sound is still loading: the sound does not play after the card has gone. */
    @Test
    public void cardClosedWhileItsSoundLoadsStaysSilent() throws Exception {
        WordGroupsSession.signIn("stu001");
        // This is the source the card's sound player is expected to use. It identifies the dog's
        // player among all players created later.
        DataSource dog = DataSource.toDataSource(ApiConfig.imageBaseUrl + "card/dog.mp3");
        CountDownLatch loaded = new CountDownLatch(1);
        // The provider runs when a player prepares a source. For the dog's sound it blocks until
        // the latch opens, for at most 10 seconds. Other sources call await with 0, which returns
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                loaded.await(source.equals(dog) ? 10 : 0, TimeUnit.SECONDS); // the card's sound is slow to come
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // This gives a 1000 ms media duration with no extra preparation delay.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // A copy-on-write list lets the supplier below read the players while new ones may still
        // be added.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        WordCardMainActivity main = Robolectric.buildActivity(WordCardMainActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> WordCardPresenter.studyRecord != null);
        main.findViewById(R.id.fvCardKaKa).performClick();
        WordCardReportActivity report = Robolectric.buildActivity(WordCardReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        report.findViewById(R.id.cardViewAudioWrong).performClick();
        WordCardReportListActivity list = Robolectric.buildActivity(WordCardReportListActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        RecyclerView cards = list.findViewById(R.id.rcyView);
        // The wait includes childCount == 1, so the row view exists before getChildAt(0) is used.
        WordGroupsSession.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1 && cards.getChildCount() == 1);

        // the card flies out and starts loading its sound; the student closes it before the sound comes
        cards.getChildAt(0).findViewById(R.id.cardViewItem).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        // This runs the tasks posted on the main looper within the next 1300 ms, letting the card
        // open and start loading its sound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        card.findViewById(R.id.fvItemBack).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // The card must already be gone at this point. Otherwise the test would not show that the
        // sound arrives after the card has closed.
        assertFalse(card.isShowing());
        // The dog's sound becomes available only now, after the close.
        loaded.countDown();
        // The supplier gives null until a player for the dog's source exists, and that player's
        // state after that.
        Supplier<ShadowMediaPlayer.State> dogs = () -> players.stream().filter(p -> dog.equals(p.getDataSource()))
                .map(ShadowMediaPlayer::getState).findFirst().orElse(null);
        // Waiting for either outcome makes a wrongly started sound fail the assertion below, not
        // time out.
        WordGroupsSession.waitFor(() -> dogs.get() == ShadowMediaPlayer.State.STARTED || dogs.get() == ShadowMediaPlayer.State.END);
        assertEquals(ShadowMediaPlayer.State.END, dogs.get());
    }
}
