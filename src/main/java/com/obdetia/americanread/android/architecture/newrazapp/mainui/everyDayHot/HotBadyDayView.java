/*
 * Draws one day cell of the hot calendar: a day-number label, a check mark shown when the day
 * appears in the punch-in list, and a circle icon that stays hidden. CalendarHotPagerView builds
 * one cell per grid slot and later calls updateState. updateState restyles the label from the
 * decorator status and month flag, and toggles the check mark against a punch-in list held in a
 * static field that all cells share. An optional custom background is drawn beneath the children
 * in onDraw.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DayListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.calendarviewgac.CalendarDay;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import calendar.util.CalendarUtils;
import calendar.util.StatusTextSpan;

import java.util.Calendar;
import java.util.List;

public class HotBadyDayView extends RelativeLayout {
    private CalendarDay day;

    private final CheckedTextView textView;
    private final ImageView checkIcon;
    private final ImageView circleIcon;
    float scale;

    private final Rect clipRect = new Rect();
    private Drawable background;

    public HotBadyDayView(Context context, Calendar date, int dayStatus , float scale) {
        super(context);
        this.scale = scale;

        setGravity(Gravity.CENTER);
        setTextAlignment(TEXT_ALIGNMENT_CENTER);
        day = CalendarDay.from(date);
        // dayStatus goes straight to setVisibility, so the 0 passed by the pager is View.VISIBLE.
        this.setVisibility(dayStatus);
        inflate(getContext(), R.layout.hot_badyview,this);

        textView =findViewById(R.id.tv_textview);
        checkIcon = findViewById(R.id.tv_gougou);
        circleIcon = findViewById(R.id.tv_quanquan);


        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        uiUtils.setViewWidth(checkIcon, (int) (65 * scale));
        uiUtils.setViewHeight(checkIcon, (int) (55 * scale));

        uiUtils.setViewWidth(circleIcon, (int) (90 * scale));
        uiUtils.setViewHeight(circleIcon, (int) (90 * scale));

        setText(""+CalendarUtils.getDayLabel(date));
        // Both branches hide the circle, so the constructor never shows it, not even for today.
        if (isToday(date)){
            circleIcon.setVisibility(GONE);
        }else {
            circleIcon.setVisibility(GONE);
        }
    }

    private static void clearFields(Calendar calendar, int... fields) {
        for(int field : fields) {
            calendar.set(field, 0);
        }
    }

    /**
     * Compares midnight today with midnight on cal's day, both in the default time zone, so any
     * two times on the same day match.
     */
    public static boolean isToday(Calendar cal) {
        long time = cal.getTimeInMillis();
        Calendar calendar = Calendar.getInstance();
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        long today = calendar.getTimeInMillis();
        calendar.setTimeInMillis(time);
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        return today == calendar.getTimeInMillis();
    }

    public void updateState(int dayStatus , boolean monthType ,boolean isTestVersion) {
        this.setVisibility(VISIBLE);
        // Statuses 0 and 1 wrap the label in a StatusTextSpan; any other value shows the plain
        // label.
        if (dayStatus==0 || dayStatus==1){
            String date = getLabel();
            SpannableString spanStr = new SpannableString(getLabel());
            spanStr.setSpan(new StatusTextSpan(dayStatus),0,date.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spanStr);
        }else {
            setText(getLabel());
        }

        if (isTestVersion){
            setClickable(false);
        }else {
            setClickable(true);
        }

        if (!monthType){
            textView.setTextColor(getResources().getColor(R.color.TextColorGray));
        }else {
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
            // While the shared list is null, the check mark keeps the visibility it was inflated
            // with.
            if (punchClockItems!=null) {
                boolean isake = false;
                for (DayListResponse.PunchClock punchClockItem : punchClockItems) {
                    //得到日历中的月日
                    int yearCalendar = day.getYear();
                    int monthCalendar =day.getMonth()+1;
                    if (monthCalendar==13){
                        monthCalendar=1;
                    }
                    int dayCalendar = day.getDay();
                    // The cell's date is rebuilt as year-month-day text with a one-based,
                    // zero-padded month and day. For example, getMonth() 8 and day 7 give "09" and
                    // "07". This text is compared with each clock date, and any match shows the
                    // check mark.
                    StringBuffer calendarBuffer =  new StringBuffer();
                    calendarBuffer.append(yearCalendar+"-");
                    if (monthCalendar<10){calendarBuffer.append("0"+monthCalendar+"-");}else {calendarBuffer.append(monthCalendar+"-");}
                    if (dayCalendar<10){calendarBuffer.append("0"+dayCalendar);}else {calendarBuffer.append(dayCalendar);}
                    if (punchClockItem.getClock_date().equals(calendarBuffer.toString())){
                        isake=true;
                    }
                }
                if (isake){
                    checkIcon.setVisibility(VISIBLE);
                }else {
                    checkIcon.setVisibility(GONE);
                }
            }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The background fills the clip bounds and follows the view's drawable state, and is drawn
        // before the children so they sit on top.
        if (background != null) {
            canvas.getClipBounds(clipRect);
            background.setBounds(clipRect);
            background.setState(getDrawableState());
            background.draw(canvas);
        }
        super.onDraw(canvas);
    }

    public void setCustomBackground(Drawable background) {
        if(background == null) {
            this.background = null;
        } else {
            // newDrawable from the constant state gives this cell its own instance, so the state
            // set in onDraw doesn't change other users of the same drawable.
            this.background = background.getConstantState().newDrawable(getResources());
        }
        // A layout skips onDraw until told it draws, so the background would never show.
        setWillNotDraw(false);
        invalidate();
    }



    private void setText(CharSequence charSequence) {
        textView.setText(charSequence);
    }

    //拿到 月份加一后 的日期
    public CalendarDay getDate() {
        // CalendarHotPagerView compares this one-based month with its currentMonth.
        return CalendarDay.from(day.getYear(), day.getMonth()+1, day.getDay());
    }

    //拿到 原始月份 的日期
    public CalendarDay getDay() {
        // This raw-month form is the one the decorator is queried with.
        return CalendarDay.from(day.getYear(), day.getMonth(), day.getDay());
    }

    //拿到 日历的day
    public String getLabel() {
        return "" + CalendarUtils.getDayLabel(day.getCalendar());
    }

    /**
     * Static, so a list set through any cell is the one every cell checks in updateState.
     */
    static List<DayListResponse.PunchClock> punchClockItems;
    public void setPunchClockList(List<DayListResponse.PunchClock> punchClockList){
        HotBadyDayView.punchClockItems = punchClockList;
    }

}
