/*
 * Presenter contract of the word-card home. The screen starts the presenter, checks the account
 * type, opens stages, loads cards by level, submits answers, reloads cards and deducts gold, and
 * it pulls the card info and the review, quiz and favourite card lists from it.
 */
package contract;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordDataResponse;

import java.util.List;

/**
 * What the word-card home screen asks of its presenter.
 */
public interface WordCardCallback {
    void start();

    boolean isTeacherAccount();

    void openStage(int index);

    void loadCardsByLevel(String level);

    void submitAnswer(String level, String prdItmId);

    void reloadCards();

    void deductGold();

    WordDataResponse getCardInfo();

    List<WordCard> buildReviewCards();

    List<WordCard> buildQuizCards();

    List<WordCard> buildFavoriteCards();

    void syncEnshrineFlags(List<WordCard> allCards);
}
