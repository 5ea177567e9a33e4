/*
 * Shows one class group's details and lets the student join it. The group comes in through the
 * intent and is reloaded from the server on every resume. The reply fills in the teacher, the seat
 * counts and the member grid, and sets the state of the join button. On a click, a group with
 * cls_apyflg 0 goes to the purchase flow, and any other group posts a join application at most
 * once every three seconds. The shared params map and requestType carry each call into
 * sendGroupRequest. joinState and alreadyJoinedClsId, set from the intent and from EventBus
 * messages, decide the button. Pending requests are cancelled in onStop.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.UserPrefs;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupMembersResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LoginResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.orderActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetialsActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView teacherFace;
    private TextView classNameText;
    private TextView groupNumText;
    private TextView noticeText;
    private TextView seatsText;
    private TextView remainingText;
    private SimpleDraweeView topBackView;
    private TextView memberTitleText;
    private GridView memberGrid;
    private TextView introText;
    private TextView teacherNameText;
    private TextView teacherLevelText;
    private TextView teacherSchoolText;
    private TextView teacherTitleText;
    private TextView specialFeatureText;
    private TextView separatorText;
    private TextView addStateText;

    private SimpleDraweeView addButton;
    private RelativeLayout topRightLayout;
    private RelativeLayout topLayout;
    private SimpleDraweeView classAvatar;
    RelativeLayout midRightLayout;
    private LinearLayout midLeftLayout;
    private RelativeLayout topMidLayout;
    private LinearLayout topRightContainer;
    private RelativeLayout teacherLayout;

    /**
     * Screen scale factor from uiUtils.getScaling. Every size in adjustLayoutSizes and in the
     * member cells is a design value times this factor, cut to an int.
     */
    private float scaling;
    private MemberAdapter memberAdapter;
    private ClassInfo group;
    private String userId;
    private ProgressDialog progressDialog;
    /**
     * Time in milliseconds of the last accepted apply click. It starts at 0, so the first click
     * always passes the three-second check.
     */
    private long lastClickTime = 0;
    /**
     * Join status from the intent's "state" extra, which is -1 when absent. The event handler sets
     * it to 0 or 2, and a successful application sets it to 1. It is static, so every instance of
     * this activity shares one value.
     */
    private static int joinState;
    /**
     * Handle for the product-list request. onStop cancels it.
     */
    private RequestHandle joinRequest;
    /**
     * Handle for the last request sent through sendGroupRequest, whether a group load or an
     * application. onStop cancels it.
     */
    private RequestHandle loadRequest;
    /**
     * Parameter map shared by loadGroupInfo and applyToJoinGroup. Each of them clears it before
     * filling it, so keys from the other call never leak into a request.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Class id from the intent's "isAlreadyJion" extra. If it is non-null and differs from this
     * group's id, the join button is disabled. The event handler clears it on state 17.
     */
    private String alreadyJoinedClsId;
    private LinearLayout classNumLayout;
    private SimpleDraweeView loadingImage;
    private RelativeLayout loadingLayout;
    private ScrollView scrollView;
    private int requestType; // 0 表示获取群信息， 1 表示申请进群

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in this order for a reason: scaling must be read before initViews, because
        // adjustLayoutSizes multiplies by it. The group extra must be non-null, because onResume
        // calls loadGroupInfo, which reads its cls_id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_detials);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        userId = UserPrefs.getInstance().getUsrId();
        group = (ClassInfo) intent.getSerializableExtra("GROUPITEM");
        joinState = intent.getIntExtra("state", -1);
        alreadyJoinedClsId = intent.getStringExtra("isAlreadyJion");

        scaling = uiUtils.getScaling(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so that after destruction the bus no longer
        // delivers messages to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageafdh(Object message) {
        if (message instanceof LoginResult) {
            LoginResult msg = (LoginResult) message;
            if (msg != null) {
                if (msg.state == 17) {
                    joinState = 0;
                    alreadyJoinedClsId = null;
                } else if (msg.state == 18) {
                    joinState = 2;
                    finish();
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate refreshes the counts and button state each
        // time the user returns, for example after the purchase screens started from
        // loadProductList.
        loadGroupInfo();
    }

    private void loadGroupInfo() {
        params.clear();
        // requestType must be set before the request goes out. The shared success callback reads
        // it when the reply arrives to choose between the group-info branch and the application
        // branch.
        requestType = 0;
        params.put("usr_id", userId);
        String cls_id = group.getCls_id();
        params.put("cls_id", cls_id);
        sendGroupRequest(params, "mob/getOrgGrpClsInfo.ctl");
    }

    /**
     * Sizes and margins are design values times scaling, then cast to int, which truncates. With
     * scaling 0.5 the loading image becomes 110 by 125 pixels. The add button takes an extra
     * factor of 0.8: at scaling 1 its height is 106 × 0.8 = 84.8, which becomes 84. Margins are
     * passed as left, top, right, bottom.
     */
    private void adjustLayoutSizes() {
        uiUtils.setViewHeight(loadingImage, (int) (250 * scaling));
        uiUtils.setViewWidth(loadingImage, (int) (220 * scaling));

        uiUtils.setViewLayoutMargin(midRightLayout, (int) (40 * scaling), (int) (40 * scaling),
                (int) (100 * scaling), (int) (0 * scaling));

        uiUtils.setViewLayoutMargin(midLeftLayout, (int) (40 * scaling), (int) (0 * scaling),
                (int) (0 * scaling), (int) (0 * scaling));

        uiUtils.setViewLayoutMargin(teacherLayout, (int) (60 * scaling), (int) (0 * scaling),
                (int) (0 * scaling), (int) (0 * scaling));

        uiUtils.setViewLayoutMargin(teacherTitleText, (int) (40 * scaling), (int) (20 * scaling),
                (int) (0 * scaling), (int) (20 * scaling));

        uiUtils.setViewLayoutMargin(classNumLayout, (int) (0 * scaling), (int) (15 * scaling),
                (int) (0 * scaling), (int) (40 * scaling));

        uiUtils.setViewLayoutMargin(topMidLayout, (int) (0 * scaling), (int) (40 * scaling),
                (int) (50 * scaling), (int) (0 * scaling));

        uiUtils.setViewLayoutMargin(specialFeatureText, (int) (24 * scaling), (int) (24 * scaling),
                (int) (24 * scaling), (int) (0 * scaling));

        uiUtils.setViewLayoutMargin(topRightContainer, (int) (24 * scaling), (int) (10 * scaling),
                (int) (0 * scaling), (int) (0 * scaling));

        uiUtils.setViewLayoutMargin(topRightLayout, (int) (0 * scaling), (int) (28 * scaling),
                (int) (32 * scaling), (int) (28 * scaling));

        uiUtils.setViewLayoutMargin(introText, (int) (130 * scaling), (int) (20 * scaling),
                (int) (20 * scaling), (int) (0 * scaling));

        uiUtils.setViewHeight(midRightLayout, (int) (240 * scaling));
        uiUtils.setViewWidth(midRightLayout, (int) (1240 * scaling));

        uiUtils.setViewHeight(topRightLayout, (int) (350 * scaling));
        uiUtils.setViewWidth(topRightLayout, (int) (344 * scaling));
        uiUtils.setViewHeight(classAvatar, (int) (264 * scaling));
        uiUtils.setViewWidth(classAvatar, (int) (410 * scaling));

        uiUtils.setViewHeight(teacherFace, (int) (150 * scaling));
        uiUtils.setViewWidth(teacherFace, (int) (150 * scaling));

        uiUtils.setViewLayoutMargin(classAvatar, (int) (40 * scaling), (int) (40 * scaling),
                (int) (40 * scaling), (int) (0 * scaling));

        uiUtils.setViewHeight(addButton, (int) (106 * scaling * 0.8));
        uiUtils.setViewWidth(addButton, (int) (294 * scaling * 0.8));

        uiUtils.setViewLayoutMargin(separatorText, (int) (40 * scaling), (int) (20 * scaling),
                (int) (40 * scaling), (int) (0 * scaling));

        // Text sizes use COMPLEX_UNIT_PX, so they are raw pixels already scaled here, not sp
        // values the system would scale again.
        teacherNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));
        teacherLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scaling));
        teacherSchoolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scaling));

        introText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));

        memberTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));

        uiUtils.setViewLayoutMargin(memberTitleText, (int) (40 * scaling), (int) (20 * scaling),
                (int) (0 * scaling), (int) (20 * scaling));

        uiUtils.setViewLayoutMargin(memberGrid, (int) (60 * scaling), (int) (0 * scaling),
                (int) (20 * scaling), (int) (30 * scaling));


        uiUtils.setViewHeight(topLayout, (int) (103 * scaling));

        uiUtils.setViewWidth(topBackView, (int) (150 * scaling));
        uiUtils.setViewHeight(topBackView, (int) (95 * scaling));

        classNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));
        groupNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scaling));
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scaling));
        seatsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scaling));
        remainingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scaling));
        addStateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));
    }

    private void initViews() {
        // All view lookups must finish before adjustLayoutSizes runs at the end, since it touches
        // nearly every field set here.
        scrollView = findViewById(R.id.sl_scrollview);
        scrollView.smoothScrollTo(0, 0);
        teacherFace = findViewById(R.id.faceView_teacherFace_avare);
        classNameText = findViewById(R.id.tv_className);
        groupNumText = findViewById(R.id.tv_group_nums);
        noticeText = findViewById(R.id.tv_notice);
        topLayout = findViewById(R.id.relay_Top);
        seatsText = findViewById(R.id.tv_group_lastNum);
        remainingText = findViewById(R.id.tv_group_sy);
        topBackView = findViewById(R.id.faceView_libTopBack);
        memberTitleText = findViewById(R.id.tv_chengyuan);
        memberGrid = findViewById(R.id.gridView);
        // The adapter is attached before any data exists. getCount returns 0 while its list is
        // null, so the grid stays empty until setStudents is called.
        memberAdapter = new MemberAdapter();
        memberGrid.setAdapter(memberAdapter);
        introText = findViewById(R.id.tv_jsjj);
        midRightLayout = findViewById(R.id.rl_mid_right);
        teacherLevelText = findViewById(R.id.tv_teacher_jibie);
        teacherSchoolText = findViewById(R.id.tv_teacher_school);
        teacherNameText = findViewById(R.id.tv_teacher_name);
        midLeftLayout = findViewById(R.id.ll_mid_left);
        teacherLayout = findViewById(R.id.rl_teacher);
        teacherTitleText = findViewById(R.id.tv_tea_title);
        addButton = findViewById(R.id.iv_add);
        topMidLayout = findViewById(R.id.rl_top_mid);
        topRightLayout = findViewById(R.id.rl_top_right);
        topRightContainer = findViewById(R.id.ll_top_right);
        specialFeatureText = findViewById(R.id.tv_qxtese);
        classAvatar = findViewById(R.id.iv_class_avare);
        separatorText = findViewById(R.id.tv_fgx);
        classNumLayout = findViewById(R.id.ll_classnum);
        loadingLayout = (RelativeLayout) findViewById(R.id.relay_loading);  //加载动画
        loadingImage = (SimpleDraweeView) findViewById(R.id.faceView_loading);
        addStateText = findViewById(R.id.tv_add_state);

        // Loads an animated GIF from the app's assets through a Fresco asset URI. Autoplay starts
        // the animation as soon as the drawee is shown.
        Uri uri1 = Uri.parse("asset://" + "com.obdetia.americanread.android.architecture.newrazapp" + "/gif/loading.gif");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri1)
                .setAutoPlayAnimations(true)
                .build();
        loadingImage.setController(controller);

        topBackView.setOnClickListener(this);
        addButton.setOnClickListener(this);

        adjustLayoutSizes();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faceView_libTopBack:
                finish();
                break;
            case R.id.iv_add:
                // A group with cls_apyflg 0 skips the application and opens the product flow at
                // once, with no throttle. Any other value sends an application, throttled below.
                if (group.getCls_apyflg() == 0) { //0 代表不需要审核
                    //点击添加购买
                    loadProductList(userId, group.getCls_id());
                } else { //需要审核
                    long currentTimeMillis = System.currentTimeMillis();
                    // Ignores repeat clicks within three seconds of the last accepted one. Clicks
                    // at 10000 and 12000 ms differ by 2000, so the second is dropped. A third
                    // click at 13500 differs from 10000 by 3500, so it is sent and becomes the new
                    // reference.
                    if (currentTimeMillis - lastClickTime > 3000) {
                        lastClickTime = currentTimeMillis;
                        applyToJoinGroup();
                    }
                }

                break;
        }
    }


    /**
     * Applies to join the current group. It sends the stored user id as stu_id with cst_usr_stat
     * "0". The reply is handled in the requestType 1 branch of sendGroupRequest's callback.
     */
    public void applyToJoinGroup() {
        params.clear();
        requestType = 1;

        String s = UserPrefs.getInstance().getUsrId();

        params.put("stu_id", s);

        params.put("cst_usr_stat", "0");

        String cls_id = group.getCls_id();

        params.put("cls_id", cls_id);

        sendGroupRequest(params, "mob/updateGrpClsStudent.ctl");
    }


    /**
     * Order list from the last successful product-list reply. Only its first element is passed on.
     */
    private JSONArray orderList;

    /**
     * Shows a progress dialog, then posts the user and class ids to the product-list endpoint.
     * Each outcome closes the dialog: no network, failure, or success. A JSONException on success
     * is only printed, so the user sees no message. The handle goes into joinRequest, so leaving
     * the screen cancels it.
     */
    private void loadProductList(String userId, String clsId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("usr_id", userId);
        map.put("cls_id", clsId);
        progressDialog = uiUtils.showProgressDialog("正在加载，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        joinRequest = RazApi.postMap(this, map, "mob/getGroupProductList.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(GroupDetialsActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {
                        orderList = response.optJSONArray("orderList");
                        // The checks on the string length filter out an empty array, whose text
                        // "[]" has length 2. A non-empty list opens the order screen with its
                        // first entry as JSON text. Otherwise the mall screen opens for this
                        // class.
                        if (orderList != null && orderList.toString().length() != 0 && orderList.toString().length() != 2) { //跳转到要购买的产品
                            Intent intent = new Intent(GroupDetialsActivity.this, orderActivity.class);
                            intent.putExtra("response", orderList.get(0).toString());
                            intent.putExtra("productState", 1);
                            startActivity(intent);
                        } else { //跳转到产品选择
                            Intent intent = new Intent(GroupDetialsActivity.this, shoppingMallActivity.class);
                            intent.putExtra("productState", 1);
                            intent.putExtra("cls_id", group.getCls_id());
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(GroupDetialsActivity.this, "产品数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void doNothing(String usrId, String clsId) {

    }


    /**
     * Grid adapter for the group's student avatars. It holds the list given by setStudents and
     * returns placeholder values for getItem and getItemId.
     */
    private class MemberAdapter extends BaseAdapter {

        private List<GroupMembersResponse.StudentInfo> students;

        @Override
        public int getCount() {
            // A null list counts as empty, which is the state before the first group load.
            return students == null ? 0 : students.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Replaces the list and calls notifyDataSetChanged so the grid lays out again with the new
         * count.
         */
        public void setStudents(List<GroupMembersResponse.StudentInfo> students) {
            this.students = students;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on each call and does not reuse convertView. Each cell is sized
            // to 150 × scaling pixels square, the same as the teacher avatar.
            View root = LayoutInflater.from(GroupDetialsActivity.this).
                    inflate(R.layout.avare, null);
            SimpleDraweeView face = root.findViewById(R.id.faceView_teacherFace_avare);
            uiUtils.setViewHeight(face, (int) (150 * scaling));
            uiUtils.setViewWidth(face, (int) (150 * scaling));
            GroupMembersResponse.StudentInfo studentInfo = students.get(position);
            if (studentInfo != null) {
                if (studentInfo.usr_faceicon != null) {
                    face.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + studentInfo.usr_faceicon));
                } else {
                    face.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"
                            + R.drawable.avater_default));
                }

            }
            return root;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels in-flight requests when the screen stops, so their callbacks do not update a
        // hidden screen. onResume sends a fresh load when the user comes back.
        if (loadRequest != null) {
            loadRequest.cancel(true);
        }
        if (joinRequest != null) {
            joinRequest.cancel(true);
        }

    }

    /**
     * Runs both the group load and the join application through one callback. The loading overlay
     * is shown first. With no network, only a toast appears and nothing is sent. On success the
     * scroll view is made visible and the overlay hidden. The result is then handled by
     * requestType.
     */
    private void sendGroupRequest(HashMap<String, String> map, String url) {
        loadingLayout.setVisibility(View.VISIBLE);
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        loadRequest = RazApi.postMap(this, map, url, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(GroupDetialsActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
            }

            @Override

            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                scrollView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE); //取消加载动画
                try {
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {
                        if (requestType == 0) { //获取班级群信息
                            // The whole reply is parsed into GroupMembersResponse. Its group
                            // replaces the intent's copy only when present, so the intent's group
                            // is kept if the reply lacks one.
                            GroupMembersResponse groupInfo = JsonUtils.objectFromJson(response.toString(), GroupMembersResponse.class);
                            if (groupInfo != null) {
                                if (groupInfo.getGroup() != null) {
                                    group = groupInfo.getGroup();
                                }
                                classAvatar.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + group.getCls_icon()));

                                int maxNum = group.getCls_stucot();
                                int remaining = group.getGroup_number();
                                // group_number is shown as the first figure and cls_stucot as the
                                // total. The difference gives the free places. With stucot 30 and
                                // group_number 12, the screen shows "12/30 人" and " 18个学位".
                                groupNumText.setText(remaining + "/" + maxNum + " 人");
                                seatsText.setText(" " + (maxNum - remaining) + "个学位");
                                if (group != null) {
                                    teacherNameText.setText("老师: " + group.getUsr_name());
                                    noticeText.setText("    " + group.getGroup_desc());
                                    introText.setText("     " + group.getUsr_desc());
                                    classNameText.setText(group.getCls_name());
                                    teacherFace.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + group.getUsr_faceicon()));
                                }

                                // The members title is hidden when the list is null or empty. In
                                // that case the adapter keeps whatever list it held before.
                                List<GroupMembersResponse.StudentInfo> students = groupInfo.getStuList();
                                if (students != null && students.size() > 0) {
                                    memberTitleText.setVisibility(View.VISIBLE);
                                    memberAdapter.setStudents(students);
                                } else {
                                    memberTitleText.setVisibility(View.GONE);
                                }
                                //1是不公开班群
                                if (group.getCls_apply() == 1 || remaining == maxNum) {
                                    addButton.setEnabled(false);
                                    addButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.icon_xiangpjn_gray));

                                    //满员
                                    if (remaining == maxNum) {
                                        addStateText.setText("该群人数已满");
                                    }
                                    if (group.getCls_apply() == 1) {
                                        addStateText.setText("不公开招生");
                                    }
                                } else {
                                    // For an open group with free places, a known joined class id
                                    // decides the button. If it is another class, the button is
                                    // disabled. If it is this class, joinState 2 allows joining
                                    // again, and any other state shows the disabled application
                                    // icon. With no joined id, the plain add button is enabled.
                                    if (alreadyJoinedClsId != null) {
                                        if (!group.getCls_id().equals(alreadyJoinedClsId)) {
                                            addButton.setEnabled(false);
                                            addButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.icon_xiangpjn_gray));
                                            addStateText.setText("你已加入其它群");
                                        } else {
                                            if (joinState == 2) {
                                                addButton.setEnabled(true);
                                                addButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.red_add));
                                            } else {
                                                addButton.setEnabled(false);
                                                addButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.icon_xiangqian_shenqing));
                                            }
                                        }
                                    } else {
                                        addButton.setEnabled(true);
                                        addButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.icon_xiangqian_add));
                                    }

                                }
                            }
                        } else {
                            // A successful application marks joinState as 1 and disables the
                            // button with the pending icon, so it cannot be sent twice. It then
                            // posts a LoginResult for other subscribers to refresh. This
                            // activity's own handler acts on it only if its state is 17 or 18.
                            Toast.makeText(GroupDetialsActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                            doNothing(userId, "123456");
                            joinState = 1;
                            addButton.setEnabled(false);
                            addButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.icon_xiangqian_daicl));
                            EventBus.getDefault().post(new LoginResult("GroupsActivityRefresh"));
                        }
                    } else {
                        // A non-zero resultCode shows a failure toast chosen by requestType. Parse
                        // and other exceptions are only printed.
                        if (requestType == 0) {
                            Toast.makeText(GroupDetialsActivity.this, "获取群信息失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GroupDetialsActivity.this, "申请失败", Toast.LENGTH_SHORT).show();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
