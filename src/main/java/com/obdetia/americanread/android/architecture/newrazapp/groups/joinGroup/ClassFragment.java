/*
 * Shows a joined class group: a header with the student and teacher, the membership expiry with
 * renew and quit buttons, and a body that switches between a ranking web page and a paged list of
 * groups. Group data comes either from the fragment arguments, from setGroupDesc, or from the list
 * request. Each of these routes through bindGroupDesc for the header and showGroupList for the
 * body. The list request and the quit request share postRequest, paramMap and requestType, so
 * requestType decides how a successful response is handled. Renewing fetches product and order
 * data and then opens either the shopping mall or the order screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.d.NetworkRequest;
import com.obdetia.americanread.android.architecture.newrazapp.common.d.ResponseCallback;
import com.obdetia.americanread.android.architecture.newrazapp.common.e.GroupDesc;
import com.obdetia.americanread.android.architecture.newrazapp.common.e.GroupItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.e.RefreshEvent;
import com.obdetia.americanread.android.architecture.newrazapp.common.f.AppConstants;
import com.obdetia.americanread.android.architecture.newrazapp.common.f.ServerUrls;
import com.obdetia.americanread.android.architecture.newrazapp.common.f.UserSession;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.MessageDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.easeui.b.MessageDbHelper;
import com.obdetia.americanread.android.architecture.newrazapp.easeui.c.ConversationCache;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.orderActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static, so the chosen body mode is shared by every instance and persists when the fragment
     * is recreated. True shows the ranking WebView; false shows the pull-to-refresh group list.
     */
    private static boolean isWebMode = true;
    PullToRefreshListView pullRefreshList;
    WebView rankWebView;
    private String executeId;
    // 有效期状态：0 七天内到期，1 已过期，2 有效期充足
    private int expiryState = -1;
    /**
     * True when the next list response should replace groupList rather than be appended to it.
     * Pull-down sets it; pull-up clears it.
     */
    private boolean isPullRefresh;
    /**
     * Collects the groups from every page loaded so far and is handed to the adapter whole.
     */
    private List<GroupItem> groupList = new ArrayList<GroupItem>();
    private GroupListAdapter groupAdapter;
    private TextView classNameText, memberCountText, noticeText, classNoticeText, expiryText, teacherNameText, teacherLevelText, teacherSchoolText, expiryNotice;
    private ListView groupListView;
    private ProgressDialog progressDialog;
    private LinearLayout leftLayout, reviewRightLayout;
    private RelativeLayout topLayout, renewLayout, bottomLayout;
    private ImageView switchImage;
    /**
     * Device scale factor from uiUtils.getScaling. Design pixel values are multiplied by it
     * throughout.
     */
    private float scale;
    private GroupDesc groupDesc;
    private GroupItem groupInfo;
    protected Bundle args;
    /**
     * One-based page number sent with the list request. Pull-down resets it to 1 and pull-up
     * increments it.
     */
    private int pageIndex = 1;
    private String displayName, userId, avatarUrl;
    private TextView nameText, validityLabel;
    private SimpleDraweeView teacherAvatar, reviewAvatar;
    private Button quitButton, renewButton;
    private MessageDialog quitDialog;
    /**
     * Held so that onStop can cancel the list request. productRequest is cancelled in
     * onDestroy.
     */
    private RequestHandle listRequest, productRequest;
    /**
     * Filled by the product request. Only orderArray decides which screen renewing opens.
     */
    private JSONArray productArray, orderArray;

    /**
     * 下拉刷新、上拉加载Listener
     */
    protected PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<View>() {
        // Pull-down reloads from page 1. Setting isPullRefresh first makes showGroupList clear the
        // old items before adding the new page.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Must be set before requestGroupList, because the response handler reads this flag to
            // decide whether to replace the list.
            isPullRefresh = true;
            pageIndex = 1;

            requestGroupList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            // Ends the pull-up animation at once instead of waiting for the response. With
            // pageIndex 2, the request asks for the second page and the result is appended.
            pullRefreshList.onRefreshComplete();
            isPullRefresh = false;
            pageIndex++;

            requestGroupList();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class_groups, container, false);
    }

    /**
     * Reads the session execute id and the arguments before calling super. The view from
     * onCreateView already exists at this point, so initViews can look up the views. applyScaling
     * depends on the fields that initViews sets.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        executeId = UserSession.getInstance().getExecuteId();
        args = getArguments();
        if (args != null) {
            groupDesc = (GroupDesc) args.getSerializable("GroupDescBean");
        }
        super.onActivityCreated(savedInstanceState);
        scale = uiUtils.getScaling(getActivity());
        initViews();
        applyScaling();
        userId = UserSession.getInstance().getUserId();
        avatarUrl = UserSession.getInstance().getAvatarUrl();
        displayName = UserSession.getInstance().getDisplayName();
        if (!commonUtils.isEmpty(avatarUrl)) {
            reviewAvatar.setImageURI(Uri.parse(ServerUrls.IMAGE_BASE_URL + avatarUrl));
        } else {
            reviewAvatar.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2130838199"));
        }
        // Falls back to the user id when the display name is null or empty.
        if (displayName == null || "".equals(displayName)) {
            nameText.setText(userId);
        } else {
            nameText.setText(displayName);
        }
        // The arguments carry a GroupDesc under the key "GroupDescBean". Without it the screen
        // stays empty until setGroupDesc is called or a list request succeeds.
        if (groupDesc != null) {
            bindGroupDesc(groupDesc);
            showGroupList(groupDesc.getGroupList());
        }
    }

    /**
     * Fills the header and expiry area from the group entry, then loads the ranking page.
     * loadWebPage runs only when the group entry is present, because buildWebQuery dereferences
     * groupInfo.
     */
    private void bindGroupDesc(GroupDesc groupDesc) {
        // Does nothing when the group entry is null. In that case groupInfo stays null and the
        // later handlers that read it would fail.
        groupInfo = groupDesc.getGroup();
        if (groupInfo != null) {
            classNameText.setText(groupInfo.getCls_name());
            memberCountText.setText(" 学位 " + groupInfo.getGroup_number() + "/" + groupInfo.getCls_stucot() + " 人");
            validityLabel.setText("在群有效期: ");
            // Maps remaining days to a state. A value of 0 or less is expired (1). For example, 5
            // days gives state 0 and 30 days gives state 2.
            if (groupInfo.getCst_exp_daycot() <= 0) {
                expiryState = 1;
            } else if (groupInfo.getCst_exp_daycot() > 0 && groupInfo.getCst_exp_daycot() <= 7) {
                expiryState = 0;
            } else if (groupInfo.getCst_exp_daycot() > 7) {
                expiryState = 2;
            }

            // Within seven days, only renew is offered. The remaining days are shown in the button
            // colour.
            if (expiryState == 0) {
                expiryText.setTextColor(getResources().getColor(R.color.button_bk));
                expiryText.setText(groupInfo.getCst_exp_daycot() + "天");
                renewButton.setVisibility(View.VISIBLE);
                quitButton.setVisibility(View.GONE);
            } else if (expiryState == 1) {
                expiryText.setTextColor(getResources().getColor(R.color.button_bk));
                expiryText.setText("已过期");

                renewButton.setVisibility(View.VISIBLE);
                quitButton.setVisibility(View.VISIBLE);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // The expiry date must be in yyyy-MM-dd form. A parse failure only prints the
                // stack trace and leaves the notice text unchanged.
                try {
                    Date date = formatter.parse(groupInfo.getCst_usr_expiredate());
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    calendar.add(GregorianCalendar.DATE, 3);
                    String time = formatter.format(calendar.getTime());
                    expiryNotice.setText("至" + time + ",未续费您将被自动退群。");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                expiryText.setText(groupInfo.getCst_exp_daycot() + "天");
                expiryText.setTextColor(getResources().getColor(R.color.BgWhite));

                renewButton.setVisibility(View.GONE);
                quitButton.setVisibility(View.GONE);
                expiryNotice.setVisibility(View.VISIBLE);
            }


            String avatarUrl = groupInfo.getUsr_faceicon();
            if (!commonUtils.isEmpty(avatarUrl)) {
                teacherAvatar.setImageURI(Uri.parse(ServerUrls.IMAGE_BASE_URL + avatarUrl));
            } else {
                teacherAvatar.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2130838199"));
            }

            teacherNameText.setText("老师 : " + groupInfo.getUsr_name());
            // Leading spaces indent the first line of the group notice.
            noticeText.setText("     " + groupInfo.getGroup_desc());
            // Called only here, inside the non-null groupInfo branch. buildWebQuery needs
            // groupInfo to read the class id.
            loadWebPage();
        }
    }

    /**
     * A page of 10 or more items enables both pull directions, so another page can be requested. A
     * shorter or null page allows only pull-down. For example, 9 items are treated as the last
     * page. An empty page leaves groupList untouched, even during a pull-down refresh.
     */
    private void showGroupList(List<GroupItem> list) {
        if (list != null) {
            if (list.size() >= 10) {
                pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                // 只允许下拉刷新
                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (list != null && list.size() > 0) {
                if (isPullRefresh) {
                    groupList.clear();
                }
                groupList.addAll(list);
            }
        } else {
            // 只允许下拉刷新
            pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // Re-applies the current mode on every result. The adapter is created lazily on first use
        // in list mode.
        if (isWebMode == false) {
            if (groupAdapter == null) {
                groupAdapter = new GroupListAdapter(getActivity(), scale);
                groupListView.setAdapter(groupAdapter);
            }
            switchImage.setBackgroundResource(R.drawable.bg_class_group);
            groupAdapter.setData(groupList);
            rankWebView.setVisibility(View.GONE);
            pullRefreshList.setVisibility(View.VISIBLE);
        } else {
            switchImage.setBackgroundResource(R.drawable.bg_word);
            rankWebView.setVisibility(View.VISIBLE);
            pullRefreshList.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after onCreateView, since every lookup goes through getView(). Some views are
     * looked up inside the included left header view rather than the root view.
     */
    private void initViews() {
        reviewRightLayout = (LinearLayout) getView().findViewById(R.id.ll_review_right);
        expiryNotice = (TextView) getView().findViewById(R.id.tv_gqsj);//过期时间
        rankWebView = (WebView) getView().findViewById(R.id.wv_paihang);
        renewButton = (Button) getView().findViewById(R.id.bt_xf);
        quitButton = (Button) getView().findViewById(R.id.bt_tq);
        renewLayout = (RelativeLayout) getView().findViewById(R.id.rl_xf);
        bottomLayout = (RelativeLayout) getView().findViewById(R.id.rl_bottom);
        expiryText = (TextView) getView().findViewById(R.id.tv_yxq_value);
        View view = getView().findViewById(R.id.ic_joind_left);
        validityLabel = (TextView) getView().findViewById(R.id.tv_yxq);
        topLayout = (RelativeLayout) view.findViewById(R.id.rl_review_top);
        reviewAvatar = (SimpleDraweeView) view.findViewById(R.id.faceView_review_avare);
        nameText = (TextView) view.findViewById(R.id.tv_review_name);
        classNameText = (TextView) view.findViewById(R.id.tv_className);
        memberCountText = (TextView) view.findViewById(R.id.tv_users);
        leftLayout = (LinearLayout) view.findViewById(R.id.ll_review_left);
        teacherAvatar = (SimpleDraweeView) view.findViewById(R.id.faceView_teacherFace_avare);
        teacherNameText = (TextView) getView().findViewById(R.id.tv_teacher_name);
        teacherLevelText = (TextView) getView().findViewById(R.id.tv_teacher_jibie);
        teacherSchoolText = (TextView) getView().findViewById(R.id.tv_teacher_school);
        classNoticeText = (TextView) view.findViewById(R.id.tv_class_notice);

        noticeText = (TextView) view.findViewById(R.id.tv_notice);
        switchImage = (ImageView) view.findViewById(R.id.iv_change);
        switchImage.setOnClickListener(this);
        pullRefreshList = (PullToRefreshListView) getView().findViewById(R.id.pullGridView_listHwk);
        // Both directions start enabled. showGroupList narrows this once the page size is known.
        // The list stays hidden until list mode is chosen.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshList.setOnRefreshListener(refreshListener);
        pullRefreshList.setVisibility(View.GONE);
        // Item clicks are taken from the inner ListView that PullToRefreshListView wraps.
        groupListView = pullRefreshList.getRefreshableView();
        groupListView.setOnItemClickListener(this);
        quitButton.setOnClickListener(this);
        renewButton.setOnClickListener(this);

        // 设置WebView属性
        WebSettings webSettings = rankWebView.getSettings();
        // JavaScript is enabled. File URL access is set only from Jelly Bean on, because those two
        // setters first appear at that API level.
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        // Skips the cache, so the ranking is always loaded from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        rankWebView.setWebChromeClient(new WebChromeClient());

        rankWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any SSL error, so the page does not display.
                handler.cancel();
            }
        });
    }

    private void loadWebPage() {
        String query = buildWebQuery();
        // The query string is appended directly to RANK_PAGE_URL, so that constant must end where
        // the query begins.
        String url = ServerUrls.RANK_PAGE_URL + query;
        rankWebView.loadUrl(url);
    }

    private String buildWebQuery() {
        // Page width in pixels for the web page. For example, scale 0.5 gives 1297 × 0.5 = 648.5,
        // which truncates to 648.
        int w = (int) (1297 * scale);
        // Sends the class id, the session execute id, a platform-tagged app version and the width.
        // executeId is read in onActivityCreated, so it is set before this runs.
        String query = "cls_id=" + groupInfo.getCls_id() + "&exeid=" + executeId + "&appVersion=RAZKT_ANDROID_" + AppConstants.APP_VERSION + "&w=" + w;
        return query;
    }

    /**
     * Every size is a design pixel value times scale, cast to int. For example, with scale 1.5 the
     * header height 220 becomes 330 px. Text sizes use COMPLEX_UNIT_PX so the scaled values are
     * not scaled again by density.
     */
    private void applyScaling() {

        uiUtils.setViewHeight(topLayout, (int) (220 * scale));

        uiUtils.setViewLayoutMargin(leftLayout, (int) (37 * scale), 0, 0, 0);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));
        classNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (37 * scale));
        memberCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));  //学位信息

        //右侧
        uiUtils.setViewLayoutMargin(teacherAvatar, (int) (30 * scale), (int) (30 * scale), (int) (30 * scale), (int) (30 * scale));
        uiUtils.setViewLayoutMargin(teacherLevelText, (int) (0 * scale), (int) (12 * scale), (int) (0 * scale), (int) (8 * scale));
        teacherNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));    // 老师名字信息
        // teacherSchoolText is sized again below at 30 × scale. Because that call comes later, it
        // decides the final size.
        teacherSchoolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));   // 老师学校信息
        uiUtils.setViewLayoutMargin(noticeText, (int) (30 * scale), (int) (20 * scale), (int) (30 * scale), (int) (20 * scale));   //群公告
        uiUtils.setViewLayoutMargin(classNoticeText, (int) (30 * scale), (int) (20 * scale), (int) (0 * scale), (int) (0 * scale));  //无群公告
        teacherLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));  //老师等级信息
        teacherSchoolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));  //老师学校信息
        uiUtils.setViewHeight(switchImage, (int) (100 * scale));
        uiUtils.setViewWidth(switchImage, (int) (220 * scale));
        uiUtils.setViewLayoutMargin(pullRefreshList, (int) (30 * scale), (int) (0 * scale), (int) (30 * scale), (int) (0 * scale));
        // 设置字体大小
        validityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
        expiryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
        // 设置续费
        uiUtils.setViewHeight(bottomLayout, (int) (120 * scale));
        uiUtils.setViewLayoutMargin(renewLayout, (int) (20 * scale), (int) (20 * scale), (int) (20 * scale), (int) (20 * scale));
        uiUtils.setViewHeight(renewButton, (int) (100 * scale));
        uiUtils.setViewWidth(renewButton, (int) (270 * scale));
        uiUtils.setViewHeight(quitButton, (int) (100 * scale));
        uiUtils.setViewWidth(quitButton, (int) (270 * scale));
        expiryNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));  //过期时间

        uiUtils.setViewLayoutMargin(reviewRightLayout, (int) (0 * scale), (int) (0 * scale), (int) (27 * scale), 0);
        uiUtils.setViewWidth(reviewAvatar, (int) (126 * scale));
        uiUtils.setViewHeight(reviewAvatar, (int) (126 * scale));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));

        uiUtils.setViewWidth(nameText, (int) (140 * scale));
    }

    /**
     * The switch button toggles isWebMode and the visibility of the two body views. Renew and quit
     * both read groupInfo, so they expect group data to have been bound first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change:
                if (isWebMode) {
                    // The first switch to list mode creates the adapter and fills it with whatever
                    // groupList already holds.
                    if (groupAdapter == null) {
                        groupAdapter = new GroupListAdapter(getActivity(), scale);
                        groupListView.setAdapter(groupAdapter);
                        groupAdapter.setData(groupList);
                    }
                    isWebMode = false;
                    switchImage.setBackgroundResource(R.drawable.bg_class_group);
                    rankWebView.setVisibility(View.GONE);
                    pullRefreshList.setVisibility(View.VISIBLE);
                } else {
                    isWebMode = true;
                    switchImage.setBackgroundResource(R.drawable.bg_word);
                    rankWebView.setVisibility(View.VISIBLE);
                    pullRefreshList.setVisibility(View.GONE);
                }

                break;

            case R.id.bt_xf:
                //点击续费
                requestGroupProducts(userId, groupInfo.getCls_id());
                break;

            case R.id.bt_tq:
                //退群
                if (quitDialog == null) {
                    quitDialog = new MessageDialog(getActivity(), messageHandler);
                    String scontent = "确定退出群 " + groupInfo.getCls_name() + "?";
                    quitDialog.setContent(scontent, null, null);
                }
                quitDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the shared request as a list request (type 0) before posting. Any leftover parameters
     * from a quit request are cleared first.
     */
    private void requestGroupList() {
        paramMap.clear();
        requestType = 0;

        String usrId = UserSession.getInstance().getUserId();
        paramMap.put("usr_id", usrId);
        paramMap.put("page", "" + pageIndex);
        postRequest(paramMap, "mob/getOrgGrpClsList.ctl");
    }

    /**
     * Clicks are handled only in list mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isWebMode == false) {
            // The list view positions are one ahead of the adapter indexes, so position − 1 maps a
            // clicked row to its group. The detail screen receives the current class id as
            // "isAlreadyJion" when one is bound, the clicked item, and state 1.
            GroupItem item = (GroupItem) groupAdapter.getItem(position - 1);
            if (item != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), GroupDetialsActivity.class);
                if (groupInfo != null) {
                    intent.putExtra("isAlreadyJion", groupInfo.getCls_id());
                }
                intent.putExtra("GROUPITEM", item);
                intent.putExtra("state", 1);
                startActivity(intent);
            }
        }
    }

    // 提交服务请求
    private void postRequest(HashMap<String, String> paramMap, String uri) {
        // Without a network connection it only shows a toast and sends nothing. In that case the
        // pull-to-refresh indicator is not completed here.
        if (NetworkRequest.isNetworkAvailable(getActivity()) == false) {
            Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            // Both the list request and the quit request are stored in listRequest, so onStop
            // cancels whichever is in flight.
            listRequest = NetworkRequest.post(getActivity(), paramMap, uri, new ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response, JSONObject responseObject) {
                    // Ends the refresh animation on every success, whatever the result code.
                    pullRefreshList.onRefreshComplete();
                    try {
                        // The outcome comes from resultCode in the parsed body, with 0 meaning
                        // success. A missing key throws JSONException, which the outer catch
                        // prints and swallows.
                        int resultCode = responseObject.getInt("resultCode");
                        if (resultCode == 0) {
                            // requestType is read when the response arrives, not when it was sent.
                            // A quit request posted before an earlier list response returns
                            // changes how that response is handled.
                            if (requestType == 0) {
                                try {
                                    // The whole response is parsed as a GroupDesc, which rebinds
                                    // the header and reloads the ranking page before the list is
                                    // updated.
                                    GroupDesc tempDesc = JsonUtils.objectFromJson(responseObject.toString(), GroupDesc.class);
                                    bindGroupDesc(tempDesc);
                                    List<GroupItem> list = tempDesc.getGroupList();
                                    showGroupList(list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getActivity(), "退群成功", Toast.LENGTH_SHORT).show();
                                // 退群成功刷新群列表
                                EventBus.getDefault().post(new RefreshEvent("GroupsActivityRefresh"));
                                removeConversation();
                            }
                        } else {
                            if (requestType == 0) {
                                Toast.makeText(getActivity(), "获取群列表失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "退群失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                              JSONObject response, JSONArray errorObject,
                              String responseString, Throwable throwable) {
                    // Only a generic service error toast is shown. Note that the pull-to-refresh
                    // indicator is not completed in this path.
                    super.onFailure(statusCode, headers, response, errorObject,
                            responseString, throwable);
                    Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Looks up a one-to-one conversation keyed by the lower-cased usr_id of the group entry,
     * without creating one. If found, it removes the conversation from ConversationCache when its
     * type is GroupChat. It then deletes the conversation through the chat manager and removes its
     * stored messages through MessageDbHelper. An exception from either delete is printed and
     * swallowed.
     */
    private void removeConversation() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupInfo.getUsr_id().toLowerCase(), EMConversation.EMConversationType.Chat, false);
        if (conversation != null) {
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                ConversationCache.getInstance().remove(conversation.conversationId());
            }

            try {
                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);

                // 删除这个群的聊天记录
                MessageDbHelper demo = new MessageDbHelper(getActivity());
                demo.deleteMessage(conversation.conversationId());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Cancels the list or quit request on stop. Its callback touches views and getActivity(),
     * which may be gone by then.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (listRequest != null) {
            listRequest.cancel(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The product request is cancelled only on destroy, so it can still finish and open a new
     * screen while the fragment is stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (productRequest != null) {
            productRequest.cancel(true);
        }
    }

    //点击续费
    private void requestGroupProducts(String userId, String cls_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("usr_id", userId);
        params.put("cls_id", cls_id);
        // The progress dialog is shown before the network check. It is closed on every path below:
        // no network, success and failure.
        progressDialog = uiUtils.showProgressDialog("正在加载，请稍候...", getActivity(), progressDialog);
        if (NetworkRequest.isNetworkAvailable(getActivity()) == false) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            productRequest = NetworkRequest.post(getActivity(), params, "mob/getGroupProductList.ctl", new ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response, JSONObject responseObject) {
                    uiUtils.closeProgressDialog(progressDialog);
                    try {
                        int resultCode = responseObject.getInt("resultCode");
                        if (resultCode == 0) {
                            // optJSONArray returns null when a key is missing, so a response
                            // without orderList is treated the same as an empty one.
                            productArray = responseObject.optJSONArray("productList"); // 产品
                            orderArray = responseObject.optJSONArray("orderList");  // 订单
                            // With no orders, or exactly two, the mall opens for this class with
                            // productState 1. Otherwise the first order is passed as a JSON string
                            // to the order screen. For example, a single order opens the order
                            // screen.
                            if (orderArray == null || orderArray.length() == 0 || orderArray.length() == 2) {
                                Intent intent = new Intent(getActivity(), shoppingMallActivity.class);
                                intent.putExtra("productState", 1);
                                intent.putExtra("cls_id",groupInfo.getCls_id());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), orderActivity.class);
                                intent.putExtra("response", orderArray.get(0).toString());
                                intent.putExtra("productState", 1);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "产品数据获取失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                              JSONObject response, JSONArray errorObject,
                              String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, response, errorObject,
                            responseString, throwable);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Binds immediately, so it must be called after onActivityCreated has run initViews, or the
     * view fields are still null. Unlike onActivityCreated, it does not update the group list.
     */
    public void setGroupDesc(GroupDesc desc) {
        groupDesc = desc;
        if (groupDesc != null) {
            bindGroupDesc(groupDesc);
        }
    }

    /**
     * Receives the quit dialog's answer: 2001 only closes the dialog. 2002 closes it and posts the
     * quit request as type 1, with the student id, the class id and status value "5".
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                quitDialog.dismiss();
            } else if (msg.what == 2002) {
                quitDialog.dismiss();
                //退群
                paramMap.clear();
                requestType = 1;
                String usrId = UserSession.getInstance().getUserId();
                paramMap.put("stu_id", usrId);
                paramMap.put("cst_usr_stat", "5");

                String clsId = groupInfo.getCls_id();
                paramMap.put("cls_id", clsId);
                postRequest(paramMap, "mob/updateGrpClsStudent.ctl");
            }
        }
    };

    // 网络请求的类型：0 获取群列表，1 退群
    int requestType = 0;
    /**
     * Shared by the list and quit requests. Each request clears and refills it before posting.
     */
    HashMap<String, String> paramMap = new HashMap<String, String>();

}
