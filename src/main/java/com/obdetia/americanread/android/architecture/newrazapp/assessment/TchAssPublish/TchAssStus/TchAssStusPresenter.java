/*
 * Loads the teacher's classes for homework type "HWK" and feeds them to the view, then selects the
 * first class so its students show. loadClasses starts the request through the model with this
 * object as the callback. onSuccess rebuilds four parallel lists, hands the names and types to the
 * view and selects index 0, while onError only reports the message. selectClass can then be called
 * with any index the view offers.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssStus;

import app.api.RazApi;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo3;

import app.config.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

import app.classlist.TchAssStusView;
import app.classlist.TchAssStusModel;

public class TchAssStusPresenter implements ResultCallback {

    private TchAssStusView view;
    private TchAssStusModel model;

    /**
     * Parallel lists: index i in names, ids, types and clsList always refers to the same class,
     * which selectClass relies on.
     */
    private List<String> clsNames = new ArrayList<>(), clsIds = new ArrayList<>(), clsTypes = new ArrayList<>();
    private List<ClassInfo3> clsList = new ArrayList<>();
    private String userId, homeworkType = "HWK";//作业类型
    private int selectedPos;

    TchAssStusPresenter(TchAssStusView view) {
        this.view = view;
        model = new TchAssStusModel();
        userId = UserPrefs.getInstance().getUsrId();
    }

    @Override
    public void onError(String msg) {
        view.showToast(msg);
        view.hideLoading();
    }

    /**
     * 初始化
     */
    public void loadClasses() {
        // The loading indicator is shown first and hidden on each path: here when offline,
        // otherwise in onSuccess or onError.
        view.showLoading();
        if (!RazApi.hasNetwork(RazApplication.getInstance().getApplicationContext())) {
            view.showToast(R.string.net_error);
            view.hideLoading();
        } else {
            model.requestClassList(userId, homeworkType, this);
        }
    }

    public void selectClass(int pos) {
        // Out-of-range positions are ignored, and the earlier selection stays as it was.
        if (clsNames != null && clsNames.size() > pos) {
            selectedPos = pos;
            view.showClassSelection(clsNames, clsTypes, selectedPos, clsList.get(pos).getStuList(), clsIds.get(pos));
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The cast assumes the model hands a ClassListResponse to onSuccess.
        ClassListResponse responseClassList = (ClassListResponse) response;
        clsNames = new ArrayList<>();
        clsIds = new ArrayList<>();
        clsTypes = new ArrayList<>();
        clsList = new ArrayList<>();
        selectedPos = 0;
        if (responseClassList.getClsList() != null && responseClassList.getClsList().size() > 0) {
            for (ClassInfo3 cls : responseClassList.getClsList()) {
                // Classes with a null name are dropped from all four lists together, which keeps
                // the indexes aligned; three classes with one unnamed yield two options.
                if (cls.getCls_name() != null) {
                    clsNames.add(cls.getCls_name());
                    clsIds.add(cls.getCls_id());
                    clsTypes.add(cls.getCls_type());
                    clsList.add(cls);
                }
            }
        }

        view.setClassOptions(clsNames, clsTypes);

        // selectClass(0) runs only when at least one class was kept, so an empty result sets empty
        // options and selects nothing.
        if (clsNames != null && clsTypes.size() > 0) {
            selectClass(selectedPos);
        }
        view.hideLoading();
    }

    public void cancel() {
        model.cancel();
    }
}
