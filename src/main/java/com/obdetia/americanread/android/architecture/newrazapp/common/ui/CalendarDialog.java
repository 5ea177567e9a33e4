/*
 * Shows a calendar in a dialog and reports one picked date to the caller's Handler. Day counts
 * from DayCountCache are taken when the dialog is created and handed to a RecordDayDecorator that
 * marks days on the calendar. Picking a day selects it, sends message 10000 with the date text,
 * and closes the dialog.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.calendarviewgac.CalendarViewGAC;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.calendarviewgac.DayView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.HashMap;

import calendar.util.RecordDayDecorator;
import calendar.util.DayCountCache;

public class CalendarDialog extends Dialog implements CalendarViewGAC.OnDateSelectedListener{
    private Context context;
    private Handler handler;
    /**
     * This is read at field initialisation, which runs before the constructor body that passes it
     * to the decorator.
     */
    HashMap<String, Integer> dateMarks = DayCountCache.getDayCounts();
    CalendarViewGAC calendarView;
    private float scaling;
    private int screenHeight;

    public CalendarDialog(Context context,Handler handler){
        super(context,R.style.customDialog);
        this.context=context;
        this.handler=handler;
        scaling=uiUtils.getScaling(context);
        screenHeight=uiUtils.getScreenHeight(context);

        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_calendar,null);
        calendarView = (CalendarViewGAC) view.findViewById(R.id.calendarView);
        calendarView.setOnDateSelectedLintener(this);
        calendarView.setDecorator(new RecordDayDecorator(dateMarks));
        // The calendar is sized from the screen height, not the width. For example, a 1080 px tall
        // screen gives a width of 864 px.
        uiUtils.setViewWidth(calendarView, (int) (screenHeight*0.8));
        setContentView(view);
    }

    /**
     * 日历回调
     * @param dayView 选中的日期
     */
    @Override
    public void onDateSelected(DayView dayView) {
        dayView.select();
        // The receiver must handle what 10000 and read the date from the bundle key "date". Its
        // format is whatever the day's date object produces from toString.
        Message msg=new Message();
        Bundle bundle=new Bundle();
        bundle.putString("date",dayView.getDate().toString());
        msg.setData(bundle);
        msg.what=10000;
        handler.sendMessage(msg);
        // Dismissing right after sending means only one date is reported per showing.
        dismiss();
    }

}
