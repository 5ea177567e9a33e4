package wordcard;

import android.content.Context;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;

import java.util.List;

/**
 * View contract for the card screen, covering card loading, recording state, favourites and the
 * result panel.
 */
public interface WordCardScreen {
  void appendCards(List<WordCard> data,int cardType);

  /**
   * Shows the cards of one mode, starting at the given card.
   */
  void showCardPage(List<WordCard> data,int cardType,int selectIndex);

  /**
   * Passes which modes are done, the summary text and whether it counts as a pass.
   */
  void showResult(boolean listen, boolean read, boolean exercise, boolean family, String result, boolean isPass);

  void showLoading(String msg);

  void hideLoading();

  void showToast(String message);

  void setAutoPlay(boolean autoplay);

  void onRecordStart();

  void onRecordStop();

  void onRecordComplete();

  void enableSelectors();

  int getTopOffset();

  Context getViewContext();

  void setPresenter(WordCardListView listView);

  /**
   * Shows the favourite state of a card and hands back the changed list.
   */
  void updateFavorite(int cardIndex, boolean isFavorite, List<WordCard> data);
}
