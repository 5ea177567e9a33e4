/*
 * Declares what a presenter can ask of the reading screen, including showing each of the three
 * game models.
 */
package app.reading.request;

import android.content.Context;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameData;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameQuiz;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameResponse;

public interface ReadingView {

    Context getContext();

    void setTitle(String title);

    void hideLoading();

    void showToast(String message);

    void showGameQuiz(GameQuiz model);

    void showGameResponse(GameResponse model);

    void showEmptyState();

    /**
     * The geometry methods take their four ints in different orders: left, top, right, bottom
     * here; x, y, width, height for setSize; top, left, width, height for setBounds.
     */
    void setMargins(int left, int top, int right, int bottom);

    void setPresenter(ReadingPresenter presenter);

    void finishView();

    void showErrorMessage(String msg);

    void showGameData(GameData data);

    void setSize(int x, int y, int width, int height);

    void setBounds(int top, int left, int width, int height);

    void refresh();
}
