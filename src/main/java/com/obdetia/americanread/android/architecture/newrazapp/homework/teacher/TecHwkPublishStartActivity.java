/*
 * Runs a three-page wizard for publishing homework. Page 0 picks a class or group, a homework name
 * and start and end dates, page 1 picks students, and page 2 picks one of four homework types,
 * each of which opens its own activity. State moves between screens through static AppConfig
 * fields: onCreate reads the class list and the draft values, and saveFormToDraft writes them back
 * before leaving. Student selection is held as ifSelect on the StudentProfile objects in
 * classList, and the adapter, the count label and the select-all button all read it. Swiping is
 * turned off, so only the page buttons, which check the form first, move between pages.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo3;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CalendarDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SharePopup;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.homework.common.UserChooseAdapter;

import app.config.AppConfig;
import app.config.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the student grid's tap callback and as the one click listener for every button on all
 * three pages, which onClick tells apart by view id.
 */
public class TecHwkPublishStartActivity extends BaseActivity implements UserChooseAdapter.OnItemClickListener,View.OnClickListener {

    private TextView pageTitleText;


    private LinearLayout dataLayout;
    private TextView title1Text;
    private TextView noticeText;
    private TextView classText;
    private RelativeLayout title1Layout;
    private TextView title2Text;
    private RelativeLayout title2Layout;
    private TextView title3Text;
    private TextView startDateText;
    private TextView endDateText;
    private RelativeLayout title3Layout;
    private TextView index1Text;
    private TextView index2Text;
    private TextView index3Text;
    private EditText homeworkNameEdit;

    private TextView index4Text;
    private TextView title4Text;
    private TextView selectedCountText;
    private Button checkAllButton;
    private RelativeLayout messageLayout;
    private RecyclerView studentRecyclerView;

    private TextView index5Text;
    private TextView title5Text;
    private LinearLayout pageCLayout;
    private RelativeLayout title5Layout;
    private SimpleDraweeView orgExsButton;
    private SimpleDraweeView zykButton;
    private SimpleDraweeView customButton;
    private SimpleDraweeView libButton;

    private SimpleDraweeView pageAPrevButton;
    private SimpleDraweeView pageBNextButton;
    private SimpleDraweeView pageBPrevButton;
    private SimpleDraweeView pageCPrevButton;


    /**
     * Shows the students of the class chosen on page 0 in a grid. Its class id and items drive
     * select-all, the page 1 next button and validateForm.
     */
    private UserChooseAdapter studentAdapter;
    private PagerAdapter pagerAdapter;


    /**
     * Factor from uiUtils.getScaling, multiplied into every pixel size in applyScaling.
     */
    private float scale;
    private int screenWidth;
    private String currentUserId;

    // 班级数据列表
    private List<String> classNames = new ArrayList<>();
    /**
     * Parallel lists rebuilt by fillForm: index i of classNames, classIds and classTypes describes
     * one class. The popup position from classItemClickListener indexes all three.
     */
    private List<String> classIds = new ArrayList<>();
    private List<String> classTypes = new ArrayList<>();
    /**
     * Assigned the AppConfig.hwkClassList object in onCreate, so ifSelect changes and GROUP roster
     * removals made here also show through that static field.
     */
    private List<ClassInfo3> classList = new ArrayList<>();

    /**
     * Draft values copied from AppConfig in onCreate and applied once by fillForm. A null or empty
     * value means the default is used instead: today, tomorrow, or a blank name.
     */
    public String presetClassId = null;
    public String presetStartDate = null;
    public String presetEndDate = null;
    public String presetName = null;

    /**
     * Picks the back target by whether AppConfig.itemList holds any items. With none, it goes to
     * the homework main screen without saving. Otherwise it saves the draft and returns to the
     * publish main screen. Both branches finish this activity, so a later visit rebuilds the form
     * from the draft.
     */
    private void navigateBack() {
        boolean empty = AppConfig.itemList == null || AppConfig.itemList.size() <= 0;
        if (empty) {
            startActivity(new Intent(this, TecHwkMainActivity.class));
            finish();
        } else {
            saveFormToDraft();
            startActivity(new Intent(this, TecHwkPublishMainActivity.class));
            finish();
        }
    }

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.rlyTecTitle)
    RelativeLayout rlyTecTitle;

    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.fvHwkIcon)
    SimpleDraweeView fvHwkIcon;

    private ArrayList<View> pageViews = new ArrayList<>();
    private boolean ifFromPublish = false;


    private SharePopup<String> classPopup;
    /**
     * Handles a pick in the class popup. The position indexes the parallel lists built by
     * fillForm, so the popup must stay built from classNames and classTypes as it is in onClick.
     */
    private AdapterView.OnItemClickListener classItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            classPopup.dismiss();

            // 刷新表单
            updateClassLabel(position);

            // The tag holds the class id for saveFormToDraft, while the text holds only the
            // display name.
            classText.setTag(classIds.get(position));

            // 刷新学生列表
            studentAdapter.clear();
            // Picking a class resets its selection from cst_hwkflag: a flag of 1 gives ifSelect 0
            // and any other value gives 1. For example, flags 1, 0, 0 start with two students
            // selected. Earlier taps on that class are overwritten.
            if (classList != null && classList.size() > 0) {
                for (ClassInfo3 _class : classList) {
                    if (_class.getCls_id().equals(classIds.get(position))) {
                        if (_class.getStuList() != null) {
                            for (StudentProfile stu : _class.getStuList()) {
                                if (stu.getCst_hwkflag()==1) {
                                    stu.setIfSelect(0);
                                } else {
                                    stu.setIfSelect(1);
                                }
                            }
                            // The grid is filled only when the class has a student list. A class
                            // with a null stuList leaves the grid empty after clear().
                            studentAdapter.setData(_class.getCls_id(), _class.getStuList());
                        }
                        break;
                    }
                }
            }
            // Updates the count label and the select-all state for the newly picked class.
            refreshSelectedCount(classIds.get(position));
        }
    };

    /**
     * Created on the first date tap and reused for both date fields. dateTarget tells the handler
     * which field gets the next pick.
     */
    CalendarDialog dialog;
    /**
     * Receives picked days from CalendarDialog as message 10000, with the day text under the
     * "date" key.
     */
    Handler dateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    String day = msg.getData().getString("date");
                    // For the start date: if an end date is set and sorts before the new start,
                    // the end is cleared. Dates are compared as text, so the order is right only
                    // while both are zero-padded year-month-day strings, the form fillForm writes.
                    if (dateTarget == 0) {
                        if (!commonUtils.isEmpty(endDateText.getText().toString())) {
                            if (endDateText.getText().toString().compareTo(day) < 0) {
                                endDateText.setText("");
                            }
                            startDateText.setText(day);
                        } else {

                            startDateText.setText(day);
                        }

                    } else {
                        // For the end date: an end before the start is rejected with a toast and
                        // the old end is kept. An end equal to the start passes, since compareTo
                        // returns 0.
                        if (startDateText.getText().toString().compareTo(day) > 0) {
                            Toast.makeText(TecHwkPublishStartActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_LONG).show();

                        } else {

                            endDateText.setText(day);

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Builds the pager over the three views in pageViews, so bindViews must fill that list first.
     * instantiateItem attaches a prebuilt view and destroyItem detaches it, so each page keeps its
     * widgets and their state.
     */
    private void initPager() {
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // Always the three pages that bindViews inflates.
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, @NonNull Object o) {
                // Each page object is the view itself, as instantiateItem returns it.
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
                ((ViewPager) container).removeView(pageViews.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull View container, int position) {
                LogUtils.e("LIYM~~~~~~~~~~~~instantiateItem  " + position);
                if (position == pageViews.size()) {
                    LogUtils.e("LIYM~~~~~~~~~~~~LASTPAGE");
                }
                ((ViewPager) container).addView(pageViews.get(position));
                return pageViews.get(position);
            }


        };
        viewPager.setAdapter(pagerAdapter);
        // Consuming every touch stops swiping, so pages change only through setCurrentItem in the
        // button handlers.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // This activity is passed as the listener, so student taps come back to onItemClick.
        // studentRecyclerView is found in page 1 by bindViews.
        studentAdapter = new UserChooseAdapter(this, this);
        // Students are laid out six to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        studentRecyclerView.setLayoutManager(layoutManager);
        studentRecyclerView.setAdapter(studentAdapter);


    }


    /**
     * Rebuilds the class lists and trims GROUP rosters, then restores the draft class and its
     * students, the dates and the name.
     */
    private void fillForm() {
        // New lists are made on each call, so a repeat call does not duplicate entries.
        classNames = new ArrayList<>();
        classIds = new ArrayList<>();
        classTypes = new ArrayList<>();
        if (classList != null && classList.size() > 0) {
            for (ClassInfo3 _class : classList) {
                // Classes with a null name are left out of the popup lists but stay in classList,
                // so popup positions and classList positions can differ. For that reason, students
                // are found by class id.
                if(_class.getCls_name() != null) {
                    classNames.add(_class.getCls_name());
                    classIds.add(_class.getCls_id());
                    classTypes.add(_class.getCls_type());
                }

                // For GROUP classes, only students with cst_usr_stat 2 are kept. The rest are
                // removed from the shared list in classList, so the filter also changes what later
                // reaches AppConfig.hwkClassList.
                if ("GROUP".equals(_class.getCls_type())) {
                    // Students to drop are gathered first and removed after the loop, since
                    // removing from stuList while iterating it would throw
                    // ConcurrentModificationException.
                    if (_class.getStuList() != null && _class.getStuList().size() > 0) {
                        List<StudentProfile> tmpStuList = new ArrayList<>();
                        for (StudentProfile stu : _class.getStuList()) {
                            if (stu.getCst_usr_stat() != 2) {
                                tmpStuList.add(stu);
                            }
                        }
                        if (tmpStuList.size() > 0) {
                            _class.getStuList().removeAll(tmpStuList);
                        }
                    }
                }
            }
        }

        // When the draft class id matches a listed id, the label, tag, grid and count are set as a
        // popup pick would set them. Selection is not reset from cst_hwkflag here, so the ifSelect
        // values from the draft's class list are kept.
        if (!commonUtils.isEmpty(presetClassId)) {
            if (classIds != null && classIds.size() > 0) {
                for (String classId : classIds) {
                    if (presetClassId.equals(classId)) {
                        break;
                    }
                }
                for (int i = 0; i < classIds.size(); i++) {
                    String classId = classIds.get(i);
                    if (presetClassId.equals(classId)) {
                        updateClassLabel(i);

                        classText.setTag(classIds.get(i));

                        // 刷新学生列表
                        studentAdapter.clear();
                        if (classList != null && classList.size() > 0) {
                            // The labelled break ends the search at the first class with a
                            // matching id.
                            ClassLabel:
                            for (ClassInfo3 _class : classList) {
                                if (_class.getCls_id().equals(classIds.get(i))) {
                                    if (_class.getStuList() != null) {
                                        studentAdapter.setData(_class.getCls_id(), _class.getStuList());
                                    }
                                    break ClassLabel;
                                }
                            }
                        }
                        refreshSelectedCount(classIds.get(i));
                        break;
                    }
                }
            }
        }

        // With no draft start date, the start is today, formatted yyyy-MM-dd.
        if (!commonUtils.isEmpty(presetStartDate)) {
            startDateText.setText(presetStartDate);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            startDateText.setText(sdf.format(new Date()));
        }

        if (!commonUtils.isEmpty(presetEndDate)) {
            endDateText.setText(presetEndDate);
        } else {
            // With no draft end date, the end is one day after today. Adding to DAY_OF_YEAR rolls
            // into the next month or year as needed.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            cal.add(Calendar.DAY_OF_YEAR,1);
            Date d = cal.getTime();
            String dStr = sdf.format(d);
            endDateText.setText(dStr);
        }

        // An empty draft name leaves the field as the layout set it.
        if (!commonUtils.isEmpty(presetName)) {
            homeworkNameEdit.setText(presetName);
        }
    }

    /**
     * Inflates the page layouts into pageViews in order 0, 1, 2. The setCurrentItem indexes used
     * elsewhere refer to this order. Every widget field is then found within its own page's view.
     * The views have no parent until the pager attaches them.
     */
    private void bindViews() {
        View view1 = LayoutInflater.from(this).inflate(R.layout.techwk_pub_pga, null);
        pageViews.add(view1);
        View view2 = LayoutInflater.from(this).inflate(R.layout.techwk_pub_pgb, null);
        pageViews.add(view2);
        View view3 = LayoutInflater.from(this).inflate(R.layout.techwk_pub_pgc, null);
        pageViews.add(view3);
        pageTitleText = view1.findViewById(R.id.tv_01);
        dataLayout = view1.findViewById(R.id.ll_data);
        title1Text = view1.findViewById(R.id.tvTitle1);
        noticeText = view1.findViewById(R.id.tvNotice1);
        classText = view1.findViewById(R.id.tvClass);
        title1Layout = view1.findViewById(R.id.rlyTitle1);
        title2Text = view1.findViewById(R.id.tvTitle2);
        title2Layout = view1.findViewById(R.id.rlyTitle2);
        title3Text = view1.findViewById(R.id.tvTitle3);
        startDateText = view1.findViewById(R.id.tvDate);
        endDateText = view1.findViewById(R.id.tvDate2);
        title3Layout = view1.findViewById(R.id.rlyTitle3);
        // 页面A底部按钮
        pageAPrevButton = view1.findViewById(R.id.fvPgaPre);
        index1Text = view1.findViewById(R.id.tvTitle1No);
        index2Text = view1.findViewById(R.id.tvTitle2No);
        index3Text = view1.findViewById(R.id.tvTitle3No);
        homeworkNameEdit = view1.findViewById(R.id.etHwkName);

        index4Text = view2.findViewById(R.id.tvTitle4No);
        title4Text = view2.findViewById(R.id.tvTitle4);
        selectedCountText = view2.findViewById(R.id.tvNum);
        checkAllButton = view2.findViewById(R.id.btCheckAll);
        // 页面B底部按钮
        pageBPrevButton = view2.findViewById(R.id.fvPgbPre);
        pageBNextButton = view2.findViewById(R.id.fvPgbNext);
        messageLayout = view2.findViewById(R.id.rlyMsg);
        studentRecyclerView = view2.findViewById(R.id.rcyView);

        // 布局C组件索引
        pageCLayout = view3.findViewById(R.id.llyOprcMain);
        // 布局C组件索引
        title5Layout = view3.findViewById(R.id.rlyTitle5);
        index5Text = view3.findViewById(R.id.tvTitle5No);
        title5Text = view3.findViewById(R.id.tvTitle5);
        zykButton = view3.findViewById(R.id.fvZYK);
        orgExsButton = view3.findViewById(R.id.fvOrgExs);
        customButton = view3.findViewById(R.id.fvZDY);
        libButton = view3.findViewById(R.id.fvHWK);
        pageCPrevButton = view3.findViewById(R.id.fvPgcPre);
    }

    // 等比缩放所有组件的长宽、边距、字体大小
    private void applyScaling() {
        // 顶部
        uiUtils.setViewHeight(rlyTecTitle, (int) (103 * scale));
        // Each size is a design value times scale, cast down to whole pixels. For example, with
        // scale 0.5, 150 becomes a 75 px width.
        uiUtils.setViewWidth(fvBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvBack, (int) (95 * scale));
        uiUtils.setViewWidth(fvHwkIcon, (int) (60 * scale));
        uiUtils.setViewHeight(fvHwkIcon, (int) (60 * scale));
        // Text sizes are given in raw pixels, so screen density is not applied again on top of
        // scale.
        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (58 * scale));
        uiUtils.setViewLayoutMargin(title1Layout,
                (int) (170 * scale),
                (int) (46 * scale),
                0,
                0);
        index1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
        title1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        uiUtils.setViewWidth(classText, (int) (438 * scale));
        uiUtils.setViewHeight(classText, (int) (83 * scale));
        uiUtils.setViewLayoutMargin(classText,
                0,
                (int) (34 * scale),
                0,
                0);
        classText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));

        // 中部标题
        uiUtils.setViewLayoutMargin(title2Layout,
                (int) (170 * scale),
                (int) (94 * scale),
                0,
                0);
        index2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
        title2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));

        // 表单
        uiUtils.setViewWidth(homeworkNameEdit, (int) (924 * scale));
        uiUtils.setViewHeight(homeworkNameEdit, (int) (86 * scale));
        uiUtils.setViewLayoutMargin(homeworkNameEdit,
                0,
                (int) (34 * scale),
                0,
                0);
        homeworkNameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
        uiUtils.setViewLayoutMargin(title3Layout,
                (int) (170 * scale),
                (int) (94 * scale),
                0,
                0);
        index3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
        title3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        uiUtils.setViewWidth(startDateText, (int) (438 * scale));
        uiUtils.setViewHeight(startDateText, (int) (83 * scale));
        uiUtils.setViewLayoutMargin(dataLayout,
                0,
                (int) (34 * scale),
                0,
                0);
        startDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
        uiUtils.setViewHeight(pageTitleText, (int) (83 * scale));
        uiUtils.setViewWidth(endDateText, (int) (438 * scale));
        uiUtils.setViewHeight(endDateText, (int) (83 * scale));
        endDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
        uiUtils.setViewWidth(pageAPrevButton, (int) (280 * scale));
        uiUtils.setViewHeight(pageAPrevButton, (int) (90 * scale));
        uiUtils.setViewLayoutMargin(pageAPrevButton,
                0,
                0,
                (int) (60 * scale),
                (int) (50 * scale));

        // 布局B，学生选择界面
        uiUtils.setViewHeight(messageLayout, (int) (90 * scale));
        uiUtils.setViewLayoutMargin(messageLayout,
                (int) (48 * scale),
                (int) (46 * scale),
                0,
                0);
        index4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
        title4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        selectedCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));
        uiUtils.setViewLayoutMargin(selectedCountText,
                (int) (35 * scale),
                0,
                0,
                0);
        uiUtils.setViewWidth(checkAllButton, (int) (216 * scale));
        uiUtils.setViewHeight(checkAllButton, (int) (64 * scale));
        uiUtils.setViewWidth(pageBPrevButton, (int) (280 * scale));
        uiUtils.setViewHeight(pageBPrevButton, (int) (90 * scale));
        uiUtils.setViewLayoutMargin(pageBPrevButton,
                (int) (30 * scale),
                0,
                0,
                0);
        uiUtils.setViewWidth(pageBNextButton, (int) (280 * scale));
        uiUtils.setViewHeight(pageBNextButton, (int) (90 * scale));
        uiUtils.setViewLayoutMargin(pageBNextButton,
                (int) (30 * scale),
                0,
                0,
                0);

        // 布局C，作业类型选择界面
        uiUtils.setViewLayoutMargin(pageCLayout, (int) (174 * scale), 0, 0, 0);

        uiUtils.setViewLayoutMargin(title5Layout,
                (int) (174 * scale),
                0,
                0,
                (int) (158 * scale));
        index5Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
        title5Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));

        uiUtils.setViewWidth(zykButton, (int) (424 * scale));
        uiUtils.setViewHeight(zykButton, (int) (126 * scale));
        uiUtils.setViewWidth(orgExsButton, (int) (424 * scale));
        uiUtils.setViewHeight(orgExsButton, (int) (126 * scale));
        uiUtils.setViewWidth(customButton, (int) (424 * scale));
        uiUtils.setViewHeight(customButton, (int) (126 * scale));
        uiUtils.setViewWidth(libButton, (int) (424 * scale));
        uiUtils.setViewHeight(libButton, (int) (126 * scale));
        uiUtils.setViewLayoutMargin(libButton,
                (int) (30 * scale),
                0,
                0,
                0);
        // 页面C底部按钮
        uiUtils.setViewWidth(pageCPrevButton, (int) (280 * scale));
        uiUtils.setViewHeight(pageCPrevButton, (int) (90 * scale));
        uiUtils.setViewLayoutMargin(pageCPrevButton,
                (int) (174 * scale),
                0,
                0,
                (int) (50 * scale));

        // 组件绑定监听事件
        fvBack.setOnClickListener(this);

        // Every clickable widget shares this activity as its listener. onClick dispatches on view
        // id, so a new button needs both a listener here and a case there.
        classText.setOnClickListener(this);
        homeworkNameEdit.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        pageAPrevButton.setOnClickListener(this);

        checkAllButton.setOnClickListener(this);

        pageBPrevButton.setOnClickListener(this);
        pageBNextButton.setOnClickListener(this);

        zykButton.setOnClickListener(this);
        orgExsButton.setOnClickListener(this);
        customButton.setOnClickListener(this);
        libButton.setOnClickListener(this);
        pageCPrevButton.setOnClickListener(this);


    }


    /**
     * Checks class, name and start date, then student selection. On the first gap it shows a
     * toast, jumps to that field's page and returns false. The four homework-type buttons save and
     * leave only on true. The end date is checked only by the page 0 button.
     */
    private boolean validateForm() {
        boolean empty = commonUtils.isEmpty(classText.getText().toString());
        if (empty) {
            Toast.makeText(this, "请先选择拓展阅读小组", 0).show();
            viewPager.setCurrentItem(0);
            pagerAdapter.notifyDataSetChanged();
            return false;
        }
        boolean empty2 = commonUtils.isEmpty(homeworkNameEdit.getText().toString());
        if (empty2) {
            Toast.makeText(this, "请先输入拓展名称", 0).show();
            viewPager.setCurrentItem(0);
            pagerAdapter.notifyDataSetChanged();
            return false;
        }
        boolean empty3 = commonUtils.isEmpty(startDateText.getText().toString());
        if (empty3) {
            Toast.makeText(this, "请先选择作业完成日期", 0).show();
            viewPager.setCurrentItem(0);
            pagerAdapter.notifyDataSetChanged();
            return false;
        }
        // A null or empty item list fails as no selection. Otherwise at least one item must have
        // ifSelect 1.
        if (studentAdapter.getItems() != null && studentAdapter.getItems().size() != 0) {
            if (studentAdapter.getItems().size() > 0) {
                boolean flag = false;
                StudentLabel:
                for (StudentProfile stu : studentAdapter.getItems()) {
                    if (stu.getIfSelect() == 1) {
                        flag = true;
                        break StudentLabel;
                    }
                }
                if (!flag) {
                    Toast.makeText(this, "请先选择当前小组的组员", 0).show();
                    viewPager.setCurrentItem(1);
                    pagerAdapter.notifyDataSetChanged();
                    return false;
                }
            }
            return true;
        } else {
            Toast.makeText(this, "请先选择当前小组的组员", 0).show();
            viewPager.setCurrentItem(1);
            pagerAdapter.notifyDataSetChanged();
            return false;
        }
    }

    /**
     * 0 sends the next calendar pick to the start date and 1 to the end date. It is set just
     * before the dialog is shown.
     */
    int dateTarget;

    // 保存表单信息至临时变量
    private void saveFormToDraft() {
        // 保存所有信息
        if (classText.getTag() != null) {
            // Without a tag the previous hwkClassId is left as is, so a stale class id can survive
            // into the next draft.
            AppConfig.hwkClassId = classText.getTag().toString();
        }
        // The form is saved to the draft fields: hwkName holds the name, hwkStartDate the start
        // date and hwkEndDate the end date. onCreate reads them back in the same mapping.
        AppConfig.hwkName = homeworkNameEdit.getText().toString();
        AppConfig.hwkStartDate = startDateText.getText().toString();
        AppConfig.hwkEndDate = endDateText.getText().toString();
        // Stores the same list object, with current ifSelect values and any GROUP trimming, so the
        // next screen and a later onCreate see this selection.
        AppConfig.hwkClassList = classList;
    }

    // 根据列表位置刷新班级标签
    private void updateClassLabel(int position) {
        // The position must come from the parallel lists, since it indexes classNames and
        // classTypes together.
        classText.setText(classNames.get(position));
        Drawable drawable;
        Drawable drawable2;

        // 根据班级类型选择图标
        if ("ALL".equals(classTypes.get(position))) {
            // 透明背景
            drawable = this.getResources().getDrawable(R.drawable.toumingdu10);
        } else if ("GROUP".equals(classTypes.get(position))) {
            // 小组背景
            drawable = this.getResources().getDrawable(R.drawable.icon_default_group);
            // setCompoundDrawables draws nothing sensible without bounds. Setting them to the
            // minimum size draws the icon at its natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else if ("CLSCOT".equals(classTypes.get(position))) {
            drawable = this.getResources().getDrawable(R.drawable.icon_default_clscot);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else if ("B".equals(classTypes.get(position))) {
            // B班背景
            drawable = this.getResources().getDrawable(R.drawable.icon_default_class);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else if ("C".equals(classTypes.get(position))) {
            // C班背景
            drawable = this.getResources().getDrawable(R.drawable.icon_default_class2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            // 默认背景
            drawable = this.getResources().getDrawable(R.drawable.icon_default_class);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        // The right-hand indicator is the same for every class type.
        drawable2 = this.getResources().getDrawable(R.drawable.mail_select_icon);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

        if (drawable != null) {
            // The class icon goes on the left and the indicator on the right.
            classText.setCompoundDrawables(drawable, null, drawable2, null);
        }
    }

    // 刷新已选择学生标签
    private void refreshSelectedCount(String classId) {
        // Counts the students with ifSelect 1 in the matching class of classList. The select-all
        // button is selected only if the list is non-empty and no student has ifSelect 0. For
        // example, 1, 1, 0, 1 shows 3 and leaves the button unselected. A null or empty list gives
        // 0 and unselected.
        int selectedCount = 0;
        boolean allSelected = false;
        if (classList != null && classList.size() > 0) {
            for (ClassInfo3 _class : classList) {
                if (classId.equals(_class.getCls_id())) {
                    if (_class.getStuList() != null && _class.getStuList().size() > 0) {
                        for (StudentProfile stu : _class.getStuList()) {
                            if (stu.getIfSelect() == 1) {
                                selectedCount++;
                            }
                        }
                    }
                }

                if (classId.equals(_class.getCls_id())) {
                    // The button state is reset for each matching class before its students are
                    // checked.
                    allSelected = false;
                    if (_class.getStuList() != null && _class.getStuList().size() > 0) {
                        allSelected = true;
                        StudentLabel:
                        for (StudentProfile stu : _class.getStuList()) {
                            if (stu.getIfSelect() == 0) {
                                allSelected = false;
                                break StudentLabel;
                            }
                        }
                    }

                    if (allSelected) {
                        checkAllButton.setSelected(true);
                    } else {
                        checkAllButton.setSelected(false);
                    }
                }
            }
        }


        // The label is always written, so a class id with no match shows 0.
        selectedCountText.setText("您已选择 " + selectedCount + " 人");
    }



    /**
     * Toggles the tapped student between 0 and 1, both in classList and on the adapter's object,
     * then redraws that cell and the count. The position is used as an index into the matching
     * class's stuList, so the adapter's list must be in the same order.
     */
    @Override
    public void onItemClick(String classId, StudentProfile stu, int position) {

        if (classList != null && !commonUtils.isEmpty(classId)) {
            if (classList.size()>0) {
                for (ClassInfo3 _class : classList) {
                    if (classId.equals(_class.getCls_id())) {
                        if (_class.getStuList().get(position).getIfSelect() == 0) {
                            LogUtils.e("onStuClick  选中");
                            _class.getStuList().get(position).setIfSelect(1);
                            stu.setIfSelect(1);
                        } else {
                            LogUtils.e("onStuClick  未选中");
                            _class.getStuList().get(position).setIfSelect(0);
                            stu.setIfSelect(0);

                        }
                        studentAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
        // The count is refreshed even when the toggle was skipped because classId was empty; it
        // then matches no class and shows 0.
        refreshSelectedCount(classId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fvBack:
                navigateBack();
                break;

            // ========================= 1. 表单面内容 ============================

            case R.id.btCheckAll:
                // The button's current state sets the direction: if selected, every student is
                // cleared to 0; otherwise every student is set to 1. refreshSelectedCount then
                // sets the button to match the result.
                boolean isSelected = checkAllButton.isSelected();
                if (studentAdapter != null && !commonUtils.isEmpty(studentAdapter.getClassId())) {
                    if (classList != null && classList.size() > 0) {
                        for (ClassInfo3 _class : classList) {
                            if (studentAdapter.getClassId().equals(_class.getCls_id())) {
                                if (_class.getStuList() != null && _class.getStuList().size() > 0) {
                                    for (StudentProfile stu : _class.getStuList()) {
                                        if (isSelected) {
                                            stu.setIfSelect(0);
                                        } else {
                                            stu.setIfSelect(1);
                                        }
                                    }
                                    // Resets the adapter from the class's list, so the whole grid
                                    // redraws with the new selection.
                                    studentAdapter.setData(_class.getCls_id(), _class.getStuList());
                                    refreshSelectedCount(_class.getCls_id());
                                } else {
                                    Toast.makeText(this, "没有学生可以选择", 0);
                                }
                                break;
                            }
                        }
                    }
                }
                Toast.makeText(this, "没有学生可以选择", 0);
                break;
            case R.id.etHwkName:
                // Runs only while the field is not focusable. It then makes the field focusable,
                // focuses it and toggles the soft keyboard, so later taps skip this.
                if (!homeworkNameEdit.isFocusable()) {
                    homeworkNameEdit.setFocusableInTouchMode(true);
                    homeworkNameEdit.setFocusable(true);
                    homeworkNameEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) homeworkNameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.fvZDY:
                // Each of the four homework-type buttons validates, saves the draft, then opens
                // its own activity. This activity is not finished and stays underneath.
                if (validateForm()) {
                    saveFormToDraft();
                    startActivity(new Intent(this, TecHwkPublishCustomActivity.class));
                }
                break;
            case R.id.fvZYK:
                if (validateForm()) {
                    saveFormToDraft();
                    startActivity(new Intent(this, TecHwkPublishZykActivity.class));
                }
                break;
            case R.id.fvOrgExs:
                if (validateForm()) {
                    saveFormToDraft();
                    startActivity(new Intent(this, TecHwkPublishOrgExsActivity.class));
                }
                break;
            case R.id.fvHWK:
                if (validateForm()) {
                    saveFormToDraft();
                    startActivity(new Intent(this, TecHwkPublishLibActivity.class));
                }
                break;

            // ========================= 2. 底部切换 ============================

            case R.id.fvPgaPre:
                // Page 0's forward button checks class, name, start date and end date in that
                // order, and moves to page 1 only when all four are set.
                boolean empty6 = commonUtils.isEmpty(classText.getText().toString());
                if (empty6) {
                    Toast.makeText(this, "请先选择拓展阅读班级", 0).show();
                    viewPager.setCurrentItem(0);
                    pagerAdapter.notifyDataSetChanged();
                    return;
                }
                boolean empty7 = commonUtils.isEmpty(homeworkNameEdit.getText().toString());
                if (empty7) {
                    Toast.makeText(this, "请先输入作业名称", 0).show();
                    viewPager.setCurrentItem(0);
                    pagerAdapter.notifyDataSetChanged();
                    return;
                }
                boolean empty8 = commonUtils.isEmpty(startDateText.getText().toString());
                if (empty8) {
                    Toast.makeText(this, "请先选择作业开始日期", 0).show();
                    viewPager.setCurrentItem(0);
                    pagerAdapter.notifyDataSetChanged();
                    return;
                }
                boolean empty9 = commonUtils.isEmpty(endDateText.getText().toString());
                if (empty9) {
                    Toast.makeText(this, "请先选择作业完成日期", 0).show();
                    viewPager.setCurrentItem(0);
                    pagerAdapter.notifyDataSetChanged();
                    return;
                }
                viewPager.setCurrentItem(1);
                pagerAdapter.notifyDataSetChanged();
                break;
            case R.id.fvPgbNext:
                // Uses the same selection rule as validateForm: a non-empty grid with at least one
                // student at ifSelect 1 moves on to page 2.
                if (studentAdapter.getItems() != null && studentAdapter.getItems().size() != 0) {
                    if (studentAdapter.getItems().size() > 0) {
                        boolean flag = false;
                        StudentLabel:
                        for (StudentProfile stu : studentAdapter.getItems()) {
                            if (stu.getIfSelect() == 1) {
                                flag = true;
                                break StudentLabel;
                            }
                        }
                        if (!flag) {
                            Toast.makeText(this, "请先选择当前小组的组员", 0).show();
                            viewPager.setCurrentItem(1);
                            pagerAdapter.notifyDataSetChanged();
                            return;
                        }
                    }

                    viewPager.setCurrentItem(2);
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, "请先选择当前小组的组员", 0).show();
                    viewPager.setCurrentItem(1);
                    pagerAdapter.notifyDataSetChanged();
                    return;
                }
                break;
            // Moving back from page 1 or page 2 needs no checks.
            case R.id.fvPgbPre:
                viewPager.setCurrentItem(0);
                pagerAdapter.notifyDataSetChanged();
                break;
            case R.id.fvPgcPre:
                viewPager.setCurrentItem(1);
                pagerAdapter.notifyDataSetChanged();
                break;

            // ========================= 3. 顶部 ============================

            case R.id.tvClass:
                // A new popup is built on each tap from the current classNames and classTypes and
                // sized to the label. Its item clicks go to classItemClickListener.
                classPopup = new SharePopup<String>(this, classNames, classTypes, classItemClickListener, classText.getHeight());
                classPopup.setWidth(classText.getWidth());
                classPopup.showAsDropDown(classText);
                break;

            case R.id.tvDate:
                if (dialog == null) {
                    dialog = new CalendarDialog(this, dateHandler);
                }
                dateTarget = 0;
                dialog.show();
                break;
            case R.id.tvDate2:
                // The end date needs a start date first, since the handler compares each picked
                // end against the start text.
                boolean empty = commonUtils.isEmpty(startDateText.getText().toString());
                if (empty) {
                    Toast.makeText(this, "请先选择作业开始日期", 0).show();
                    return;
                }
                if (dialog == null) {
                    dialog = new CalendarDialog(this, dateHandler);
                }
                dateTarget = 1;
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.techwk_pub_start);
        // Binds the ButterKnife fields from the main layout. These are the title bar and the pager
        // used by initPager and applyScaling.
        ButterKnife.bind(this);

        // 参数初始化
        scale = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        currentUserId = UserPrefs.getInstance().getUsrId();

        // 从配置常量获取班级列表
        classList = AppConfig.hwkClassList;


        // 获取表单草稿信息
        presetClassId = AppConfig.hwkClassId;
        presetStartDate = AppConfig.hwkStartDate;
        presetEndDate = AppConfig.hwkEndDate;
        presetName = AppConfig.hwkName;

        // The order is required: bindViews finds the widgets and fills pageViews, initPager needs
        // both, applyScaling sizes those widgets, and fillForm fills them and the adapter.
        bindViews();
        initPager();
        applyScaling();
        fillForm();
    }


    //返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key runs navigateBack, which finishes this activity. super.onKeyUp still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true "publish" extra on the launching intent opens the student page. Only the field is
        // reset, not the intent extra, so each resume of the same intent does this again.
        ifFromPublish = this.getIntent().getBooleanExtra("publish", false);
        if (ifFromPublish) {
            LogUtils.e("ifFromPublish &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
            ifFromPublish = false;
            viewPager.setCurrentItem(1);
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
