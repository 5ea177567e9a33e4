/*
 * Receives word card request results: one success hook per request, plus onError inherited from
 * BaseListener, which WordCardModelImpl calls for failed or rejected replies.
 */
package app.cardservice;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductDetail;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCardResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordDataResponse;

import base.BaseListener;

public interface WordCardListener<T> extends BaseListener {

    void onSaved();

    void onBuySuccess();

    void onWordCardRpt(WordCardResponse response);

    void onWordCardList(WordDataResponse wordCardList);

    void onCardProduct(ProductDetail detail, String genera);
}
