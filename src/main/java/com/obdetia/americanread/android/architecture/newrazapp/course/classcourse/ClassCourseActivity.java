/*
 * Shows the items set for a class under one course, lesson and session, and opens or downloads
 * them on tap. The current course, lesson and session ids start from UserPrefs and go with every
 * class-course request. Each successful response replaces and saves them, and rebuilds the session
 * radio row, the titles, the sliding lesson panel and the item grid. A chooser overlay fetches and
 * caches the user's course list; choosing a course or lesson only issues a new request. Book items
 * pass version checks against downloaded-file maps, then a zip download and unzipping, before a
 * player opens; other types open an activity picked by type.
 */
package com.obdetia.americanread.android.architecture.newrazapp.course.classcourse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.adapters.CourseGroupAdapter;
import app.book.list.BookListAdapter;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import model.ResourceInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseData;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseNode;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ChildClickableLinearLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ResizeLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DownloadDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ConfirmDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise.ExerciseMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Game.GameActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.OrgUploadRsc.OrgUploadRscActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics.PhonicsMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Vocabulary.VocabularyActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.music.musicPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.AbookVedioPlayActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, grid item events, book-list callbacks and the course and
 * lesson adapters' callbacks, so those adapters report back to onCorCosSelect and onLesItemClick
 * on this activity. Several of the interface methods have empty bodies.
 */
public class ClassCourseActivity extends BaseActivity implements BookListAdapter.BookItemListener, View.OnClickListener ,
        AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ResizeLayout.SizeChangedListener, CourseClassAdapter.OnCourseSelectListener, CourseLessonAdapter.OnLessonClickListener{

    /**
     * Read from UserPrefs in onCreate. classId changes only when a class-course request returns
     * resultCode 0, so later reloads use the class of the last request that succeeded.
     */
    private String userId;
    private String classId;

    /**
     * Pending choice in the course and lesson pickers, kept apart from courseId and lessonId so a
     * choice can be compared with what is shown before a reload. showLessons sets the lesson to
     * -1, meaning no lesson picked yet.
     */
    private Long selectedCourseId;
    private Long selectedLessonId;

    /**
     * Ids of the course, lesson and session being shown. loadCourseItems sends them,
     * handleCourseResponse overwrites them from each successful response, and the session radio
     * buttons also set sessionId.
     */
    private Long courseId;
    private Long lessonId;
    private Long sessionId;

    /**
     * Cached result of loadUserCourseList. While it is null, tapping the course title or icon
     * fetches it; afterwards the cached list is shown without a new request.
     */
    private CourseListResponse userCourseResponse;

    private PullToRefreshGridView pullGridView ;
    SimpleDraweeView lessonBorderView;
    private TextView titleText;
    private TextView changeTitleText;
    private TextView courseChooseText;

    private SimpleDraweeView closeButton;
    private SimpleDraweeView sureButton;
    private SimpleDraweeView backButton;

    private ScrollView courseScroll;
    private LinearLayout courseLayout;
    private ScrollView lessonScroll;
    private LinearLayout lessonLayout;

    private RelativeLayout titleLayout;
    private RelativeLayout scrollLayout;
    private RelativeLayout courseChooseLayout;
    private RelativeLayout levelChooseLayout;

    private RelativeLayout courseSelectLayout;
    private RelativeLayout courseSelectBody;
    private SimpleDraweeView courseCloseButton;
    private SimpleDraweeView courseIcon;
    private ListView courseListView;
    private RecyclerView courseRecyclerView;

    private CourseGroupAdapter courseListAdapter;
    private CourseClassAdapter courseAdapter;
    RecyclerView lessonRecyclerView;
    private CourseLessonAdapter lessonAdapter;

    private BookListAdapter gridAdapter;
    private GridView itemGridView;

    private RequestHandle userCourseRequest;
    //请求课程数据
    private RequestHandle courseRequest;

    /**
     * Every course node from the last response, rebuilt by updateCourseTitles and then walked to
     * find selectedCourseIndex.
     */
    private List<CourseNode> allCourses = new ArrayList<>();
    /**
     * Units of the course being shown, collected by updateCourseTitles while it looks up the
     * lesson name.
     */
    private List<CourseNode> allUnits = new ArrayList<>();
    /**
     * Sessions of the last response. Its size decides how the radio row is laid out, and its
     * entries supply the button tags and texts.
     */
    private List<CourseNode> sessionList = new ArrayList<>();
    /**
     * Units of the course picked in the chooser, filled by loadUnitsForCourse; changeLesson
     * handles a course with exactly one unit differently.
     */
    private List<CourseNode> courseUnits = new ArrayList<>();

    //总刷新计数
    private int pageIndex = 1;
    //总页数
    private int pageCount = 0;

    //切换的所有RBtn
    private List<RadioButton> radioButtons= new ArrayList<>();

    /**
     * Shared between onItemClick, which stores the activity to open, and networkHandler, which
     * starts this same intent when the network prompt is confirmed. It must be set before
     * networkDialog is shown.
     */
    private Intent intent;


    /**
     * Source URL and local target of the current zip download. downloadBookRsc sets them, and its
     * prompt handler reads them later when the user confirms.
     */
    String zipUrl;
    String zipPath;

    /**
     * A new download cancels a dialog that is still showing before replacing it, and onStop
     * cancels and dismisses it.
     */
    private DownloadDialog downloadDialog;
    /**
     * Maps a resource id, as text, to the locally stored version. It is reloaded from FileUtils
     * before each response is handled, and markDownloadedItems may update or remove entries while
     * reconciling versions.
     */
    private HashMap<String, Integer> downloadedBooks = new HashMap<String, Integer>();
    /**
     * Same id-to-version map, used for EBOOKTCH items.
     */
    private HashMap<String, Integer> downloadedEbookTch = new HashMap<String, Integer>();
    private ProgressDialog progressDialog;
    private ConfirmDialog networkDialog;

    private CourseData courseResponse;
    /**
     * Screen width and height from uiUtils, read once in onCreate. Most sizes below are design
     * units multiplied by scale, for example 370 * scale for the lesson row width.
     */
    private int screenWidth,screenHeight;
    /**
     * Holds the animation that initTransAni builds; each caller starts it right after building it.
     */
    private Animation slideAnimation;
    private float scale;
    /**
     * Grid position of the item being downloaded. The download handler uses it to reopen that item
     * or to reset its state.
     */
    int currentPosition;

    private LinearLayout resizeLayout;
    private ChildClickableLinearLayout contentLayout;
    RelativeLayout lessonListBody;
    RelativeLayout lessonListLayout;
    SimpleDraweeView lessonListToggle;
    private LinearLayout allCourseLayout;
    private SimpleDraweeView guideImage;

    /**
     * Pull-to-refresh callbacks for the item grid. Pulling down restarts paging and reloads;
     * pulling up reloads with the same ids.
     */
    protected PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Stamps the pull header with the current date and time, in abbreviated form, before
            // reloading.
            String label = DateUtils.formatDateTime(ClassCourseActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Paging must be reset before the request, so that handleCourseResponse recomputes
            // pageCount from the new list instead of keeping the old count.
            resetPaging();
            loadCourseItems();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            loadCourseItems();
        }
    };

    /**
     * Whether the lesson panel is slid out. It is flipped only when a slide animation ends, so
     * initTransAni picks the direction from the state after the last finished slide.
     */
    private boolean lessonListOpen = false;
    /**
     * Distance the lesson panel moves, 400 * scale. The panel is 491 * scale wide, so 91 * scale
     * stays on screen when it is closed, which is the width of the toggle.
     */
    private int lessonPanelWidth = 0;
    /**
     * courseIndexCount counts nodes while handleCourseResponse walks allCourses.
     * selectedCourseIndex takes the running count at the node whose id equals courseId, for
     * example 2 when that node is second in the first walk.
     */
    int courseIndexCount=0;
    int selectedCourseIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_b_mainui);

        // Restores the last course, lesson and session shown, so the first load in onResume asks
        // for the same content. Any of them may be null.
        userId = UserPrefs.getInstance().getUsrId();
        classId = UserPrefs.getInstance().getClsId();
        courseId = UserPrefs.getInstance().getClsCourseCourseId();
        lessonId = UserPrefs.getInstance().getClsCourseLessonId();
        sessionId = UserPrefs.getInstance().getClsCourseSessionId();

        // The network prompt reports back to networkHandler, which starts the activity stored in
        // intent.
        networkDialog = new ConfirmDialog(this,networkHandler,null);

        // Scale and screen size must be read before bindViews and setupAdapters, because both size
        // views and grid spacing from them.
        scale = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);

        // bindViews must come first, because setupAdapters attaches adapters to the recycler views
        // and the grid that it looks up.
        bindViews();
        setupAdapters();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupAdapters() {
        // Course chooser: a three-column grid in which class rows take a full row and course cells
        // take one column each.
        courseAdapter = new CourseClassAdapter(this);
        courseAdapter.setListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        courseRecyclerView.setLayoutManager(gridLayoutManager);
        courseRecyclerView.setAdapter(courseAdapter);

        // 班级类型的项占满一行
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a class row, four courses, then another class row. Positions 0 and 5
                // span all 3 columns, positions 1 to 3 fill one row, and position 4 starts the
                // next row.
                int viewType = courseAdapter.getItemViewType(position);
                if (viewType == CourseClassAdapter.TYPE_CLASS) {
                    return 3;
                }
                // 如果是正常数据项，设置占一列
                return 1;
            }
        });


        // Lesson panel list, a single vertical column; its taps come back through onLesItemClick.
        lessonAdapter = new CourseLessonAdapter(this);
        lessonAdapter.setListener(this);
        LinearLayoutManager lessonLayoutManager = new LinearLayoutManager(this);
        lessonLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lessonRecyclerView.setLayoutManager(lessonLayoutManager);
        lessonRecyclerView.setAdapter(lessonAdapter);


        // Item grid adapter, sized from the screen width and scale. Item clicks reach onItemClick
        // with the grid position, which is used to look up the CourseItem.
        gridAdapter = new BookListAdapter(this, screenWidth, scale);
        gridAdapter.setListener(this);
        pullGridView = (PullToRefreshGridView) findViewById(R.id.pullGridView_clsCourse);
        pullGridView.setOnRefreshListener(refreshListener);
        // Add an end-of-list listener
        pullGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        // Pulling starts switched off; resetPaging and handleCourseResponse set the same DISABLED
        // mode again.
        pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        itemGridView = pullGridView.getRefreshableView();
        // The row gap is a thirtieth of the screen height, for example 36 for a height of 1080.
        itemGridView.setVerticalSpacing(screenHeight / 30);
        itemGridView.setAdapter(gridAdapter);
        itemGridView.setOnItemSelectedListener(this);
        itemGridView.setOnItemClickListener(this);
        itemGridView.setOnItemLongClickListener(this);

        resizeLayout = (LinearLayout)findViewById(R.id.resizeLayout_bc);
        contentLayout = (ChildClickableLinearLayout)findViewById(R.id.contentLin_bc);

        // Adapter for the grouped course list; its rows report taps to courseSelectListener.
        courseListAdapter = new CourseGroupAdapter(this,scale,courseSelectListener);

    }


 /**
     * show level lessons
     * */
    private void showLessons(List<CourseListResponse.ClassInfo.CourseInfo.LessonInfo> list) {
        // Rebuilds the lesson rows from scratch and resets the picked lesson to -1, so the sure
        // button only closes the chooser until a row is tapped.
        lessonLayout.removeAllViews();
        selectedLessonId = -1L;
        for (int i = 0; i < list.size(); i++) {
            CourseListResponse.ClassInfo.CourseInfo.LessonInfo currentLesson = list.get(i);
            View v = LayoutInflater.from(this)
                    .inflate(R.layout.course_selectlesson, null);
            RelativeLayout lessonLay = (RelativeLayout) v.findViewById(R.id.lilay_lessonItem);
            final TextView lessonText = (TextView) v.findViewById(R.id.tv_lessonS1);
            lessonText.setPadding((int)(30 * scale),0,(int)(30 * scale),0);
            ImageView lessFlagIcon = (ImageView)v.findViewById(R.id.iv_icon);

            // Each row is 370 by 150 design units times scale. The flag icon is 65 by 30, with a
            // right margin of 45.
            uiUtils.setViewWidth(lessonText, (int) (370 * scale));
            uiUtils.setViewHeight(lessonText, (int) (150 * scale));
            uiUtils.setViewWidth(lessonLay, (int) (370 * scale));
            uiUtils.setViewHeight(lessonLay, (int) (150 * scale));
            uiUtils.setViewWidth(lessFlagIcon, (int) (65 * scale));
            uiUtils.setViewHeight(lessFlagIcon, (int) (30 * scale));
            uiUtils.setViewLayoutMargin(lessFlagIcon,0,0,(int)(45 * scale),0);
            uiUtils.setViewLayoutMargin(lessonText,0,(int) (15 * scale),0,(int) (15 * scale));
            //设置左内边距
            lessonText.setPadding((int) (50 * scale),0,0,0);
            setTextSizeScaled(lessonText, 35f, scale);

            lessonText.setText(currentLesson.getLesson_name());

            // Only the row whose id equals the lesson being shown is highlighted. If either the
            // current id or the row id is null, every row uses the unselected colour and flag.
            if(lessonId != null && currentLesson.getLesson_id() != null ){
                if(currentLesson.getLesson_id().equals(lessonId)){
                    lessonText.setSelected(true);
                    lessonText.setTextColor(getResources().getColor(R.color.courseCgeLessonY));
                    lessFlagIcon.setBackgroundResource(R.drawable.course_lessonflag_y);
                }else{
                    lessonText.setSelected(false);
                    lessonText.setTextColor(getResources().getColor(R.color.courseCgeLessonN));
                    lessFlagIcon.setBackgroundResource(R.drawable.course_lessonflag_n);
                }
            }else{
                lessonText.setSelected(false);
                lessonText.setTextColor(getResources().getColor(R.color.courseCgeLessonN));
                lessFlagIcon.setBackgroundResource(R.drawable.course_lessonflag_n);
            }
            // The row's lesson id rides on the text view's tag. changeLesson reads it back and
            // matches the other rows by its text form.
            lessonText.setTag(currentLesson.getLesson_id());
            lessonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeLesson(v);
                }
            });
            lessonLayout.addView(v);
        }
    }

    private void changeLesson(View v){
        LogUtils.e("Lesson Select  doChangeLesson");
        // When the chosen course has exactly one unit, the tap only records and marks the lesson;
        // no other row is cleared and no reload starts.
        if(courseUnits != null && courseUnits.size() == 1){
            selectedLessonId = Long.valueOf(v.getTag().toString());
            LogUtils.e("Lesson Select  一個");
            v.setSelected(true);
        }else{
            // Tapping the lesson already picked does nothing. The first tap after showLessons
            // cannot match, because selectedLessonId is -1 then.
            if(selectedLessonId.equals(v.getTag())){
                LogUtils.e("Lesson Select  同一個");
                return;
            }else{
                selectedLessonId = Long.valueOf(v.getTag().toString());
                LogUtils.e("Lesson Select " + selectedLessonId);
                // Marks only the tapped row as selected. This relies on each child being the
                // inflated RelativeLayout whose first child is the lesson text view.
                for (int i = 0; i < lessonLayout.getChildCount(); i++) {
                    RelativeLayout relaItem =  (RelativeLayout) lessonLayout.getChildAt(i);
                    TextView lessonItem = (TextView)relaItem.getChildAt(0);
                    if (lessonItem.getTag().toString().equals(String.valueOf(selectedLessonId))) {
                        LogUtils.e("Lesson Selected " +lessonItem.getTag().toString());
                        lessonItem.setSelected(true);
                    } else {
                        LogUtils.e("Lesson Not Selected " +lessonItem.getTag().toString());
                        lessonItem.setSelected(false);
                    }
                }
                // Reloads only for a real pick that differs from the lesson being shown. For
                // example, with lesson 12 shown and lesson 15 tapped, the grid is cleared, the
                // chooser closes and lesson 15 is requested with a null session. Otherwise the
                // chooser just closes.
                if(selectedLessonId != null){
                    if(lessonId == null || ( !lessonId.equals(selectedLessonId)))
                    {
                        if(selectedLessonId.intValue() != -1){
                            gridAdapter.clearItems();
                            gridAdapter.notifyDataSetChanged();
                            courseChooseLayout.setVisibility(View.GONE);
                            contentLayout.setChildClickable(true);
                            loadClassCourseList(userId,classId,selectedCourseId,selectedLessonId,null);
                            return;
                        }
                    }
                }
                courseChooseLayout.setVisibility(View.GONE);
                contentLayout.setChildClickable(true);
            }
        }
    }




    /**
     * Tap handler for rows of the grouped course list; the tag carries the course info. Choosing a
     * different course refreshes the highlighted row, collects its units and shows its lessons,
     * but nothing is requested until a lesson is chosen.
     */
    View.OnClickListener courseSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CourseListResponse.ClassInfo.CourseInfo corCosInfo = (CourseListResponse.ClassInfo.CourseInfo)view.getTag();

            // Ignores rows without a course, and taps made while selectedCourseId is still null,
            // which it stays until a response sets it.
            if(corCosInfo == null ||  corCosInfo.getCourse_id() == null || selectedCourseId == null ){
                return;
            }
            Long searchCourseId = corCosInfo.getCourse_id();
            if(selectedCourseId.equals(searchCourseId)){
                LogUtils.e("Course Select  同一個");
            }else{
                selectedCourseId = searchCourseId;
                LogUtils.e("Course Select  " + selectedCourseId);
                courseListAdapter.setGroups(userCourseResponse.getCourseList(),selectedCourseId);
                //更新 Units
                loadUnitsForCourse(selectedCourseId);

                showLessons(corCosInfo.getLesson_List());
            }
        }
    };


    private void handleCourseResponse(CourseData courseRsp){
        // The downloaded maps are reloaded first, so markDownloadedItems below compares the items
        // against the current lists from FileUtils.
        reloadDownloadedLists();
        if (courseRsp != null) {
            if (courseRsp.getResultCode() == 0) {
                //跟新lesson
                if(courseRsp.getCourse_id() != null && courseRsp.getCourseList() != null && courseRsp.getCourseList().size()>0){
                    for (CourseNode node : courseRsp.getCourseList()) {
                        if(node.getCtr_id().equals(courseRsp.getCourse_id())){
                            lessonAdapter.setData(node.getUnitList(),courseRsp.getLesson_id());
                        }
                    }
                }
                //设置各个id
                courseResponse = courseRsp;
                // The response's ids become the current ones even when they differ from those
                // sent. A request made with a null lesson or session is followed by whatever ids
                // the response carries, possibly null.
                courseId = courseResponse.getCourse_id();
                lessonId = courseResponse.getLesson_id();
                sessionId = courseResponse.getSession_id();

                selectedCourseId = courseRsp.getCourse_id();
                selectedLessonId = courseRsp.getLesson_id();

                LogUtils.e("doClsCourseResponse course_id" + courseId);
                LogUtils.e("doClsCourseResponse lesson_id" + lessonId);
                LogUtils.e("doClsCourseResponse session_id" + sessionId);

                // Prefs keep the last complete set; a response missing any of the three ids leaves
                // the saved ids unchanged.
                if (courseId == null || lessonId == null || sessionId == null) {
                } else {
                    UserPrefs.getInstance().setClsCourseCourseId(courseId);
                    UserPrefs.getInstance().setClsCourseLessonId(lessonId);
                    UserPrefs.getInstance().setClsCourseSessionId(sessionId);
                }

                //设置标题,radio数目,lesson Title
                updateCourseTitles();

                for (CourseNode node : allCourses) {
                    courseIndexCount = courseIndexCount + 1;
                    if(node.getCtr_id().equals(courseId)){
                        selectedCourseIndex = courseIndexCount;
                    }
                }

                // Clears the chooser's lesson rows, so rows from an earlier course cannot be
                // tapped; showLessons refills them.
                lessonLayout.removeAllViews();
                if(sessionList.size() >0 ){
                    int radioCount = sessionList.size();
                    LogUtils.e("Radios数量为  " + radioCount);
                    // A single session is shown on the button at index 6, the circle one, and
                    // checked; the six others are hidden.
                    if(radioCount ==1){
                        for (int i = 0; i < radioButtons.size(); i++) {
                            if(i == 6){
                                radioButtons.get(i).setVisibility(View.VISIBLE);
                                radioButtons.get(i).setTag(sessionList.get(0).getCtr_id());
                                radioButtons.get(i).setText(sessionList.get(0).getCors_name());
                                radioButtons.get(i).setEnabled(true);
                                radioButtons.get(i).setChecked(true);
                            }else{
                                radioButtons.get(i).setVisibility(View.GONE);
                            }
                        }
                    }else{
                        // With several sessions, index 5 always shows the last session, indices 0
                        // up to radioCount - 2 show the others in order, and the rest are hidden.
                        // For example, with 4 sessions buttons 0, 1 and 2 get sessions 0, 1 and 2,
                        // button 5 gets session 3, and buttons 3, 4 and 6 are hidden.
                        for (int i = 0; i < radioButtons.size(); i++) {
                            if(i == 5){
                                radioButtons.get(i).setVisibility(View.VISIBLE);
                                radioButtons.get(i).setTag(sessionList.get(sessionList.size() - 1).getCtr_id());
                                radioButtons.get(i).setText(sessionList.get(sessionList.size()- 1).getCors_name());
                                radioButtons.get(i).setEnabled(true);
                            }else if(i < (radioCount -1)){
                                radioButtons.get(i).setVisibility(View.VISIBLE);
                                radioButtons.get(i).setTag(sessionList.get(i).getCtr_id());
                                radioButtons.get(i).setText(sessionList.get(i).getCors_name());
                                radioButtons.get(i).setEnabled(true);
                            }else{
                                radioButtons.get(i).setVisibility(View.GONE);
                            }

                            // Checks the button whose tag equals sessionId. Hidden buttons still
                            // carry a tag, either "0" from bindViews or an earlier session id, and
                            // are compared too.
                            if(Long.valueOf(radioButtons.get(i).getTag().toString()).equals(sessionId)){
                                radioButtons.get(i).setChecked(true);
                            }else{
                                radioButtons.get(i).setChecked(false);
                            }

                        }
                    }
                }else{
                    // With no sessions, the whole radio row is hidden.
                    for (int i = 0; i < radioButtons.size(); i++) {
                        radioButtons.get(i).setVisibility(View.GONE);
                    }
                }

                // A null item list is treated as empty, so the steps below need no null case.
                List<CourseItem> itemList = courseResponse.getCourseItemList();
                if(itemList == null){
                    itemList = new ArrayList<CourseItem>();
                }

                //更新页码总数
                if(pageCount == 0){
                    // Computed once per paging cycle: 12 items give ceil(12 / 5f) = 3, and no
                    // items give 0.
                    pageCount = (int) Math.ceil(itemList.size() / 5f);
                }

                //如果没有一页则Disabled
                if (pageCount == 0|| pageIndex == pageCount) {
                    pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    pageIndex = pageIndex + 1;
                }


                // An empty list shows a toast and clears the grid; the progress dialog was already
                // closed in sendSuccess.
                if(itemList == null || itemList.size() == 0){
                    //清楚Item
                    Toast.makeText(this,"老师未添加项目",Toast.LENGTH_SHORT).show();
                    gridAdapter.clearItems();
                    gridAdapter.notifyDataSetChanged();
                }else{
                    // Order matters here. Download flags are set on the items before they reach
                    // the adapter, and the adapter is cleared first so that the new list replaces
                    // the old one rather than being appended to it.
                    uiUtils.closeProgressDialog(progressDialog);
                    //标记是否下载完成
                    markDownloadedItems(itemList);
                    //添加Item
                    gridAdapter.clearItems();
                    gridAdapter.addItems(itemList);
                    //刷新View
                    gridAdapter.notifyDataSetChanged();
                    gridAdapter.refreshItem(0, itemGridView);
                }

            }else if(courseRsp.getResultCode() == -200){
                // -200 is reported as a network error; any other non-zero code only closes the
                // dialog.
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }else{
                uiUtils.closeProgressDialog(progressDialog);
            }
        } else {
            uiUtils.closeProgressDialog(progressDialog);
        }
    }


    private void reloadDownloadedLists(){
        // Both maps are replaced with the lists FileUtils returns on each call;
        // markDownloadedItems checks them for null before use.
        downloadedBooks.clear();
        downloadedEbookTch.clear();
        downloadedBooks = FileUtils.getDownldBookList();
        downloadedEbookTch = FileUtils.getDownldEbookTchList();
    }

    /**
     * Rebuilds allCourses, allUnits and sessionList from the response, then sets the course title
     * and lesson name. Ids are compared as ints; a null courseId or lessonId matches nothing. A
     * missing match leaves the text empty.
     */
    private void updateCourseTitles() {
        if (courseResponse == null) {
            return;
        }
        this.allCourses = new ArrayList<>();
        this.allUnits = new ArrayList<>();
        this.sessionList = new ArrayList<>();
        List<CourseNode> courses = courseResponse.getCourseList();
        List<CourseNode> sessions = courseResponse.getCourseSessionList();
        // sessionList is replaced only when the response lists at least one session; otherwise it
        // stays the empty list created above.
        if (sessions != null && sessions.size() > 0) {
            this.sessionList = sessions;
        }
        String courseName = "";
        String lessonName = "";
        if (courses != null && courses.size() > 0) {
            for (int i = 0; i < courses.size(); i++) {
                allCourses.add(courses.get(i));
                // Only the matching course's units go into allUnits. For example, courseId 7 and
                // lessonId 31 give the name of course node 7 as the title and the name of its unit
                // 31 as the chooser text.
                if (courseId != null && courses.get(i).getCtr_id().intValue() == courseId.intValue()) {
                    courseName = courseName + courses.get(i).getCors_name();
                    final List<CourseNode> units = courses.get(i).getUnitList();
                    if (units != null && units.size() > 0) {
                        for (int j = 0; j < units.size(); j++) {
                            allUnits.add(units.get(j));
                            if (lessonId != null && units.get(j).getCtr_id().intValue() == lessonId.intValue()) {
                                lessonName = units.get(j).getCors_name();
                            }
                        }
                    }
                }
            }
        }
        titleText.setText(courseName);
        courseChooseText.setText(lessonName);
    }

    private void loadUnitsForCourse(Long selectedCourse){
        // Collects the chosen course's units from the last class-course response into a fresh
        // courseUnits. With no response loaded yet, the old list stays in place.
        if (courseResponse == null) {
            return;
        }
        this.courseUnits = new ArrayList<>();
        List<CourseNode> courses = courseResponse.getCourseList();
        if (courses != null && courses.size() > 0) {
            for (int i = 0; i < courses.size(); i++) {
                // Ids are compared as ints, as in updateCourseTitles.
                if (courses.get(i).getCtr_id().intValue() == selectedCourse.intValue()) {
                    List<CourseNode> units = courses.get(i).getUnitList();
                    if (units != null && units.size() > 0) {
                        for (int j = 0; j < units.size(); j++) {
                            courseUnits.add(units.get(j));
                        }
                    }
                }
            }
        }
    }

    private void bindViews(){
        // Looks up every view, sizes it in design units times scale and wires its clicks to this
        // activity. It runs once, before setupAdapters.
        guideImage = (SimpleDraweeView)findViewById(R.id.faceView_coursec_guide01) ;

        courseListView = (ListView)findViewById(R.id.ng_lilay_course);
        courseListView.setAdapter(courseListAdapter);
        uiUtils.setViewLayoutMargin(courseListView,(int)(50f * scale),(int)(0 * scale),(int)(50f * scale),(int)(50f * scale));

        titleLayout =(RelativeLayout) findViewById(R.id.relay_titleMain_bc);
        backButton =(SimpleDraweeView)  findViewById(R.id.faceView_right_bc);
        titleText =(TextView)  findViewById(R.id.tv_title_bc);
        uiUtils.setViewHeight(titleLayout, (int) (102 * scale));

        uiUtils.setViewWidth(backButton, (int) (150 * scale));
        uiUtils.setViewHeight(backButton, (int) (95 * scale));
        backButton.setOnClickListener(this);

        allCourseLayout = (LinearLayout)findViewById(R.id.lilay_allCourse_bc);
        scrollLayout =(RelativeLayout) findViewById(R.id.realy_scroll_bc);
        courseIcon= (SimpleDraweeView) findViewById(R.id.fvCorCosIcon);
        radioScroll =(HorizontalScrollView)  findViewById(R.id.radiosScroll_bc);
        courseChooseText=(TextView)  findViewById(R.id.tv_courseChoose);
        uiUtils.setViewHeight(scrollLayout, (int) (122 * scale));

        uiUtils.setViewWidth(courseIcon, (int) (324 * scale));
        uiUtils.setViewHeight(courseIcon, (int) (94 * scale));
        uiUtils.setViewLayoutMargin(courseIcon,(int)(35*scale),0,0,0);
        courseChooseText.setOnClickListener(this);

        // Every session button starts with the tag "0", so parsing a tag as a Long finds a value
        // even before any sessions arrive.
        RadioButton leftRadio = (RadioButton) findViewById(R.id.rb_left);
        leftRadio.setTag("0");
        RadioButton center1Radio = (RadioButton) findViewById(R.id.rb_center1);
        center1Radio.setTag("0");
        RadioButton center2Radio = (RadioButton) findViewById(R.id.rb_center2);
        center2Radio.setTag("0");
        RadioButton center3Radio = (RadioButton) findViewById(R.id.rb_center3);
        center3Radio.setTag("0");
        RadioButton center4Radio = (RadioButton) findViewById(R.id.rb_center4);
        center4Radio.setTag("0");
        RadioButton rightRadio = (RadioButton) findViewById(R.id.rb_right);
        rightRadio.setTag("0");
        RadioButton rightRadio6 = (RadioButton) findViewById(R.id.rb_circle);
        rightRadio6.setTag("0");

        // The order of this list fixes the indices used elsewhere: 0 is left, 1 to 4 are centre, 5
        // is right and 6 is the circle.
        radioButtons.add(leftRadio);
        radioButtons.add(center1Radio);
        radioButtons.add(center2Radio);
        radioButtons.add(center3Radio);
        radioButtons.add(center4Radio);
        radioButtons.add(rightRadio);
        radioButtons.add(rightRadio6);

        uiUtils.setViewLayoutMargin(radioScroll,0,0,(int) (26 * scale),0);
        // The end buttons, 0 and 5, are 228 units wide, the circle is 251 and the centre ones are
        // 205; all are 66 high.
        for (int i = 0; i < radioButtons.size(); i++) {
            if(i == 0 || i == 5){
                uiUtils.setViewWidth(radioButtons.get(i), (int) (228f * scale));
                uiUtils.setViewHeight(radioButtons.get(i), (int) (66f * scale));
            } else if(i == 6){
                uiUtils.setViewWidth(radioButtons.get(i), (int) (251f * scale));
                uiUtils.setViewHeight(radioButtons.get(i), (int) (66f * scale));
            }else{
                uiUtils.setViewWidth(radioButtons.get(i), (int) (205f * scale));
                uiUtils.setViewHeight(radioButtons.get(i), (int) (66f * scale));
            }

            // A session tap clears the grid at once. 300 ms later it scrolls the grid to the top,
            // resets paging, takes the button's tag as sessionId, cancels the previous
            // class-course request and reloads.
            radioButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //清空Item
                    gridAdapter.clearItems();
                    gridAdapter.notifyDataSetChanged();
                    Handler handler = new Handler();
                    Runnable runnable =new Runnable(){
                        @Override
                        public void run() {
                            pullGridView.setScrollY(0);
                            resetPaging();
                            // The tag is either a response id or the initial "0"; both parse
                            // through toString.
                            sessionId = Long.valueOf(v.getTag().toString());
                            // Cancels a request still running for the previous session before the
                            // new one starts.
                            if (courseRequest != null) {
                                courseRequest.cancel(true);
                            }
                            loadCourseItems();
                        }
                    };
                    handler.postDelayed(runnable, 300);

                }
            });
        }

        //选择课程
        courseChooseLayout = (RelativeLayout) findViewById(R.id.relay_courseChoose);
        levelChooseLayout = (RelativeLayout) findViewById(R.id.realy_levelChoose);
        changeTitleText=(TextView) findViewById(R.id.tv_changeTitle);
        closeButton = (SimpleDraweeView) findViewById(R.id.faceView_winright_bc);
        courseScroll = (ScrollView) findViewById(R.id.hsv_course);
        courseLayout = (LinearLayout) findViewById(R.id.lilay_course);
        lessonScroll = (ScrollView) findViewById(R.id.hsv_lesson);
        lessonLayout = (LinearLayout) findViewById(R.id.lilay_lesson);
        sureButton = (SimpleDraweeView) findViewById(R.id.faceView_sure);

        //课程选择
        courseSelectLayout= (RelativeLayout) findViewById(R.id.rlyCorCos);
        courseSelectBody= (RelativeLayout) findViewById(R.id.rlyCorCosBody);
        courseRecyclerView= (RecyclerView) findViewById(R.id.rcyView);
        courseCloseButton= (SimpleDraweeView) findViewById(R.id.fvCorCosClose);
        courseSelectLayout.setOnClickListener(this);
        uiUtils.setViewWidth(courseSelectBody,(int)(1690 * scale));
        uiUtils.setViewHeight(courseSelectBody,(int)(960 * scale));
        uiUtils.setViewLayoutMargin(courseRecyclerView,(int)(50 *scale),(int)(40 *scale),(int)(50 *scale),(int)(20 *scale));
        uiUtils.setViewWidth(courseCloseButton,(int)(90 *scale));
        uiUtils.setViewHeight(courseCloseButton,(int)(90 *scale));

        uiUtils.setViewHeight(levelChooseLayout, (int) (796 * scale));
        uiUtils.setViewWidth(levelChooseLayout, (int) (1400 * scale));

        uiUtils.setViewHeight(closeButton, (int) (98 * scale));
        uiUtils.setViewWidth(closeButton, (int) (98 * scale));

        uiUtils.setViewHeight(changeTitleText, (int) (110 * scale));
        changeTitleText.setTextSize(0, (int) (scale * 66.0));
        uiUtils.setViewHeight(sureButton, (int) (58 * scale));
        uiUtils.setViewWidth(sureButton, (int) (500 * scale));
        uiUtils.setViewLayoutMargin(sureButton, 0, 0, 0, (int) (28 * scale));

        lessonListBody = (RelativeLayout)findViewById(R.id.rlyLesListBody);
        lessonListBody.setVisibility(View.GONE);
        lessonListLayout = (RelativeLayout)findViewById(R.id.rlyLesList);
        lessonListToggle = (SimpleDraweeView)findViewById(R.id.fvLesku);
        lessonBorderView = (SimpleDraweeView)findViewById(R.id.fvLesBorder);
        lessonRecyclerView = (RecyclerView)findViewById(R.id.rcyViewLes);
        // Slide distance; it matches the negative right margin that hides the panel.
        lessonPanelWidth = (int) (scale * 400);

        uiUtils.setViewWidth(lessonListLayout,(int)(scale * 491));
        // A right margin of -400 * scale pushes the 491 * scale panel mostly off screen, leaving
        // the 91 * scale toggle visible.
        uiUtils.setViewLayoutMargin(lessonListLayout,0,0,-(int)(scale * 400),0);
        uiUtils.setViewWidth(lessonListToggle,(int)(scale * 91));
        uiUtils.setViewHeight(lessonListToggle,(int)(scale * 247));
        uiUtils.setViewWidth(lessonBorderView,(int)(scale * 20));
        uiUtils.setViewWidth(lessonRecyclerView,(int)(scale * 380));


        sureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        courseIcon.setOnClickListener(this);
        courseCloseButton.setOnClickListener(this);
        lessonListToggle.setOnClickListener(this);
        lessonListBody.setOnClickListener(this);
        guideImage.setOnClickListener(this);


    }

    /**
     * Horizontal scroller around the session buttons; bindViews gives it a right margin.
     */
    private HorizontalScrollView radioScroll;

    /**
     * Returns paging to page 1 with an unknown page count and turns pulling off; the next handled
     * response recomputes the count.
     */
    public void resetPaging() {
        //重置页面
        pageCount = 0;
        pageIndex = 1;
        pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);

    }
    //如果资源已被下载，右上角显示下载图标
    private void markDownloadedItems(List<CourseItem> courseItems) {
        // Runs only when at least one map has entries. For a book item, a stored version equal to
        // the item's marks it downloaded. A stored version of 0 is renamed to the item's version
        // and marked. Any other differing version is deleted and dropped, so the item downloads
        // again: item version 5 with stored version 3 deletes the version 3 files. EBOOK and ABOOK
        // use downloadedBooks, EBOOKTCH uses downloadedEbookTch.
        if ((null != downloadedBooks && downloadedBooks.size() > 0) || (null != downloadedEbookTch && downloadedEbookTch.size() > 0)) {
            for (CourseItem item : courseItems) {
                if ("EBOOK".equals(item.getItm_type()) || "ABOOK".equals(item.getItm_type())) {
                    if (null != downloadedBooks && downloadedBooks.containsKey(String.valueOf(item.getItm_data_id()))) {
                        //判断是否是最新资源
                        if( downloadedBooks.get(String.valueOf(item.getItm_data_id())).intValue() !=item.getVersion_id()){
                            //本地有缓存-重新下载
                            if (downloadedBooks.get(String.valueOf(item.getItm_data_id())).intValue() ==0) {
                                //0 => 新数据
                                downloadedBooks.put(String.valueOf(item.getItm_data_id()),item.getVersion_id());
                                // The map is updated as well, so a later item with the same id in
                                // this list matches directly.
                                FileUtils.bookRename(item.getItm_type(),String.valueOf(item.getItm_data_id()), 0 ,item.getVersion_id());
                                item.setDownloaded(1);
                            }else{
                                FileUtils.bookDelete(item.getItm_type(),String.valueOf(item.getItm_data_id()), downloadedBooks.get(String.valueOf(item.getItm_data_id())).intValue());
                                downloadedBooks.remove(String.valueOf(item.getItm_data_id()));
                            }
                        }else{
                            item.setDownloaded(1);
                        }
                    }
                }
                if ("EBOOKTCH".equals(item.getItm_type())) {
                    if (null != downloadedEbookTch && downloadedEbookTch.containsKey(String.valueOf(item.getItm_data_id()))) {
                        //判断是否是最新资源
                        if( downloadedEbookTch.get(String.valueOf(item.getItm_data_id())).intValue() !=item.getVersion_id()){
                            //本地有缓存-重新下载
                            if (downloadedEbookTch.get(String.valueOf(item.getItm_data_id())).intValue() ==0) {
                                //0 => 新数据
                                downloadedEbookTch.put(String.valueOf(item.getItm_data_id()),item.getVersion_id());
                                FileUtils.bookRename(item.getItm_type(),String.valueOf(item.getItm_data_id()), 0 ,item.getVersion_id());
                                item.setDownloaded(1);
                            }else{
                                FileUtils.bookDelete(item.getItm_type(),String.valueOf(item.getItm_data_id()), downloadedEbookTch.get(String.valueOf(item.getItm_data_id())).intValue());
                                downloadedEbookTch.remove(String.valueOf(item.getItm_data_id()));
                            }
                        }else{
                            item.setDownloaded(1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each view is matched by identity; a click on a view with no branch has no effect.
        if (v == backButton) {
            finish();
        } else if (v == courseChooseText || v == courseIcon){
            // The first open fetches the course list, and the overlay appears when that succeeds.
            // Later opens reuse the cached list and mark the current course.
            if (userCourseResponse == null) {
                loadUserCourseList();
            } else {
                courseAdapter.setData(userCourseResponse.getCourseList(), courseId);
                courseAdapter.notifyDataSetChanged();
                courseSelectLayout.setVisibility(View.VISIBLE);
                return;
            }
        } else if (v == courseCloseButton) {
            courseSelectLayout.setVisibility(View.GONE);
        } else if (v == sureButton) {
            //点击保存
            if(selectedLessonId != null){
                // Same reload rule as changeLesson. Only a real lesson id, not the -1 left by
                // showLessons, that differs from the shown lesson triggers a request, with a null
                // session; otherwise the chooser just closes.
                if(lessonId == null || ( !lessonId.equals(selectedLessonId)))
                {
                    if(selectedLessonId.intValue() != -1){
                        gridAdapter.clearItems();
                        gridAdapter.notifyDataSetChanged();
                        courseChooseLayout.setVisibility(View.GONE);

                        contentLayout.setChildClickable(true);
                        loadClassCourseList(userId,classId,selectedCourseId,selectedLessonId,null);
                        return;
                    }
                }
            }
            courseChooseLayout.setVisibility(View.GONE);
            contentLayout.setChildClickable(true);

        } else if (v == closeButton) {
            courseChooseLayout.setVisibility(View.GONE);
            contentLayout.setChildClickable(true);
        }else if (v== guideImage){
            // Dismissing the guide is recorded in UserPrefs, so later successful loads stop
            // showing it and stop opening the course list.
            guideImage.setVisibility(View.GONE);
            UserPrefs.getInstance().markCourseGuide011Done();
        }else if(v == lessonListToggle || v == lessonListBody){
            // The same views open and close the panel: initTransAni builds the slide for the
            // current state, then it starts.
            initTransAni(lessonListLayout);
            lessonListLayout.startAnimation(slideAnimation);
        }
    }

    //加载Grid信息
    private void loadCourseItems() {
        // Reloads with the current ids; onResume, pull refresh and session taps all come through
        // here.
        LogUtils.e("loadCourseGridView");
        loadClassCourseList(userId,classId,courseId,lessonId,sessionId);
    }

    private void loadClassCourseList(String usrId,String clsId,Long courseId,Long lessonId,Long sessionId){
        // The progress dialog is shown before the network check, so both the no-network path and
        // the response callbacks can close it.
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...",this, progressDialog);
        //网络验证
        if(!RazApi.hasNetwork(this)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The handle is kept so that a session tap or onStop can cancel it. On failure, the dialog
        // closes and a service error toast appears.
        courseRequest = RazApi.getClassCourseList(this, usrId, clsId, courseId ,lessonId,sessionId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArrayResponse, String responseString, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                super.sendFailure(statusCode, headers, errorResponse, errorArrayResponse, responseString, throwable);
                Toast.makeText(ClassCourseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int responseCode, Header[] headers, JSONObject headerJson, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    // A missing resultCode throws JSONException, which is only printed, leaving
                    // the screen as it was.
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {
                        // the class is taken with its course and lesson, once the list came back
                        classId = clsId;
                        LogUtils.e("responseGetClassCourseList   "+ response.toString());
                        // The whole response is parsed into CourseData and handed on;
                        // handleCourseResponse closes the dialog if the result is null.
                        CourseData rsp = JsonUtils.objectFromJson(response.toString(), CourseData.class);
                        handleCourseResponse(rsp);

                        // Until the guide is dismissed, every successful load shows the guide
                        // image and opens the course chooser.
                        if(!UserPrefs.getInstance().isCourseGuide011Done()){
                            guideImage.setVisibility(View.VISIBLE);
                            //课程列表
                            loadUserCourseList();
                        }else{
                            guideImage.setVisibility(View.GONE);
                            courseSelectLayout.setVisibility(View.GONE);
                        }


                    }else  if (resultCode == 1) {
                        // resultCode 1 only shows a toast; other codes are ignored.
                        Toast.makeText(ClassCourseActivity.this, "当前无拓展，请联系老师拓展阅读", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //===============以下是课程准备工作===============

    private void loadUserCourseList(){
        // Posts only the user id. This request opens no progress dialog of its own, but the
        // no-network path still closes one left open.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("usr_id", userId);
        //网络验证
        if(!RazApi.hasNetwork(this)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        userCourseRequest =  RazApi.postMap(this, data, "mob/getUserCourseList.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorJson, JSONArray errorArray, String errorResponse, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorJson, errorArray, errorResponse, throwable);
                Toast.makeText(ClassCourseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int responseCode, Header[] headers, JSONObject headerJson, JSONObject response) {
                try {
                    LogUtils.e("getUserCourseList  "+ response.toString());
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {
                        // 解析课程列表数据
                        String json = response.toString();
                        // The parsed list is cached for later chooser opens and shown with the
                        // current course marked. A null result leaves the cache empty, so the next
                        // tap requests the list again.
                        userCourseResponse = JsonUtils.objectFromJson(json, CourseListResponse.class);
                        if (userCourseResponse != null) {
                            // 更新适配器所使用的 courseList
                            courseAdapter.setData(userCourseResponse.getCourseList(), courseId);
                            courseAdapter.notifyDataSetChanged(); // 刷新列表

                            courseSelectLayout.setVisibility(View.VISIBLE);
                        }
                    }else  if (resultCode == 1) {
                        Toast.makeText(ClassCourseActivity.this, "当前无拓展，请联系老师拓展阅读", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * handle the click event of cell
     * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a ResourceInfo from the item and passes it on as JSON in the "rscmsg" extra. Only
        // the position is read, so the download handler can call this with null views once a
        // download finishes.
        final CourseItem item = gridAdapter.getItem(position);
        Bundle bundle = new Bundle();
        ResourceInfo info = new ResourceInfo();
        info.setRsc_id(String.valueOf(item.getItm_data_id()));
        info.setRsc_version(item.getVersion_id());
        info.setRsc_name(item.getItm_data_name());
        info.setRsc_logo(item.getItm_icon());
        info.setRsc_logo_flag(item.getItm_iconvtclflg());

        // An exercise with an icon value gets a combined type, for example an icon of "X" gives
        // "EXERCISE_X"; that type still starts with EXERCISE and opens the exercise screen.
        if ("EXERCISE".equals(item.getItm_type()) &&
                item.getItm_icon()!=null){
            info.setRsc_type("EXERCISE_"+item.getItm_icon()); // set rsc_type=EXERCISE_xxx
        } else{
            info.setRsc_type(item.getItm_type());
        }
        // The item's own node id goes out as the data id, typed COURSE and marked as not homework.
        info.setData_id(String.valueOf(item.getCtr_id()));
        info.setData_type("COURSE");
        info.setIshomework("0");
        //本地BOOK下载与更新
        if ("EBOOK".equals(item.getItm_type()) || "ABOOK".equals(item.getItm_type()) || "EBOOKTCH".equals(item.getItm_type())) {
            // Book items branch on their download state. State 2 reshows an existing download
            // dialog or else restarts the download, 0 downloads, and 1 opens the cached copy. Book
            // items always return below and never reach the generic routing.
            if (item.getDownloaded() == 2) {
                //跳转该item对应的下载弹出页面
                if (null != downloadDialog) {
                    downloadDialog.show();
                } else {
                    item.setDownloaded(0);
                    downloadBookRsc(item, position);
                }
            } else if (item.getDownloaded() == 0) {
                //没有缓存
                downloadBookRsc(item, position);
            } else if (item.getDownloaded() == 1) {
                //有缓存
                if ("ABOOK".equals(item.getItm_type())) {
                    if (null != downloadDialog) {
                        downloadDialog.dismiss();
                    }
                    // 增加断网播放功能
                    if (!RazApi.hasNetwork(this)) {
                        // With no network, the player is told through islook 1 to run offline.
                        info.setIslook(1);
                        LogUtils.e("onDoListenClick islook 1  离线");
                    }
                    String rscmsg = JsonUtils.jsonFromObject(info);
                    LogUtils.e("onDoListenClick rscmsg  " + rscmsg);
                    bundle = new Bundle();
                    bundle.putString("rscmsg", rscmsg);
                    intent = new Intent(this, AbookVedioPlayActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    //有缓存-获取压缩文件及播放
                    if (null != downloadDialog) {
                        downloadDialog.setProgress(100);
                    }
                    // Cached ebooks are read from a versioned zip: id 42 with version 3 gives
                    // 42_3.zip under zipDir, or under ziptecDir for EBOOKTCH. It is unpacked into
                    // the app cache folder rsc/ebook.
                    String zipPath = AppConfig.zipDir + item.getItm_data_id() + "_" + item.getVersion_id() + ".zip";
                    if ("EBOOKTCH".equals(item.getItm_type())) {
                        zipPath = AppConfig.ziptecDir + item.getItm_data_id() + "_" + item.getVersion_id() + ".zip";
                    }
                    String unzipPath = FileUtils.getAppCache(getApplicationContext(), "rsc/ebook");
                    FileUtils.upZipFile(zipPath, unzipPath);
                    if (!isFinishing()) {
                        if (null != downloadDialog) {
                            downloadDialog.dismiss();
                        }
                    }
                    String basePath = "file://" + unzipPath;
                    // 增加断网播放功能
                    if (!RazApi.hasNetwork(this)) {
                        info.setIslook(1);
                        LogUtils.e("onDoListenClick islook 1  离线");
                    }
                    info.setJsonBasepath(basePath);

                    String rscmsg = JsonUtils.jsonFromObject(info);
                    LogUtils.e("rscmsg  " + rscmsg);
                    bundle = new Bundle();
                    bundle.putString("rscmsg", rscmsg);
                    intent = new Intent(this, h5ComEbookPlayerActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            return;
        }

        //一些H5拓展资源
        String rscmsg = JsonUtils.jsonFromObject(info);
        // Items that are not books never download; the target activity depends on the type.
        LogUtils.e("rscmsg  " + rscmsg);
        bundle = new Bundle();
        bundle.putString("rscmsg", rscmsg);
        // The three game types open GameActivity only while the old-game flag is 0; otherwise they
        // fall through to the generic h5 player at the end.
        if (UserPrefs.getInstance().getOldGameFlag()==0&&("GAME_BEATMOUSE".equals(info.getRsc_type())||
                "GAME_LINKTOUCH".equals(info.getRsc_type()) ||
                "GAME_PUZZLEBOBBLE".equals(info.getRsc_type()))){
            intent = new Intent(this, GameActivity.class);
        }else if ("VOCABULARY".equals(info.getRsc_type())){
            intent = new Intent(this, VocabularyActivity.class);
        }else if (info.getRsc_type().startsWith("EXERCISE")){
            intent = new Intent(this, ExerciseMainActivity.class);
        }else if (info.getRsc_type().startsWith("MUSIC")){
            intent = new Intent(this, musicPlayActivity.class);
        }else if (info.getRsc_type().startsWith("PHONIC")||info.getRsc_type().startsWith("VOCABULARYCARD")){
            intent = new Intent(this, PhonicsMainActivity.class);
        } else if(info.getRsc_type().startsWith("LESITEM")){
            // Lesson items whose data is ORG_AUDIO or ORG_VIDEO open OrgUploadRscActivity; other
            // lesson items open the h5 player.
            if("ORG_AUDIO".equals(item.getItm_data_type()) || "ORG_VIDEO".equals(item.getItm_data_type())){
                intent = new Intent(this, OrgUploadRscActivity.class);
            }else{
                intent = new Intent(this, h5ComPlayActivity.class);
            }
        }else{
            intent = new Intent(this, h5ComPlayActivity.class);
        }

        intent.putExtras(bundle);
        // The intent is not started here. The network dialog decides, and networkHandler starts
        // the intent field on either confirm code.
        networkDialog.showWithIntent(intent);
    }

    @Override
    public void onCorCosSelect(View v) {
        // Closes the chooser before requesting the picked class and course.
        courseSelectLayout.setVisibility(View.GONE);
        // The view's three tags carry the class, course and lesson ids. The session, and the lesson
        // of a course without lessons (no lesson tag), are left null so that the server picks them.
        String cls_id = v.getTag(R.id.tag_first).toString();
        String cors_id = v.getTag(R.id.tag_second).toString();
        Object units_id = v.getTag(R.id.tag_third);

        LogUtils.e("onCorCosSelect  clsId:"+cls_id+"    coruseId:"+cors_id+"    lessonId:"+units_id);
        loadClassCourseList(userId,cls_id,Long.valueOf(cors_id),units_id == null ? null : Long.valueOf(units_id.toString()),null);
    }



    /**
     * 下载图书资源
     */
    private void downloadBookRsc(final CourseItem item,final int position) {
        // Chooses the download URL and the versioned local zip path by type. Teacher ebooks come
        // from TCH_ZIP_BASE_URL into ziptecDir. Audio books get an "A" prefix, so id 42 with
        // version 3 downloads A42.zip to A42_3.zip. Other books use no prefix and go into zipDir.
        LogUtils.e("BookRscDown  ");
        if ( "EBOOKTCH".equals(item.getItm_type()) ) {
            zipUrl = ApiConfig.TCH_ZIP_BASE_URL+ item.getItm_data_id() + ".zip";
            zipPath = AppConfig.ziptecDir + item.getItm_data_id() + "_" + item.getVersion_id() + ".zip";
        }else if( "ABOOK".equals(item.getItm_type())){
            zipUrl = ApiConfig.RSC_ZIP_BASE_URL+ "A"+ item.getItm_data_id() + ".zip";
            zipPath = AppConfig.zipDir + "A" + item.getItm_data_id() + "_" + item.getVersion_id() + ".zip";
        }else{
            zipUrl = ApiConfig.RSC_ZIP_BASE_URL + item.getItm_data_id() + ".zip";
            zipPath = AppConfig.zipDir + item.getItm_data_id() + "_" + item.getVersion_id() + ".zip";
        }
        // The item and its position are remembered for downloadHandler, which marks the item and
        // reopens it when the download succeeds.
        currentItem = item;
        currentPosition = position;

        // Receives the answer to the mobile-data prompt for this one download; a new handler is
        // made on each call and captures this item.
        Handler netWarnHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2001: //取消
                        break;
                    // There is no break here on purpose. "Confirm" records consent in mobileDataDownloadAllowed,
                    // then shares the download code with 2003. 2003 clears the flag, so the prompt
                    // appears again next time.
                    case 2002: //确定
                        LogUtils.e("nmDialogShow 3G");
                        AppConfig.mobileDataDownloadAllowed=true;
                    case 2003: //确定
                        if (2003==msg.what){
                            LogUtils.e("nmDialogShow 3G - 继续提示");
                            AppConfig.mobileDataDownloadAllowed=false;
                        }
                        LogUtils.e("zip - url:" + zipUrl);
                        // A dialog still showing from an earlier download is cancelled before the
                        // new one replaces it.
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.cancelDownload();
                            downloadDialog = null;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("bookItem", item.toString());
                        downloadDialog = new DownloadDialog(ClassCourseActivity.this,downloadHandler, zipUrl, zipPath);
                        downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(ClassCourseActivity.this), uiUtils.getScreenHeight(ClassCourseActivity.this));
                        downloadDialog.show();

                        break;
                }
            }
        };
        // On wifi, or once mobile downloads have been allowed, the download starts at once.
        // Otherwise the prompt's answer goes to netWarnHandler instead of networkHandler.
        if (RazApi.isWifiConnected(this) || AppConfig.mobileDataDownloadAllowed) {
            //wifi状态或点击过继续的，不需要提示
            LogUtils.e("zip - url: " + zipUrl);
            LogUtils.e("zip - url:" + zipUrl);
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.cancelDownload();
                downloadDialog = null;
            }
            downloadDialog=new DownloadDialog(this, downloadHandler, zipUrl, zipPath);
            downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
            downloadDialog.show();
        } else {
            // 未连接wifi弹出提示
            networkDialog.showWithHandler(netWarnHandler);
        }
    }

    /**
     * Item of the running download, set by downloadBookRsc.
     */
    CourseItem currentItem;
    //从服务端下载zip文件并显示进度
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages come from DownloadDialog: progress updates, success with a result object,
            // and failure.
            LogUtils.e("han  " + msg.what);
            switch (msg.what) {
                case 10001: //更新进度
                    int progress = (int) msg.obj;
                    downloadDialog.setProgress(progress);
                    break;
                case 9501: //下载成功
                    // On success with a non-empty result, the item is marked downloaded and
                    // onItemClick runs again for the same position; it now takes the cached path
                    // and opens the player.
                    if(!"".equals(String.valueOf(msg.obj))){
                        currentItem.setDownloaded(1);
                        onItemClick(null, null, currentPosition, 0);
                    }
                    break;
                case 5004: //下载失败
                    // On failure, the item at the remembered position goes back to state 0, so the
                    // next tap downloads again. This relies on the grid still holding that
                    // position.
                    CourseItem courseItem = gridAdapter.getItems().get(currentPosition);
                    courseItem.setDownloaded(0);
                    break;
            }
        }
    };

    /**
     * Answers from networkDialog for items that are not books. Cancel dismisses the dialog; the
     * two confirm codes set or clear the mobile-data flag, then start the intent saved by
     * onItemClick.
     */
    Handler networkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001: //取消
                    networkDialog.dismiss();
                    break;
                case 2002: //确定
                    LogUtils.e("nmDialogShow 3G");
                    AppConfig.mobileDataDownloadAllowed=true;
                    startActivity(intent);
                    break;
                case 2003://继续提示
                    LogUtils.e("nmDialogShow 3G");
                    AppConfig.mobileDataDownloadAllowed=false;
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // After 200 ms the course scroller moves to x 100. The grid also reloads every time the
        // screen returns, including the first start.
        Handler handler = new Handler();
        Runnable runnable =new Runnable(){
             @Override
             public void run() {
                 //缓慢移动到指定位置
                 courseScroll.smoothScrollTo(100, 0);
             }
        };
        handler.postDelayed(runnable, 200);
        // 加载数据
        loadCourseItems();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a running download and the last class-course request when the screen leaves
        // view.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.cancelDownload();
            downloadDialog.dismiss();
        }
        if (courseRequest != null) {
            courseRequest.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Returns false, so long presses are not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onResized(int x, int y, int oldx, int oldy) {

    }

    /**
     * Builds the lesson panel slide but does not start it. When the panel is open, it moves right
     * by lessonPanelWidth, then hides the body and restores the negative margin. When closed, it
     * moves left, shows the body as it starts and sets the margin to 0 at the end. The state flag
     * changes only at the end, so a second tap mid-slide builds the same direction again.
     */
    public void initTransAni(final View modle) {
        if (lessonListOpen) {
            slideAnimation = new TranslateAnimation(0, this.lessonPanelWidth, 0, 0);
            slideAnimation.setDuration(200);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A zero translation replaces the finished one, so the margin change alone
                    // sets the panel's final position.
                    TranslateAnimation ani =
                            new TranslateAnimation(0, 0, 0, 0);
                    modle.setAnimation(ani);
                    try {
                        lessonListOpen = false;
                        lessonListBody.setVisibility(View.GONE);
                        uiUtils.setViewLayoutMargin(modle,0,0,-lessonPanelWidth,0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            slideAnimation = new TranslateAnimation(0, -this.lessonPanelWidth, 0, 0);
            slideAnimation.setDuration(200);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    lessonListBody.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    TranslateAnimation ani =
                            new TranslateAnimation(0, 0, 0, 0);
                    modle.setAnimation(ani);
                    try {
                        lessonListOpen = true;
                        uiUtils.setViewLayoutMargin(modle,0,0,0,0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onLesItemClick(View v) {
        // Any lesson tap slides the panel first. A different lesson then reloads with a null
        // session, while the lesson already shown stops here.
        initTransAni(lessonListLayout);
        lessonListLayout.startAnimation(slideAnimation);

        // The lesson id is read from the row's tag_first tag.
        Long searchLessonId = Long.valueOf(v.getTag(R.id.tag_first).toString());
        if(searchLessonId.equals(lessonId)){
            LogUtils.e("点击相同的LESSION");
            return;
        }else{
            loadClassCourseList(userId, classId, courseId, searchLessonId, null);
        }
    }
}
