/*
 * Adds an hour wheel and a minute wheel to the shared dialog and presets both from the clock; on
 * confirm the listener, if set, gets both values zero-padded, so 9:05 gives "09" and "05".
 */
package com.example.oaoffice.utils.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks an hour (0-23) and a minute, starting at the current time; both are given as two digits.
 */
public class TimePicker extends WheelPicker {
    private final NumberPicker hour;
    private final NumberPicker minute;
    private OnTimePickListener listener;

    public TimePicker(Context context) {
        super(context);
        Calendar now = Calendar.getInstance();
        hour = addWheel(0, 23);
        minute = addWheel(0, 59);
        // HOUR_OF_DAY is the 24-hour value, which fits the 0–23 wheel.
        hour.setValue(now.get(Calendar.HOUR_OF_DAY));
        minute.setValue(now.get(Calendar.MINUTE));
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onTimePicked(String.format("%02d", hour.getValue()), String.format("%02d", minute.getValue()));
        }
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
