/*
 * Operations a word card screen offers: progress and toast display, item updates, product display,
 * retry, back navigation and enabling input.
 */
package app.cardservice;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductDetail;

public interface WordCardView {

    void showProgress();

    void updateItem(int index, boolean isPortion);

    void showToast(String str);

    void hideProgress();

    void onBack();

    void showCardProduct(ProductDetail productDetail, String genera);

    void onRetry();

    void setEnabled(boolean enabled);
}
