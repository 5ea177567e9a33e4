/*
 * The warm-up history presenter drives its screen through these methods: loading state, an error
 * text, a toast by resource id, the list of day items and the prize value.
 */
package warmhistory;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DayListResponse;

import java.util.List;

/**
 * What the warm-up history presenter shows: loading, errors, the past warm-up items and the prize.
 */
public interface WarmHistoryView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void showToast(int resId);

    void showDayList(List<DayListResponse.DayBean> dayList);

    void showPrize(int prize);
}
