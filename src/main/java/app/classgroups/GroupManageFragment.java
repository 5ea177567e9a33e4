package app.classgroups;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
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

import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LoginResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.OrderInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WarningDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.groups.ChatActivity;
import com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup.GroupDetialsActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.orderActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import chat.ChatHelper;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import cz.msebera.android.httpclient.Header;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班群操作，已加入与未加入共用的界面
 */
public class GroupManageFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    SimpleDraweeView titleFace;//title
    SimpleDraweeView avatarFace;//账户头像
    TextView notOneText;
    LinearLayout noGroupLayout;
    PullToRefreshListView refreshList;
    TextView clickRightText;
    ImageView applyTimeIcon;//申请倒计时图标
    LinearLayout payLayout;//待支付
    TextView nameText;//姓名
    /**
     * Holds the latest request started by requestGroupList, so onDestroy can cancel it. Both the
     * list load and the withdrawal write this field, so only the most recent one is kept.
     */
    private RequestHandle groupRequest;
    private RequestHandle productRequest;

    /**
     * Ratio from uiUtils.getScaling. Every size and margin in this class multiplies a base number
     * by it and truncates to int; for example, at 1.5 the 52-unit countdown icon becomes 78 px.
     */
    private float scaling; //屏幕缩放比例

    /**
     * One-based page number sent as "page". A pull-down resets it to 1, and a pull-up increments
     * it before the request.
     */
    private int pageNumber = 1;//分页

    /**
     * When true, showGroupList clears groupList before adding the new page. When false, the new
     * page is appended to the rows already shown.
     */
    private boolean refreshing = false;

    private ListView listView;
    private LinearLayout subjectLayout;

    private ClassInfo group;//单个群
    /**
     * Derived in bindGroupDesc: 0 when there is no group, 1, 2 or 3 from cst_usr_stat, and 8 for
     * any teacher role, which overrides the rest. updateStateView has branches for 0, 1, 2 and 8.
     */
    private int groupState;//群的状态：  0 未加入 1 加入 2 待支付   8  自己是老师不显示下面
    /**
     * Copied from the group's cls_apyflg. When it is 0, the cancel button cancels the pending
     * order; any other value makes it withdraw the join application.
     */
    private int applyFlag;//申请标志
    private GroupResponse groupDesc;


    private String userName;
    private String userFaceIcon;

    private String userId;

    private TextView reviewText;
    private TextView reviewName;
    private TextView reviewClassName;
    SimpleDraweeView reviewFace;
    private LinearLayout reviewRightLayout;
    private LinearLayout reviewLeftLayout;
    private RelativeLayout reviewTopLayout;

    private Button applyButton;//撤销申请
    private Button contactTeacherButton;//联系老师
    private Button payButton;//去付费
    private View leftView;//白色左边
    private TextView applyTimeText;//申请截止时间

    private TextView applyStateText;//申请状态
    private SimpleDraweeView teacherFace;//老师头像
    private TextView teacherName;
    private TextView teacherLevel;
    private TextView teacherSchool;
    private ImageView msgBadge;
    private ProgressDialog progressDialog;

    private WarningDialog cancelDialog;

    /**
     * Shared by the list load and the withdrawal. Each path clears the map before filling it, so
     * keys from one request never ride along with the other.
     */
    HashMap<String, String> requestParams = new HashMap<String, String>();
    private RelativeLayout loadingLayout;
    private SimpleDraweeView loadingFace;

    /**
     * Read by requestGroupList's success handler when the response arrives: 0 parses a group list,
     * 1 reports a withdrawal and reloads, and any other value takes the payment branch. Each
     * caller sets it just before sending.
     */
    private int requestType;
    private GroupListAdapter adapter;
    private RequestHandle cancelOrderRequest;
    /**
     * Set by the caller before loadProductList. It is true from the dialog's cancel-order path, so
     * an existing order gets cancelled, and false from the pay button, so that order is opened
     * instead.
     */
    private boolean fromPayFlow;
    /**
     * Arrays from the last successful product-list response. orderList decides which screen
     * loadProductList opens next.
     */
    private JSONArray productList;
    private JSONArray orderList;


    protected Bundle args;

    /**
     * Stores the description and binds it at once, but only when initViews has already run, which
     * a non-null applyTimeIcon shows. A value set earlier is bound in onActivityCreated, unless
     * the fragment has arguments; then the argument value replaces it.
     */
    public void setGroupDesc(GroupResponse groupDesc) {

        this.groupDesc = groupDesc;
        if (groupDesc != null && applyTimeIcon != null) {
            bindGroupDesc(groupDesc);
        }

    }

    //列表刷新监听
    protected PullToRefreshBase.OnRefreshListener2<View> refreshListener = new PullToRefreshBase.OnRefreshListener2<View>() {

        //上拉加载下一页
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            // A pull-up keeps the rows already shown and asks for the next page; for example,
            // after page 1 this requests page 2 and appends it.
            refreshing = false;
            pageNumber++;
            reloadGroupPage();
        }

        //下拉刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Builds an abbreviated date-and-time string, shown as the pull header's last-updated
            // label.
            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy()
                    .setLastUpdatedLabel(label);
            // A pull-down starts over from page 1 with refreshing set, so the reloaded page
            // replaces the list instead of being appended to it.
            refreshing = true;
            pageNumber = 1;
            //获取群列表
            reloadGroupPage();
        }
    };

    private void refreshAfterCancel() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. The views are looked up later in initViews through getView(),
        // which returns this view only after this method has returned.
        View view = inflater.inflate(R.layout.fragment_groups, container, false);
        return view;
    }

    private List<ClassInfo> groupList = new ArrayList<ClassInfo>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Read first because every list and cancel request sends this id.
        userId = UserPrefs.getInstance().getUsrId();

        // When arguments exist, the "GroupDescBean" entry replaces any value passed through
        // setGroupDesc, and a missing entry leaves groupDesc null.
        args = getArguments();
        if (args != null) {
            groupDesc = (GroupResponse) args.getSerializable("GroupDescBean");
        }
        super.onActivityCreated(savedInstanceState);
        // Scaling must be known before scaleViews runs, and initViews must fill the view fields
        // before scaleViews and bindGroupDesc use them.
        scaling = uiUtils.getScaling(getActivity());
        initViews();
        scaleViews();

        userFaceIcon = UserPrefs.getInstance().getUsrFaceIcon();
        userName = UserPrefs.getInstance().getUsrName();

        //头像
        if (!commonUtils.isEmpty(userFaceIcon)) {
            // A stored relative icon path is joined onto the image base URL. With no icon, a
            // bundled resource image is shown instead.
            String faceUrl = ApiConfig.imageBaseUrl + userFaceIcon;
            avatarFace.setImageURI(Uri.parse(faceUrl));
        } else {
            avatarFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
        }

        //名字
        nameText.setText(userName);

        // No request is sent here. Without a passed-in description, the card stays in its layout
        // state and the list stays empty until the user pulls to refresh.
        if (groupDesc != null) {
            bindGroupDesc(groupDesc);
            showGroupList(groupDesc.getGroupList());
        }

    }

    private void requestGroupList(HashMap<String, String> params, String url) {
        // The loading overlay is shown only after the network check; with no network the refresh
        // spinner is stopped.
        if (!RazApi.hasNetwork(getActivity())) {
            Toast.makeText(getActivity(), R.string.net_error,
                    Toast.LENGTH_SHORT).show();
            refreshList.onRefreshComplete();
            return;
        }
        // The overlay is hidden again in both sendSuccess and sendFailure.
        loadingLayout.setVisibility(View.VISIBLE);
        // The handle is kept so onDestroy can cancel a request that is still running.
        groupRequest = RazApi.postMap(getActivity(), params, url, new JsonResponseHandler() {

            @Override
            public void sendSuccess(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONObject response) {
                // The subject area becomes visible only after a successful response, not on
                // failure.
                subjectLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                // The spinner is stopped before parsing, so a parse error further down does not
                // leave it spinning.
                refreshList.onRefreshComplete();
                try {
                    // A response without resultCode throws JSONException into the outer catch,
                    // which shows no toast and changes no view.
                    if (response.getInt("resultCode") == 0) {
                        if (requestType == 0) {
                            try {
                                // Parsing, binding and list display share one try block. An
                                // exception in any of them is only printed, and the list keeps its
                                // previous rows.
                                GroupResponse responeBean = JsonUtils.objectFromJson(response.toString(), GroupResponse.class);
                                bindGroupDesc(responeBean);
                                //服务器请求成功
                                List<ClassInfo> list = responeBean.getGroupList();
                                //刷新列表
                                showGroupList(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (requestType == 1) {
                            //撤销成功
                            Toast.makeText(getActivity(), "撤销成功", Toast.LENGTH_SHORT).show();
                            //群列表重新加载
                            refreshing = true;
                            // Sets refreshing first, then reloads from the first page.
                            pageNumber = 1;
                            reloadGroupPage();
                            refreshAfterCancel();
                        } else {
                            // Posts a LoginResult carrying "GroupsActivityRefresh" on the default
                            // EventBus, for subscribers outside this fragment, then reports the
                            // payment.
                            EventBus.getDefault().post(new LoginResult("GroupsActivityRefresh"));
                            Toast.makeText(getActivity(), "付款成功", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        //服务器请求失败
                        if (requestType == 0) {
                            // On a non-zero resultCode only requestType 0 reports a list failure;
                            // every other type shows the withdrawal-failed message.
                            Toast.makeText(getActivity(), "获取群列表失败",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "撤销失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONArray errorArray, String responseString,
                                    Throwable ex) {
                // Transport or HTTP failures hide the overlay and stop the spinner, but leave
                // subjectLayout as it was.
                super.sendFailure(statusCode, headers, errorResponse, errorArray,
                        responseString, ex);
                Toast.makeText(getActivity(),
                        R.string.service_error, Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
                refreshList.onRefreshComplete();
            }
        });
    }

    //    根据结果刷新会话
    private void refreshChatSession() {
        // Both calls get the current group; bindGroupDesc calls this only after it has checked
        // that group is non-null.
        ChatHelper.refreshSession(group);

        ChatHelper.refreshContacts(group);
    }

    /**
     * 根据数据更新界面
     */
    private void updateStateView() {
        // The branches for 1 and 2 read fields of group, so they rely on bindGroupDesc having
        // found a group. The branches for 0 and 8 do not touch group.
        switch (groupState) {
            case 2:
                // Pending-payment layout: shows the countdown icon and text, the pay and contact
                // buttons, and the white left panel.
                applyTimeIcon.setVisibility(View.VISIBLE);
                noGroupLayout.setVisibility(View.GONE);
                leftView.setVisibility(View.VISIBLE);
                if (applyFlag == 0) {
                    teacherFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230914"));
                } else {
                    teacherFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230914"));
                }
                contactTeacherButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                applyStateText.setText("等待付款");
                applyTimeText.setVisibility(View.VISIBLE);

                // All three buttons get the same top margin of 25 scaled units; at a scaling of 2
                // that is 50 px.
                uiUtils.setViewLayoutMargin(payButton, (int) (0 * scaling),
                        (int) (25 * scaling), (int) (0 * scaling),
                        (int) (0 * scaling));
                uiUtils.setViewLayoutMargin(contactTeacherButton, (int) (0 * scaling),
                        (int) (25 * scaling), (int) (0 * scaling),
                        (int) (0 * scaling));
                uiUtils.setViewLayoutMargin(applyButton, (int) (0 * scaling),
                        (int) (25 * scaling), (int) (0 * scaling),
                        (int) (0 * scaling));

                // The review card combines the group's class name with the user's own name and
                // face.
                reviewClassName.setText(group.getCls_name());
                reviewName.setText(userName);
                if (!commonUtils.isEmpty(userFaceIcon)) {
                    String faceUrl = ApiConfig.imageBaseUrl + userFaceIcon;
                    reviewFace.setImageURI(Uri.parse(faceUrl));
                } else {
                    reviewFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
                }

                String userface2 = group.getUsr_faceicon();//老师 头像
                if (!commonUtils.isEmpty(userface2)) {
                    String faceUrl = ApiConfig.imageBaseUrl + userface2;
                    teacherFace.setImageURI(Uri.parse(faceUrl));
                } else {
                    teacherFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
                }

                //老师
                teacherName.setText("老师 : " + group.getUsr_name());

                //剩余付款时间
                String count_down = group.getPay_count_down();
                // Splits on underscores and uses the first three parts as days, hours and minutes;
                // for example, "2_5_30" shows 剩余:2天5小时30分钟. A null countdown leaves the previous
                // text.
                if (count_down != null) {
                    String[] timeStrs = count_down.split("_");
                    applyTimeText.setText("剩余:" + timeStrs[0] + "天" + timeStrs[1] + "小时" + timeStrs[2] + "分钟");
                }

                break;
            case 1:
                // Under-review layout: the countdown and pay button are hidden, and the remaining
                // buttons get a larger 40-unit top margin.
                applyTimeIcon.setVisibility(View.GONE);
                applyTimeText.setVisibility(View.GONE);
                noGroupLayout.setVisibility(View.GONE);
                leftView.setVisibility(View.VISIBLE);
                this.payButton.setVisibility(View.GONE);
                applyStateText.setText("申请审核中");

                uiUtils.setViewLayoutMargin(contactTeacherButton,
                        (int) (0 * scaling), (int) (40 * scaling),
                        (int) (0 * scaling), (int) (0 * scaling));
                uiUtils.setViewLayoutMargin(applyButton, (int) (0 * scaling),
                        (int) (40 * scaling), (int) (0 * scaling),
                        (int) (0 * scaling));

                reviewClassName.setText(group.getCls_name());
                reviewName.setText(userName);
                if (!commonUtils.isEmpty(userFaceIcon)) {
                    String faceUrl = ApiConfig.imageBaseUrl + userFaceIcon;
                    reviewFace.setImageURI(Uri.parse(faceUrl));
                } else {
                    reviewFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
                }

                String userfaceStr = group.getUsr_faceicon();//老师 头像
                if (!commonUtils.isEmpty(userfaceStr)) {
                    String faceUrl = ApiConfig.imageBaseUrl + userfaceStr;
                    // Here the teacher face is loaded through uiUtils.loadNetPage with the class
                    // picture directory, not set directly as a URI as in the pending-payment
                    // branch.
                    uiUtils.loadNetPage(teacherFace, faceUrl, AppConfig.classPicDir, getActivity());
                } else {
                    teacherFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
                }
                //老师
                teacherName.setText("老师 : " + group.getUsr_name());
                break;
            case 0:
                // With no group, the empty-state panel is shown and the left panel and countdown
                // are hidden.
                applyTimeIcon.setVisibility(View.GONE);
                noGroupLayout.setVisibility(View.VISIBLE);
                leftView.setVisibility(View.GONE);
                applyTimeText.setVisibility(View.GONE);
                break;
            case 8:
                // The teacher state reuses the empty-state panel with its own message and hides
                // the clickable hint below it.
                applyTimeText.setVisibility(View.GONE);
                noGroupLayout.setVisibility(View.VISIBLE);
                leftView.setVisibility(View.GONE);
                notOneText.setText("你是老师,不能加群.");
                clickRightText.setVisibility(View.GONE);
                break;
        }
    }

    private void showGroupList(List<ClassInfo> groups) {

        if (groups != null) {
            // Pull-up paging is enabled only when the page has at least 10 items; for example, a
            // page of 7 items leaves pull-down only. A null page also allows pull-down only.
            if (groups.size() >= 10) {
                refreshList
                        .setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                refreshList
                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            refreshList
                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // A null or empty page leaves groupList untouched even during a refresh, so the rows from
        // before stay on screen.
        if (groups != null && groups.size() > 0) {

            if (refreshing) {//刷新
                groupList.clear();
            }
            groupList.addAll(groups);

        }

        // The adapter is created once and then reused. Each call hands it the same groupList
        // instance with its updated contents.
        if (adapter == null) {
            adapter = new GroupListAdapter(getActivity(), scaling);
            listView.setAdapter(adapter);
        }
        adapter.setData(groupList);


        // Also reached from onActivityCreated without a network response, so the spinner is
        // stopped here too.
        refreshList.onRefreshComplete();

    }

    private void bindGroupDesc(GroupResponse responeBean) {
        if (responeBean != null) {
            // A missing group means the user is in no class group, which gives state 0.
            group = responeBean.getGroup();
            if (group == null) {
                groupState = 0;
            } else {
                //如果是已经加入的班群  缓存 老师信息
                ChatHelper.cacheUserInfo(group.getUsr_id().toLowerCase(), group.getUsr_name(), group.getUsr_faceicon(), true);

                applyFlag = group.getCls_apyflg();
                refreshChatSession();


                // Starts at 1, so a cst_usr_stat outside 0 to 2 keeps state 1. For example,
                // cst_usr_stat 1 maps to state 2, the pending-payment layout.
                groupState = 1;
                int cst_usr_stat = group.getCst_usr_stat();//用户状态
                switch (cst_usr_stat) {
                    case 0:
                        groupState = 1;//加入
                        break;
                    case 1:
                        groupState = 2;//待支付
                        break;
                    case 2:
                        groupState = 3;
                        break;
                    default:
                        break;
                }
            }

            String usrRole = UserPrefs.getInstance().getUsrRole();

            // Any role starting with "teacher" forces state 8, whether or not a group was found.
            if (!commonUtils.isEmpty(usrRole) && usrRole.startsWith("teacher")) {
                groupState = 8;
            }

            // Runs even when group is null, so state 0 or 8 is drawn from the description alone.
            updateStateView();
        }
    }

    /**
     * 加载当前页的班群列表 显示加载动画
     */
    private void reloadGroupPage() {
        // The shared map is cleared, and requestType is set to 0 before sending, so the response
        // is read as a list page.
        requestParams.clear();
        requestType = 0;
        requestParams.put("usr_id", userId);
        requestParams.put("page", pageNumber + "");
        requestGroupList(requestParams, "mob/getOrgGrpClsList.ctl");
    }

    /**
     * Applies scaled sizes, margins and text sizes to views that initViews found; calling it
     * earlier would hit null fields.
     */
    private void scaleViews() {
        //申请倒计时
        uiUtils.setViewHeight(applyTimeIcon, (int) (52 * scaling));
        uiUtils.setViewWidth(applyTimeIcon, (int) (52 * scaling));

        uiUtils.setViewLayoutMargin(applyTimeIcon, 0, 0, (int) (15 * scaling), 0);

        uiUtils.setViewHeight(loadingFace, (int) (250 * scaling));
        uiUtils.setViewWidth(loadingFace, (int) (220 * scaling));

        //待支付
        uiUtils.setViewLayoutMargin(payLayout, 0, (int) (34 * scaling), 0, 0);
        uiUtils.setViewLayoutMargin(teacherFace, (int) (30 * scaling), (int) (30 * scaling), (int) (30 * scaling),
                (int) (30 * scaling));

        //审核中
        uiUtils.setViewLayoutMargin(reviewLeftLayout,
                (int) (37 * scaling), 0, 0, 0);
        // Text sizes use COMPLEX_UNIT_PX, so they are raw scaled pixel counts, not sp; at a
        // scaling of 1.0 this is 30 px.
        reviewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scaling));
        uiUtils.setViewWidth(reviewName, (int) (140 * scaling));
        uiUtils.setViewHeight(reviewTopLayout, (int) (220 * scaling));
        reviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (37 * scaling));
        reviewClassName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scaling));

        uiUtils.setViewLayoutMargin(reviewRightLayout, (int) (0 * scaling),
                (int) (0 * scaling), (int) (27 * scaling), 0);

        // Gives the list equal left and right insets of 22 scaled units.
        uiUtils.setViewLayoutMargin(listView, (int) (22 * scaling), 0,
                (int) (22 * scaling), 0);
        //正中间提示
        notOneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));
        clickRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scaling));
        uiUtils.setViewLayoutMargin(clickRightText, 0, (int) (15 * scaling), 0, 0);
        uiUtils.setViewLayoutMargin(notOneText, 0, (int) (190 * scaling), 0, 0);

        uiUtils.setViewWidth(avatarFace, (int) (126 * scaling));
        uiUtils.setViewHeight(avatarFace, (int) (126 * scaling));

        uiUtils.setViewWidth(reviewFace, (int) (126 * scaling));
        uiUtils.setViewHeight(reviewFace, (int) (126 * scaling));

        uiUtils.setViewWidth(teacherFace, (int) (126 * scaling));
        uiUtils.setViewHeight(teacherFace, (int) (126 * scaling));

        //账户昵称



        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scaling));
        uiUtils.setViewLayoutMargin(nameText, 0, (int) (10 * scaling), 0, (int) (20 * scaling));

        uiUtils.setViewLayoutMargin(avatarFace, 0, (int) (12 * scaling), 0, 0);



        teacherName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));

        teacherSchool.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));
        teacherLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));

        applyTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scaling));
        applyStateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));

        //消息红圈
        uiUtils.setViewWidth(msgBadge, (int) (35 * scaling));
        uiUtils.setViewHeight(msgBadge, (int) (35 * scaling));

        //联系老师
        uiUtils.setViewWidth(contactTeacherButton,
                (int) (340 * scaling));
        uiUtils.setViewHeight(contactTeacherButton,
                (int) (100 * scaling));
        //撤销申请
        uiUtils.setViewWidth(applyButton,
                (int) (340 * scaling));
        uiUtils.setViewHeight(applyButton,
                (int) (100 * scaling));
        //去付费
        uiUtils.setViewWidth(payButton,
                (int) (340 * scaling));
        uiUtils.setViewHeight(payButton,
                (int) (100 * scaling));

    }

    private void initViews() {
        // Every lookup goes through getView(), so this needs onCreateView to have returned;
        // onActivityCreated calls it at that point.
        payLayout = (LinearLayout) getView().findViewById(R.id.ll_topay);//待支付
        applyTimeText = (TextView) getView().findViewById(R.id.tv_apply_time);

        titleFace = (SimpleDraweeView) getView().findViewById(R.id.faceView_title);
        avatarFace = (SimpleDraweeView) getView().findViewById(R.id.faceView_avare);
        notOneText = (TextView) getView().findViewById(R.id.tv_not_one);
        noGroupLayout = (LinearLayout) getView().findViewById(R.id.rl_no_classgroup);
        refreshList = (PullToRefreshListView) getView().findViewById(R.id.pullGridView_listHwk);


        clickRightText = (TextView) getView().findViewById(R.id.tv_clickright);
        nameText = (TextView) getView().findViewById(R.id.tv_name);

        // Starts in BOTH mode; showGroupList later narrows it to pull-down only when a page is
        // short or null.
        refreshList.setOnRefreshListener(refreshListener);
        refreshList
                .setMode(PullToRefreshBase.Mode.BOTH);
        // The inner ListView sits under the pull-to-refresh wrapper; item clicks are handled in
        // onItemClick with positions offset by one.
        listView = refreshList.getRefreshableView();
        listView.setOnItemClickListener(this);

        leftView = getView().findViewById(R.id.ic_group_left);//白色左图

        reviewText = (TextView) getView().findViewById(R.id.tv_review);
        reviewClassName = (TextView) getView().findViewById(R.id.tv_review_classname);
        reviewName = (TextView) getView().findViewById(R.id.tv_review_name);
        reviewFace = (SimpleDraweeView) getView().findViewById(R.id.faceView_review_avare);
        reviewRightLayout = (LinearLayout) getView().findViewById(R.id.ll_review_right);
        reviewLeftLayout = (LinearLayout) getView().findViewById(R.id.ll_review_left);
        reviewTopLayout = (RelativeLayout) getView().findViewById(R.id.rl_review_top);
        teacherFace = (SimpleDraweeView) getView().findViewById(R.id.faceView_teacherFace_avare);
        teacherName = (TextView) getView().findViewById(R.id.tv_teacher_name);

        teacherLevel = (TextView) getView().findViewById(R.id.tv_teacher_jibie);
        teacherSchool = (TextView) getView().findViewById(R.id.tv_teacher_school);
        applyStateText = (TextView) getView().findViewById(R.id.tv_apply_state);

        contactTeacherButton = (Button) getView().findViewById(R.id.bt_count_tea);
        msgBadge = (ImageView) getView().findViewById(R.id.iv_hui);

        payButton = (Button) getView().findViewById(R.id.bt_topay);//去付款
        applyButton = (Button) getView().findViewById(R.id.bt_che_apply);//撤销申请

        subjectLayout = (LinearLayout) getView().findViewById(R.id.ll_subject);
        loadingLayout = (RelativeLayout) getView().findViewById(R.id.relay_loading);
        loadingFace = (SimpleDraweeView) getView().findViewById(R.id.faceView_loading);
        applyTimeIcon = (ImageView) getView().findViewById(R.id.iv_applytime);

        // The loading overlay plays an animated GIF from the app assets, and the controller starts
        // it automatically.
        Uri uri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/loading.gif");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true) // 自动播放gif动画
                .build();

        loadingFace.setController(controller);

        // These three card buttons route to onClick.
        contactTeacherButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    private void cancelOrder(String userId, String orderId) {
        // Unlike loadProductList, this shows no progress dialog, so a missing network only shows a
        // toast.
        if (!RazApi.hasNetwork(getActivity())) {
            Toast.makeText(getActivity(), R.string.net_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The handle is kept so onDestroy can cancel the deletion if it is still running.
        cancelOrderRequest = RazApi.deleteUsrOrder(getActivity(), userId, orderId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                LogUtils.e("repuestDeleteUsrOrder  " + response.toString());
                try {
                    if (response.getInt("resultCode") == 0) {

                        Toast.makeText(getActivity(), "订单已取消", Toast.LENGTH_SHORT).show();

                        //刷新群列表
                        reloadGroupPage();
                        refreshing = true;
                        refreshAfterCancel();

                    } else {
                        Toast.makeText(getActivity(), "订单取消失败",
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable ex) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, ex);
                Toast.makeText(getActivity(),
                        R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadProductList(String usr_id, String cls_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("usr_id", usr_id);//用户id
        params.put("cls_id", cls_id);//班级id
        // The dialog is shown before the network check, so that check must close it again before
        // returning.
        progressDialog = uiUtils.showProgressDialog("正在加载，请稍候...",
                getActivity(), progressDialog);
        if (!RazApi.hasNetwork(getActivity())) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(getActivity(), R.string.net_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Asks for the products and existing orders of this user's class.
        productRequest = RazApi.postMap(getActivity(), params, "mob/getGroupProductList.ctl", new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    if (response.getInt("resultCode") == 0) {
                        // optJSONArray returns null for an absent key, which the next check treats
                        // as having no order.
                        productList = response.optJSONArray("productList");
                        orderList = response.optJSONArray("orderList");

                        // The check is on the array's JSON text: "[]" has length 2 and counts as
                        // empty, so the user goes to the mall. A text such as "[{...}]" counts as
                        // holding orders.
                        if (orderList != null && !(orderList.toString().length() == 0) && !(orderList.toString().length() == 2)) {//订单列表不为空

                            // Only the first order is used, either to cancel it on the dialog's
                            // cancel-order path or to open it on the order screen with
                            // productState 1.
                            if (fromPayFlow) {
                                OrderInfo orderInfo = JsonUtils.objectFromJson(orderList.get(0).toString(), OrderInfo.class);
                                cancelOrder(userId, orderInfo.getOrd_id());
                            } else {
                                Intent i = new Intent(getActivity(), orderActivity.class);
                                i.putExtra("response", orderList.get(0).toString());
                                i.putExtra("productState", 1);
                                startActivity(i);
                            }

                        } else {
                            //跳转到商城

                            Intent i = new Intent(getActivity(), shoppingMallActivity.class);
                            i.putExtra("productState", 1);
                            i.putExtra("cls_id", group.getCls_id());
                            startActivity(i);
                        }

                    } else {
                        Toast.makeText(getActivity(), "产品数据获取失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Catches JSONException from reading the arrays, including from get(0). The
                    // dialog is already closed at that point.
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable ex) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, ex);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(getActivity(),
                        R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override

    public void onResume() {
        super.onResume();
        // The count starts at 0 here, so each resume hides the badge; messageHandler's case 121
        // can show it again afterwards.
        int msgCount = 0;
        LogUtils.e("msgCount  " + msgCount);
        if (msgCount > 0) {
            msgBadge.setVisibility(View.VISIBLE);
        } else {
            msgBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each tracked request that is still set. Each field holds only the latest request
        // of its kind.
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_count_tea:
                // 联系老师

                if (group != null) {
                    Intent i = new Intent();
                    i.setClass(getActivity(), ChatActivity.class);
                    // The lowercased id matches the key that bindGroupDesc uses with
                    // ChatHelper.cacheUserInfo.
                    i.putExtra("userId", group.getUsr_id().toLowerCase());
                    i.putExtra("userName", group.getUsr_name());
                    i.putExtra("userFace", group.getUsr_faceicon());

                    i.putExtra("isContactTeacher", true);
                    startActivity(i);

                } else {
                    Toast.makeText(getActivity(), "没找到老师",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_che_apply:
                // 撤销申请与订单

                String warning_msg = "";
                // The prompt is chosen from applyFlag with the same rule that messageHandler later
                // uses to pick the action.
                if (applyFlag == 0) {
                    warning_msg = "确定撤销此订单么?";
                } else {
                    warning_msg = "确定撤销你的入群申请?";
                }

                // The dialog and its labels are built on the first click only. Later clicks reuse
                // it with the text chosen then, and messageHandler receives its result.
                if (cancelDialog == null) {
                    cancelDialog = new WarningDialog(getActivity(), messageHandler);

                    cancelDialog.setLabels(warning_msg, null, null);

                }
                cancelDialog.show();

                break;
            case R.id.bt_topay:
                // 重新支付
                fromPayFlow = false;
                loadProductList(userId, group.getCls_id());
                break;
            case R.id.faceView_libTopBack:
                // 返回
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Receives WarningDialog results by msg.what: 2001 only dismisses the dialog, 2002 dismisses
     * it and runs the action for applyFlag, and 121 shows the unread badge.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case 2001:
                    //关闭对话框
                    cancelDialog.dismiss();
                    break;
                case 2002:
                    //关闭对话框
                    cancelDialog.dismiss();
                    // The order path goes through loadProductList with fromPayFlow set, which
                    // finds the first order and passes its id to cancelOrder.
                    if (applyFlag == 0) {//撤销订单

                        //首先查看产品信息
                        fromPayFlow = true;
                        loadProductList(userId, group.getCls_id());

                    } else {//撤销入群申请
                        requestParams.clear();
                        // requestType 1 makes the shared success handler show the withdrawal toast
                        // and reload page 1. The request sends cst_usr_stat "5" with the student
                        // and class ids.
                        requestType = 1;
                        requestParams.put("stu_id", userId);
                        requestParams.put("cst_usr_stat", "5");

                        String clsId = group.getCls_id();
                        requestParams.put("cls_id", clsId);
                        requestGroupList(requestParams,
                                "mob/updateGrpClsStudent.ctl");
                    }

                    break;

                case 121:
                    //显示未读小红点
                    msgBadge.setVisibility(View.VISIBLE);

                    break;
            }
        }

        ;
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the pull-to-refresh list places a header row before the items; for
        // example, a tap on the first group at position 1 reads adapter index 0.
        ClassInfo g = (ClassInfo) adapter.getItem(position - 1);
        if (g != null) {

            //区分是否已经加入过班群
            Intent i = new Intent();
            i.setClass(getActivity(), GroupDetialsActivity.class);
            // The current group's class id goes out as "isAlreadyJion" only when the user already
            // has a group; the clicked item and groupState are always passed.
            if (group != null) {
                String tempId = group.getCls_id();
                i.putExtra("isAlreadyJion", tempId);
            }

            i.putExtra("GROUPITEM", g);
            i.putExtra("state", groupState);
            startActivity(i);

        }
    }
}
