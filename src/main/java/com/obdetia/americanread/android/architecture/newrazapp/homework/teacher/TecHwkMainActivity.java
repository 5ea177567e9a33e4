/*
 * Teacher screen that lists published homework with a completion progress bar for each, and opens
 * the per-student completion list for one homework. On each resume it fetches the teacher's
 * classes through RazApi.getTchAllQunList and turns them into three parallel lists of names, ids
 * and types, headed by an all-classes entry. It then requests page 1 of the homework list; the
 * class popup and pull-down reload that list for the selected entry, and pull-up appends further
 * pages. Each homework row has a view link that fetches the students' done list and shows it in
 * the rlyItemMain overlay, where completed students open TecHwkDetailActivity. The requests share
 * the pageNo, noMoreData and selectedClassIndex fields and one progressDialog, which the class
 * load leaves open on success so the homework load that follows can close it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo3;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UserStatus;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkResponse2;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;
import app.config.AppConfig;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师作业查看界面
 */
public class TecHwkMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these view fields from the techwk_main layout when onCreate calls
     * ButterKnife.bind, so none of them may be used before that call.
     */
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvHwkIcon)
    SimpleDraweeView fvHwkIcon;
    @BindView(R.id.fvPublish)
    SimpleDraweeView fvPublish;
    @BindView(R.id.fvItemClose)
    SimpleDraweeView fvItemClose;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.tvClass)
    TextView tvClass;
    /**
     * Table of per-student rows for one homework, shown inside the rlyItemMain overlay; the
     * clearing loops in onResume and onClick never remove its child at index 0.
     */
    @BindView(R.id.tbyItems)
    TableLayout tbyItems;
    @BindView(R.id.tvItemNum)
    TextView tvItemNum;
    @BindView(R.id.rlyLeft)
    RelativeLayout rlyLeft;
    @BindView(R.id.rlyTecTitle)
    RelativeLayout rlyTecTitle;
    @BindView(R.id.rlyItemTtitle)
    RelativeLayout rlyItemTtitle;
    @BindView(R.id.rlyItemMain)
    RelativeLayout rlyItemMain;
    @BindView(R.id.rlyItemList)
    RelativeLayout rlyItemList;
    /**
     * Homework table. Its child count is the number of rows already loaded: showFinishedHwk uses
     * it to number appended pages, and loadClasses uses it to tell a reload from a first load.
     */
    @BindView(R.id.tlyHwkList)
    TableLayout tlyHwkList;
    @BindView(R.id.pullScrolView)
    PullToRefreshScrollView pullScrolView;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvClassName)
    TextView tvClassName;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvDeal)
    TextView tvDeal;
    @BindView(R.id.tvProgs)
    TextView tvProgs;
    /**
     * Empty-state text. showFinishedHwk makes it visible when an empty page leaves the homework
     * table with no rows, and hides it otherwise.
     */
    @BindView(R.id.tvWarn)
    TextView tvWarn;

    /**
     * Factor from uiUtils.getScaling that turns the fixed pixel sizes used throughout into sizes
     * for this screen; with a factor of 0.5 the 103 px title bar becomes (int) 51.5 = 51 px.
     */
    private float scaling;
    /**
     * One dialog shared by every load: each show call gets the previous instance passed in and the
     * result stored back here, and whichever callback ends the flow closes it.
     */
    private ProgressDialog progressDialog;
    /**
     * Handles to requests in flight; onStop cancels the homework-list and class-list ones.
     */
    private RequestHandle hwkListRequest;
    private RequestHandle classListRequest, doneListRequest;

    /**
     * Page of the homework list last requested, starting at 1. Pull-up raises it before the
     * request, and endFailedLoad lowers it again when that request fails, so a retry asks for the
     * same page.
     */
    private int pageNo;
    private String userId;
    /**
     * Set when a page comes back with fewer than 30 entries or none; pull-up then shows a toast
     * instead of requesting. Pull-down, a class change and a first class load reset it.
     */
    private boolean noMoreData = false;


    /**
     * Parallel lists built by applyClassList: the same index gives a class's label, id and type.
     * When the server returns classes, index 0 is the all-classes entry with a null id and type
     * ALL. selectedClassIndex and popup positions index all three lists.
     */
    private List<String> classNames = new ArrayList<>();
    private List<String> classIds = new ArrayList<>();
    private List<String> classTypes = new ArrayList<>();
    /**
     * Rebuilt on every tap on tvClass, so it always shows the current lists.
     */
    private SpinnerPopupWindow2<String> classPopup;

    /**
     * Index into the three class lists for the entry whose homework is shown; 0 is the all-classes
     * entry.
     */
    private int selectedClassIndex;
    /**
     * Handles both pull directions, since setupViews sets Mode.BOTH. Each path has to end with
     * onRefreshComplete, either directly or through loadHwkList's callbacks; otherwise the
     * pull-to-refresh view stays in its refreshing state.
     */
    protected PullToRefreshBase.OnRefreshListener2 pullListener = new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            //下拉底部
            LogUtils.e("onPullUpToRefresh");
            // An empty classList means applyClassList left the index lists empty, so reading
            // classIds here would fail; in that case nothing is loaded.
            if(classList!=null&&classList.size()>0){
                if(!noMoreData){
                    // The field is raised first because showFinishedHwk reads it to decide whether
                    // to clear the table; with pageNo 2 it appends instead.
                    pageNo=pageNo+1;
                    loadHwkList(userId,pageNo,classIds.get(selectedClassIndex),classTypes.get(selectedClassIndex));
                }else{
                    // Ends the pull-up without a request once the last page has been seen.
                    pullScrolView.onRefreshComplete();
                    Toast.makeText(TecHwkMainActivity.this, "已加载所有数据", Toast.LENGTH_SHORT).show();
                }

            } else {
                pullScrolView.onRefreshComplete();
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            //下拉顶部刷新
            LogUtils.e("onPullDownToRefresh");

            // Stamps the current date and time as the header's last-updated label.
            String label = DateUtils.formatDateTime(
                    TecHwkMainActivity.this,
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Going back to page 1 makes showFinishedHwk clear the table before filling it, which
            // is why pull-down gives a full reload rather than an append.
            pageNo = 1;
            noMoreData = false;
            if (classList != null && classList.size() > 0) {
                loadHwkList(userId, pageNo, classIds.get(selectedClassIndex),classTypes.get(selectedClassIndex));
            } else {
                pullScrolView.onRefreshComplete();
            }


        }
    };
    /**
     * Type value sent with the class-list request.
     */
    private String hwkType = "HWK";
    /**
     * Most recent page returned by the homework-list request, replaced by each new page.
     */
    List<HomeworkResponse> finishedHwkList;
    /**
     * Classes as the server returned them, including any without a name that applyClassList leaves
     * out of the index lists. Its being non-empty is the check used before indexing those lists.
     */
    private List<ClassInfo3> classList = new ArrayList<>();
    private AdapterView.OnItemClickListener classItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position comes from the popup built from classNames and classTypes, so it indexes
            // classIds and classTypes the same way.
            classPopup.dismiss();
            updateClassLabel(position);
            // Clearing the table and resetting to page 1 before the request makes the new class's
            // list replace the old one rather than append to it.
            tlyHwkList.removeAllViews();
            pageNo = 1;
            noMoreData = false;
            selectedClassIndex = position;
            progressDialog = uiUtils.showProgressDialog(
                    "正在加载列表，请稍候...", TecHwkMainActivity.this, progressDialog);
            loadHwkList(userId, pageNo, classIds.get(position),classTypes.get(position));
        }
    };

    /**
     * Binds the views and reads the user id and scaling factor before setupViews, which sizes the
     * bound views using the scaling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.techwk_main);
        ButterKnife.bind(this);
        userId = UserPrefs.getInstance().getUsrId();
        scaling = uiUtils.getScaling(this);

        setupViews();

    }

    /**
     * Runs on first display and on every return, so the class list, and after it the homework
     * list, are fetched again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadClasses(userId);
        // Clears the static AppConfig values; applyClassList fills hwkClassList again when the
        // class list arrives.
        AppConfig.itemList = new ArrayList<>();
        AppConfig.hwkClassList = new ArrayList<>();
        AppConfig.hwkClassId = null;
        AppConfig.hwkStartDate = null;
        AppConfig.hwkEndDate = null;
        AppConfig.hwkName = null;
        // Counting down to 1 removes every child of tbyItems except the one at index 0, and
        // working from the end keeps the lower indices in place.
        for (int i = tbyItems.getChildCount(); i > 0; i--)
            tbyItems.removeView(tbyItems.getChildAt(i));
    }

    /**
     * Cancels the homework-list and class-list requests if they are still running; onResume starts
     * new ones when the screen returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (hwkListRequest != null)
            hwkListRequest.cancel(true);
        if (classListRequest != null) {
            classListRequest.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Sizes the header, class selector, publish button and overlay from fixed design pixel values
     * times scaling, then registers the click and pull listeners; it must run after
     * ButterKnife.bind. For example, 340 × a scaling of 1.5 gives the class selector a width of
     * 510 px.
     */
    private void setupViews() {

        uiUtils.setViewHeight(rlyTecTitle, (int) (103 * scaling));

        uiUtils.setViewWidth(fvBack, (int) (150 * scaling));
        uiUtils.setViewHeight(fvBack, (int) (95 * scaling));

        uiUtils.setViewWidth(fvHwkIcon, (int) (60 * scaling));
        uiUtils.setViewHeight(fvHwkIcon, (int) (60 * scaling));

        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (58 * scaling));
        uiUtils.setViewWidth(rlyLeft, (int) (390 * scaling));

        uiUtils.setViewWidth(tvClass, (int) (340 * scaling));
        uiUtils.setViewHeight(tvClass, (int) (85 * scaling));
        uiUtils.setViewLayoutMargin(tvClass, 0, (int) (25 * scaling), 0, 0);
        tvClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scaling));


        uiUtils.setViewWidth(fvPublish, (int) (340 * scaling));
        uiUtils.setViewHeight(fvPublish, (int) (110 * scaling));
        uiUtils.setViewLayoutMargin(fvPublish, 0, (int) (150 * scaling), 0, 0);

        uiUtils.setViewHeight(tvNum, (int) (110 * scaling));

        uiUtils.setViewHeight(rlyItemTtitle, (int) (95 * scaling));
        uiUtils.setViewHeight(fvItemClose, (int) (83 * scaling));
        uiUtils.setViewWidth(fvItemClose, (int) (83 * scaling));
        uiUtils.setViewHeight(rlyItemList, (int) (870 * scaling));
        uiUtils.setViewWidth(rlyItemList, (int) (1146 * scaling));
        uiUtils.setViewHeight(tvItemNum, (int) (100 * scaling));


        pullScrolView.setOnRefreshListener(pullListener);
        // BOTH turns on pull-down for a full reload and pull-up for the next page.
        pullScrolView.setMode(PullToRefreshBase.Mode.BOTH);

        // All five views share onClick, which tells them apart by identity.
        fvBack.setOnClickListener(this);
        fvItemClose.setOnClickListener(this);
        tvClass.setOnClickListener(this);
        fvPublish.setOnClickListener(this);
        rlyItemMain.setOnClickListener(this);

    }

    /**
     * Shows the progress dialog before the network check. On no network it closes the dialog and
     * returns early.
     */
    private void loadClasses(String usr) {

        progressDialog = uiUtils.showProgressDialog(
                "正在加载列表，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // hwkType selects the kind of class list. On resultCode 0 the progress dialog stays open
        // for the homework load started below; a failure or a non-zero resultCode closes it here.
        classListRequest = RazApi.getTchAllQunList(this, usr, hwkType, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers,
                                    JSONObject errorResponse,
                                    JSONArray errorResponseArray,
                                    String responseString, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(TecHwkMainActivity.this, R.string.service_error,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response,
                                    JSONObject json) {

                try {
                    if (json.getInt("resultCode") == 0) {
                        String jsonData = json.toString();
                        LogUtils.e("repuestGetTchAllClassList: " + jsonData);
                        ClassListResponse classListResponse = JsonUtils
                                .objectFromJson(jsonData, ClassListResponse.class);

                        // Rebuilds the index lists before anything below reads an index into them.
                        applyClassList(classListResponse);

                        // Rows in the table mean a list was shown before this resume, so the
                        // selected class is kept and its list is loaded again from page 1.
                        // Otherwise the load starts fresh with all classes.
                        if (tlyHwkList.getChildCount() > 0) {
                            tlyHwkList.removeAllViews();
                            // Example: after three pull-ups pageNo is 4; it drops to 1 so the
                            // reload replaces the table instead of appending page 4.
                            if (pageNo > 1) {
                                pageNo = 1;
                                noMoreData = false;
                            }
                            // The new class list can be shorter than the old one; for example,
                            // index 5 with only 4 entries falls back to 0, the all-classes entry.
                            if (selectedClassIndex >= classIds.size()) {
                                selectedClassIndex = 0;
                            }
                            // classIds is empty when the server sent no classes; a null id and
                            // type then request the list without a class filter.
                            if (classIds != null && classIds.size() > 0) {
                                loadHwkList(userId, pageNo, classIds.get(selectedClassIndex),classTypes.get(selectedClassIndex));
                            } else {
                                loadHwkList(userId, pageNo, null,null);
                            }

                        } else {
                            tlyHwkList.removeAllViews();
                            pageNo = 1;
                            noMoreData = false;
                            // A first load always starts with all classes; the null id and type
                            // match what index 0 holds when the list is non-empty.
                            selectedClassIndex = 0;
                            loadHwkList(userId, pageNo, null,null);
                        }
                    } else {
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(TecHwkMainActivity.this, "数据获取失败",
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Replaces the three index lists and classList with fresh ones built from the response. The
     * all-classes entry is added only when the server list is non-empty. Classes with a null name
     * are left out of the index lists but kept in classList. Example: three classes, one without a
     * name, give classNames of the all-classes label plus two names, while classList still holds
     * three.
     */
    private void applyClassList(ClassListResponse response) {
        classNames = new ArrayList<>();
        classIds = new ArrayList<>();
        classTypes = new ArrayList<>();
        classList = new ArrayList<>();
        if (response.getClsList() != null && response.getClsList().size() > 0) {
            classList = response.getClsList();
            classNames.add("全部班级");
            classIds.add(null);
            classTypes.add("ALL");
            for (ClassInfo3 classInfo : response.getClsList()) {
                if (classInfo.getCls_name() != null) {
                    classNames.add(classInfo.getCls_name());
                    classIds.add(classInfo.getCls_id());
                    classTypes.add(classInfo.getCls_type());
                }
            }
        }

        // Published through the static AppConfig field that onResume cleared.
        AppConfig.hwkClassList = classList;
        LogUtils.e("listData  " + classNames.size());

    }


    /**
     * Ends the pull after a failed load and takes back the page a pull-up advanced to.
     */
    private void endFailedLoad() {
        pullScrolView.onRefreshComplete();
        // Example: a pull-up raised pageNo from 2 to 3 and the request failed, so it goes back to
        // 2 and the next pull-up asks for page 3 again. Page 1 is never lowered.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    /**
     * 加载作业列表
     */
    private void loadHwkList(String userId, Integer pageNo, String hwkClass,String classType) {
        // The pageNo parameter shadows the field and is what the server receives, while
        // showFinishedHwk reads the field; every caller passes the field, so the two agree. No
        // network is handled like a failed request: the pull ends and any page step is undone.
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            endFailedLoad();
            Toast.makeText(TecHwkMainActivity.this, R.string.net_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The class-type flag is 1 for type C and 0 for every other type, including the null type
        // used on the all-classes path.
        hwkListRequest = RazApi.getTchHwkListNew(this, userId, pageNo, hwkClass,!commonUtils.isEmpty(classType)&& "C".equals(classType)?1:0,
                new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                                            JSONObject errorResponse,
                                            JSONArray errorResponseArray,
                                            String responseString, Throwable throwable) {
                        super.sendFailure(statusCode, headers, errorResponse,
                                errorResponseArray, responseString, throwable);
                        uiUtils.closeProgressDialog(progressDialog);
                        endFailedLoad();
                        Toast.makeText(TecHwkMainActivity.this,
                                R.string.service_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                                            JSONObject response, JSONObject json) {

                        // The dialog and the pull are ended before parsing, so they also end when
                        // parsing throws.
                        uiUtils.closeProgressDialog(progressDialog);
                        pullScrolView.onRefreshComplete();
                        try {
                            if (json.getInt("resultCode") == 0) {

                                String jsonData = json.toString();
                                LogUtils.e(jsonData);
                                HomeworkResponse2 hwkResponse = JsonUtils.objectFromJson(jsonData, HomeworkResponse2.class);
                                showFinishedHwk(hwkResponse);
                            } else {
                                // A non-zero resultCode counts as a failure, so a page step made
                                // by pull-up is undone.
                                endFailedLoad();
                                Toast.makeText(TecHwkMainActivity.this, "作业列表获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * Fills the homework table from one page of the response. It clears the table first only for
     * page 1, so later pages are appended. A page with fewer than 30 entries, or an empty or null
     * list, sets noMoreData so pull-up stops asking for more pages.
     */
    private void showFinishedHwk(HomeworkResponse2 hwkResponse2) {

        // Reads the field pageNo, so the caller must already have set it for this request.
        if (pageNo <= 1) {
            tlyHwkList.removeAllViews();
        }
        LogUtils.e("doResponseGetUserFinishedHwList");
        finishedHwkList = hwkResponse2.getHwkList();
        if (finishedHwkList != null && finishedHwkList.size() > 0) {
            // 30 is taken as the full page size. A page of exactly 30 leaves noMoreData false, so
            // one more pull-up is needed to find that the list has ended.
            if (finishedHwkList.size() < 30) {
                noMoreData = true;
            }
            // Rows already shown come from earlier pages, so numbering continues after them.
            int start = tlyHwkList.getChildCount() > 0 ? tlyHwkList.getChildCount() : 0;
            // Example: 30 rows from page 1 and 12 entries on page 2 give indexes 30 to 41, which
            // addHwkRow shows as 31 to 42; noMoreData is then set because 12 is under 30.
            for (int i = 0; i < finishedHwkList.size(); i++) {
                addHwkRow(finishedHwkList.get(i), start + i);
            }
            tvWarn.setVisibility(View.GONE);
        } else {
            noMoreData = true;
            Toast.makeText(TecHwkMainActivity.this, "当前无相关数据", Toast.LENGTH_SHORT).show();
            // The empty-state text appears only when nothing is listed at all; an empty later page
            // keeps the earlier rows and hides the text.
            tvWarn.setVisibility(tlyHwkList.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 更新班级标签
     *
     * @param position
     */
    private void updateClassLabel(int position) {
        // Sets the selector text, an icon chosen by the entry's type on the left, and a drop-down
        // arrow on the right.
        tvClass.setText(classNames.get(position));

        Drawable drawable = null;
        // setCompoundDrawables draws each drawable at the bounds it already has, so every icon
        // except the ALL one gets bounds of its minimum size. The ALL drawable keeps its empty
        // default bounds.
        if ("ALL".equals(classTypes.get(position))) {
            drawable = getResources().getDrawable(R.drawable.toumingdu10);
        } else if ("GROUP".equals(classTypes.get(position))) {
            //小组
            drawable = getResources().getDrawable(R.drawable.icon_default_group);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else if ("CLSCOT".equals(classTypes.get(position))) {
            drawable = getResources().getDrawable(R.drawable.icon_default_clscot);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else if ("B".equals(classTypes.get(position))) {
            drawable = getResources().getDrawable(R.drawable.icon_default_class);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else if ("C".equals(classTypes.get(position))) {
            drawable = getResources().getDrawable(R.drawable.icon_default_class2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            // Any type not matched above gets the same icon as type B.
            drawable = getResources().getDrawable(R.drawable.icon_default_class);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        Drawable downIcon = getResources().getDrawable(R.drawable.mail_select_icon);
        downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon.getMinimumHeight());
        if (drawable != null)
            tvClass.setCompoundDrawables(drawable, null, downIcon, null);
    }

    /**
     * Builds one homework row of six cells (number, title, due date, class name, progress bar,
     * view link) and appends it to tlyHwkList. The cells have width 0 and weights summing to
     * 0.9999, so they split the row width in those shares. index is zero-based and is shown plus
     * one.
     */
    private void addHwkRow(final HomeworkResponse hwk, int index) {
        TableRow tableRow = new TableRow(this);
        TableRow.LayoutParams indexLayoutParams = new TableRow.LayoutParams(0, (int) (90 * scaling), (float) 0.0721);
        TextView tvIndex = new TextView(this);
        tvIndex.setLayoutParams(indexLayoutParams);
        tvIndex.setTextColor(Color.BLACK);
        tvIndex.setGravity(Gravity.CENTER);
        tvIndex.setText(String.valueOf(index + 1));
        tvIndex.setSingleLine(true);
        tvIndex.setEllipsize(TextUtils.TruncateAt.END);
        TableRow.LayoutParams titleLayoutParams = new TableRow.LayoutParams(0, (int) (90 * scaling), (float) 0.2065);
        TextView tvTitle = new TextView(this);
        tvTitle.setLayoutParams(titleLayoutParams);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        if (hwk.getHwk_title() != null)
            tvTitle.setText(hwk.getHwk_title());
        else
            tvTitle.setText("");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        TableRow.LayoutParams startDateLayoutParams = new TableRow.LayoutParams(0, (int) (90 * scaling), (float) 0.1574);
        TextView tvStartDate = new TextView(this);
        tvStartDate.setLayoutParams(startDateLayoutParams);
        tvStartDate.setTextColor(Color.BLACK);
        tvStartDate.setGravity(Gravity.CENTER);
        // This cell shows the due date as yyyy-MM-dd, or stays blank when there is none.
        if (hwk.getHwk_due_date() != null)
            tvStartDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(hwk.getHwk_due_date()));
        else
            tvStartDate.setText("");
        tvStartDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvStartDate.setSingleLine(true);
        tvStartDate.setEllipsize(TextUtils.TruncateAt.END);
        TableRow.LayoutParams classLayoutParams = new TableRow.LayoutParams(0, (int) (90 * scaling), (float) 0.2393);
        TextView tvClass = new TextView(this);
        tvClass.setLayoutParams(classLayoutParams);
        tvClass.setTextColor(Color.BLACK);
        tvClass.setGravity(Gravity.CENTER);
        if (hwk.getHwk_class_name() != null)
            tvClass.setText(hwk.getHwk_class_name());
        else
            tvClass.setText("");
        tvClass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvClass.setSingleLine(true);
        tvClass.setEllipsize(TextUtils.TruncateAt.END);
        TableRow.LayoutParams seekBarLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, (float) 0.1869);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the LayoutParams set next are the ones the row uses.
        View view = inflater.inflate(R.layout.techwk_seekbar, null);
        view.setLayoutParams(seekBarLayoutParams);

        RelativeLayout.LayoutParams seekbarPV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout rlySeekbar = (RelativeLayout) view.findViewById(R.id.rlySb);
        rlySeekbar.setLayoutParams(seekbarPV);
        // These params are shared by the bar and by its label tvPg below, so both are centered in
        // the same 220 × 50 scaled box.
        RelativeLayout.LayoutParams seekbarChildPV = new RelativeLayout.LayoutParams((int) (220 * scaling), (int) (50 * scaling));
        seekbarChildPV.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.sbHwk);
        seekBar.setLayoutParams(seekbarChildPV);
        seekBar.setMinimumHeight((int) (50 * scaling));
        seekBar.setMax(100);

        // 进度条只用于显示，不响应拖动
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // hwk_stat_desc is read as done/total; for example, 15/30 gives (int) (0.5 × 100) = 50.
        // Text that is empty, not two parts or not numeric gives 0. A zero total throws nothing in
        // float math: 0/0 ends as 0, and 5/0 ends as Integer.MAX_VALUE, which the bar holds at its
        // max of 100.
        if (!commonUtils.isEmpty(hwk.getHwk_stat_desc())) {
            String[] counts = hwk.getHwk_stat_desc().split("/");
            if (counts.length == 2) {

                try {
                    int percent = (int) (Float.parseFloat(counts[0]) / Float.parseFloat(counts[1]) * 100);
                    seekBar.setProgress(percent);
                } catch (Exception e) {
                    seekBar.setProgress(0);
                }

            } else {
                seekBar.setProgress(0);
            }
        } else {
            seekBar.setProgress(0);
        }
        TextView tvPg = (TextView) view.findViewById(R.id.tvPg);
        tvPg.setLayoutParams(seekbarChildPV);
        tvPg.setTextColor(Color.WHITE);
        tvPg.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvPg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // The raw stat text is shown as it came, even when it could not be parsed.
        tvPg.setText(hwk.getHwk_stat_desc());
        tvPg.setPadding(0, 0, (int) (10 * scaling), 0);

        TableRow.LayoutParams linkLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, (float) 0.1377);
        RelativeLayout rlyLink = new RelativeLayout(this);
        rlyLink.setLayoutParams(linkLayoutParams);
        RelativeLayout.LayoutParams tvLinkPV = new RelativeLayout.LayoutParams((int) (130 * scaling), (int) (50 * scaling));
        tvLinkPV.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        TextView tvLink = new TextView(this);
        tvLink.setLayoutParams(tvLinkPV);
        tvLink.setTextColor(Color.WHITE);
        tvLink.setGravity(Gravity.CENTER);
        tvLink.setBackgroundResource(R.drawable.xml_hwk_circle11);
        Drawable drawable = getResources().getDrawable(R.drawable.hwk_history_watchicon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLink.setCompoundDrawables(drawable, null, null, null);
        tvLink.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvLink.setText("查看");
        tvLink.setPadding((int) (10 * scaling), 0, 0, 0);
        rlyLink.addView(tvLink);
        // The homework travels on the link as its tag, and onHwkViewClick reads it back from the
        // clicked view.
        rlyLink.setTag(hwk);
        rlyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHwkViewClick(v);
            }
        });
        // The cells must be added in the same order as the weights above so that each gets its
        // intended share.
        tableRow.addView(tvIndex);

        tableRow.addView(tvTitle);
        tableRow.addView(tvStartDate);
        tableRow.addView(tvClass);
        tableRow.addView(view);
        tableRow.addView(rlyLink);
        tlyHwkList.addView(tableRow);
    }

    /**
     * The tag set in addHwkRow gives back the homework, whose id and class go to loadDoneHwk.
     */
    private void onHwkViewClick(View view) {
        HomeworkResponse hwk = (HomeworkResponse) view.getTag();
        loadDoneHwk(userId, String.valueOf(hwk.getHwk_id()), hwk.getHwk_class());

    }

    /**
     * Fetches the per-student completion list for one homework and hands it to showDoneItems,
     * together with the class id. The class flag is 1 when the class id starts with Q and 0
     * otherwise, including for null or empty ids.
     */
    private void loadDoneHwk(String usr, String id, String hwkClass) {
        progressDialog = uiUtils.showProgressDialog(
                "数据获取中，请稍候...", this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Copied to a final local so the response handler can pass it on to showDoneItems.
        final String classId = hwkClass;
        doneListRequest = RazApi.getTchDoneHwkList(this, usr, id, !commonUtils.isEmpty(hwkClass) && hwkClass.startsWith("Q") ? 1 : 0,new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers,
                                    JSONObject errorResponse,
                                    JSONArray errorResponseArray,
                                    String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseString, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(TecHwkMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject json) {
                // Closed before parsing, so the dialog also closes when parsing throws.
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetTchDoneHwkList  " + json.toString());

                try {
                    if (json.getInt("resultCode") == 0) {
                        String jsonData = json.toString();

                        HomeworkResponse hwk = JsonUtils.objectFromJson(jsonData, HomeworkResponse.class);
                        showDoneItems(hwk, classId);

                    } else {

                        Toast.makeText(TecHwkMainActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Opens the overlay and adds one row per student, numbered from 1. Rows already in tbyItems
     * are not removed here; fvItemClose and onResume clear them. An empty or null list leaves the
     * overlay as it was and shows a toast instead.
     */
    private void showDoneItems(HomeworkResponse hwk, String classId) {
        List<UserStatus> stuList = hwk.getDone_List();
        if (stuList != null && stuList.size() != 0) {
            rlyItemMain.setVisibility(View.VISIBLE);
            for (int i = 0; i < stuList.size(); i++) {
                addDoneItemRow(stuList.get(i), i, hwk.getHwk_id(), classId);
            }

        } else {
            Toast.makeText(this, "此作业项目数据为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one row of five fixed-width cells (number, name, status, progress bar, review button)
     * for a student and appends it to tbyItems. A done state of 1 counts as completed; any other
     * value shows a red not-done label and a grey button with no click action.
     */
    private void addDoneItemRow(final UserStatus stuItem, int i, final Long hwkId, final String classId) {
        TableRow tableRow = new TableRow(this);
        TableRow.LayoutParams indexParams = new TableRow.LayoutParams((int) (60 * scaling), (int) (120 * scaling));
        RelativeLayout rlyIndex = new RelativeLayout(this);
        rlyIndex.setLayoutParams(indexParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (60 * scaling), (int) (120 * scaling));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams indexTvParams = new LinearLayout.LayoutParams((int) (60 * scaling), (int) (60 * scaling));
        indexTvParams.gravity= Gravity.CENTER;
        TextView tvIndex = new TextView(this);
        tvIndex.setLayoutParams(indexTvParams);
        tvIndex.setTextColor(Color.BLACK);
        tvIndex.setGravity(Gravity.CENTER);
        tvIndex.setText(String.valueOf(i + 1));
        tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        linearLayout.addView(tvIndex);
        rlyIndex.addView(linearLayout);


        TableRow.LayoutParams nameParams = new TableRow.LayoutParams((int) (120 * scaling), (int) (120 * scaling));
        TextView tvName = new TextView(this);
        tvName.setLayoutParams(nameParams);
        tvName.setTextColor(Color.BLACK);
        tvName.setGravity(Gravity.CENTER);
        if (stuItem.getUsr_name() != null)
            tvName.setText(stuItem.getUsr_name());
        else
            tvName.setText("");
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Long names wrap to a second line and are cut with an ellipsis after that.
        tvName.setMaxLines(2);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        TableRow.LayoutParams statusParams = new TableRow.LayoutParams((int) (120 * scaling), (int) (120 * scaling));
        TextView tvStatus = new TextView(this);
        tvStatus.setLayoutParams(statusParams);
        tvStatus.setGravity(Gravity.CENTER);
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (stuItem.getUsr_done_stat()==1) {
            tvStatus.setTextColor(Color.BLACK);
            tvStatus.setText("完成");
        } else {
            tvStatus.setTextColor(Color.RED);
            tvStatus.setText("未完成");
        }
        TableRow.LayoutParams seekBarParams = new TableRow.LayoutParams((int) (120 * scaling), TableRow.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.techwk_seekbar, null);
        view.setLayoutParams(seekBarParams);

        RelativeLayout.LayoutParams seekbarPV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout rlySeekbar = (RelativeLayout) view.findViewById(R.id.rlySb);
        rlySeekbar.setLayoutParams(seekbarPV);
        RelativeLayout.LayoutParams seekbarChildPV = new RelativeLayout.LayoutParams((int) (220 * scaling), (int) (50 * scaling));
        seekbarChildPV.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.sbHwk);
        seekBar.setLayoutParams(seekbarChildPV);
        seekBar.setMinimumHeight((int) (50 * scaling));
        seekBar.setMax(100);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Uses the same done/total parsing as addHwkRow; for example, 3/4 gives 75, and bad or
        // missing text gives 0.
        if (!commonUtils.isEmpty(stuItem.getUsr_done_desc())) {
            String[] counts = stuItem.getUsr_done_desc().split("/");
            if (counts.length == 2) {
                try {
                    int percent = (int) (Float.parseFloat(counts[0]) / Float.parseFloat(counts[1]) * 100);
                    seekBar.setProgress(percent);
                } catch (Exception e) {
                    seekBar.setProgress(0);
                }

            } else {
                seekBar.setProgress(0);
            }
        } else {
            seekBar.setProgress(0);
        }

        TextView tvPg = (TextView) view.findViewById(R.id.tvPg);
        tvPg.setLayoutParams(seekbarChildPV);
        tvPg.setTextColor(Color.WHITE);
        tvPg.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvPg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvPg.setText(stuItem.getUsr_done_desc());
        tvPg.setPadding(0, 0, (int) (10 * scaling), 0);


        TableRow.LayoutParams actionParams = new TableRow.LayoutParams((int) (150 * scaling), TableRow.LayoutParams.MATCH_PARENT);
        RelativeLayout rlyAction = new RelativeLayout(this);
        rlyAction.setLayoutParams(actionParams);
        RelativeLayout.LayoutParams tvActionPV = new RelativeLayout.LayoutParams((int) (130 * scaling), (int) (50 * scaling));
        tvActionPV.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        TextView tvAction = new TextView(this);
        tvAction.setLayoutParams(tvActionPV);
        tvAction.setGravity(Gravity.CENTER);
        tvAction.setText("批阅");
        rlyAction.addView(tvAction);
        rlyAction.setTag(i);
        // Only completed rows get a click action that opens the detail screen.
        if (stuItem.getUsr_done_stat()==1) {
            tvAction.setBackgroundResource(R.drawable.techwk_shenpi);
            rlyAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TecHwkMainActivity.this, TecHwkDetailActivity.class);
                    intent.putExtra("stu_id", stuItem.getUsr_id());
                    intent.putExtra("stu_name", stuItem.getUsr_name());
                    // The homework id goes as text through String.valueOf, so a null id arrives as
                    // the string null.
                    intent.putExtra("hwk_id", String.valueOf(hwkId));
                    intent.putExtra("class_id", classId);
                    startActivity(intent);
                    // Hiding the overlay leaves its rows in tbyItems; onResume clears them when
                    // this screen comes back.
                    rlyItemMain.setVisibility(View.GONE);
                }
            });
        } else {
            tvAction.setBackgroundResource(R.drawable.techwk_shenpigrey);
        }


        tableRow.addView(rlyIndex);
        tableRow.addView(tvName);
        tableRow.addView(tvStatus);
        tableRow.addView(view);
        tableRow.addView(rlyAction);
        tbyItems.addView(tableRow);
    }

    /**
     * Dispatches by view identity among the five views registered in setupViews.
     */
    @Override
    public void onClick(View v) {
        if (v == fvBack) {
            finish();
        } else if (v == fvItemClose) {
            rlyItemMain.setVisibility(View.GONE);
            // Same clearing as in onResume, so the child at index 0 stays.
            for (int i = tbyItems.getChildCount(); i > 0; i--)
                tbyItems.removeView(tbyItems.getChildAt(i));
        } else if (v == tvClass) {
            // A new popup is built on each tap so it reflects the current lists; its item
            // positions are the indexes classItemClickListener uses.
            classPopup = new SpinnerPopupWindow2<>(
                    this, classNames, classTypes, classItemClickListener, tvClass.getHeight());
            classPopup.setWidth(tvClass.getWidth());
            classPopup.showAsDropDown(tvClass);
        } else if (v == fvPublish) {
            // Publishing needs at least one class from the last class load.
            if (classList != null && classList.size() > 0) {
                startActivity(new Intent(this, TecHwkPublishStartActivity.class));
            } else {
                Toast.makeText(this, "当前没有小组可以拓展阅读", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
