/*
 * A single NumberPicker wheel from addWheel shows the texts given to SetDate; the wheel's value
 * indexes that list, and onSubmit passes the text at that index to the listener.
 */
package com.example.oaoffice.utils.picker;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picks one of a list of texts.
 */
public class CustomPicker extends WheelPicker {
    private final NumberPicker wheel;
    private List<String> items;
    private OnContentListener listener;

    public CustomPicker(Context context) {
        super(context);
        wheel = addWheel(0, 0);
    }

    public void SetDate(List<String> items) {
        this.items = items;
        // Cleared first so the old, maybe shorter, array is never checked against the new range.
        wheel.setDisplayedValues(null);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[items.size()]));
    }

    public void setSelectedItem(String item) {
        // A text not in the list leaves the selection unchanged.
        int index = items.indexOf(item);
        if (index >= 0) {
            wheel.setValue(index);
        }
    }

    /** In sp; the wheel's text size can only be changed from Android 10 on. */
    public void setTextSize(int size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // setTextSize takes pixels, so sp is converted first.
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    context.getResources().getDisplayMetrics()));
        }
    }

    public void setOnContentListener(OnContentListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        // With no listener set, a submit does nothing.
        if (listener != null) {
            listener.onContentListener(items.get(wheel.getValue()));
        }
    }

    public interface OnContentListener {
        void onContentListener(String content);
    }
}
