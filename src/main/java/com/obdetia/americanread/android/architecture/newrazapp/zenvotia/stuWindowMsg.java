/*
 * Builds a full-screen student details panel with two tabs, one for the student's own reply and
 * one for inquiry answers, and fills it from a StudentProfile and a ClassInfo3. Each showMessage
 * call runs init, which clears this layout and inflates the dialog layout again; findViews then
 * looks up every child and calls layoutViews, which sizes them by the screen scaling and attaches
 * the click listeners. bindData copies profile fields into the freshly inflated text views.
 * onClick switches tabs or hides the whole panel. The panel has no state between showings apart
 * from the stored profile and class.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo3;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

/**
 * RelativeLayout that serves as its own click listener, so the close icons and both tab buttons
 * all go through the single onClick below.
 */
public class stuWindowMsg extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /**
     * Factor from uiUtils.getScaling; every pixel size in layoutViews is a design value multiplied
     * by this and truncated to int.
     */
    private float scaling;
    private int screenWidth;
    private Button btnReply;
    private Button btnInquiry;
    private TextView replyGradeLabel;
    private TextView replyGradeText;
    private LinearLayout replyGradeLayout;
    private TextView replyStudyTimeLabel;
    private TextView replyStudyTimeText;
    private LinearLayout replyStudyTimeLayout;
    private TextView replyMobLabel;
    private TextView replyMobText;
    private LinearLayout replyMobLayout;
    private TextView replyOthersLabel;
    private TextView replyOthersText;
    private LinearLayout replyOthersLayout;
    private LinearLayout replyMainLayout;
    private SimpleDraweeView replyCloseView;
    private RelativeLayout replyMainRelative;
    private TextView inquiryHobLabel;
    private TextView inquiryHobText;
    private LinearLayout inquiryHobLayout;
    private TextView inquiryIfStudyLabel;
    private TextView inquiryIfStudyText;
    private LinearLayout inquiryIfStudyLayout;
    private TextView inquiryTimeLabel;
    private TextView inquiryTimeText;
    private LinearLayout inquiryTimeLayout;
    private TextView inquiryTimeQunLabel;
    private TextView inquiryTimeQunText;
    private LinearLayout inquiryTimeQunLayout;
    private TextView inquiryThemeLabel;
    private TextView inquiryThemeText;
    private LinearLayout inquiryThemeLayout;
    private TextView inquiryTopicsLabel;
    private TextView inquiryTopicsText;
    private LinearLayout inquiryTopicsLayout;
    private LinearLayout inquiryMainLayout;
    private SimpleDraweeView inquiryCloseView;
    private RelativeLayout inquiryMainRelative;
    private TextView inquiryNoText;
    private LinearLayout lookMsgMainLayout;
    /**
     * Current user id read from UserPrefs on every init; nothing else in this class reads it.
     */
    private String sessionValue;

    /**
     * Set only by showMessage, just before bindData reads them; both stay null until the first
     * showMessage.
     */
    private StudentProfile studentInfo;
    private ClassInfo3 classInfo;

    /**
     * All three constructors keep the context before init, because init passes that context to
     * uiUtils for scaling and screen width.
     */
    public stuWindowMsg(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public stuWindowMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public stuWindowMsg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Rebuilds the view tree; runs from each constructor and again from every showMessage.
     */
    private void init() {

        // Without clearing first, each repeated init would stack another inflated copy of the
        // dialog on top of the previous one.
        this.removeAllViews();

        sessionValue = UserPrefs.getInstance().getUsrId();
        scaling = uiUtils.getScaling(context);
        screenWidth = uiUtils.getScreenWidth(context);
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // findViewById calls that follow search this panel's own tree.
        RelativeLayout.inflate(this.getContext(), R.layout.layout_stumsg_dialog, this);
        // findViews also calls layoutViews, so a single init both binds the fields and sizes the
        // views.
        findViews();
    }

    /**
     * Sizes and spaces the inflated views from fixed design values. For example, with a scaling of
     * 0.5 the main layout becomes 929 by 505 px and each tab button 59 by 140 px.
     */
    private void layoutViews() {
        // The (int) cast truncates, so at a scaling of 0.33 the width 1858 becomes 613.14 and then
        // 613.
        uiUtils.setViewWidth(lookMsgMainLayout, (int) (1858 * scaling));
        uiUtils.setViewHeight(lookMsgMainLayout, (int) (1010 * scaling));

        // The tab buttons are narrow and tall (118 by 280 design units) and use 35-unit side
        // padding.
        uiUtils.setViewWidth(btnReply, (int) (118 * scaling));
        uiUtils.setViewHeight(btnReply, (int) (280 * scaling));
        uiUtils.setViewWidth(btnInquiry, (int) (118 * scaling));
        uiUtils.setViewHeight(btnInquiry, (int) (280 * scaling));

        // The text size is given with COMPLEX_UNIT_PX, so it follows the same scaling as the
        // layout rather than the system font scale.
        btnReply.setPadding((int) (35 * scaling), 0, (int) (35 * scaling), 0);
        btnReply.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));
        btnInquiry.setPadding((int) (35 * scaling), 0, (int) (35 * scaling), 0);
        btnInquiry.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scaling));

        // Marks the reply tab as selected at startup; showMessage confirms this through
        // onClick(btnReply).
        btnReply.setSelected(true);
        // Rows that hold a value get a 94-unit height; the "others" row has no fixed height so its
        // text can grow, and it scrolls instead.
        uiUtils.setViewLayoutMargin(replyMainLayout, (int) (95 * scaling), 0, 0, 0);


        // The first row is offset 70 units from the top and each following row 40 units; labels
        // are 400 units wide on the reply tab and 475 on the inquiry tab.
        uiUtils.setViewHeight(replyGradeLayout, (int) (94 * scaling));
        uiUtils.setViewLayoutMargin(replyGradeLayout, 0, (int) (70 * scaling), 0, 0);
        uiUtils.setViewWidth(replyGradeLabel, (int) (400 * scaling));
        uiUtils.setViewLayoutMargin(replyGradeText, 0, 0, (int) (70 * scaling), 0);


        uiUtils.setViewHeight(replyStudyTimeLayout, (int) (94 * scaling));
        uiUtils.setViewLayoutMargin(replyStudyTimeLayout, 0, (int) (40 * scaling), 0, 0);
        uiUtils.setViewWidth(replyStudyTimeLabel, (int) (400 * scaling));
        uiUtils.setViewLayoutMargin(replyStudyTimeText, 0, 0, (int) (70 * scaling), 0);


        uiUtils.setViewHeight(replyMobLayout, (int) (94 * scaling));
        uiUtils.setViewLayoutMargin(replyMobLayout, 0, (int) (40 * scaling), 0, 0);
        uiUtils.setViewWidth(replyMobLabel, (int) (400 * scaling));
        uiUtils.setViewLayoutMargin(replyMobText, 0, 0, (int) (70 * scaling), 0);


        // No height is set here, unlike the three rows above.
        uiUtils.setViewLayoutMargin(replyOthersLayout, 0, (int) (40 * scaling), 0, 0);
        uiUtils.setViewWidth(replyOthersLabel, (int) (400 * scaling));
        uiUtils.setViewLayoutMargin(replyOthersText, 0, 0, (int) (70 * scaling), 0);
        // ScrollingMovementMethod lets a long "others" text scroll inside its TextView instead of
        // pushing the layout.
        replyOthersText.setMovementMethod(new ScrollingMovementMethod());

        uiUtils.setViewWidth(replyCloseView, (int) (86 * scaling));
        uiUtils.setViewHeight(replyCloseView, (int) (86 * scaling));
        // Places each tab's close icon, an 86-unit square, 20 units from the top and 25 units from
        // the right.
        uiUtils.setViewLayoutMargin(replyCloseView, 0, (int) (20 * scaling), (int) (25 * scaling), 0);

        // The inquiry tab mirrors the reply tab: it has the same 95-unit left margin and the same
        // row spacing.
        uiUtils.setViewLayoutMargin(inquiryMainLayout, (int) (95 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(inquiryHobLayout, (int) (94 * scaling));
        uiUtils.setViewLayoutMargin(inquiryHobLayout, 0, (int) (70 * scaling), 0, 0);
        // Inquiry labels are wider (475 units) than reply labels (400 units).
        uiUtils.setViewWidth(inquiryHobLabel, (int) (475 * scaling));
        uiUtils.setViewLayoutMargin(inquiryHobText, 0, 0, (int) (70 * scaling), 0);


        uiUtils.setViewHeight(inquiryIfStudyLayout, (int) (94 * scaling));
        uiUtils.setViewLayoutMargin(inquiryIfStudyLayout, 0, (int) (40 * scaling), 0, 0);
        uiUtils.setViewWidth(inquiryIfStudyLabel, (int) (475 * scaling));
        uiUtils.setViewLayoutMargin(inquiryIfStudyText, 0, 0, (int) (70 * scaling), 0);


        uiUtils.setViewHeight(inquiryTimeLayout, (int) (94 * scaling));
        uiUtils.setViewLayoutMargin(inquiryTimeLayout, 0, (int) (40 * scaling), 0, 0);
        uiUtils.setViewWidth(inquiryTimeLabel, (int) (475 * scaling));
        uiUtils.setViewLayoutMargin(inquiryTimeText, 0, 0, (int) (70 * scaling), 0);

        uiUtils.setViewHeight(inquiryTimeQunLayout, (int) (94 * scaling));
        uiUtils.setViewLayoutMargin(inquiryTimeQunLayout, 0, (int) (40 * scaling), 0, 0);
        uiUtils.setViewWidth(inquiryTimeQunLabel, (int) (475 * scaling));
        uiUtils.setViewLayoutMargin(inquiryTimeQunText, 0, 0, (int) (70 * scaling), 0);


        uiUtils.setViewHeight(inquiryThemeLayout, (int) (94 * scaling));
        uiUtils.setViewLayoutMargin(inquiryThemeLayout, 0, (int) (40 * scaling), 0, 0);
        uiUtils.setViewWidth(inquiryThemeLabel, (int) (475 * scaling));
        uiUtils.setViewLayoutMargin(inquiryThemeText, 0, 0, (int) (70 * scaling), 0);


        // The last inquiry row also has a 40-unit bottom margin, which keeps the scrollable topics
        // text clear of the panel edge.
        uiUtils.setViewLayoutMargin(inquiryTopicsLayout, 0, (int) (40 * scaling), 0, (int) (40 * scaling));
        uiUtils.setViewWidth(inquiryTopicsLabel, (int) (475 * scaling));
        uiUtils.setViewLayoutMargin(inquiryTopicsText, 0, 0, (int) (70 * scaling), 0);
        // Lets long topic text scroll inside its own view.
        inquiryTopicsText.setMovementMethod(new ScrollingMovementMethod());


        uiUtils.setViewWidth(inquiryCloseView, (int) (86 * scaling));
        uiUtils.setViewHeight(inquiryCloseView, (int) (86 * scaling));
        uiUtils.setViewLayoutMargin(inquiryCloseView, 0, (int) (20 * scaling), (int) (25 * scaling), 0);
        // Listeners are set on every init; because the views are newly inflated each time, each
        // view gets exactly one listener.
        replyCloseView.setOnClickListener(this);
        inquiryCloseView.setOnClickListener(this);

        btnReply.setOnClickListener(this);
        btnInquiry.setOnClickListener(this);

    }

    /**
     * Copies the stored profile into the text views. A null field leaves the text the layout
     * declares, since the views were just re-inflated by init.
     */
    private void bindData() {

        // The inquiry tab button is shown only for classes whose type is exactly "GROUP"; a null
        // classInfo or any other type hides it, leaving only the reply tab.
        if (classInfo != null && "GROUP".equals(classInfo.getCls_type())) {
            btnInquiry.setVisibility(View.VISIBLE);
        } else {
            btnInquiry.setVisibility(View.GONE);
        }
        // With a null profile no text is set and the inquiry panel keeps its inflated visibility.
        if (studentInfo != null) {
            // Each reply field is set only when it is non-null, so that the layout's text stays in
            // place of a blank.
            if (studentInfo.getUsr_cls() != null)
                replyGradeText.setText(studentInfo.getUsr_cls());
            if (studentInfo.getUsr_learntime() != null)
                replyStudyTimeText.setText(studentInfo.getUsr_learntime());
            if (studentInfo.getUsr_mobile_1() != null)
                replyMobText.setText(studentInfo.getUsr_mobile_1());
            if (studentInfo.getUsr_other() != null)
                replyOthersText.setText(studentInfo.getUsr_other());

            // The inquiry is treated as empty only when all five string fields are null and
            // cst_learn is 0; the "no inquiry" text then replaces the main inquiry layout.
            if (studentInfo.getCst_hobby() == null && studentInfo.getCst_learn() == 0 &&
                    studentInfo.getCst_readtime_1() == null && studentInfo.getCst_readtime_2() == null &&
                    studentInfo.getCst_readinfo() == null && studentInfo.getCst_talk() == null) {
                inquiryNoText.setVisibility(View.VISIBLE);
                inquiryMainLayout.setVisibility(View.GONE);

            } else {
                inquiryNoText.setVisibility(View.GONE);
                inquiryMainLayout.setVisibility(View.VISIBLE);
                if (studentInfo.getCst_hobby() != null)
                    inquiryHobText.setText(studentInfo.getCst_hobby());
                // cst_learn maps to a yes/no word: 1 gives the yes text, and any other value,
                // including 0, gives the no text.
                if (studentInfo.getCst_learn() == 1) {
                    inquiryIfStudyText.setText("是");
                } else {
                    inquiryIfStudyText.setText("否");
                }
                if (studentInfo.getCst_readtime_1() != null)
                    inquiryTimeText.setText(studentInfo.getCst_readtime_1());
                if (studentInfo.getCst_readtime_2() != null)
                    inquiryTimeQunText.setText(studentInfo.getCst_readtime_2());
                if (studentInfo.getCst_readinfo() != null) 
                inquiryThemeText.setText(studentInfo.getCst_readinfo());
                if (studentInfo.getCst_talk() != null)
                    inquiryTopicsText.setText(studentInfo.getCst_talk());

            }
        }

    }

    /**
     * Looks up every child by id. It must run after inflation, and it ends by calling layoutViews,
     * which relies on these fields being set.
     */
    private void findViews() {
        btnReply = (Button) findViewById(R.id.btRepleMsg);
        btnInquiry = (Button) findViewById(R.id.btInquiryMsg);

        replyGradeLabel = (TextView) findViewById(R.id.tvRepleMsgGrade);
        replyGradeText = (TextView) findViewById(R.id.tvRepleMsgGradeCont);
        replyGradeLayout = (LinearLayout) findViewById(R.id.llyRepleMsgGrade);
        replyStudyTimeLabel = (TextView) findViewById(R.id.tvRepleMsgStudyTime);
        replyStudyTimeText = (TextView) findViewById(R.id.tvRepleMsgStudyTimeCont);
        replyStudyTimeLayout = (LinearLayout) findViewById(R.id.llyRepleMsgStudyTime);
        replyMobLabel = (TextView) findViewById(R.id.tvRepleMsgMob);
        replyMobText = (TextView) findViewById(R.id.tvRepleMsgMobCont);
        replyMobLayout = (LinearLayout) findViewById(R.id.llyRepleMsgMob);

        replyOthersLabel = (TextView) findViewById(R.id.tvRepleMsgOthers);
        replyOthersText = (TextView) findViewById(R.id.tvRepleMsgOthersCont);
        replyOthersLayout = (LinearLayout) findViewById(R.id.llyRepleMsgOthers);

        replyMainLayout = (LinearLayout) findViewById(R.id.llyRepleMsgMain);
        replyCloseView = (SimpleDraweeView) findViewById(R.id.fvRepleMsgClose);
        replyMainRelative = (RelativeLayout) findViewById(R.id.rlyRepleMsgMain);

        inquiryHobLabel = (TextView) findViewById(R.id.tvInquiryMsgHob);
        inquiryHobText = (TextView) findViewById(R.id.tvInquiryMsgHobCont);
        inquiryHobLayout = (LinearLayout) findViewById(R.id.llyInquiryMsgHob);
        inquiryIfStudyLabel = (TextView) findViewById(R.id.tvInquiryMsgIfStudy);
        inquiryIfStudyText = (TextView) findViewById(R.id.tvInquiryMsgIfStudyCont);
        inquiryIfStudyLayout = (LinearLayout) findViewById(R.id.llyInquiryMsgIfStudy);
        inquiryTimeLabel = (TextView) findViewById(R.id.tvInquiryMsgTime);
        inquiryTimeText = (TextView) findViewById(R.id.tvInquiryMsgTimeCont);
        inquiryTimeLayout = (LinearLayout) findViewById(R.id.llyInquiryMsgTime);
        inquiryTimeQunLabel = (TextView) findViewById(R.id.tvInquiryMsgTimeQun);
        inquiryTimeQunText = (TextView) findViewById(R.id.tvInquiryMsgTimeQunCont);
        inquiryTimeQunLayout = (LinearLayout) findViewById(R.id.llyInquiryMsgTimeQun);
        inquiryThemeLabel = (TextView) findViewById(R.id.tvInquiryMsgTheme);
        inquiryThemeText = (TextView) findViewById(R.id.tvInquiryMsgThemeCont);
        inquiryThemeLayout = (LinearLayout) findViewById(R.id.llyInquiryMsgTheme);
        inquiryTopicsLabel = (TextView) findViewById(R.id.tvInquiryMsgTopics);
        inquiryTopicsText = (TextView) findViewById(R.id.tvInquiryMsgTopicsCont);
        inquiryTopicsLayout = (LinearLayout) findViewById(R.id.llyInquiryMsgTopics);
        inquiryMainLayout = (LinearLayout) findViewById(R.id.llyInquiryMsgMain);
        inquiryCloseView = (SimpleDraweeView) findViewById(R.id.fvInquiryMsgClose);
        inquiryMainRelative = (RelativeLayout) findViewById(R.id.rlyInquiryMsgMain);
        inquiryNoText = (TextView) findViewById(R.id.tvInquiryMsgNo);
        lookMsgMainLayout = (LinearLayout) findViewById(R.id.llyLookMsgMain);

        // layoutViews runs here so that sizing always follows the lookups it depends on.
        layoutViews();

    }

    /**
     * Entry point for showing a student. The order matters: init rebuilds the views, onClick picks
     * the reply tab, the data is stored, bindData fills the new views, and only then does the
     * panel become visible.
     */
    public void showMessage(StudentProfile studentProfile, ClassInfo3 classInfo) {
        // Re-inflating clears the text and visibility that the previous student left behind.
        init();
        // Simulates a tab click so that every showing opens on the reply tab with its panel
        // visible and the inquiry panel hidden.
        onClick(btnReply);
        this.studentInfo = studentProfile;
        this.classInfo = classInfo;
        // Must come after the fields are assigned; bindData reads studentInfo and classInfo, not
        // the parameters.
        bindData();
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Shared handler: either close icon hides the whole panel, and each tab button selects itself
     * and shows only its own panel.
     */
    @Override
    public void onClick(View v) {
        // Closing only sets GONE; the views stay attached until the next showMessage rebuilds
        // them.
        if (v == replyCloseView || v == inquiryCloseView) {
            this.setVisibility(View.GONE);
        } else if (v == btnReply) {
            btnReply.setSelected(true);
            btnInquiry.setSelected(false);
            replyMainRelative.setVisibility(View.VISIBLE);
            inquiryMainRelative.setVisibility(View.GONE);
        } else if (v == btnInquiry) {
            btnReply.setSelected(false);
            btnInquiry.setSelected(true);
            replyMainRelative.setVisibility(View.GONE);
            inquiryMainRelative.setVisibility(View.VISIBLE);
        }
    }

}
