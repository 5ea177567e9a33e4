package wordcard;

import android.content.Context;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;

import java.util.List;

/**
 * View contract for the card screen, covering card loading, settings display and status messages.
 */
public interface WordCardScreen {
  void showCards(List<WordCard> data,int targetIndex,int position);

  void appendCards(List<WordCard> data,int targetIndex);

  void showWelcome();

  /**
   * Passes the current audio and flip settings, which side is shown, plus a string and a flag.
   */
  void updateSettings(boolean isCardsGetsetAudioPlaySwitchChecked, boolean isCardsGetsetAutoPlayAudioSwitchChecked, boolean isCheckedautoPlayAudioWhenFlip,boolean
      isShowFrontSide, String s,boolean b);

  void showTitle(String title);

  void showRetry();

  void dismissLoading();

  void showToast(String message);

  void setVisible(boolean b);

  void hideProgress();

  int getTopOffset();

  Context getContext();

  void setListView(WordCardListView listView);

  /**
   * Shows the given cards at a position, keeping the playing state.
   */
  void showCardsAt(int ItemPosition, boolean isPlaying, List<WordCard> data);

  void showNoCards();
}
