/*
 * Lists the classes returned for the logged-in user id and the students of one selected class,
 * with status filters, expire-date sorting and a per-student action menu. onResume and onRefresh
 * call loadGroupList, which fills qunListResponse and hands it to showQunList. showQunList picks
 * qunList[qunIndex] through selectQun, then loadClassUsers fetches that class's students into
 * usersResponse and showUserList renders them. Filters, sorting and actions all read the shared
 * fields currentQun, usersResponse, userList and qunIndex. initViews must run before any response
 * arrives, because showUserList writes into the adapter that initViews creates.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage.AssessPageActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassUsersResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupList;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.GroupSpinnerPopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow2;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.StumagPopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5RankingActitivy;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import zenvotia.StuListAdapter;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header views through onClick. As the
 * stuManagerDialog.RefreshListener, its onRefresh reloads the whole class list.
 */
public class StuTrainingManageMainActivity extends BaseActivity implements View.OnClickListener, stuManagerDialog.RefreshListener {

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvClassPic)
    SimpleDraweeView fvClassPic;
    @BindView(R.id.tvClassId)
    TextView tvClassId;
    @BindView(R.id.tvClass)
    TextView tvClass;
    @BindView(R.id.tvClassLimit)
    TextView tvClassLimit;
    @BindView(R.id.tvQun)
    TextView tvQun;
    @BindView(R.id.fvRank)
    SimpleDraweeView fvRank;
    @BindView(R.id.rlyLeft)
    LinearLayout rlyLeft;
    @BindView(R.id.tvWarn)
    TextView tvWarn;
    @BindView(R.id.lv_countlist)
    ListView lvCountlist;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDeal)
    TextView tvDeal;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.llyGrade)
    RelativeLayout llyGrade;
    @BindView(R.id.rlyPoint)
    RelativeLayout rlyPoint;
    @BindView(R.id.tvQunDate)
    TextView tvQunDate;
    @BindView(R.id.tvQunStatus)
    TextView tvQunStatus;
    @BindView(R.id.iv_upordown)
    ImageView ivUpordown;
    @BindView(R.id.llyQunMsg)
    LinearLayout llyQunMsg;
    @BindView(R.id.rlyStuMsg)
    stuWindowMsg rlyStuMsg;
    /**
     * In-layout dialog view. It gets messageHandler in initViews and receives forwarded
     * onActivityResult calls. onBackPressed hides it while it is visible instead of closing the
     * screen.
     */
    @BindView(R.id.rlyAddStuMsg)
    stuManagerDialog rlyAddStuMsg;

    /**
     * Factor from uiUtils.getScaling that turns design pixel sizes into real pixels. With a scale
     * of 0.5, the title height 103 * scale becomes 51 after the int cast.
     */
    private float scale;
    /**
     * 选择班级得到的id；
     */
    private String nowClsId = "";
    /**
     * The five filter labels filled in onCreate. A label's position is the filter index that
     * qunItemListener checks, so this order must match its branches 0 to 4.
     */
    private List<String> filterLabels = new ArrayList<>();
    /**
     * Classes from the last class list response, replaced in showQunList. Both qunIndex and the
     * position clicked in classPopup index into it.
     */
    private List<GroupList.GroupInfo> qunList = new ArrayList<>();
    private String userId;
    ProgressDialog progressDialog;
    /**
     * The list currently on screen, either the full student list or a filtered subset. The
     * expire-date sorts reorder this list in place.
     */
    private List<ClassUsersResponse.ClassUserInfo> userList;
    /**
     * Full result of the last student load. Every filter starts again from its user list, so
     * switching filters never narrows an already filtered set.
     */
    private ClassUsersResponse usersResponse;
    /**
     * Position of the selected class in qunList. It survives reloads from onResume, onRefresh and
     * a transfer, so the same position stays selected, and showQunList resets it to 0 when the new
     * list is shorter.
     */
    private int qunIndex;
    /**
     * Set only by selectQun and null until the first class list arrives. While it is null,
     * loadClassUsers does nothing and the rank button shows a toast.
     */
    private GroupList.GroupInfo currentQun;
    private StuListAdapter adapter;
    private GroupList qunListResponse;
    private SpinnerPopupWindow2<String> qunPopup;
    private GroupSpinnerPopupWindow<GroupList.GroupInfo> classPopup;
    /**
     * loadGroupList and loadClassUsers both store their handle in stuRequest, so it holds
     * whichever of the two requests started last. That is the one onDestroy cancels.
     */
    private RequestHandle stuRequest, qunRequest;
    boolean loading = false;
    /**
     * Given to rlyAddStuMsg in initViews. what 1221 redraws the cached qunListResponse and reloads
     * students without fetching the class list again. what 1222 reads qun_id and stu_id from the
     * message bundle and starts a transfer for the current userId.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1221:
                    // Reuses the last class list response, so only the student list is fetched
                    // again, through loadClassUsers.
                    showQunList(qunListResponse);

                    break;
                case 1222:
                    Bundle data = msg.getData();
                    // getData is checked before its keys are read, so a 1222 message that arrives
                    // without a bundle is ignored.
                    if (data != null) {
                        transferClass(userId, data.getString("qun_id"), data.getString("stu_id"));
                    }
                    break;
            }
        }
    };
    /**
     * transferClass stores its request in changeRequest so onDestroy can cancel it.
     */
    private RequestHandle pendingRequest, changeRequest;

    /**
     * This rebuilds the class list and reloads the selected class's students. qunIndex falls back
     * to 0 when it is beyond the new list.
     */
    private void showQunList(GroupList groupList) {
        // Starting from a fresh empty list means an empty or null response leaves no classes from
        // the previous load in qunList.
        qunList = new ArrayList<>();
        if (groupList.getQunList() != null && groupList.getQunList().size() > 0) {
            qunList = groupList.getQunList();
            // Example: if the third class (index 2) was selected and the new list has only 2
            // entries, index 2 is out of range and the selection falls back to index 0.
            if (qunIndex >= qunList.size()) {
                qunIndex = 0;
            }
            // selectQun must come first, since loadClassUsers reads currentQun to know which class
            // to fetch.
            selectQun(qunIndex);
            loadClassUsers();

        } else {
            // No student load follows in this branch, so the progress dialog opened by
            // loadGroupList is closed here.
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, "当前无相关数据", Toast.LENGTH_SHORT).show();

        }
        // Rebuilt after every class list load, by which time tvQun has normally been laid out. In
        // onCreate, before layout, getHeight still reports 0.
        qunPopup = new SpinnerPopupWindow2<String>(this, filterLabels, qunItemListener, tvQun.getHeight());
    }

    /**
     * Builds the shown list from usersResponse by status code. Branch 1 keeps stat 2 with
     * usr_exp_daycot not -1, branch 2 keeps stat 4, branch 3 keeps stat 3, and branch 4 keeps stat
     * 2 with usr_exp_daycot at or below 0. Example: a stat-2 student with usr_exp_daycot 0 appears
     * under both position 1 and position 4. One with -1 appears only under position 4.
     */
    private AdapterView.OnItemClickListener qunItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            qunPopup.dismiss();
            tvQun.setText(filterLabels.get(position));
            List<ClassUsersResponse.ClassUserInfo> resultList = new ArrayList<>();
            // With no loaded response, resultList stays empty and showUserList shows the tvWarn
            // empty state.
            if (usersResponse != null && usersResponse.getUserInfoList() != null) {
                if (position == 0) {
                    resultList = usersResponse.getUserInfoList();
                    //全部
                } else if (position == 1) {
                    //已付费
                    resultList.clear();
                    for (ClassUsersResponse.ClassUserInfo info : usersResponse.getUserInfoList()) {
                        if (info.getUsr_stat() == 2 && info.getUsr_exp_daycot() != -1) {
                            resultList.add(info);
                        }
                    }

                } else if (position == 2) {
                    //未测评
                    resultList.clear();
                    for (ClassUsersResponse.ClassUserInfo info : usersResponse.getUserInfoList()) {
                        if (info.getUsr_stat() == 4) {
                            resultList.add(info);

                        }
                    }
                } else if (position == 3) {
                    //未填写学情表
                    resultList.clear();
                    for (ClassUsersResponse.ClassUserInfo info : usersResponse.getUserInfoList()) {
                        if (info.getUsr_stat() == 3) {
                            resultList.add(info);
                        }
                    }
                } else if (position == 4) {
                    resultList.clear();

                    //过期
                    for (ClassUsersResponse.ClassUserInfo info : usersResponse.getUserInfoList()) {
                        if (info.getUsr_stat() == 2 && info.getUsr_exp_daycot() <= 0) {
                            resultList.add(info);
                        }
                    }
                }
            }
            // showUserList replaces userList, so a later date sort works on this filtered set and
            // not on the full response.
            showUserList(resultList);
        }
    };
    private StumagPopupWindow<String> actionPopup;
    /**
     * actionIcons and actionKeys are parallel lists: icon i belongs to key i. Both are rebuilt by
     * prepareActions each time the menu opens.
     */
    private List<Integer> actionIcons = new ArrayList<>();
    private List<String> actionKeys = new ArrayList<>();
    /**
     * The student whose action menu is open. It is set in prepareActions and read by
     * actionItemListener.
     */
    ClassUsersResponse.ClassUserInfo currentStu;
    /**
     * Dispatches on the key at the clicked position rather than on the position itself. The cp
     * entry is missing for TMP classes, so positions shift. Example: keys are [xqb, xgxx, zb] for
     * a TMP class, so position 1 is xgxx, but for other classes [xqb, cp, xgxx, zb] position 1 is
     * cp.
     */
    private AdapterView.OnItemClickListener actionItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if ("stumag_xqb".equals(actionKeys.get(position))) {
                // Stat 3 is the same code that filter position 3 (未填学情表) selects, so those
                // students get a toast instead of the type 0 dialog.
                if (currentStu.getUsr_stat() != 3){
                    openStuDialog(currentStu,0);
                }else {
                    Toast.makeText(StuTrainingManageMainActivity.this,"学生没有填写学情表",Toast.LENGTH_SHORT).show();
                }
            } else if ("stumag_cp".equals(actionKeys.get(position))) {
                // A student without a log_id gets a toast. Otherwise AssessPageActivity opens with
                // that student's assess_id and log_id and assessType 3.
                if (currentStu.getLog_id() != null) {
                    Intent intent = new Intent(StuTrainingManageMainActivity.this, AssessPageActivity.class);
                    intent.putExtra("ass_id", currentStu.getAssess_id());
                    intent.putExtra("log_id", currentStu.getLog_id());
                    intent.putExtra("assessType", 3);
                    startActivity(intent);
                } else {
                    Toast.makeText(StuTrainingManageMainActivity.this, "学生没有测评", Toast.LENGTH_SHORT).show();
                }
            } else if ("stumag_xgxx".equals(actionKeys.get(position))) {//修改学情
                openStuDialog(currentStu, 1);
            } else if ("stumag_czmm".equals(actionKeys.get(position))) {//重置密码

            } else if ("stumag_zb".equals(actionKeys.get(position))) {//转班
                // In a TMP class a stat-3 student cannot open the type 2 dialog. In any other
                // class the dialog opens without that check.
                if ("TMP".equals(currentQun.getQun_type())) {//体验班
                    if (currentStu.getUsr_stat() != 3) {//已经填写学情表
                        openStuDialog(currentStu, 2);
                    } else {
                        Toast.makeText(StuTrainingManageMainActivity.this, "学生没有填写学情表,不能转班", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    openStuDialog(currentStu, 2);
                }
            }
            // Runs after every branch, so the menu also closes when a toast is shown instead of an
            // action.
            actionPopup.dismiss();
        }
    };

    /**
     * Sets currentStu and builds fresh key and icon lists, so entries from a previous student
     * never carry over. It reads currentQun, so a class must already be selected. The menu ends up
     * with 3 entries for a TMP class and 4 for any other.
     */
    private void prepareActions(ClassUsersResponse.ClassUserInfo info) {
        currentStu = info;
        actionIcons = new ArrayList<>();

        actionKeys = new ArrayList<>();

        actionIcons.add(R.drawable.ic_xqb);
        actionKeys.add("stumag_xqb");
        if (!"TMP".equals(currentQun.getQun_type())) { //体验班 不能产看测评
            actionIcons.add(R.drawable.ic_cp);
            actionKeys.add("stumag_cp");
        }

        actionIcons.add(R.drawable.ic_xgxx);
        actionKeys.add("stumag_xgxx");
        actionIcons.add(R.drawable.ic_zb);
        actionKeys.add("stumag_zb");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // filterLabels is filled before initViews because initViews shows label 0 and builds
        // qunPopup from the list. No data is loaded here, since onResume runs next and calls
        // loadGroupList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_stumag_main);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and that null replaces the ""
            // default.
            nowClsId = intent.getStringExtra("nowClsId");
        }
        userId = UserPrefs.getInstance().getUsrId();
        scale = uiUtils.getScaling(this);
        filterLabels.add("全部");
        filterLabels.add("已付费");
        filterLabels.add("未测评");
        filterLabels.add("未填学情表");
        filterLabels.add("过期");
        initViews();
    }

    /**
     * Fetches the students of currentQun through RazApi. Success replaces usersResponse and
     * userList and shows the full, unfiltered list. A non-zero resultCode leaves the current list
     * as it is and only shows a toast.
     */
    private void loadClassUsers() {
        loading = false;
        if (currentQun != null) {
            progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
            if (RazApi.hasNetwork(this)) {
                stuRequest = RazApi.getAllStuOfAClass(this, userId, currentQun.getQun_id(), new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseString, Throwable throwable) {

                        Toast.makeText(StuTrainingManageMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                        uiUtils.closeProgressDialog(progressDialog);
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject responseObject, JSONObject rawJsonObject) {
                        // The dialog is closed before parsing, so a bad payload cannot leave it
                        // open.
                        uiUtils.closeProgressDialog(progressDialog);

                        try {
                            if (rawJsonObject.getInt("resultCode") == 0) {
                                String json = rawJsonObject.toString();
                                LogUtils.e("repuestGetTchAllClassList: " + json);
                                // The whole raw object, including resultCode, is mapped into
                                // ClassUsersResponse through JsonUtils.
                                usersResponse = JsonUtils.objectFromJson(json, ClassUsersResponse.class);
                                userList = usersResponse.getUserInfoList();
                                showUserList(userList);
                            } else {
                                Toast.makeText(StuTrainingManageMainActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // org.json's getInt throws JSONException when resultCode is missing or
                            // not a number. The screen then falls back to the empty state.
                            showUserList(null);
                        }
                    }
                });

            } else {
                uiUtils.closeProgressDialog(progressDialog);

                Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

        }


    }


    /**
     * Stores the list as userList. When it is null or empty, the list view is hidden and tvWarn
     * shown, and the adapter is not updated, so it keeps its previous items while hidden.
     */
    private void showUserList(List<ClassUsersResponse.ClassUserInfo> userList) {
        this.userList = userList;

        if (userList != null && userList.size() > 0) {
            lvCountlist.setVisibility(View.VISIBLE);
            tvWarn.setVisibility(View.GONE);
            adapter.setItems(userList);

        } else {
            lvCountlist.setVisibility(View.GONE);
            tvWarn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes views and text in design pixels times scale, and sets text sizes in real pixels with
     * COMPLEX_UNIT_PX. It has to run after ButterKnife.bind, and it creates the adapter that
     * showUserList later fills.
     */
    private void initViews() {
        adapter = new StuListAdapter(this, scale);
        lvCountlist.setAdapter(adapter);

        uiUtils.setViewHeight(rlyTitle, (int) (103 * scale));

        uiUtils.setViewWidth(fvBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvBack, (int) (95 * scale));

        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (58 * scale));
        uiUtils.setViewWidth(rlyLeft, (int) (400 * scale));

        uiUtils.setViewWidth(fvClassPic, (int) (220 * scale));

        uiUtils.setViewHeight(fvClassPic, (int) (220 * scale));
        uiUtils.setViewLayoutMargin(fvClassPic, 0, (int) (15 * scale), 0, 0);

        uiUtils.setViewHeight(tvClassId, (int) (70 * scale));
        tvClassId.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38 * scale));

        uiUtils.setViewWidth(tvClass, (int) (345 * scale));
        uiUtils.setViewHeight(tvClass, (int) (83 * scale));
        tvClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));

        uiUtils.setViewHeight(tvClassLimit, (int) (78 * scale));
        tvClassLimit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38 * scale));

        uiUtils.setViewWidth(tvQun, (int) (345 * scale));
        uiUtils.setViewHeight(tvQun, (int) (83 * scale));
        uiUtils.setViewLayoutMargin(tvQun, 0, (int) (21 * scale), 0, 0);
        tvQun.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));

        uiUtils.setViewWidth(fvRank, (int) (345 * scale));
        uiUtils.setViewHeight(fvRank, (int) (110 * scale));
        uiUtils.setViewLayoutMargin(fvRank, 0, 0, 0, (int) (15 * scale));

        uiUtils.setViewHeight(tvNum, (int) (110 * scale));

        uiUtils.setViewHeight(llyGrade, (int) (110 * scale));
        uiUtils.setViewHeight(rlyPoint, (int) (110 * scale));


        // Label 0 (全部) matches the unfiltered list that each student load shows.
        tvQun.setText(filterLabels.get(0));
        // Both tags start as "normal". classItemListener sets them back to "normal" whenever
        // another class is picked.
        tvPoint.setTag("normal");
        tvQunDate.setTag("normal");
        tvClass.setOnClickListener(this);
        tvQun.setOnClickListener(this);
        tvPoint.setOnClickListener(this);
        tvQunDate.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        fvRank.setOnClickListener(this);
        tvQun.setOnClickListener(this);
        // From here on rlyAddStuMsg holds messageHandler.
        rlyAddStuMsg.setHandler(messageHandler);
        qunPopup = new SpinnerPopupWindow2<String>(this, filterLabels, qunItemListener, tvQun.getHeight());

    }

    /**
     * Runs on every onResume and onRefresh, so each return to this screen reloads the class list
     * and then the selected class's students.
     */
    private void loadGroupList(String usrId) {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        if (RazApi.hasNetwork(this)) {
            stuRequest = RazApi.getAllStuClass(this, usrId, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseString, Throwable throwable) {

                    Toast.makeText(StuTrainingManageMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    uiUtils.closeProgressDialog(progressDialog);
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject responseObject, JSONObject rawJsonObject) {
                    LogUtils.e("repuestGetTchAllClassList: " + rawJsonObject.toString());
                    try {
                        if (rawJsonObject.getInt("resultCode") == 0) {
                            String json = rawJsonObject.toString();
                            qunListResponse = JsonUtils.objectFromJson(json, GroupList.class);

                            // A class id passed in the intent is matched to its index only once
                            // and then cleared. Later reloads then keep whatever qunIndex the user
                            // has picked. Example: if nowClsId equals the id of the third class,
                            // qunIndex becomes 2. With no match, qunIndex keeps its value.
                            if (!commonUtils.isEmpty(nowClsId)) {
                                if (qunListResponse.getQunList() != null && qunListResponse.getQunList().size() > 0) {
                                    for (int i = 0; i < qunListResponse.getQunList().size(); i++) {
                                        GroupList.GroupInfo group = qunListResponse.getQunList().get(i);
                                        if (nowClsId.equals(group.getQun_id())) {
                                            qunIndex = i;
                                            break;
                                        }
                                    }
                                }
                                nowClsId = "";
                            }

                            // showQunList goes on to loadClassUsers, whose callbacks close the
                            // progress dialog, so it is not closed on this path.
                            showQunList(qunListResponse);


                        } else {
                            uiUtils.closeProgressDialog(progressDialog);
                            Toast.makeText(StuTrainingManageMainActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        uiUtils.closeProgressDialog(progressDialog);

                        Toast.makeText(StuTrainingManageMainActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();

                    }
                }
            });

        } else {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selects the clicked class, resets both sort tags and loads its students. The filter label
     * goes back to 全部 because the new student list arrives unfiltered.
     */
    private AdapterView.OnItemClickListener classItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            classPopup.dismiss();
            selectQun(position);
            qunIndex = position;
            tvPoint.setTag("normal");
            tvQunDate.setTag("normal");
            selectQun(qunIndex);
            loadClassUsers();
            tvQun.setText(filterLabels.get(0));


        }
    };

    /**
     * Sends a change of class for stuId to qunId. On success it replays the cached class list,
     * which reselects qunIndex and reloads that class's students. The limit counts shown by
     * selectQun come from that cached response and are not fetched again here.
     */
    private void transferClass(String UsrId, String qunId, String stuId) {
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", this, progressDialog);

        if (RazApi.hasNetwork(this)) {
            changeRequest = RazApi.changeStuClass(this, UsrId, qunId, stuId, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseString, Throwable throwable) {
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(StuTrainingManageMainActivity.this, com.obdetia.americanread.android.architecture.newrazapp.R.string.service_error, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject responseObject, JSONObject rawJsonObject) {
                    uiUtils.closeProgressDialog(progressDialog);
                    LogUtils.e("requestUpdateClsStuExpireDate   " + rawJsonObject.toString());
                    try {
                        if (rawJsonObject.getInt("resultCode") == 0) {
                            Toast.makeText(StuTrainingManageMainActivity.this, "转班成功", Toast.LENGTH_SHORT).show();
                            showQunList(qunListResponse);

                        } else {
                            Toast.makeText(StuTrainingManageMainActivity.this, "转班失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, com.obdetia.americanread.android.architecture.newrazapp.R.string.net_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Makes qunList[index] the current class and fills the header with its id, name, icon and
     * limits. setCompoundDrawables draws only drawables whose bounds are set, hence the setBounds
     * calls. The limit line shows qun_exist_cot over qun_cot, for example 12/30.
     */
    private void selectQun(int index) {
        currentQun = qunList.get(index);
        tvClassId.setText(currentQun.getQun_id());
        tvClass.setText(currentQun.getQun_name());
        Drawable nav_up = getResources().getDrawable(R.drawable.icon_default_class2);
        Drawable nav_down = getResources().getDrawable(R.drawable.mail_select_icon);
        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tvClass.setCompoundDrawables(nav_up, null, nav_down, null);
        // The icon URL is ApiConfig.imageBaseUrl followed by the class's qun_icon value.
        uiUtils.loadNetPage(fvClassPic, ApiConfig.imageBaseUrl + currentQun.getQun_icon(), AppConfig.stuPicDir, this);
        tvClassLimit.setText("限额情况：" + currentQun.getQun_exist_cot() + "/" + currentQun.getQun_cot());
    }

    /**
     * Writes the current class id into the student object itself before showing rlyAddStuMsg. The
     * type values 0, 1 and 2 come from the xqb, xgxx and zb actions.
     */
    private void openStuDialog(ClassUsersResponse.ClassUserInfo info, int type) {
        info.setUsr_cls_id(currentQun.getQun_id());
        rlyAddStuMsg.show(info, currentQun, type, qunListResponse);


    }

    /**
     * Opens the action menu for one student next to the given view. The menu is 1.5 times the
     * view's width, for example 300 px for a 200 px view.
     */
    public void showActionPopup(View view, ClassUsersResponse.ClassUserInfo info) {
        prepareActions(info);
        actionPopup = new StumagPopupWindow<String>(this, actionKeys, actionIcons, actionItemListener, view.getWidth(), scale);
        actionPopup.setWidth((int) (view.getWidth()*1.5));
        if (actionIcons!=null&&actionIcons.size()>0){
            int[] location=new int[2];
            view.getLocationOnScreen(location);
            int x=location[0];
            int y=location[1];
            // Estimated height of one menu entry. Example: with scale 1, a 200 px wide view gives
            // 30 + 80 = 110, so 4 entries need 440. At y 1500 on a 1920 px screen, 1920 - 1940 =
            // -20, which is not above 20, so the menu opens through showAtLocation.
            double shifting= 30*scale+view.getWidth()*0.4;
            // drop down below the view if the menu fits on screen, otherwise open it above
            if (uiUtils.getScreenHeight(this)-(y+actionIcons.size()*shifting)>20){
                actionPopup.showAsDropDown(view,-(int) (view.getWidth()*0.5), -(int) (view.getHeight()*1.2));
            }else {
                // With BOTTOM gravity the y offset is counted up from the screen's bottom edge. An
                // offset of screen height minus y minus 1.2 view heights puts the menu's bottom
                // edge at y plus 1.2 view heights.
                actionPopup.showAtLocation(view, Gravity.BOTTOM| Gravity.LEFT, x-(int) (view.getWidth()*0.5), uiUtils.getScreenHeight(this)-y-(int) (view.getHeight()*1.2));
            }

        }else {
            actionPopup.showAsDropDown(view, -(int) (view.getWidth() * 0.5), -(int) (view.getHeight() * 1.2));
        }

        actionPopup.showAsDropDown(view, -(int) (view.getWidth() * 0.5), -(int) (view.getHeight() * 1.2));
        // The background is set on every open. The dismiss listener sets the window alpha back to
        // 1 when the menu closes.
        actionPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));
        actionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        rlyAddStuMsg.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the student dialog is visible, Back only hides it. A second Back then closes the
        // screen.
        if (rlyAddStuMsg.getVisibility() == View.VISIBLE) {
            rlyAddStuMsg.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == fvBack) {
            finish();

        } else if (view == tvClass) {
            // The class popup is rebuilt on each tap from the current qunList and sized to
            // tvClass. The filter popup below is reused and only resized.
            classPopup = new GroupSpinnerPopupWindow<GroupList.GroupInfo>(this, qunList, classItemListener, tvClass.getHeight());
            classPopup.setWidth(tvClass.getWidth());
            classPopup.showAsDropDown(tvClass);

        } else if (view == tvQun) {
            qunPopup.setWidth(tvQun.getWidth());
            qunPopup.showAsDropDown(tvQun);

        } else if (view == tvQunDate) {
            // Toggles the sort of the list on screen in place and swaps the arrow icon. ascending
            // starts true, so the first tap sorts descending and shows stumag_rankdown.
            if (!ascending) {
                userList = sortByExpireAsc(userList);
                ascending = true;
                showUserList(userList);
                ivUpordown.setImageResource(R.drawable.stumag_rankup);
            } else {
                userList = sortByExpireDesc(userList);
                ascending = false;
                showUserList(userList);
                ivUpordown.setImageResource(R.drawable.stumag_rankdown);
            }

        } else if (view == fvRank) {
            if (currentQun == null) {
                Toast.makeText(this, "当前没有班级", Toast.LENGTH_SHORT).show();
            } else {
                Intent rankIntent = new Intent(this, h5RankingActitivy.class);
                rankIntent.putExtra("cls_id", currentQun.getQun_id());
                startActivity(rankIntent);
            }
        }

    }

    /**
     * Sorts the given list in place and returns the same list, or null for null input, which
     * showUserList then treats as empty. Dates are read as yyyy-MM-dd. A new SimpleDateFormat is
     * built for every comparison.
     */
    public List<ClassUsersResponse.ClassUserInfo> sortByExpireDesc(List<ClassUsersResponse.ClassUserInfo> userList) {
        if (userList == null) {
            return null;
        }
        Collections.sort(userList, new Comparator() {
            @Override
            public int compare(Object objectFront, Object objectLater) {
                ClassUsersResponse.ClassUserInfo info1 = (ClassUsersResponse.ClassUserInfo) objectFront;
                ClassUsersResponse.ClassUserInfo info2 = (ClassUsersResponse.ClassUserInfo) objectLater;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                Date date2 = null;
                try {
                    if (info1.getUsr_expiredate() != null) {
                        date1 = simpleDateFormat.parse(info1.getUsr_expiredate());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    if (info2.getUsr_expiredate() != null) {
                        date2 = simpleDateFormat.parse(info2.getUsr_expiredate());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Each date is parsed on its own. A missing or unparsable one falls back to
                // 1970-01-01.
                if (date1 == null) {
                    try {
                        date1 = simpleDateFormat.parse("1970-01-01");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (date2 == null) {
                    try {
                        date2 = simpleDateFormat.parse("1970-01-01");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // An earlier date1 returns 1, so later expire dates come first. Equal dates return
                // 0 and keep their relative order, since Collections.sort is stable.
                if (date1.compareTo(date2) < 0) {
                    return 1;
                } else if (date1.compareTo(date2) == 0) {
                    return 0;
                }
                return -1;
            }
        });
        return userList;
    }

    /**
     * Mirrors sortByExpireDesc with the comparison reversed, so the earliest expire dates come
     * first. Students with a missing or unparsable date count as 1970-01-01 and come before all
     * real dates.
     */
    public List<ClassUsersResponse.ClassUserInfo> sortByExpireAsc(List<ClassUsersResponse.ClassUserInfo> userList) {
        if (userList == null) {
            return null;
        }
        Collections.sort(userList, new Comparator() {
            @Override
            public int compare(Object objectFront, Object objectLater) {
                ClassUsersResponse.ClassUserInfo info1 = (ClassUsersResponse.ClassUserInfo) objectFront;
                ClassUsersResponse.ClassUserInfo info2 = (ClassUsersResponse.ClassUserInfo) objectLater;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                Date date2 = null;
                try {
                    if (info1.getUsr_expiredate() != null) {
                        date1 = simpleDateFormat.parse(info1.getUsr_expiredate());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    if (info2.getUsr_expiredate() != null) {
                        date2 = simpleDateFormat.parse(info2.getUsr_expiredate());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date1 == null) {
                    try {
                        date1 = simpleDateFormat.parse("1970-01-01");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (date2 == null) {
                    try {
                        date2 = simpleDateFormat.parse("1970-01-01");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (date1.compareTo(date2) > 0) {
                    return 1;
                } else if (date1.compareTo(date2) == 0) {
                    return 0;
                }
                return -1;
            }
        });
        return userList;
    }

    /**
     * Direction of the last sort done by a tvQunDate tap. onClick flips it on each tap.
     */
    boolean ascending = true;//默认是升序

    /**
     * Cancels each request handle that was stored, passing true to allow interrupting a running
     * request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stuRequest != null) {
            stuRequest.cancel(true);
        }
        if (qunRequest != null) {
            qunRequest.cancel(true);

        }
        if (pendingRequest != null) {
            pendingRequest.cancel(true);
        }
        if (changeRequest != null) {
            changeRequest.cancel(true);
        }
    }

    /**
     * Also runs right after onCreate, and again when returning from AssessPageActivity or the
     * ranking page, so the class and student data is fetched once more.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadGroupList(userId);
    }

    /**
     * Called through stuManagerDialog.RefreshListener. It does the same full reload of classes and
     * students as onResume.
     */
    @Override
    public void onRefresh() {
        loadGroupList(userId);
    }
}
