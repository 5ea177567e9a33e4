/*
 * Lets a teacher pick students, class by class, and hands the picks back to the screen that opened
 * it. Each time the screen resumes, it empties the grid and requests the teacher's class list.
 * processClassList then fills three parallel lists (names, ids, types) for the dropdown on
 * tvValue, and keeps classList as the single store of students and their ifSelect flags. Choosing
 * a class loads its students into the adapter. A student tap or the check-all button flips flags
 * inside classList and recounts through updateSelectedCount. The confirm button serializes
 * classList to JSON and returns it with result code 100.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo3;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

//  ******************************活动 选择学生*********************************/
public class ChooseStusActivity extends BaseActivity implements StudentChooseAdapter.OnStudentClickListener {

    //  ******************************控件相关*********************************/
    @BindView(R.id.bt_checkAll)
    Button btCheckAll;
    @BindView(R.id.bt_sure)
    Button btSure;
    @BindView(R.id.faceView_back)
    SimpleDraweeView faceViewBack;
    @BindView(R.id.faceView_title)
    SimpleDraweeView faceViewTitle;
    @BindView(R.id.faceView_titleBg)
    SimpleDraweeView faceViewTitleBg;
    @BindView(R.id.pullGridView_listStu)
    PullToRefreshGridView pullGridViewListStu;
    private GridView gridView;
    @BindView(R.id.relay_selectStu)
    RelativeLayout relaySelectStu;
    @BindView(R.id.tv_sltStuNum)
    TextView tvSltStuNum;
    @BindView(R.id.tv_stuNum)
    TextView tvStuNum;
    @BindView(R.id.tv_value)
    TextView tvValue;


    //  ******************************控制参数*********************************/
    private float scaling;
    /**
     * Read once in onCreate and handed to the adapter together with scaling for cell sizing.
     */
    private int screenWidth;
    private ProgressDialog progressDialog;
    private RequestHandle requestHandle;
    private StudentChooseAdapter adapter;
    /**
     * Rebuilt on every tap of tvValue, so it always shows the lists from the latest response.
     */
    private SpinnerPopupWindow2<String> classPopup;
    /**
     * classNames, classIds and classTypes are parallel: index i of each describes the same class,
     * and a dropdown position indexes all three. Unnamed classes are left out of them, so a
     * position does not index classList; lookups there go by id.
     */
    private List<String> classNames = new ArrayList<>();
    private List<String> classIds = new ArrayList<>();
    private List<String> classTypes = new ArrayList<>();
    private String teacherId;
    /**
     * Every class from the last response; its StudentProfile objects carry the ifSelect flags that
     * are toggled, counted and returned.
     */
    private List<ClassInfo3> classList = new ArrayList<>();

    //  ******************************各种监听及点击事件*********************************/
    private View.OnClickListener onValueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_value:
                    // The popup is given tvValue's height for its rows, and its width is set to
                    // tvValue's width so the dropdown lines up under the field.
                    classPopup = new SpinnerPopupWindow2<>(ChooseStusActivity.this, classNames, classTypes,
                            onClassItemClickListener, tvValue.getHeight());
                    classPopup.setWidth(tvValue.getWidth());
                    classPopup.showAsDropDown(tvValue);
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener onClassItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            classPopup.dismiss();
            showSelectedClass(position);
            //  班级切换，班级切换时刷新界面
            adapter.clearData();
            // Matches by id rather than by position, because classList may hold unnamed classes
            // that are absent from the parallel lists. A class whose student list is null shows "共
            // 0 人" and leaves the adapter empty after clearData.
            if ((classList != null) && (classList.size() > 0)) {
                for (ClassInfo3 classInfo3 : classList) {
                    if (classInfo3.getCls_id().equals(classIds.get(position))) {
                        if (classInfo3.getStuList() != null) {
                            adapter.setData(classInfo3.getCls_id(), classInfo3.getStuList());
                            tvStuNum.setText("共 " + classInfo3.getStuList().size() + " 人");
                            tvStuNum.setVisibility(View.VISIBLE);
                        } else {
                            tvStuNum.setText("共 0 人");
                            tvStuNum.setVisibility(View.VISIBLE);
                        }
                        // Stops at the first class with that id.
                        break;
                    }
                }
            }
            // Recounts selections over all classes and sets the check-all state for the class now
            // shown.
            updateSelectedCount(classIds.get(position));
            adapter.notifyDataSetChanged();
        }
    };

    //  ******************************业务处理*********************************/
    private void processClassList(ClassListResponse response) {
        // New lists rather than cleared ones, so a reload replaces the old data completely.
        // Selection flags then come from the freshly parsed objects.
        classNames = new ArrayList<>();
        classIds = new ArrayList<>();
        classTypes = new ArrayList<>();
        classList = new ArrayList<>();
        if ((response.getClsList() != null) && (response.getClsList().size() > 0)) {
            classList = response.getClsList();
            for (ClassInfo3 classInfo3 : response.getClsList()) {
                // A class without a name stays in classList, so it is still returned, but it is
                // not offered in the dropdown.
                if (classInfo3.getCls_name() != null) {
                    classNames.add(classInfo3.getCls_name());
                    classIds.add(classInfo3.getCls_id());
                    classTypes.add(classInfo3.getCls_type());
                }
                if ("GROUP".equals(classInfo3.getCls_type()) &&
                        (classInfo3.getStuList() != null) && (classInfo3.getStuList().size() > 0)) {
                    // Non-matching students are collected first and removed after the loop,
                    // because removing from a list while a for-each loop walks it throws
                    // ConcurrentModificationException.
                    List<StudentProfile> stusToRmv = new ArrayList<>();
                    for (StudentProfile student : classInfo3.getStuList()) {
                        if (student.getCst_usr_stat() != 2) {
                            stusToRmv.add(student);
                        }
                    }
                    //  移除状态不为 2 的学生
                    if (stusToRmv.size() > 0) {
                        // This edits the list owned by the response object, which classList points
                        // to, so the filtered list is the one shown and returned.
                        classInfo3.getStuList().removeAll(stusToRmv);
                    }
                }
            }
        }
        LogUtils.e("listData" + "  " + classNames.size());
    }

    private void setupGridView() {
        adapter = new StudentChooseAdapter(this, screenWidth, scaling);
        // The activity is the adapter's click target, so onStudentClick below receives every cell
        // tap.
        adapter.setOnStudentClickListener(this);
        //  设置刷新监听
        pullGridViewListStu.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        //  设置刷新模式
        pullGridViewListStu.setMode(PullToRefreshBase.Mode.DISABLED);
        //  设置Adapter
        gridView = pullGridViewListStu.getRefreshableView();
        // The inner GridView is kept because adapter.refreshItem needs it to redraw single cells.
        gridView.setAdapter(adapter);
    }

    /**
     * Each size is a design value multiplied by scaling and then truncated to int. For example,
     * with scaling 0.5 the title background becomes (int)(102 * 0.5) = 51 px high. Text sizes use
     * COMPLEX_UNIT_PX so they shrink the same way: (int)(51.6 * 0.5) = 25 px.
     */
    private void applyScaling() {
        uiUtils.setViewHeight(faceViewTitleBg, (int) (102 * scaling));
        uiUtils.setViewHeight(faceViewBack, (int) (95 * scaling));
        uiUtils.setViewWidth(faceViewBack, (int) (150 * scaling));
        uiUtils.setViewHeight(faceViewTitle, (int) (72 * scaling));
        uiUtils.setViewWidth(faceViewTitle, (int) (329 * scaling));

        uiUtils.setViewLayoutMargin(relaySelectStu, 0, (int) (28 * scaling), 0, 0);
        uiUtils.setViewHeight(relaySelectStu, (int) (96 * scaling));
        uiUtils.setViewWidth(tvValue, (int) (436 * scaling));
        uiUtils.setViewHeight(tvValue, (int) (86 * scaling));
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (51.6 * scaling));

        uiUtils.setViewWidth(tvStuNum, (int) (200 * scaling));
        tvStuNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (51.6 * scaling));

        uiUtils.setViewWidth(tvSltStuNum, (int) (330 * scaling));
        tvSltStuNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (51.6 * scaling));

        uiUtils.setViewWidth(btCheckAll, (int) (218 * scaling));
        uiUtils.setViewHeight(btCheckAll, (int) (64 * scaling));
        uiUtils.setViewLayoutMargin(btCheckAll, (int) (35 * scaling), 0, 0, 0);

        uiUtils.setViewWidth(btSure, (int) (257 * scaling));
        uiUtils.setViewHeight(btSure, (int) (96 * scaling));
        uiUtils.setViewLayoutMargin(btSure, (int) (60 * scaling), 0, 0, 0);
    }

    private void requestClassList(String usrId) {
        // The dialog is shown before the network check, so both the no-network path and the
        // callbacks are responsible for closing it.
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        // With no network, no request is sent and the current lists keep their contents.
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        requestHandle = RazApi.getTchAllQunList(this, usrId, "HWK",
                new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorJson, JSONArray errorArray, String responseString, Throwable throwable) {
                        // On failure the lists from any earlier load stay as they were.
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(ChooseStusActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject extraJson, JSONObject resultJson) {
                        // The dialog is closed before parsing, so it does not stay open if parsing
                        // throws.
                        uiUtils.closeProgressDialog(progressDialog);
                        try {
                            // Only resultCode 0 counts as success. If resultCode is missing,
                            // getInt throws JSONException, which is caught and only printed.
                            if (resultJson.getInt("resultCode") == 0) {
                                String jsonStr = resultJson.toString();
                                LogUtils.e("repuestGetTchAllClassList: " + jsonStr);
                                // The whole result object is mapped onto ClassListResponse,
                                // including its class list and the students in each class.
                                ClassListResponse response = JsonUtils.objectFromJson(jsonStr,
                                        ClassListResponse.class);
                                pullGridViewListStu.onRefreshComplete();
                                processClassList(response);
                            } else {
                                Toast.makeText(ChooseStusActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sets the shown class name and picks the left icon by class type: ALL, GROUP, CLSCOT, B and C
     * each have their own icon, and any other type gets the default class icon.
     */
    private void showSelectedClass(int position) {
        tvValue.setText(classNames.get(position));
        Drawable drawableLeft = null;
        if ("ALL".equals(classTypes.get(position))) {
            drawableLeft = getResources().getDrawable(R.drawable.toumingdu10);
        } else if ("GROUP".equals(classTypes.get(position))) {
            drawableLeft = getResources().getDrawable(R.drawable.icon_default_group);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to its minimum size before use.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        } else if ("CLSCOT".equals(classTypes.get(position))) {
            drawableLeft = getResources().getDrawable(R.drawable.icon_default_clscot);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        } else if ("B".equals(classTypes.get(position))) {
            drawableLeft = getResources().getDrawable(R.drawable.icon_default_class);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        } else if ("C".equals(classTypes.get(position))) {
            drawableLeft = getResources().getDrawable(R.drawable.icon_default_class2);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        } else {
            drawableLeft = getResources().getDrawable(R.drawable.icon_default_class);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        }
        // The right-hand arrow icon is the same for every class.
        Drawable drawableRight = getResources().getDrawable(R.drawable.mail_select_icon);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

        if (drawableLeft != null) {
            tvValue.setCompoundDrawables(drawableLeft, null, drawableRight, null);
        }
    }

    //  ******************************更新选中人数及全选状态*********************************/
    private void updateSelectedCount(String clsId) {
        //  统计选中人数
        int selectedCount = 0;
        // Only a flag equal to 1 is counted, while check-all is cleared only by a flag equal to 0.
        if ((classList != null) && (classList.size() > 0)) {
            for (ClassInfo3 classInfo3 : classList) {
                if ((classInfo3.getStuList() != null) && (classInfo3.getStuList().size() > 0)) {
                    for (StudentProfile stu : classInfo3.getStuList()) {
                        if (stu.getIfSelect() == 1) {
                            selectedCount = selectedCount + 1;
                        }
                    }
                }
                //  判断全选框是否勾选
                if (clsId.equals(classInfo3.getCls_id())) {
                    boolean ifCheckAll = true;
                    // Check-all is set only when the shown class has at least one student and none
                    // of them is unselected. An empty or null list leaves it unset.
                    if (classInfo3.getStuList() != null && classInfo3.getStuList().size() > 0) {
                        for (StudentProfile student : classInfo3.getStuList()) {
                            if (student.getIfSelect() == 0) {
                                ifCheckAll = false;
                                break;
                            }
                        }
                    } else {
                        ifCheckAll = false;
                    }
                    if (ifCheckAll) {
                        btCheckAll.setSelected(true);
                    } else {
                        btCheckAll.setSelected(false);
                    }
                }
            }
        }

        tvSltStuNum.setText("您已选择 " + selectedCount + " 人");
    }

    // ******************************继承方法*********************************/
    @Override
    public void onStudentClick(String classId, StudentProfile student, int position) {
        // position must index the class's student list in the same order the adapter shows it.
        if ((classList != null) && (!commonUtils.isEmpty(classId)) && (classList.size() > 0)) {
            // The loop does not break, so every class with a matching id is toggled.
            for (ClassInfo3 classInfo3 : classList) {
                if (classId.equals(classInfo3.getCls_id())) {
                    // The flag is flipped both on the list entry at that position and on the
                    // student object the adapter passed in, so the two stay in step whether or not
                    // they are the same object.
                    if (classInfo3.getStuList().get(position).getIfSelect() == 0) {
                        LogUtils.e("onStuClick" + "  " + "选中");
                        classInfo3.getStuList().get(position).setIfSelect(1);
                        student.setIfSelect(1);
                    } else {
                        LogUtils.e("onStuClick" + "  " + "未选中");
                        classInfo3.getStuList().get(position).setIfSelect(0);
                        student.setIfSelect(0);
                    }
                    // Only the tapped cell is redrawn instead of the whole grid.
                    adapter.refreshItem(position, gridView);
                }
            }
        }
        updateSelectedCount(classId);
    }

    //  ******************************生命周期*********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_stus);
        // Binding must come before applyScaling and setupGridView, since both use the bound views.
        ButterKnife.bind(this);
        scaling = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        // The teacher id is read once here and reused for every reload in onResume.
        teacherId = UserPrefs.getInstance().getUsrId();
        //  尺寸设定
        applyScaling();
        setupGridView();
        tvValue.setOnClickListener(onValueClickListener);
    }

    @Override
    protected void onResume() {
        // The class list is fetched again every time the screen comes to the front. The grid is
        // emptied first so stale students are not shown while the request runs.
        super.onResume();
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        adapter.clearData();
        adapter.notifyDataSetChanged();
        requestClassList(teacherId);
    }

    //  ******************************控件点击事件*********************************/
    @OnClick({R.id.bt_checkAll, R.id.faceView_back, R.id.bt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.faceView_back:
                finish();
                break;
            case R.id.bt_checkAll:
                // The current check-all state decides the direction: if it is set, every student
                // of the shown class is cleared; otherwise every student is selected.
                boolean ifCheckAll = btCheckAll.isSelected();
                // adapter.getKey() identifies the class the grid currently shows, and only that
                // class is changed.
                if ((adapter != null) && (!commonUtils.isEmpty(adapter.getKey())) && (classList != null) && (classList.size() > 0)) {
                    for (ClassInfo3 classInfo3 : classList) {
                        if (adapter.getKey().equals(classInfo3.getCls_id())) {
                            if (classInfo3.getStuList() != null && classInfo3.getStuList().size() > 0) {
                                for (StudentProfile student : classInfo3.getStuList()) {
                                    if (ifCheckAll) {
                                        student.setIfSelect(0);
                                    } else {
                                        student.setIfSelect(1);
                                    }
                                }
                                // The adapter is reloaded with the same list so each cell redraws
                                // with its new flag. updateSelectedCount then flips the button, so
                                // after a select-all it reads as set.
                                adapter.clearData();
                                adapter.setData(classInfo3.getCls_id(), classInfo3.getStuList());
                                adapter.notifyDataSetChanged();
                                adapter.refreshItem(0, gridView);
                                updateSelectedCount(classInfo3.getCls_id());
                            } else {
                                Toast.makeText(this, "没有学生可以选择", 0);
                            }
                            break;
                        }
                    }
                }
                Toast.makeText(this, "没有学生可以选择", 0);
                break;
            case R.id.bt_sure:
                Intent intent = new Intent();
                // Every class and its flags is sent back, and an empty string is sent when there
                // are none.
                intent.putExtra("classList", (classList != null) && (classList.size() > 0) ?
                        JsonUtils.jsonFromObject(classList) : "");
                // The result code is 100 and the JSON is in the "classList" extra.
                setResult(100, intent);
                finish();
                break;
        }
    }
}
