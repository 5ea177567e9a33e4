/*
 * Connects an AssessListener view with an AssessApi model for one assessment. requestDetail,
 * submitAssessment and updateAssessment each first tell the view that work has started, then start
 * a model call with this presenter as the callback. Every callback result, success or failure, is
 * passed back to the view. The user id is read once from UserPrefs when the presenter is built.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentResponse;

import app.assess.AssessApi;
import app.assess.AssessCallback;
import app.assess.AssessListener;
import app.config.UserPrefs;

public class PublishPresenter implements AssessCallback{
    private AssessListener view;
    private AssessApi model;
    private String userId;
    /**
     * Package-private constructor. The model and userId are fixed here, so requestDetail keeps
     * using the user id that was stored when the presenter was created.
     */
    PublishPresenter(AssessListener listener){
        this.view=listener;
        model=new AssessApi();
        userId= UserPrefs.getInstance().getUsrId();
    }
    @Override
    public void onLoaded(Object response) {
        view.onCancel();
        // The cast assumes onLoaded always receives an AssessmentResponse. Any other type throws
        // ClassCastException after onCancel has already run.
        AssessmentResponse response1=(AssessmentResponse) response;
        view.onDetail(response1);
    }

    @Override
    public void onSaved(Object response) {
        view.onCancel();
        // Each success path ends the same way: onCancel, then a fixed text passed to onError, then
        // onRetry.
        view.onError("\u6d4b\u8bc4\u63d0\u4ea4\u6210\u529f");
        view.onRetry();
    }

    @Override
    public void onError(String error) {
        view.onError(error);
        view.onCancel();
    }

    @Override
    public void onFailure() {
        view.onCancel();
        view.onError("\u6d4b\u8bc4\u6570\u636e\u83b7\u53d6\u5931\u8d25");
        view.onRetry();
    }

    @Override
    public void onIgnored(Object response) {

    }

    public void requestDetail(long assessId){
        // Loading the detail signals the view through onFinish, while saving and updating use
        // onSubmitStart.
        view.onFinish();
        // The numeric id becomes its decimal string, so 42 is sent as "42". The stored userId is
        // used here, while submit and update take the user id as a parameter.
        model.fetchAssess(userId, String.valueOf(assessId),this);
    }
    public void submitAssessment(String userId,String clsId,String asmId,String asmName,String startTime,String endTime,String remark){
        view.onSubmitStart();
        model.saveAssess(userId,clsId,asmId,asmName,startTime,endTime,remark,this);
    }
    public void updateAssessment(String userId,String stuId,String clsId,String asmId,String asmName,String startTime,String endTime,String remark){
        view.onSubmitStart();
        model.updateAssess(userId,stuId,clsId,asmId,asmName,startTime,endTime,remark,this);
    }
    @Override
    public void onUpdated(Object response) {
        view.onCancel();
        view.onError("\u6d4b\u8bc4\u66f4\u65b0\u6210\u529f");
        view.onRetry();
    }

    public void cancel(){
        // Cancels through the model. No view method is called here.
        model.cancelAll();
    }
}
