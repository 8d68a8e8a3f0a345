/*
 * Chains two platform pickers on one Calendar: the date dialog's confirm opens the time dialog,
 * and the time dialog's confirm stamps the calendar and posts it twice under the same tag.
 */
package com.ixdarel.intercityexpress.common;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import org.simple.eventbus.EventBus;

/**
 * 选择日期和时间: 先选日期再选时间, 确定后在tag下发送时间文字(String)和Unix秒数(Long)
 */
public class DateTimerSelectorDialog
{
    private Context mContext;
    private String mTag;
    /**
     * Created with the current time; it is kept between calls, so a second show() opens at the
     * last chosen moment.
     */
    private Calendar mCalendar = Calendar.getInstance();

    public DateTimerSelectorDialog(Context context, String tag)
    {
        mContext = context;
        mTag = tag;
    }

    public void show()
    {
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                // month is zero-based as the picker gives it, and the previous hour and minute
                // stay until the time step.
                mCalendar.set(year, month, dayOfMonth);
                // Cancelling the date dialog never reaches here, so nothing is posted.
                showTime();
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTime()
    {
        new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {
                mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mCalendar.set(Calendar.MINUTE, minute);
                // Zeroing seconds and milliseconds makes the posted seconds fall exactly on the
                // chosen minute.
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
                // 例如 "2026-12-18 09:30"
                String label = String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM", mCalendar);
                EventBus.getDefault().post(label, mTag);
                // Subscribers tell the two posts apart by parameter type; the String always comes
                // first, then the seconds, e.g. 1,700,000,000,000 ms posted as 1,700,000,000.
                EventBus.getDefault().post(Long.valueOf(mCalendar.getTimeInMillis() / 1000), mTag);
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true).show();
    }
}
