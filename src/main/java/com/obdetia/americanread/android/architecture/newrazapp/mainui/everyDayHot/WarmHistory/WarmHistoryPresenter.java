/*
 * Loads the day list for a pack type through WarmHistoryModel and reports the outcome to
 * WarmHistoryView, acting as the model's ResultCallback. requestData shows the loading state and
 * either fails fast with a toast when there is no network or starts the model request. onSuccess
 * and onFailure always hide loading first. cancel forwards to the model.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot.WarmHistory;

import app.api.RazApi;

import warmhistory.WarmHistoryModel;
import warmhistory.WarmHistoryView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DayListResponse;

import callback.ResultCallback;

public class WarmHistoryPresenter implements ResultCallback{
    /**数据model*/
    private WarmHistoryModel model;
    private WarmHistoryView view;
    /**
     * Keeps the last successful response.
     */
    private DayListResponse data;
    WarmHistoryPresenter(WarmHistoryView warmHistoryView) {
        this.view = warmHistoryView;
        model = new WarmHistoryModel();
    }

    @Override
    public void onFailure(String e) {
        view.hideLoading();
        view.showError(e);
    }

    public void requestData(String dataPck_type){
        view.showLoading();
        // Loading was already shown above, so the offline path has to hide it again after the
        // toast.
        if (!RazApi.hasNetwork(RazApplication.getInstance().getApplicationContext())){
            view.showToast(R.string.net_error);
            view.hideLoading();
        }else{
            // Passes itself as the callback; the model's result arrives in onSuccess or onFailure.
            model.loadDayList(dataPck_type,this);
        }
    }

    @Override
    public void onSuccess(Object object) {
        view.hideLoading();
        data = (DayListResponse) object;
        // An empty or missing list leaves the view unchanged, and the prize is shown only when it
        // is positive.
        if (data != null && data.getDayList() != null && data.getDayList().size() > 0) {
            view.showDayList(data.getDayList());
        }
        if (data != null && data.getPrize() > 0){
            view.showPrize(data.getPrize());
        }
    }

    public void cancel() {
        model.cancel();
    }

}
