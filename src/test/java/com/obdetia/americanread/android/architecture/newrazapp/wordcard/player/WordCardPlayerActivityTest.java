package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** H2: the listen stage of the player; a card made a favourite is saved and goes back to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WordCardPlayerActivityTest {
    @Test
    public void favouriteInTheListenStageIsSavedAndReturned() throws Exception {
        WordGroupsSession.signIn("stu001");
        WordCardPresenter.studyRecord = null; // static state of an earlier screen
        // no favourites yet, so the first card is not one
        StubServer.start().store().delete("user_word_cards", "usr_id", "stu001");
        WordCardMainActivity main = Robolectric.buildActivity(WordCardMainActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> WordCardPresenter.studyRecord != null);
        main.findViewById(R.id.fvCardListen).performClick();
        Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(1, start.getIntExtra("cardType", 0));

        ActivityController<WordCardPlayerActivity> controller = Robolectric.buildActivity(WordCardPlayerActivity.class, start).setup();
        WordCardPlayerActivity player = controller.get();
        WordGroupsSession.waitFor(() -> player.findViewById(R.id.btListenFavort) != null);
        List<WordCard> cards = JsonUtils.objectFromJsonArray(start.getStringExtra("cardList"), WordCard.class);

        player.findViewById(R.id.btListenFavort).performClick();
        WordGroupsSession.waitFor(() -> "卡片收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("卡片收藏成功", ShadowToast.getTextOfLatestToast());
        JSONArray saved = StubServer.start().store().table("user_word_cards");
        assertEquals(cards.get(0).getWc_id(), saved.getJSONObject(0).getLong("wc_id"));
        assertEquals(10000, shadowOf(player).getResultCode());
        List<WordCard> back = JsonUtils.objectFromJsonArray(shadowOf(player).getResultIntent().getStringExtra("cardList"), WordCard.class);
        assertTrue(back.get(0).getWc_enshrine_flag() == 1);
    }
}
