/*
 * Loads pages of the assessment list for the pick screen and keeps the list of assessment types
 * used as a filter. loadData restarts at page 1 and loadMoreData moves to the next page. Both
 * check the network, take the filter value at typeIndex, cancel any pending fetch, and pass this
 * presenter as the callback of AssessmentFetcher.requestAssessList. onSuccess rebuilds the type
 * lists when needed and hands rows to the view, page 1 through onListLoaded and later pages
 * through onListRefreshed. onFailure steps page back.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssPickList;

import app.api.RazApi;

import app.assessment.AssessmentFetcher;
import app.assessment.LessonCallback;

import callback.ResultCallback;

import app.config.UserPrefs;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessData;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessTypeItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: to request and feed back data to view
 */

public class TchAssPickListPresenter implements ResultCallback {

    private String userId;

    /**
     * page is 1-based. noMoreData is set when a later page comes back empty and is cleared only by
     * loadData.
     */
    private int page = 1;
    private boolean noMoreData = false;

    /**
     * typeNames and typeValues run in parallel. Index 0 is the all-types entry with a null value,
     * so typeIndex 0 means no filter.
     */
    private int typeIndex = 0;
    private List<String> typeNames = new ArrayList<>();
    private List<String> typeValues = new ArrayList<>();

    private LessonCallback       view;
    private AssessmentFetcher    model;

    TchAssPickListPresenter(LessonCallback view){
        this.view = view;
        this.model = new AssessmentFetcher();
        this.userId = UserPrefs.getInstance().getUsrId();
    }

    /**
     * 获取考试列表数据
     */
    public void loadData(String orderNum) {
        page = 1;
        noMoreData = false;
        if (!RazApi.hasNetwork(RazApplication.getInstance().getApplicationContext())) {
            view.onStatus(R.string.net_error);
            return;
        }

        String type = null;
        // type stays null for index 0 or when the lists do not reach the index yet, for example
        // typeIndex 3 with two entries; the request then carries no filter.
        if (typeIndex > 0){
            if (typeValues.size() > typeIndex){
                type = typeValues.get(typeIndex);
            }
        }

        model.cancel();
        model.requestAssessList(userId, type, orderNum, page, this);

    }



    /**
     * 获取考试列表数据
     */
    public void loadMoreData(String orderNum) {
        if (noMoreData)
            return;
        LogUtils.e("loadMoreData");
        // The page advances only when there is network, so no page is skipped.
        if (!RazApi.hasNetwork(RazApplication.getInstance().getApplicationContext())) {
            view.onStatus(R.string.net_error);
            return;
        }
        // Incremented before the request, and onFailure undoes it.
        page++;

        String type = null;
        if (typeIndex > 0){
            if (typeValues != null && typeValues.size() > typeIndex){
                type = typeValues.get(typeIndex);
            }
        }

        model.cancel();
        model.requestAssessList(userId, type, orderNum, page, this);
    }



    public void selectType(int index){
        if (typeNames == null)
            return;

        // An out-of-range index leaves the selection unchanged. No request is made here, so the
        // new filter takes effect on the next load.
        if (typeNames.size() > index){
            typeIndex = index;
            view.onMessage(typeNames.get(typeIndex));
        }
    }


    @Override
    public void onSuccess(Object object) {
        AssessData data = (AssessData) object;
        // The normal case needs both lists non-empty; anything else falls to the else branch
        // below.
        if(data.getAssesstypeList() != null && data.getAssessList() != null && data.getAssesstypeList().size() > 0 && data.getAssessList().size() > 0)
        {
            int len = data.getAssesstypeList().size() ;

            // The type lists are rebuilt when they are empty, or when their size differs from the
            // type list size plus one (the "all" entry).
            if(typeValues.size() == 0 || (len + 1 ) != typeValues.size() ){
                typeNames.clear();
                typeValues.clear();
                //默认添加全部类型
                typeNames.add("全部测评");
                typeValues.add(null);
                //添加查询实际结果的类型
                for (AssessTypeItem item : data.getAssesstypeList()){
                    typeNames.add(item.getName());
                    typeValues.add(item.getValue());
                }
                //设置考试类型 列表
                view.onNamesLoaded(typeNames);
            }

            if(page > 1)
                view.onListRefreshed(data.getAssessList());
            else
                view.onListLoaded(data.getAssessList());
        }
        else {

            if(page >  1){
                if(data.getAssessList() != null && data.getAssessList().size() > 0){
                    noMoreData = false;
                    view.onListRefreshed(data.getAssessList());
                }
                else {
                    // An empty later page marks the end, so loadMoreData stops requesting until
                    // loadData resets the flag.
                    noMoreData = true;
                    view.onError("已加载所有数据");
                }
            }
            else {
                // For page 1 the message is shown when the list is empty or null, and onListLoaded
                // still follows with that same list.
                if(data.getAssessList() == null || data.getAssessList().size() == 0){
                    view.onError("当前无数据");
                }
                //一加载就为空
                view.onListLoaded(data.getAssessList());
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // For example, a loadMoreData for page 3 fails, page returns to 2, and the next
        // loadMoreData asks for page 3 again. Page 1 never drops below 1.
        if (page > 1)
            page--;

        view.onError(message);


    }

    public void cancelRequest() {
        model.cancel();
    }
}
