/*
 * Requests the assessment score list for one id through AssessScoreLoader and passes the outcome
 * to the view. The presenter is itself the loader's callback. Success hands the response to
 * onScoreLoaded, and failure hands the message to onFailure. The token sent with each request is
 * the user id, read once when the presenter is built.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssResult;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessResponse;

import app.assessment2.AssessScoreListener;
import app.assessment2.AssessScoreLoader;
import app.config.UserPrefs;

import callback.ResultCallback;

public  class TchAssResultPresenter  implements ResultCallback {
    private AssessScoreLoader repository;
    private AssessScoreListener view;
    private  String token ;
    /**
     * The token is captured here, so if the stored user id changes later, this instance keeps
     * sending the old value.
     */
    TchAssResultPresenter(AssessScoreListener view){
        this.view=view;
       repository=new AssessScoreLoader();
        token = UserPrefs.getInstance().getUsrId();
    }
    @Override
    public void onFailure(String errorMessage) {
        view.hideLoading();
       view.onFailure(errorMessage);

    }
    public void requestResult(long uniqueId){
        // The view's showLoading runs before the request starts. hideLoading runs when either
        // result arrives.
        view.showLoading();
        repository.requestScoreList(token,String.valueOf(uniqueId),this);
    }

    @Override
    public void onSuccess(Object result) {
        view.hideLoading();
        // The cast assumes the loader delivers an AssessResponse. Any other type throws
        // ClassCastException, and hideLoading has already run when that happens.
        AssessResponse response=(AssessResponse)result;
        view.onScoreLoaded(response);
    }
    public void cancel(){
        repository.cancel();
    }
}
