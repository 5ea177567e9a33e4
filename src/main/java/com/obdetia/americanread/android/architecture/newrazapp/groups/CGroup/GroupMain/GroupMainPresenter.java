/*
 * Mediates between the group main screen and a group repository. Each request method shows a
 * loading message on the view and asks the repository to do the work under the stored user id,
 * passing itself as the callback. The callback methods hide the loading state and pass results,
 * failures or a payment payload back to the view. A refresh or a successful quit reloads the group
 * status.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupStatusResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.config.UserPrefs;

import mvp.FragmentPresenter;
import mvp.GroupActionCallback;
import mvp.GroupMainView;
import mvp.GroupRepository;
import mvp.GroupRepositoryImpl;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupMainPresenter implements FragmentPresenter, GroupActionCallback {

    private GroupMainView view;
    private GroupRepository model;    // Mvp 模型
    private String userId;    //用户id

    /**
     * Registers itself on the view as its presenter; the user id is read only once, here, and
     * every later request reuses it.
     */
    GroupMainPresenter(GroupMainView view) {
        this.view = view;
        view.setPresenter(this);
        this.model = new GroupRepositoryImpl();
        this.userId = UserPrefs.getInstance().getUsrId();
        LogUtils.e("GroupMainPresenter");

    }

    // 开始加载
   public  void startLoad(){
       LogUtils.e("GroupMainPresenter  startLoad");
        view.showLoading("数据加载中...");
       model.loadGroupStatus(userId,this);
   }

   public void loadGroup(String groupId){
       view.showLoading("数据加载中...");
       model.loadGroup(userId,groupId,this);

   }

   public void cancleOrder(String ry_no){
       LogUtils.e("GroupMainPresenter  cancleOrder");
       view.showLoading("订单取消中...");
       model.cancleOrder(userId,ry_no,this);

   }

   public void  applyGroup(String groupId){
       view.showLoading("数据提交中...");
       model.applyGroup(userId,groupId,this);

   }

    //=========================================接口回调===================================================
   @Override
   public  void onStatus(Object status){

   }

    @Override
    public void onOrderResult(JSONArray order) {
        view.hideLoading();
        // A null array, or one whose text is at most five characters, counts as no order; for
        // example an empty array prints as [] with length 2. Otherwise the first element's text
        // goes to toPay.
        if(order == null || order.toString().length()<=5){
            view.showOrderEmpty();
        }else{
            try {
                view.toPay(order.get(0).toString());
            } catch (JSONException e) {
                // On a JSONException the loading state is already hidden and the view gets no
                // other signal.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGroupStatusLoaded(GroupStatusResponse groupStatusResponse) {
        view.hideLoading();
        view.showGroupStatus(groupStatusResponse);
    }

    @Override
    public void onFailure(String msg) {
        view.hideLoading();
        view.showMessage(msg);
    }

    @Override
    public void onRefresh() {
       // A refresh repeats the full status load, loading message included.
       startLoad();
    }

    @Override
    public void onPayInfo(String json) {

        // Unlike the other callbacks, this one leaves the loading message in place.
        view.toPay(json);
    }


    @Override
    public void onQuitGroupSuccess() {
        view.hideLoading();
        view.showMessage("退群成功");
        // Reloads the status after the message, which shows the loading message again.
        startLoad();
    }


}
