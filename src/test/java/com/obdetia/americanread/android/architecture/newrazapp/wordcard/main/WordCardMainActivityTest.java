/*
 * Tests the word-card home screen for a signed-in student against the stub server. It checks that
 * the gold balance is shown and that the favourites stage stays closed below five cards. It then
 * buys a level with gold, or, when the gold is too low, is sent to the shop. The last test builds
 * the review cards for a level of three words. Each test waits for WordCardPresenter.studyRecord,
 * a static that the home screen fills once its study data has loaded.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.WordGroupsSession;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import app.config.UserPrefs;
import stubserver.StubServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The word-card home shows the gold, refuses favourites below five, and buys a level with gold. */
@RunWith(RobolectricTestRunner.class)
public class WordCardMainActivityTest {
    @Test
    public void buysTheSecondLevelWithGold() throws Exception {
        WordGroupsSession.signIn("stu001");
        // The local preference balance is what the home screen shows; the purchase itself is
        // settled against the server's users row.
        UserPrefs.getInstance().setUsrGold(20L);
        // as the home screen's word-card tile starts it
        WordCardMainActivity main = Robolectric.buildActivity(WordCardMainActivity.class, new Intent()).setup().get();
        TextView gold = main.findViewById(R.id.tvCardPoint);
        // studyRecord and the gold text are checked together, because the buttons below act on the
        // loaded record.
        WordGroupsSession.waitFor(() -> WordCardPresenter.studyRecord != null && "20".contentEquals(gold.getText()));
        assertEquals("20", gold.getText().toString());

        // two favourites only: the favourites stage stays closed
        main.findViewById(R.id.fvCardFavor).performClick();
        // The seeded student has two favourites, so the tap only shows a toast and starts no
        // stage.
        assertEquals("至少需要收藏5张卡片才可以打开哦～", ShadowToast.getTextOfLatestToast());

        // the card dialog: pick the second level, which is not bought yet
        main.findViewById(R.id.fvCardAll).performClick();
        RadioGroup levels = ShadowDialog.getLatestDialog().findViewById(R.id.rdGroupGrade);
        // Child 1 of the level group is the second level; choosing an unbought level opens the
        // price pop-up.
        levels.getChildAt(1).performClick();
        WordGroupsSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow prices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(prices);
        // The pop-up's gold field shows 20 for this student and level.
        assertEquals("20", ((TextView) prices.getContentView().findViewById(R.id.tvItemGold)).getText().toString());
        prices.getContentView().findViewById(R.id.fvItemAction).performClick();
        // The item action opens a confirmation dialog, and its pay button sends the purchase.
        ShadowDialog.getLatestDialog().findViewById(R.id.fvPay).performClick();
        WordGroupsSession.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The server balance falls to 5, which shows that the gold was taken on the server and not
        // only locally.
        assertEquals(5, StubServer.start().store().first("users", "usr_id", "stu001").getInt("usr_gold"));
        JSONArray owned = StubServer.where(StubServer.start().store().table("user_card_levels"), "usr_id", "stu001");
        // The new ownership row records level 2, the one picked as child 1.
        assertEquals("2", owned.getJSONObject(0).getString("word_level"));
    }

    @Test
    public void tooLittleGoldLeadsToTheShop() throws Exception {
        WordGroupsSession.signIn("stu001");
        // Only the server balance is lowered here, so the shortfall is found from the server's
        // figure.
        StubServer.start().store().first("users", "usr_id", "stu001").put("usr_gold", 10);
        WordCardMainActivity main = Robolectric.buildActivity(WordCardMainActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> WordCardPresenter.studyRecord != null);
        main.findViewById(R.id.fvCardAll).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rdGroupGrade)).getChildAt(1).performClick();
        WordGroupsSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow prices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With too little gold, the pop-up explains this instead of offering payment.
        assertEquals("您的金币不足，请充值", ((TextView) prices.getContentView().findViewById(R.id.tvItemExplain)).getText().toString());

        prices.getContentView().findViewById(R.id.fvItemAction).performClick();
        // The same action button now starts the shop instead of a payment dialog.
        Intent toShop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(shoppingMallActivity.class.getName(), toShop.getComponent().getClassName());
        // needGold carries 5 for a balance of 10.
        assertEquals(5, toShop.getIntExtra("needGold", 0));
        // Nothing is charged when the user is sent to the shop.
        assertEquals(10, StubServer.start().store().first("users", "usr_id", "stu001").getInt("usr_gold"));
    }

    @Test
    public void reviewCardsOfALevelWithThreeWords() throws Exception {
        WordGroupsSession.signIn("stu001");
        // the first grade, the only one stu001 has, holds three words: cat, dog, fish
        for (long id = 104; id <= 106; id++) {
            StubServer.start().store().delete("word_cards", "wc_id", id);
        }
        WordCardMainActivity main = Robolectric.buildActivity(WordCardMainActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> WordCardPresenter.studyRecord != null);

        // the cards a stage opens with (on a thread of its own, so that a hang ends the test)
        FutureTask<List<WordCard>> review = new FutureTask<>(new WordCardPresenter(main)::buildReviewCards);
        Thread building = new Thread(review);
        // The thread is a daemon, so a hung build cannot keep the test JVM alive.
        building.setDaemon(true);
        building.start();
        // get with a timeout throws TimeoutException after 5 s instead of blocking forever; the
        // list holds one card per word.
        assertEquals(3, review.get(5, TimeUnit.SECONDS).size());
    }
}
