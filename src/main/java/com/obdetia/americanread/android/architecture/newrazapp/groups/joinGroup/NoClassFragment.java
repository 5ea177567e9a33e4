/*
 * Shows the signed-in student's class-group status card and a pageable list of groups, and lets
 * the student pay, withdraw an application or cancel an order, or message the teacher. Group data
 * arrives as a GroupDesc from the fragment arguments, from setGroupDesc, or from a list response;
 * applyGroupDesc derives joinState from it and redraws the card through updateStateViews, while
 * showGroupList feeds the groups into the adapter. One response callback in sendRequest serves
 * both list loads and application withdrawals, and it tells them apart through the shared
 * requestType field together with pageNo, isRefreshing and the reused params map. Cancel
 * confirmations come back from a MessageDialog through the Handler, which also lights the
 * unread-message badge when chat messages arrive.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.RequestHandle;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.d.ResponseCallback;
import com.obdetia.americanread.android.architecture.newrazapp.common.d.NetworkRequest;
import com.obdetia.americanread.android.architecture.newrazapp.common.e.OrderBean;
import com.obdetia.americanread.android.architecture.newrazapp.common.e.GroupItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.e.GroupDesc;
import com.obdetia.americanread.android.architecture.newrazapp.common.e.RefreshEvent;
import com.obdetia.americanread.android.architecture.newrazapp.common.f.AppConstants;
import com.obdetia.americanread.android.architecture.newrazapp.common.f.ServerUrls;
import com.obdetia.americanread.android.architecture.newrazapp.common.f.UserSession;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.MessageDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.easeui.EaseManager;
import com.obdetia.americanread.android.architecture.newrazapp.easeui.b.MessageDbHelper;
import com.obdetia.americanread.android.architecture.newrazapp.easeui.c.ConversationCache;
import com.obdetia.americanread.android.architecture.newrazapp.easeui.c.EaseUserSync;
import com.obdetia.americanread.android.architecture.newrazapp.groups.ChatActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.orderActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also acts as the click listener for its buttons and list rows and as a chat
 * message listener registered in onResume.
 */
public class NoClassFragment extends Fragment  implements View.OnClickListener,AdapterView.OnItemClickListener , EMMessageListener{
    PullToRefreshListView groupListView;
    private ListView  listView;
    private GroupListAdapter adapter;
    protected Bundle arguments;
    SimpleDraweeView  avatarFace;
    /**
     * Selects the branch in sendRequest's success callback: 0 for a list load, 1 for a withdrawal,
     * and any other value for the payment branch. It is read when the response arrives, not when
     * the request is sent.
     */
    private int requestType = 0;
    /**
     * Kept only so that onStop can cancel the requests that are still running.
     */
    private RequestHandle productRequest, cancelOrderRequest;
    private LinearLayout subjectLayout;
    private GroupItem group;
    SimpleDraweeView  titleFace;
    TextView  nameText,noticeText;
    LinearLayout          noGroupLayout;
    /**
     * Derived in applyGroupDesc. 0 means no group, 1 application under review, 2 awaiting payment,
     * 3 comes from server status 2, and 8 means the user is a teacher. updateStateViews switches
     * on it, and onItemClick passes it on.
     */
    private int joinState;
    /**
     * Copied from the group's cls_apyflg. With 0, cancelling goes through order cancellation; with
     * any other value it goes through an application-withdrawal update.
     */
    private int applyFlag;
    private View leftIconView;
    private TextView teacherLevelText, teacherSchoolText, applyStateText, applyTimeText, reviewClassNameText, reviewText, teacherNameText, reviewNameText;
    private Button contactTeacherButton, payButton, cancelApplyButton;
    SimpleDraweeView reviewFace;
    private SimpleDraweeView teacherFace;
    private LinearLayout reviewRightLayout, reviewLeftLayout;
    LinearLayout payLayout;
    private RelativeLayout reviewTopLayout;
    private ImageView messageBadge;
    private ProgressDialog progressDialog;
    private MessageDialog cancelDialog;
    private String userName, userFace,userId;
    private GroupDesc groupDesc;
    ImageView applyTimeIcon;
    /**
     * Multiplier from uiUtils.getScaling that turns fixed design sizes into pixels. For example,
     * with a factor of 0.75 a 126 size becomes (int) 94.5 = 94.
     */
    private float scaling;
    private JSONArray productList, orderList;
    /**
     * True only on the cancel-order path. It makes the product response cancel the first order
     * instead of opening the order screen.
     */
    private boolean autoPay;
    /**
     * One-based page number sent as "page". A pull-down resets it to 1 and a pull-up increments
     * it.
     */
    private int pageNo = 1;
    TextView  clickRightText;
    private RelativeLayout loadingLayout;// 圆圈加载动画
    private RequestHandle groupRequest;
    /**
     * When true, showGroupList clears groupList before adding the new page, so a refresh replaces
     * the rows instead of appending to them.
     */
    private boolean isRefreshing = false;
    private SimpleDraweeView loadingFace;
    /**
     * Accumulates every page loaded so far and is handed whole to the adapter each time.
     */
    private List<GroupItem> groupList = new ArrayList<>();
    /**
     * Only inflates the layout. View lookups happen later in initViews through getView(), which
     * returns this view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groups, container, false);
        return  view;
    }

    /**
     * Reads the user id and the optional GroupDesc under the key "GroupDescBean". initViews must
     * run before initLayout and before applyGroupDesc, because both of those use the view fields
     * that initViews assigns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        userId = UserSession.getInstance().getUserId();

        arguments = getArguments();
        if (arguments != null) {
            groupDesc = (GroupDesc) arguments.getSerializable("GroupDescBean");
        }
        super.onActivityCreated(savedInstanceState);
        scaling = uiUtils.getScaling(getActivity());

        initViews();
        initLayout();

        userFace = UserSession.getInstance().getUserFace();
        userName = UserSession.getInstance().getUserName();
        // Without a stored face path, the avatar falls back to a bundled default image resource.
        if (!commonUtils.isEmpty(userFace)) {
            avatarFace.setImageURI(Uri.parse(ServerUrls.IMAGE_BASE_URL + userFace));
        } else {
            avatarFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2130838199"));
        }
        nameText.setText(userName);

        // No request is sent here. Without the argument, the list stays empty until the user pulls
        // to refresh.
        if(groupDesc!=null){
            applyGroupDesc(groupDesc);
            List<GroupItem> groups = groupDesc.getGroupList();
            showGroupList(groups);
        }
    }

    /**
     * Pull-up paging is enabled only when this page held at least 10 items. For example, 10 items
     * give Mode.BOTH, while 7 items or a null list give pull-down only, so a short page stops
     * further paging.
     */
    private void showGroupList(List<GroupItem> groups) {
        if(groups!=null){
            if (groups.size()>=10){
                groupListView.setMode(PullToRefreshBase.Mode.BOTH);
            }else{
                groupListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }else{
            groupListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // A null or empty page leaves groupList untouched even during a refresh, so the earlier
        // rows stay on screen.
        if (groups != null && groups.size() > 0) {
            if(isRefreshing){
                groupList.clear();
            }
            groupList.addAll(groups);
        }
        // The adapter is created once and then reused. Every call hands it the full accumulated
        // list and ends the pull-to-refresh spinner.
        if(adapter==null){
            adapter = new GroupListAdapter(getActivity(),  scaling);
            listView.setAdapter(adapter);
        }
        adapter.setData(groupList);
        groupListView.onRefreshComplete();
    }
    /**
     * Looks up every view from getView(), so it needs onCreateView to have returned. It starts the
     * list in Mode.BOTH, which showGroupList narrows after the first page.
     */
    private void initViews() {
        payLayout = (LinearLayout) getView().findViewById(R.id.ll_topay);
        applyTimeText = (TextView) getView().findViewById(R.id.tv_apply_time);
        titleFace = (SimpleDraweeView) getView().findViewById(R.id.faceView_title);
        avatarFace = (SimpleDraweeView) getView().findViewById(R.id.faceView_avare);
        noticeText = (TextView) getView().findViewById(R.id.tv_not_one);
        noGroupLayout = (LinearLayout) getView().findViewById(R.id.rl_no_classgroup);
        groupListView = (PullToRefreshListView) getView().findViewById(R.id.pullGridView_listHwk);
        clickRightText = (TextView)getView().findViewById(R.id.tv_clickright);
        nameText = (TextView) getView().findViewById(R.id.tv_name);
        groupListView.setOnRefreshListener(refreshListener);
        groupListView.setMode(PullToRefreshBase.Mode.BOTH);
         // Item clicks are taken from the inner ListView that PullToRefreshListView wraps, which
         // is why onItemClick adjusts the position.
         listView = (ListView) groupListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        leftIconView = getView().findViewById(R.id.ic_group_left);
        reviewText = (TextView) getView().findViewById(R.id.tv_review);
        reviewClassNameText = (TextView) getView().findViewById(R.id.tv_review_classname);
        reviewNameText = (TextView) getView().findViewById(R.id.tv_review_name);
        reviewFace = (SimpleDraweeView) getView().findViewById(R.id.faceView_review_avare);
        reviewRightLayout = (LinearLayout) getView().findViewById(R.id.ll_review_right);
        reviewLeftLayout = (LinearLayout) getView().findViewById(R.id.ll_review_left);
        reviewTopLayout = (RelativeLayout) getView().findViewById(R.id.rl_review_top);
        teacherFace = (SimpleDraweeView) getView().findViewById(R.id.faceView_teacherFace_avare);
        teacherNameText = (TextView) getView().findViewById(R.id.tv_teacher_name);
        teacherLevelText = (TextView) getView().findViewById(R.id.tv_teacher_jibie);
        teacherSchoolText = (TextView) getView().findViewById(R.id.tv_teacher_school);
        applyStateText = (TextView) getView().findViewById(R.id.tv_apply_state);
        contactTeacherButton = (Button) getView().findViewById(R.id.bt_count_tea);
        messageBadge = (ImageView) getView().findViewById(R.id.iv_hui);
        payButton = (Button) getView().findViewById(R.id.bt_topay);
        cancelApplyButton = (Button) getView().findViewById(R.id.bt_che_apply);
        subjectLayout = (LinearLayout) getView().findViewById(R.id.ll_subject);
        loadingLayout=(RelativeLayout)getView().findViewById(R.id.relay_loading);
        loadingFace=(SimpleDraweeView)getView().findViewById(R.id.faceView_loading);
        applyTimeIcon=(ImageView)getView().findViewById(R.id.iv_applytime);
        // The loading animation is a GIF from the app's assets played through a Fresco controller.
        // setAutoPlayAnimations starts it as soon as it is shown.
        Uri ms = Uri.parse("asset://" + "com.obdetia.americanread.android.architecture.newrazapp" + "/gif/loading.gif");
        AbstractDraweeController controller= Fresco.newDraweeControllerBuilder()
                .setUri(ms)
                .setAutoPlayAnimations(true)
                .build();
        loadingFace.setController(controller);

        // Only these three buttons are wired to onClick. The faceView_libTopBack case in onClick
        // is never registered from this file.
        contactTeacherButton.setOnClickListener(this);
        cancelApplyButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
     }

    /**
     * Multiplies each design size by scaling and truncates it to int. setTextSize with unit 0
     * (TypedValue.COMPLEX_UNIT_PX) takes raw pixels, so text is scaled the same way as widths,
     * heights and margins.
     */
    private void initLayout() {
        uiUtils.setViewHeight(applyTimeIcon, (int) (52.0f * scaling));
        uiUtils.setViewWidth(applyTimeIcon, (int) (52.0f * scaling));
        uiUtils.setViewLayoutMargin(applyTimeIcon, (int) (0.0f * scaling), (int) (0.0f * scaling), (int) (15.0f * scaling), (int) (0.0f * scaling));

        uiUtils.setViewHeight(loadingFace, (int) (250.0f * scaling));
        uiUtils.setViewWidth(loadingFace, (int) (220.0f * scaling));

        uiUtils.setViewLayoutMargin(payLayout, (int) (0.0f * scaling), (int) (34.0f * scaling), (int) (0.0f * scaling), (int) (0.0f * scaling));

        uiUtils.setViewLayoutMargin(teacherFace, (int) (30.0f * scaling), (int) (30.0f * scaling), (int) (30.0f * scaling), (int) (30.0f * scaling));
        uiUtils.setViewLayoutMargin(reviewLeftLayout, (int) (37.0f * scaling), 0, 0, 0);
        reviewNameText.setTextSize(0, (int) (30.0f * scaling));
        uiUtils.setViewWidth(reviewNameText, (int) (140.0f * scaling));
        uiUtils.setViewHeight(reviewTopLayout, (int) (220.0f * scaling));
        reviewText.setTextSize(0, (int) (37.0f * scaling));
        reviewClassNameText.setTextSize(0, (int) (35.0f * scaling));
        uiUtils.setViewLayoutMargin(reviewRightLayout, (int) (0.0f * scaling), (int) (0.0f * scaling), (int) (27.0f * scaling), 0);
        uiUtils.setViewLayoutMargin(listView, (int) (22.0f * scaling), 0, (int) (22.0f * scaling), 0);
        noticeText.setTextSize(0, (int) (40.0f * scaling));
        clickRightText.setTextSize(0, (int) (30.0f * scaling));
        uiUtils.setViewLayoutMargin(clickRightText, 0,(int)(15f*scaling),0,0);
        uiUtils.setViewLayoutMargin(noticeText, 0, (int) (190.0f * scaling), 0, 0);
        uiUtils.setViewWidth(avatarFace, (int) (126.0f * scaling));
        uiUtils.setViewHeight(avatarFace, (int) (126.0f * scaling));
        uiUtils.setViewWidth(reviewFace, (int) (126.0f * scaling));
        uiUtils.setViewHeight(reviewFace, (int) (126.0f * scaling));
        uiUtils.setViewWidth(teacherFace, (int) (126.0f * scaling));
        uiUtils.setViewHeight(teacherFace, (int) (126.0f * scaling));
        nameText.setTextSize(0, (int) (35.0f * scaling));

        uiUtils.setViewLayoutMargin(nameText,0,(int) (10.0f * scaling),0, (int) (20.0f * scaling));
        uiUtils.setViewLayoutMargin(avatarFace, 0, (int) (12.0f * scaling), 0, 0);
        teacherNameText.setTextSize(0, (int) (40.0f * scaling));
        teacherSchoolText.setTextSize(0, (int) (40.0f * scaling));
        teacherLevelText.setTextSize(0, (int) (40.0f * scaling));
        applyTimeText.setTextSize(0,(int) (35.0f * scaling));
        applyStateText.setTextSize(0,(int) (40.0f * scaling));

        uiUtils.setViewWidth(messageBadge, (int) (35.0f * scaling));
        uiUtils.setViewHeight(messageBadge, (int) (35.0f * scaling));
        uiUtils.setViewWidth(contactTeacherButton, (int) (340.0f * scaling));
        uiUtils.setViewHeight(contactTeacherButton, (int) (100.0f * scaling));
        uiUtils.setViewWidth(cancelApplyButton, (int) (340.0f * scaling));
        uiUtils.setViewHeight(cancelApplyButton, (int) (100.0f * scaling));
        uiUtils.setViewWidth(payButton, (int) (340.0f * scaling));
        uiUtils.setViewHeight(payButton, (int) (100.0f * scaling));
    }

    /**
     * Redraws the status card for joinState. Cases 1 and 2 read group, which applyGroupDesc has
     * set non-null before choosing those states. Case 3 and unknown states change nothing, so the
     * views keep whatever the previous state set.
     */
    private  void  updateStateViews(){
        switch (joinState){
            // State 0 shows the "not in a class" layout and hides the left card icon and the
            // countdown.
            case 0://0:未加入班级
                applyTimeIcon.setVisibility(View.GONE);
                noGroupLayout.setVisibility(View.VISIBLE);
                leftIconView.setVisibility(View.GONE);

                applyTimeText.setVisibility(View.GONE);
                break;
            // State 1, under review, hides the pay button and the countdown and fills the card
            // with the class name, the student's name and face, and the teacher's face and name.
            case 1://1:群申请审核中
                applyTimeIcon.setVisibility(View.GONE);
                applyTimeText.setVisibility(View.GONE);
                noGroupLayout.setVisibility(View.GONE);
                leftIconView.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                applyStateText.setText("申请审核中");
                uiUtils.setViewLayoutMargin(contactTeacherButton,(int) (0.0f * scaling),(int) (40.0f * scaling), (int) (0.0f * scaling),(int) (0.0f * scaling));
                uiUtils.setViewLayoutMargin(cancelApplyButton,(int) (0.0f * scaling), (int) (40.0f * scaling), (int) (0.0f * scaling),(int) (0.0f * scaling));
                reviewClassNameText.setText(group.getCls_name());
                reviewNameText.setText(userName);
                if (!commonUtils.isEmpty(userFace)) {
                    reviewFace.setImageURI(Uri.parse(ServerUrls.IMAGE_BASE_URL + userFace));
                } else {
                    reviewFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2130838199"));
                }
                String usr_faceicon = group.getUsr_faceicon();
                if (!commonUtils.isEmpty(usr_faceicon)) {
                    String userface = ServerUrls.IMAGE_BASE_URL + usr_faceicon ;
                    // In this state the teacher face loads through uiUtils.loadNetPage with the
                    // app's face options, while state 2 sets the URI directly.
                    uiUtils.loadNetPage(teacherFace,userface,AppConstants.FACE_LOAD_OPTION,getActivity());
                } else {
                    teacherFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2130838199"));
                }

                teacherNameText.setText("老师 : " + group.getUsr_name());


                break;
            // State 2, awaiting payment, shows the pay button and the countdown line next to the
            // contact and cancel buttons.
            case 2://2:群申请待付款
                applyTimeIcon.setVisibility(View.VISIBLE);
                noGroupLayout.setVisibility(View.GONE);
                leftIconView.setVisibility(View.VISIBLE);
                if(applyFlag==0){
                    teacherFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2130837601"));
                }else{
                    teacherFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2130837601"));
                }
                contactTeacherButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                applyStateText.setText("等待付款");
                applyTimeText.setVisibility(View.VISIBLE);
                uiUtils.setViewLayoutMargin(payButton, (int) (0.0f * scaling), (int) (25.0f * scaling), (int) (0.0f * scaling), (int) (0.0f * scaling));
                uiUtils.setViewLayoutMargin(contactTeacherButton,(int) (0.0f * scaling), (int) (25.0f * scaling), (int) (0.0f * scaling),(int) (0.0f * scaling));
                uiUtils.setViewLayoutMargin(cancelApplyButton,(int) (0.0f * scaling), (int) (25.0f * scaling), (int) (0.0f * scaling),(int) (0.0f * scaling));
                reviewClassNameText.setText(group.getCls_name());
                reviewNameText.setText(userName);
                if (!commonUtils.isEmpty(userFace)) {
                    reviewFace.setImageURI(Uri.parse(ServerUrls.IMAGE_BASE_URL + userFace));
                } else {
                    reviewFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2130838199"));
                }
				usr_faceicon = group.getUsr_faceicon();
                if (!commonUtils.isEmpty(usr_faceicon)) {
                    teacherFace.setImageURI(Uri.parse(ServerUrls.IMAGE_BASE_URL + usr_faceicon ));
                } else {
                    teacherFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2130838199"));
                }


                teacherNameText.setText("老师 : " + group.getUsr_name());

                // The value must hold at least three parts separated by underscores, read as days,
                // hours and minutes. For example, "1_5_30" becomes 剩余:1天5小时30分钟 (remaining 1 day 5
                // hours 30 minutes). A null value leaves the previous text in place.
                String pay_count_down = group.getPay_count_down();
                if(pay_count_down!=null){
							String[] strings = pay_count_down.split("_");
							applyTimeText.setText("剩余:"+strings[0]+"天"+strings[1]+"小时"+strings[2]+"分钟");
                }
                break;
            // State 3 falls through to default and leaves the views unchanged.
            case 3:
            default:break;
            // State 8 is set for teacher accounts and overrides any group state. It shows the
            // empty layout with a "teachers cannot join" notice and hides the prompt below it.
            case 8:
                applyTimeText.setVisibility(View.GONE);
                noGroupLayout.setVisibility(View.VISIBLE);
                leftIconView.setVisibility(View.GONE);

                noticeText.setText("你是老师,不能加群.");
                clickRightText.setVisibility(View.GONE);
                break;
        }
   }
    /**
     * Logs in to chat with the user id on every resume, then registers this fragment so that
     * onMessageReceived can show the badge. The badge's initial visibility comes from the client's
     * total unread count.
     */
    @Override
    public void onResume() {
        super.onResume();
        EaseManager.getInstance();
         EaseManager.login(userId, "<IM_PASSWORD>");
        EMClient.getInstance().chatManager().addMessageListener(this);
        if (EMClient.getInstance().chatManager().getUnreadMsgsCount() > 0) {
            messageBadge.setVisibility(View.VISIBLE);

        } else {
            messageBadge.setVisibility(View.GONE);
        }

    }
    /**
     * Shared by loadGroupList and the withdrawal request and cleared before each use.
     * loadGroupProducts builds its own map instead.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Sets requestType to 0 before sending, so the response is parsed as a GroupDesc. Callers set
     * pageNo, and isRefreshing where needed, before or around this call.
     */
    private void loadGroupList() {

        params.clear();
        requestType = 0;
        params.put("usr_id", userId);
        params.put("page", "" + pageNo);
        sendRequest(params, "mob/getOrgGrpClsList.ctl");
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position counts the header row that the pull-to-refresh list adds, so i-1 gives the
        // adapter index.
        GroupItem item = (GroupItem) adapter.getItem(i-1);
        if(item!=null){
            Intent intent = new Intent();
            intent.setClass(getActivity(),GroupDetialsActivity.class);
            // isAlreadyJion carries the current group's cls_id only when the user already has a
            // group; otherwise the extra is absent.
            if (group!=null) {//判断是否已经入群  是就传clsId
                intent.putExtra("isAlreadyJion", group.getCls_id());
            }
            intent.putExtra("GROUPITEM", item);
            intent.putExtra("state", joinState);
            startActivity(intent);
        }
    }
    /**
     * groupRequest holds whichever request sendRequest started last, list or withdrawal, so only
     * that one can be cancelled here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (groupRequest != null) {
            groupRequest.cancel(true);
        }
        if (productRequest != null) {
            productRequest.cancel(true);
        }
        if (cancelOrderRequest != null) {
            cancelOrderRequest.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faceView_libTopBack:
                getActivity().finish();
                break;
            // autoPay false makes the product response open the order screen or the shop rather
            // than cancel anything.
            case R.id.bt_topay:
                autoPay = false;
                loadGroupProducts(userId, group.getCls_id());
                break;
            // The confirmation text depends on applyFlag, but it is set only when the dialog is
            // first created. Later shows reuse that first text. The user's choice comes back
            // through handler.
            case R.id.bt_che_apply:
                String massage = "";
                if (applyFlag == 0) {
                    massage = "确定撤销此订单么?";
                } else {
                    massage = "确定撤销你的入群申请?";
                }
                if (cancelDialog == null) {
                    cancelDialog = new MessageDialog(getActivity(), handler);
                    cancelDialog.setContent(massage, null, null);
                }
                cancelDialog.show();
                break;
            // Logs in to chat again before opening the conversation. The teacher id is lowercased,
            // matching the id used when saving the user and when deleting the conversation.
            case R.id.bt_count_tea:
                if (group != null) {
                    EaseManager.getInstance();
                     EaseManager.login(userId, "<IM_PASSWORD>");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ChatActivity.class);
                    intent.putExtra("userId", group.getUsr_id().toLowerCase());
                    intent.putExtra("userName", group.getUsr_name());
                    intent.putExtra("userFace", group.getUsr_faceicon());
                    intent.putExtra("isContactTeacher", true);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(),"没找到老师",Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
    /**
     * 网络请求方法
     *
     * @param params
     * @param url
     */
    private void sendRequest(HashMap<String, String> params, String url) {
        loadingLayout.setVisibility(View.VISIBLE);
        if (!NetworkRequest.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT)
                    .show();
            loadingLayout.setVisibility(View.GONE);
            groupListView.onRefreshComplete();
        }

        else {

            groupRequest = NetworkRequest
                    .post(getActivity(), params, url, new ResponseCallback() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                    subjectLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    groupListView.onRefreshComplete();
                    try {
                        // A resultCode of 0 means success; any other value gets a failure toast
                        // chosen by requestType.
                        if (response.getInt("resultCode") == 0) {
                            // A list response is parsed into a GroupDesc. The status card is
                            // redrawn before the rows, so onItemClick sees the new joinState.
                            // Parse errors are only printed.
                            if (requestType == 0) {//刷新
                                try {
                                    GroupDesc groupDesc = JsonUtils.objectFromJson(response.toString(), GroupDesc.class);
                                    applyGroupDesc(groupDesc);
                                    List<GroupItem> groups = groupDesc.getGroupList();
                                    showGroupList(groups);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (requestType == 1) {
                                Toast.makeText(getActivity(), "撤销成功", Toast.LENGTH_SHORT).show();
                                isRefreshing = true;
                                pageNo = 1;
                                loadGroupList();
                                deleteTeacherConversation();
                                EaseManager.getInstance().logout(false, null);
                            } else {
                                // Any other requestType posts a RefreshEvent tagged
                                // "GroupsActivityRefresh" on EventBus and reports a successful
                                // payment.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent("GroupsActivityRefresh"));
                                Toast.makeText(getActivity(), "付款成功", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (requestType == 0) {
                                Toast.makeText(getActivity(), "获取群列表失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "撤销失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // On a transport or server failure, the base handler runs first. Then a service
                // error toast is shown and the overlay and spinner are cleared.
                @Override
                public void onFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String GDataErrorCode, Throwable e) {
                    super.onFailure(statusCode, headers, errorResponse, response, GDataErrorCode, e);
                    Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
                    loadingLayout.setVisibility(View.GONE);
                    groupListView.onRefreshComplete();
                }
            });


        }
    }
    /**
     * 撤销申请从本地数据库中移除该数据
     */
    private void deleteTeacherConversation() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(group.getUsr_id().toLowerCase(), EMConversation.EMConversationType.Chat, false);
        if (conversation != null) {
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                ConversationCache.getInstance().remove(conversation.conversationId());
            }
            try {
                //更新数据库
                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                MessageDbHelper dao = new MessageDbHelper(getActivity());
                dao.deleteMessage(conversation.conversationId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Derives joinState from the server status: no group gives 0, and cst_usr_stat 0, 1 or 2 give
     * 1, 2 or 3. Any other status stays at 1. For example, a group with cst_usr_stat 1 gives 2
     * (awaiting payment). A user type starting with "teacher" then overrides the result to 8.
     */
    private void applyGroupDesc(GroupDesc groupDesc) {
        if (groupDesc != null) {
            group=groupDesc.getGroup();
            if (group== null) {
                joinState = 0;
            } else {
                // Stores the teacher as a chat contact under the lowercased id and saves the
                // group, so the chat screens can show the teacher's name and face.
                EaseUserSync.saveUser(group.getUsr_id().toLowerCase(), group.getUsr_name(), group.getUsr_faceicon(), true);
                applyFlag = group.getCls_apyflg();
                saveGroupInfo();
                joinState = 1;
                int cst_usr_stat = group.getCst_usr_stat();
                if (cst_usr_stat == 0) {
                    joinState = 1;
                } else if (cst_usr_stat == 1) {
                    joinState = 2;
                } else if (cst_usr_stat == 2) {
                    joinState = 3;
                }
            }
            String usrType = UserSession.getInstance().getUserType();
            if (!commonUtils.isEmpty(usrType) && usrType.startsWith("teacher")) {//老师不能加群
                joinState=8;
            }
            updateStateViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Writes the current group and its contact record through EaseUserSync. It is only called from
     * applyGroupDesc after group has been checked for null.
     */
    private void saveGroupInfo() {
        EaseUserSync.saveGroup(group);
        EaseUserSync.saveGroupContact(group);
    }
    /**
     * Pull-down reloads page 1 and sets isRefreshing so the rows are replaced. It also stamps the
     * header with the current date and time, abbreviated.
     */
    protected PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            isRefreshing = true;
            pageNo = 1;
            loadGroupList();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            // Pull-up requests the next page and appends it. Clearing isRefreshing keeps the
            // earlier rows.
            isRefreshing = false;
            pageNo += 1;
            loadGroupList();
        }
    };
    /**
     * Fetches the product and order lists for a class, and serves both the pay button and order
     * cancellation. autoPay, set by the caller, decides which path the response takes. A progress
     * dialog stays up until the response or the no-network check.
     */
    private void loadGroupProducts(String userId, String groupId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("usr_id", userId);
        params.put("cls_id", groupId);
        progressDialog = uiUtils.showProgressDialog("正在加载，请稍候...", getActivity(), progressDialog);
        if (!NetworkRequest.isNetworkAvailable(getActivity())) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT)
                    .show();
        }  else {
            productRequest = NetworkRequest
                    .post(getActivity(), params, "mob/getGroupProductList.ctl", new ResponseCallback() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                            uiUtils.closeProgressDialog(progressDialog);
                            try {
                                if (response.getInt("resultCode") == 0) {
                                    productList = response.optJSONArray("productList");
                                    orderList = response.optJSONArray("orderList");
                                    // With no order list, an empty one, or one of exactly two
                                    // entries, the user is sent to the shop for this class.
                                    // Otherwise only the first order is used.
                                    if (orderList == null || orderList.length() == 0 || orderList.length() == 2) {//添加购物车
                                        Intent intent = new Intent(getActivity(), shoppingMallActivity.class);
                                        intent.putExtra("productState", 1);
                                        intent.putExtra("cls_id", group.getCls_id());
                                        startActivity(intent);
                                    } else {
                                        if (autoPay) {
                                            OrderBean orderBean = JsonUtils.objectFromJson(orderList.get(0).toString(), OrderBean.class);
                                            // NoClassFragment.this.userId reads the field
                                            // explicitly, rather than the method parameter of the
                                            // same name. Both callers pass that same field.
                                            cancelOrder(NoClassFragment.this.userId, orderBean.getOrd_id());

                                        } else {
                                            Intent intent = new Intent(getActivity(), orderActivity.class);
                                            // The first order is handed over as its JSON text
                                            // under "response", along with productState 1.
                                            intent.putExtra("response", orderList.get(0).toString());
                                            intent.putExtra("productState", 1);
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "产品数据获取失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String GDataErrorCode, Throwable e) {
                            super.onFailure(statusCode, headers, errorResponse, response, GDataErrorCode, e);
                            uiUtils.closeProgressDialog(progressDialog);
                            Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
                        }
                    });
        }


    }
    /**
     * The no-argument Handler runs handleMessage on the thread that created the fragment. This
     * lets chat callbacks and dialog replies touch views safely from there. Codes 2001 and 2002
     * come from MessageDialog, and 121 from onMessageReceived.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 2001 only closes the dialog, while 2002 confirms the cancellation.
            if (msg.what == 2001) {
                cancelDialog.dismiss();
            } else if (msg.what == 2002) {
                cancelDialog.dismiss();
                // 确认撤销：取消订单或撤销入群申请
                if (applyFlag == 0) {
                    autoPay = true;
                    loadGroupProducts(userId, group.getCls_id());
                } else
                {
                    params.clear();
                    requestType=1;
                    params.put("stu_id", userId);
                    params.put("cst_usr_stat", "5");
                    String clsId = group.getCls_id();
                    params.put("cls_id", clsId);
                    sendRequest(params, "mob/updateGrpClsStudent.ctl");
                }
            }
            else if (msg.what == 121) {
                messageBadge.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Lets the host push new data. It only redraws the status card; the list rows are not updated.
     * Requires initViews to have run, since applyGroupDesc touches the status views.
     */
    public  void  setGroupDesc(GroupDesc bean){
        groupDesc = bean;
        if (groupDesc!= null) {
            applyGroupDesc(groupDesc);
        }
    }
    /**
     * Deletes the order through NetworkRequest.deleteUserOrder without the loading overlay. On
     * success it reloads page 1, clears the teacher conversation and logs out of chat, as a
     * withdrawal does.
     */
    private void cancelOrder(String usr_id, String oid) {
        if (!NetworkRequest.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT)
                    .show();
        }  else {
            cancelOrderRequest = NetworkRequest
                    .deleteUserOrder(getActivity(), usr_id, oid, new ResponseCallback() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                            LogUtils.e("repuestDeleteUsrOrder  " + response.toString());
                            try {
                                if (response.getInt("resultCode") == 0) {
                                    Toast.makeText(getActivity(), "订单已取消", Toast.LENGTH_SHORT).show();
                                    pageNo = 1;
                                    loadGroupList();
                                    // Setting isRefreshing after loadGroupList starts still takes
                                    // effect, because the flag is read only when the asynchronous
                                    // list response arrives.
                                    isRefreshing = true;
                                    deleteTeacherConversation();
                                    EaseManager.getInstance().logout(false, null);
                                } else {
                                    Toast.makeText(getActivity(), "订单取消失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String GDataErrorCode, Throwable e) {
                            super.onFailure(statusCode, headers, errorResponse, response, GDataErrorCode, e);
                            Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * Posts code 121 through the handler instead of touching the badge directly, so the view
     * change runs on the handler's thread.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        Message message = handler.obtainMessage();
        message.what = 121;
        handler.sendMessage(message);
        //显示消息图标
    }

    /**
     * The remaining EMMessageListener callbacks are required by the interface and intentionally do
     * nothing here.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {

    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
