/*
 * Screen side of the word-card contract, through which the presenter drives the loading indicator,
 * toasts, card display, the card player, the buy warning and the note popup.
 */
package contract;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductDetail;

/**
 * What the word-card presenter asks of the word-card home screen.
 */
public interface WordCardView {
    void updatePoints();

    void startCardPlayer(int stage, boolean ifNeedResume);

    void showCardData(ProductDetail productData, String cardDataKey);

    void showBuyWarn();

    void showNotePopWindow(boolean isTeacher);

    void showToast(String message);

    void hideLoading();

    void showLoading();
}
