/*
 * Contract for a card-list view that covers its card data, audio playback and pausing, item
 * selection, scoring, progress and paging; WordCardScreen receives one through setPresenter.
 */
package wordcard;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;

import java.util.List;

public interface WordCardListView {
  List<WordCard> getCards();

  void clearCards();

  void showEmpty();

  void stopAudio();

  void pause();

  void playSuccessSound();

  void finish();

  void hideDialog();

  void showError();

  void refresh();

  void reset();

  void playAudio();

  void selectItem(int position);

  boolean isPlaying();

  void setScore(int score);

  void resume();

  void onBack();

  void setProgress(int progress);

  void showPage(int direction);
}
