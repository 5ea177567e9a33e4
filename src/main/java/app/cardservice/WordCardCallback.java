/*
 * Callback a word card screen implements so its word lists, marked words, records, play position
 * and card list data can be read or replaced, and messages or a word shown.
 */
package app.cardservice;

import base.BaseCallback;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordDataResponse;

import java.util.List;

public interface WordCardCallback extends BaseCallback {

    void showMessage(String str);

    boolean isEmpty();

    void showWord(String id, String hasMark);

    void setPlayIndex(int index);

    List<WordCard> getWords();

    List<WordCard> getMarkedWords();

    void clearWords();

    List<WordCard> getRecords();

    WordDataResponse getCardList();

    void setWords(List<WordCard> words);

}
