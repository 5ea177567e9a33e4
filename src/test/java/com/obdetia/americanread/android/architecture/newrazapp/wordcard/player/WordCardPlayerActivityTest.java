/*
 * Runs the word-card player in three stages, each started from the home screen with a cardType
 * extra. That extra and the card list travel in the intent that the home screen starts, so each
 * test builds the player from the intent that was captured. In the listen stage a favourite is
 * stored and handed back in the result. In the word exercise, dragging a wrong word onto the card
 * flags it and later re-enables the choices. In the picture exercise, the activity is destroyed
 * while its cards are still sliding in.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.WordGroupsSession;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardPresenter;

import stubserver.StubServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The listen stage of the player; a card made a favourite is saved and goes back to the home screen;
 * a wrong answer in the exercise stage lets the user answer again. */
@RunWith(RobolectricTestRunner.class)
public class WordCardPlayerActivityTest {
    @Test
    public void favouriteInTheListenStageIsSavedAndReturned() throws Exception {
        WordGroupsSession.signIn("stu001");
        // no favourites yet, so the first card is not one
        StubServer.start().store().delete("user_word_cards", "usr_id", "stu001");
        WordCardMainActivity main = Robolectric.buildActivity(WordCardMainActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> WordCardPresenter.studyRecord != null);
        main.findViewById(R.id.fvCardListen).performClick();
        // The listen stage is started for a result, which is how the favourites travel back to the
        // home screen.
        Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(1, start.getIntExtra("cardType", 0));

        // The controller is kept so that the result set by this activity can be read from its
        // shadow.
        ActivityController<WordCardPlayerActivity> controller = Robolectric.buildActivity(WordCardPlayerActivity.class, start).setup();
        WordCardPlayerActivity player = controller.get();
        WordGroupsSession.waitFor(() -> player.findViewById(R.id.btListenFavort) != null);
        // The cards are decoded from the same extra the player received, to compare ids with the
        // saved row.
        List<WordCard> cards = JsonUtils.objectFromJsonArray(start.getStringExtra("cardList"), WordCard.class);

        player.findViewById(R.id.btListenFavort).performClick();
        WordGroupsSession.waitFor(() -> "卡片收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("卡片收藏成功", ShadowToast.getTextOfLatestToast());
        JSONArray saved = StubServer.start().store().table("user_word_cards");
        // The single saved row is the first card of the stage.
        assertEquals(cards.get(0).getWc_id(), saved.getJSONObject(0).getLong("wc_id"));
        // Result code 10000 is the one the player sets when it returns its card list.
        assertEquals(10000, shadowOf(player).getResultCode());
        List<WordCard> back = JsonUtils.objectFromJsonArray(shadowOf(player).getResultIntent().getStringExtra("cardList"), WordCard.class);
        // The returned list carries the changed enshrine flag, so the home screen can update
        // without reloading.
        assertTrue(back.get(0).getWc_enshrine_flag() == 1);
    }
    @Test
    public void wrongExerciseAnswerCanBeAnsweredAgain() throws Exception {
        WordGroupsSession.signIn("stu001");
        // Exercise type 0 is the word-dragging exercise; the third test uses 1 for the picture
        // cards.
        app.config.UserPrefs.getInstance().setCardExsType(0);
        // Every sound lasts 100 ms, so the error sound ends quickly.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        WordCardMainActivity main = Robolectric.buildActivity(WordCardMainActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> WordCardPresenter.studyRecord != null);
        main.findViewById(R.id.fvCardExercise).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        // cardType 3 selects the exercise stage.
        assertEquals(3, start.getIntExtra("cardType", 0));
        WordCardPlayerActivity player = Robolectric.buildActivity(WordCardPlayerActivity.class, start).setup().get();
        WordGroupsSession.waitFor(() -> player.findViewById(R.id.btWordFirst) != null);
        // Half a second of clock time lets the cards finish laying out before their positions are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // the top card and a selector that does not hold its word
        ViewGroup cards = player.findViewById(R.id.rlyExerciseCards);
        // The top card is the last child, the one drawn above the others.
        View card = cards.getChildAt(cards.getChildCount() - 1);
        String word = player.presenter.getCards().get(0).getWc_word();
        View wrong = null;
        // The first of the four selectors whose text is not the card's word is taken as the wrong
        // answer.
        for (int id : new int[]{R.id.btWordFirst, R.id.btWordSec, R.id.btWordTird, R.id.btWordFor}) {
            if (wrong == null && !word.contentEquals(((TextView) player.findViewById(id)).getText())) {
                wrong = player.findViewById(id);
            }
        }
        // dragged onto the card's word box
        int[] at = new int[2];
        // Window coordinates are used, because the drag is delivered to the selector in the same
        // window space.
        card.findViewById(R.id.tvItem).getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp; the move and the up land 5 px inside the word
        // box, so the drop hits it.
        wrong.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wrong.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5, 0));
        wrong.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        // A wrong drop shows the card's error mark.
        assertEquals(View.VISIBLE, card.findViewById(R.id.fvError).getVisibility());

        // after the error sound the four words can be chosen again
        for (int i = 0; i < 40 && !player.findViewById(R.id.btWordFirst).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The first and the last selector are checked to show that all four are enabled again.
        assertTrue(player.findViewById(R.id.btWordFirst).isEnabled());
        assertTrue(player.findViewById(R.id.btWordFor).isEnabled());
    }

    @Test
    public void pictureExerciseCanBeLeftWhileItsCardsSlideIn() throws Exception {
        WordGroupsSession.signIn("stu001");
        app.config.UserPrefs.getInstance().setCardExsType(1);
        WordCardMainActivity main = Robolectric.buildActivity(WordCardMainActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> WordCardPresenter.studyRecord != null);
        main.findViewById(R.id.fvCardExercise).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        // frames only as the clock moves: the cards stay in their slide
        ShadowChoreographer.setPaused(true);
        ActivityController<WordCardPlayerActivity> controller = Robolectric.buildActivity(WordCardPlayerActivity.class, start).setup();
        WordGroupsSession.waitFor(() -> controller.get().findViewById(R.id.rlyCard1) != null);
        assertTrue(controller.get().findViewById(R.id.rlyCard1).isShown());

        // the user goes back before the four picture cards are in place
        controller.pause().stop().destroy();
        // Getting here without an exception and with the activity destroyed is the whole check.
        assertTrue(controller.get().isDestroyed());
    }
}
