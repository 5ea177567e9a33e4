/*
 * Shows one group's details and its list of sub-groups, and starts a purchase flow for that group.
 * onCreate reads the group brief ("qunItem") and a join flag ("isJoin") from the intent, scales
 * the layout and wires the click listeners. Each onResume fetches the group info and redraws it
 * through showGroupDetail. The apply button fetches the group's product list and opens either the
 * order screen or the shopping mall. The fields userId, group and joinFlag are shared across these
 * callbacks. The activity is registered on EventBus from onCreate until onDestroy, and a login
 * state of 18 closes it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupList;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupListResponse.GroupDetail;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupStatusResponse.GroupBrief;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LoginResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomRelativeLayout_GroupItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.LoadingDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.orderActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the click listener for the back image and the apply button, dispatching on view
 * identity in onClick.
 */
public class GroupListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvClassPic)
    SimpleDraweeView fvClassPic;
    @BindView(R.id.tvClassName)
    TextView tvClassName;
    @BindView(R.id.tvClassNum)
    TextView tvClassNum;
    @BindView(R.id.tvClassLast)
    TextView tvClassLast;
    @BindView(R.id.tvClassLastNum)
    TextView tvClassLastNum;
    @BindView(R.id.llyClassNum)
    LinearLayout llyClassNum;
    @BindView(R.id.tvClassNoticeTile)
    TextView tvClassNoticeTile;
    @BindView(R.id.tvClassNotice)
    TextView tvClassNotice;
    @BindView(R.id.llyClassMsg)
    LinearLayout llyClassMsg;
    @BindView(R.id.rlyClass)
    RelativeLayout rlyClass;
    @BindView(R.id.llyClassMain)
    LinearLayout llyClassMain;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.btApply)
    Button btApply;
    @BindView(R.id.tvGroupListInfo)
    TextView tvGroupListInfo;
    @BindView(R.id.llyGroupListItem)
    LinearLayout llyGroupListItem;

    /**
     * Read from the "isJoin" extra, defaulting to 0; the apply button can only be enabled while
     * this is 0.
     */
    private int joinFlag;
    /**
     * The brief passed in as "qunItem"; its id keys both requests, and its qun_apply value, not
     * the fetched one, decides the button state.
     */
    private GroupBrief group;
    /**
     * Factor from uiUtils.getPrefScal that every design-pixel size in applyScaledSizes is
     * multiplied by.
     */
    private float scale;
    /**
     * Hold the request handles returned by the two RazApi calls.
     */
    private RequestHandle groupInfoCall,applyCall;
    private String userId;
    /**
     * Set from the latest apply response; the first element is forwarded to the order screen.
     */
    private JSONArray orderList;


    /**
     * Each size is the design size times scale, truncated by the int cast: with scale 0.5, the
     * title bar gets (int) 51.5 = 51 px and the title text 25 px. Text sizes use COMPLEX_UNIT_PX,
     * so they are raw pixels and not sp. The views must already be bound, so this has to run after
     * ButterKnife.bind.
     */
    private void applyScaledSizes() {
        //title
        uiUtils.setViewHeight(rlyTitle, (int) (103 * scale));
        uiUtils.setViewWidth(fvBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvBack, (int) (95 * scale));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * scale));
        //content
        llyClassMain.setPadding((int) (35 * scale), 0, (int) (35 * scale), 0);
        uiUtils.setViewHeight(rlyClass, (int) (400 * scale));
        uiUtils.setViewWidth(fvClassPic, (int) (410 * scale));
        uiUtils.setViewHeight(fvClassPic, (int) (264 * scale));
        uiUtils.setViewLayoutMargin(fvClassPic, (int) (50 * scale), (int) (54 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(llyClassMsg, (int) (66 * scale), (int) (54 * scale), (int) (8 * scale), 0);
        tvClassName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * scale));
        uiUtils.setViewLayoutMargin(llyClassNum, 0, (int) (30 * scale), 0, 0);
        tvClassNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (31 * scale));
        tvClassLast.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (31 * scale));
        tvClassLastNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (31 * scale));
        uiUtils.setViewLayoutMargin(tvClassNoticeTile, 0, (int) (45 * scale), 0, 0);
        tvClassNoticeTile.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * scale));
        tvClassNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * scale));
        uiUtils.setViewLayoutMargin(tvClassNotice, 0, (int) (20 * scale), 0, 0);
        uiUtils.setViewWidth(btApply, (int) (265 * scale));
        uiUtils.setViewHeight(btApply, (int) (100 * scale));
        uiUtils.setViewLayoutMargin(btApply, 0, (int) (50 * scale), 0, 0);
        tvGroupListInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * scale));
        //set listener
        SetListener();
    }


    /**
     * Clears the sub-group rows first, so repeated refreshes from onResume do not stack
     * duplicates. On a null response the list stays empty and the other views keep their old text.
     */
    private void showGroupDetail(GroupListResponse qun) {
        llyGroupListItem.removeAllViews();
        if (qun!=null){
            uiUtils.loadNetPage(fvClassPic, ApiConfig.imageBaseUrl+qun.getQun_icon(), AppConfig.classPicDir, this);
            tvTitle.setText(qun.getQun_name());
            tvClassName.setText(qun.getQun_name());
            // With 12 members out of 30 places, this shows " 12/30", and the next line shows "
            // 18" followed by the unit text.
            tvClassNum.setText(" "+qun.getQun_exist_cot()+"/"+qun.getQun_cot());
            tvClassLastNum.setText("  "+(qun.getQun_cot()-qun.getQun_exist_cot())+"个学位");
            tvClassNotice.setText("    "+qun.getQun_notice());
            // Appends one CustomRelativeLayout_GroupItem per sub-group, in list order.
            if (qun.getQunList()!=null&&qun.getQunList().size()>0){
                for(GroupDetail item:qun.getQunList()){
                    CustomRelativeLayout_GroupItem qunItem = new CustomRelativeLayout_GroupItem(this);
                    qunItem.setData(item);
                    llyGroupListItem.addView(qunItem);
                    LogUtils.e("qunItem   "+item.getQun_name());
                }
            }
            // If qun_apply is nonzero, the button is disabled and unselected. If it is 0 and the
            // group is full (for example 30 of 30), the button is disabled and selected, so its
            // drawable can show a separate state. If seats remain, joinFlag decides the state.
            if (group.getQun_apply()==0){
                if (qun.getQun_exist_cot()>=qun.getQun_cot()){  //人数已超出
                    btApply.setEnabled(false);
                    btApply.setSelected(true);
                }else{
                    // Only setEnabled is called on this path; the selected state is left as it
                    // was.
                    if (joinFlag==0){
                        btApply.setEnabled(true);
                    }
                    else {
                        btApply.setEnabled(false);
                        btApply.setSelected(false);
                    }
                }
            }else {
                btApply.setEnabled(false);
                btApply.setSelected(false);
            }
        }
    }

    /**
     * Called by EventBus while the activity is registered. State 18 closes the screen, 17 is an
     * explicit no-op, and any other value is ignored.
     */
    @Subscribe
    public void OnEventMessage(LoginResult event) {
        switch (event.state) {
            case 17:
                break;

            case 18:
                finish();
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Back simply finishes. Apply shows the loading dialog, and both callbacks of requestApply
        // hide it.
        if (view == fvBack) {
            finish();
        }else if (view==btApply){
            LoadingDialog.getInstance(this).showLoading("数据加载中...");
            requestApply(userId,group.getQun_id());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set and bound before any view is touched, and
        // registering here is paired with unregistering in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        userId = UserPrefs.getInstance().getUsrId();
        scale = uiUtils.getPrefScal(this);
        group = (GroupBrief) getIntent().getSerializableExtra("qunItem");
        joinFlag = getIntent().getIntExtra("isJoin", 0);
        // A missing brief or an empty id shows a toast and finishes the activity.
        if (group==null||commonUtils.isEmpty(group.getQun_id())) {
            Toast.makeText(this, "班级数据异常，请重试", Toast.LENGTH_SHORT).show();
            finish();
        }
        applyScaledSizes();
    }

    @Override
    protected void onResume() {
        // The details are reloaded each time the activity resumes, including on return from the
        // screens that the apply request starts.
        super.onResume();
        LoadingDialog.getInstance(this).showLoading("数据加载中...");
        requestGroupInfo(userId, group.getQun_id());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog so it is not left on screen while another activity is in front.
        LoadingDialog.getInstance(this).dismissLoading();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void SetListener() {//listener
        fvBack.setOnClickListener(this);
        btApply.setOnClickListener(this);
    }

    /////////network////////

    private void requestApply(String userId, String qunId) {
        applyCall = RazApi.getGroupProductList(this,userId,qunId, new JsonResponseHandler(){

            @Override
            public void sendFailure(
                    int statusCode,
                    Header[] headers,
                    JSONObject errorResponse,
                    JSONArray responseArray,
                    String responseString,
                    Throwable throwable
            ) {
                super.sendFailure(statusCode, headers, errorResponse, responseArray, responseString, throwable);
                LoadingDialog.getInstance(GroupListActivity.this).hideLoading();
                Toast.makeText(GroupListActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                LoadingDialog.getInstance(GroupListActivity.this).hideLoading();
                try {
                    int resultCode=response.getInt("resultCode");
                    LogUtils.e("repuestGetGroupProductList: "+response.toString());
                    if(resultCode==0){
                        orderList = response.optJSONArray("orderList");
                        // Decides on the serialized length: an empty array serializes to "[]" (2
                        // chars) and goes to the shopping mall. An array holding an order object
                        // exceeds 5 chars and opens the order screen with its first element as the
                        // "response" string. Both screens get productState 1, and the mall also
                        // gets the group id as "cls_id".
                        if (orderList!=null&&orderList.toString().length()>5){
                            Intent intent=new Intent(GroupListActivity.this,orderActivity.class);
                            intent.putExtra("response", orderList.get(0).toString());
                            intent.putExtra("productState",1);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(GroupListActivity.this, shoppingMallActivity.class);
                            intent.putExtra("productState",1);
                            intent.putExtra("cls_id",group.getQun_id());
                            startActivity(intent);
                        }
                    }else {
                        Toast.makeText(GroupListActivity.this
                                ,"产品数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Both callbacks hide the loading dialog. On success with a resultCode of 0, the whole
     * response JSON is parsed into GroupListResponse through JsonUtils and rendered; any other
     * code shows a retry toast.
     */
    public void requestGroupInfo(String userId, String qunId){
        groupInfoCall = RazApi.getGroupQunInfo(this, userId, qunId,new JsonResponseHandler() {

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray responseArray, String responseString, Throwable throwable) {
                Toast.makeText(GroupListActivity.this, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
                LoadingDialog.getInstance(GroupListActivity.this).hideLoading();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                LoadingDialog.getInstance(GroupListActivity.this).hideLoading();
                try {
                    if(response.getInt("resultCode")==0){
                        String respString = response.toString();
                        LogUtils.e("requestGetGroupQunInfo: "+respString);
                        GroupListResponse groupInfoResponse = JsonUtils.objectFromJson(respString, GroupListResponse.class);
                        showGroupDetail(groupInfoResponse);
                    }
                    else {
                        Toast.makeText(GroupListActivity.this, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
