/*
 * Hosts the swipeable month calendar: a year-and-month title, previous/next buttons, a
 * CalendarPager filled by CalendarPagerAdapter, and a countdown text. The constructor inflates the
 * layout, finds the title, builds the pager on today's month, and then scales the bars. That order
 * is required because initPager writes to the title view and setScaling reads the scale that
 * initPager computes. Decorators and punch-in lists pass down to the adapter, and page changes
 * rewrite the title. Day clicks coming up from CalendarHotPagerView go to the registered
 * OnDateSelectedListener.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DayListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.calendarviewgac.CalendarDay;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.calendarviewgac.CalendarViewGAC;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import calendar.util.DayCountCache;
import calendar.util.RecordDayDecorator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotBadyCalendarViewGAC extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    private CalendarPagerAdapter adapter;
    private CalendarPager pager;
    private TextView prevView;
    private TextView nextView;

    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;

    private TextView timeView;
    private TextView timeSecondView;
    private ImageView countdownIcon;

    float scale;

    /**
     * The delegated three-argument constructor runs initViews, so the layout is inflated once.
     */
    public HotBadyCalendarViewGAC(Context context) {
        this(context, null);
    }

    public HotBadyCalendarViewGAC(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_hot_calendar, this);
        topLayout = findViewById(R.id.rl_top);
        prevView = findViewById(R.id.tv_toBefor);
        nextView = findViewById(R.id.tv_after);
        bottomLayout = findViewById(R.id.rl_bottom);
        countdownIcon = findViewById(R.id.iv_djs);
        timeView = findViewById(R.id.tv_time);
        timeSecondView = findViewById(R.id.tv_time_s);
        prevView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    /**
     * Initialised after the superclass constructor returns but before initViews runs.
     */
    HashMap<String, Integer> dayCounts = DayCountCache.getDayCounts();
    public HotBadyCalendarViewGAC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initTitle(context);
        initPager(context);
        setScaling(this.scale);
    }

    private void initPager(Context context) {
        // scale must be set here, because the constructor passes it to setScaling right after this
        // method.
        scale = uiUtils.getScaling(context);
        uiUtils.setViewHeight(countdownIcon, (int) (scale*42));
        uiUtils.setViewWidth(countdownIcon, (int) (scale*42));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale*44));
        timeSecondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale*44));
        pager =  findViewById(R.id.pager);
        adapter = new CalendarPagerAdapter(context,this,scale);
        pager.setAdapter(adapter);
        DateFormat dfDate = new SimpleDateFormat("yyyy 年MM 月 ");
        String date = dfDate.format(CalendarDay.today().getDate());
        titleView.setText(date);
        // Opens on the page holding today, so the title set just above matches the visible month.
        pager.setCurrentItem(CalendarPagerAdapter.PagerDates.positionOf(CalendarDay.today()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title follows whichever page is selected, whether by swipe or by the buttons
                // in onClick.
                CalendarDay day = CalendarPagerAdapter.PagerDates.dayAt(position);
                DateFormat dfDate = new SimpleDateFormat("yyyy 年MM 月 ");
                String date = dfDate.format(day.getDate());
                titleView.setText(date);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTitle(Context context) {
        titleView =findViewById(R.id.tv_titkle);
        titleView.setGravity(Gravity.CENTER);
    }

    /**
     * A listener must be registered with setOnDateSelectedLintener before any cell is tapped,
     * because it is called without a null check.
     */
    protected void onDateClicked(HotBadyDayView dateView) {
        LogUtils.e("onDateClicked");
        listener.onDateSelected(dateView);
    }

    private OnDateSelectedListener listener;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_after) {
            // Moves one page at a time, limited to 0 through getCount() - 1, so a tap at either
            // end does nothing.
            int position = pager.getCurrentItem();
            if (position < adapter.getCount() - 1) {
                pager.setCurrentItem(position + 1);
            }

        } else if (i == R.id.tv_toBefor) {
            int position = pager.getCurrentItem();
            if (position > 0) {
                pager.setCurrentItem(position - 1);
            }

        }
    }

    //日历的监听回调形式

    public interface OnDateSelectedListener {
        void onDateSelected(HotBadyDayView dayView);
    }


    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports itself to accessibility services under CalendarViewGAC's class name.
        event.setClassName(CalendarViewGAC.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CalendarViewGAC.class.getName());
    }

    /**
     * Replaces RelativeLayout's rule-based placement: children are stacked top to bottom in index
     * order, each centred in the width left after padding. For example, width 1000 with 20 padding
     * per side leaves 960, so an 800-wide child starts at 20 + 80 = 100.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        Log.e("gac","count:count:"+count);
        int parentLeft = getPaddingLeft();
        int parentWidth = r - l -parentLeft - getPaddingRight();
        int offset = getPaddingTop();

        for( int loop=0; loop < count; loop++) {
            View view = getChildAt(loop);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            int left = parentLeft + (parentWidth-width)/2;
            int top = offset;
            int right = left + width;
            int bottom = top + height;

            view.layout(left,top,right,bottom);
            offset = bottom;
        }
    }

    public void setDecorator(RecordDayDecorator recordDayDecorator) {
        // Does nothing while the adapter is null, which after the constructor has run it never is.
        if(adapter != null) {
            adapter.setDecorator(recordDayDecorator);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this view are handed to the pager, so swipes on the surrounding area
        // still change months.
        return pager.dispatchTouchEvent(event);
    }

    /**
     * Expects hours and minutes joined by an underscore; for example, "3_25" shows "3h 25min". A
     * string without "_" has no s[1] and throws.
     */
    public void setDjs(String djs) {
        String[] s = djs.split("_");
        timeView.setText(s[0]+"h "+s[1]+"min");
    }

    private List<DayListResponse.PunchClock> punchClockItems = new ArrayList<>();
    /**
     * The items are copied into punchClockItems, so later changes to the caller's list don't reach
     * the calendar. The adapter gets this internal list and is told to rebuild its pages.
     */
    public void setPunchClockList(List<DayListResponse.PunchClock> punchClockList){
        punchClockItems.clear();
        punchClockItems.addAll(punchClockList);
        if (adapter!=null) {
            adapter.setPunchClockItems(punchClockItems);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnDateSelectedLintener(OnDateSelectedListener lintener){
        this.listener = lintener;
    }

    /**
     * Bar heights scale from 80, title text from 50 and the margins from 5. For example, scale 1.5
     * gives 120-pixel bars and 75-pixel text.
     */
    public void setScaling(float scaling) {
        uiUtils.setViewHeight(bottomLayout, (int) (80*scaling));
        uiUtils.setViewHeight(topLayout, (int) (80*scaling));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50*scaling));
        uiUtils.setViewLayoutMargin(topLayout, (int) (5 * scaling),0,0,0);
        uiUtils.setViewLayoutMargin(bottomLayout, (int) (5 * scaling),0,0,0);
    }
}
