/*
 * Connects the questionary view to QuestionaryModelImpl. loadData and submit show a progress
 * message, then call the model with this object as callback. The callbacks hide the progress and
 * update the view: a load success fills the form, a load failure shows the message, and a submit
 * success shows a toast and closes the page.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.Questionary;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuestionaryInfoResponse;

import app.config.UserPrefs;
import questionary.QuestionaryCallback;
import questionary.QuestionaryModel;
import questionary.QuestionaryModelImpl;
import questionary.QuestionaryPresenter;
import questionary.QuestionaryView;

public class QuestionaryPresenterImpl implements QuestionaryPresenter,QuestionaryCallback{
    private QuestionaryView view;
    private QuestionaryModel model;

    /**
     * Package-private and built by the activity with itself as the view. Each presenter creates
     * its own model.
     */
    QuestionaryPresenterImpl(QuestionaryView view){
        this.view=view;
        model = new QuestionaryModelImpl();
    }
    @Override
    public void onLoadSuccess(QuestionaryInfoResponse response) {
        view.hideLoadProgress();
        view.showQuestionary(response);
    }

    @Override
    public void onLoadFailure(String msg) {
        view.hideLoadProgress();
        view.showToast(msg);
    }

    @Override
    public void loadData() {
        view.showLoadProgress("数据获取中...");
        model.loadQuestionary(UserPrefs.getInstance().getUsrId(),this);
    }

    @Override
    public void submit(String userId, String learnTimePara, String ageParam, String name, String nickName, String other, String mobile) {
        view.showLoadProgress("数据提交中...");
        model.submit(userId,learnTimePara,ageParam,name,nickName,other,mobile,this);
     }

    @Override
    public void onSubmitSuccess(Object ret) {
        view.hideLoadProgress();
        view.showToast("提交成功");
        // Runs last, after the toast is shown from the application context, so the message
        // outlives the closed page.
        view.finishPage();
    }
}
