/*
 * Shows year, month and day wheels on the shared bottom dialog, and keeps the day wheel's top
 * value equal to the length of the chosen month. Any change to the year or month wheel runs
 * fitDays, and setSelectedItem runs it between setting the month and the day. On confirm, onSubmit
 * hands the values to the listener if one is set.
 */
package com.example.oaoffice.utils.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a year, month and day; the listener gets them as strings, month and day as two digits.
 */
public class DatePicker extends WheelPicker {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Context context) {
        super(context);
        Calendar today = Calendar.getInstance();
        // The year wheel starts with the current year as its only value; setRange widens it.
        year = addWheel(today.get(Calendar.YEAR), today.get(Calendar.YEAR));
        month = addWheel(1, 12);
        day = addWheel(1, 31);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        // Calendar.MONTH counts from 0, so 1 is added to fit the 1–12 month wheel.
        setSelectedItem(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE));
    }

    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        // The day is fixed at 1 so a leftover day from the current date can't push the Calendar
        // into the next month; February then gives 28, or 29 in a leap year.
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setRange(int startYear, int endYear) {
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year.setValue(year);
        this.month.setValue(month);
        // Runs before the day is set, so the day wheel already has the chosen month's range.
        fitDays();
        this.day.setValue(day);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            // Month and day are zero-padded, so 3 becomes "03"; the year is passed as it stands.
            listener.onDatePicked(String.valueOf(year.getValue()), String.format("%02d", month.getValue()),
                    String.format("%02d", day.getValue()));
        }
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
