/*
 * Drives a teacher's assessment list: it fetches the class list first, then requests assessment
 * pages for the selected class, and hands each result to the view. The model reports back through
 * the AssessCallback methods here, so each request's outcome arrives in onClassListLoaded,
 * onAssessListLoaded, onDeleted or onError. Paging state lives in three fields: pageIndex,
 * lastPage and loadingMore. loadMore advances the page, and onError rolls it back. The class lists
 * are rebuilt on each class-list response and are indexed by selectedClassIndex, where slot 0
 * means all classes.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssList;

import app.api.RazApi;
import app.config.UserPrefs;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentListResponse2;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo3;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import assessment.AssessCallback;
import assessment.AssessListModel;
import assessment.AssessListView;

import java.util.ArrayList;
import java.util.List;

public class AssessListPresenter implements AssessCallback {

    private AssessListView view;
    private AssessListModel model;

    /**
     * classNames, classIds and classTypes are parallel lists. Index 0 is the all-classes entry
     * with a null id, and each index i greater than 0 describes the same class in all three.
     */
    private List<String> classNames = new ArrayList<>();
    private List<String> classIds = new ArrayList<>();
    private List<String> classTypes = new ArrayList<>();//每个班级的类型
    private List<ClassInfo3> classList = new ArrayList<>();
    /**
     * Index into the parallel class lists. A value of 0, or any index outside classIds, requests
     * assessments with no class filter.
     */
    private int selectedClassIndex ;

    private String userId;

    /**
     * Page last requested, starting at 1. lastPage blocks further loadMore calls, and loadingMore
     * marks a page advance that onError must undo.
     */
    private int pageIndex = 1;
    private boolean lastPage = false;
    private boolean loadingMore = false;

    /**
     * Time string from the latest assessment-list response, empty until one arrives. The adapter
     * compares each assessment's start and end against it.
     */
    private String serverTime = "";

    /**
     * The user id is read once here and reused by every later list and delete request.
     */
    AssessListPresenter(AssessListView view) {
        this.view = view;
        model = new AssessListModel();
        userId = UserPrefs.getInstance().getUsrId();
    }


    /**
     * Without network it shows a toast and ends loading at once. Otherwise loading stays visible
     * until onClassListLoaded or onError hides it.
     */
    public void loadAssessList(String userName, String password,String nextToken) {

        view.showLoading();

        if(!RazApi.hasNetwork(RazApplication.getInstance().getApplicationContext())){
            view.showToast(R.string.net_error);
            view.hideLoading();
            return;
        }

        model.requestClassList(userName, nextToken, this);
    }



    @Override
    public void onRetry() {
        // Loading is hidden before reloading because reloadList itself never shows it.
        view.hideLoading();
        reloadList();
    }


    /**
     * Resets paging to page 1 and requests it for the selected class. The reset happens even when
     * there is no network, so a later loadMore starts again from page 2.
     */
    public void reloadList(){

        pageIndex = 1;
        lastPage = false;
        loadingMore = false;

        if(!RazApi.hasNetwork(RazApplication.getInstance().getApplicationContext())){
            view.showToast(R.string.net_error);
            return;
        }

        // Index 0 is the all-classes slot, whose id is null, so a filter is sent only for a real
        // class index within range.
        if(selectedClassIndex > 0 && classIds != null && classIds.size() > selectedClassIndex){
            model.requestAssessList(userId,classIds.get(selectedClassIndex),pageIndex,this);
        }else{
            model.requestAssessList(userId,null,pageIndex,this);
        }

    }


    /**
     * Does nothing once an empty page has set lastPage.
     */
    public void loadMore(){

        if(lastPage){
            return;
        }

        LogUtils.e("loadMoreData");

        view.clearList();

        if(!RazApi.hasNetwork(RazApplication.getInstance().getApplicationContext())){
            view.showToast(R.string.net_error);
            return;
        }

        // The page number advances only when a request is sent, and steps back if that request fails.
        pageIndex++;
        loadingMore = true;

        if(selectedClassIndex > 0 && classIds != null && classIds.size() > selectedClassIndex){
            model.requestAssessList(userId,classIds.get(selectedClassIndex),pageIndex,this);
        }else{
            model.requestAssessList(userId,null,pageIndex,this);
        }

    }

    /**
     * Shows loading and asks the model to delete the given assessment for this user. onDeleted
     * refreshes the view, and onError only hides loading.
     */
    public void loadDetail(String assId){
        view.showLoading();
        model.deleteAssessment(userId,assId,this);
    }



    @Override
    public void onClassListLoaded(Object response) {

        view.hideLoading();

        ClassListResponse classListResponse = (ClassListResponse) response;

        // Every response starts from fresh lists, and the selection resets to all classes, so no
        // filter from an earlier class list survives.
        this.classNames = new ArrayList<>();
        this.classIds = new ArrayList<>();
        this.classTypes = new ArrayList<>();
        this.classList = new ArrayList<>();

        this.selectedClassIndex = 0;

        // With no classes, the lists stay empty, hasClassList returns false and the view is not
        // refreshed.
        if(classListResponse.getClsList() == null || classListResponse.getClsList().size() <= 0){
            return;
        }

        this.classList = classListResponse.getClsList();

        classNames.add("全部班级");
        classIds.add(null);
        classTypes.add("ALL");

        // Classes with a null name are skipped. For a response [A, unnamed, B], names become [all
        // classes, A, B] and ids become [null, idA, idB], so list indices no longer match
        // classList.
        for(ClassInfo3 cls3: classListResponse.getClsList()){
            if(cls3.getCls_name() != null){
                classNames.add(cls3.getCls_name());
                classIds.add(cls3.getCls_id());
                classTypes.add(cls3.getCls_type());
            }
        }

        view.onRefresh();

    }

    @Override
    public void onAssessListLoaded(Object response) {

        loadingMore = false;
        AssessmentListResponse2 assessmentListResponse = (AssessmentListResponse2) response;
        serverTime = assessmentListResponse.getTime();

        // Any page after the first is an append. An empty page marks the end, for example a page 3
        // with no records sets lastPage, and further loadMore calls stop.
        if(pageIndex > 1){
            if(assessmentListResponse.getAssessMentList()==null||assessmentListResponse.getAssessMentList().size()<=0){
                lastPage = true;
            }else{
                lastPage = false;
            }
            view.onMoreLoaded(assessmentListResponse,lastPage);
        }else{
            view.onAssessListLoaded(assessmentListResponse);
        }

    }


    public void selectClass(int index){

        // The index is used as given. If it falls outside classIds, the next request goes out
        // unfiltered.
        this.selectedClassIndex = index;
        view.showClassLabel(classNames, classTypes, index);
        view.onRefresh();

    }



    @Override
    public void onDeleted() {
        view.hideLoading();
        view.onRefresh();
    }

    @Override
    public void onError(String errorMsg) {
        // Undoes the advance from loadMore, for example pageIndex 3 drops back to 2, so a retry
        // asks for the same page again.
        if(loadingMore){
            pageIndex--;
            loadingMore = false;
        }
        view.hideLoading();
    }

    public String getServerTime() {
        return serverTime;
    }

    /**
     * True whenever the last response had at least one class, even if every class was skipped for
     * a null name.
     */
    public boolean hasClassList(){
        if(classList!= null && classList.size() > 0){
            return true;
        }else{
            return false;
        }
    }

    public void showClassPicker(){
        view.showClassPopup(classNames, classTypes);
    }


    public void cancelRequest(){
        model.cancelAll();
    }



}
