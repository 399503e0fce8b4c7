/*
 * Inflates picker_dialog, keeps its title, top line and wheel row, and wires its cancel and
 * confirm buttons. Subclasses call addWheel in their constructors to fill the row and implement
 * onSubmit. A confirm tap dismisses the dialog and then calls onSubmit. A cancel tap dismisses it
 * and then calls the Cancel callback if one is set. show() displays the dialog at the bottom of
 * the screen.
 */
package com.example.oaoffice.utils.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.oaoffice.R;

/**
 * The part the pickers share: a dialog at the bottom of the screen with cancel, title and confirm
 * above a row of wheels (NumberPickers).
 */
public abstract class WheelPicker {
    protected final Context context;
    private final Dialog dialog;
    private final TextView title;
    private final View topLine;
    private final LinearLayout wheels;
    /**
     * Optional; when it is null, cancel only closes the dialog.
     */
    private Cancel cancel;

    public WheelPicker(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.picker_dialog, null);
        title = (TextView) view.findViewById(R.id.picker_title);
        topLine = view.findViewById(R.id.picker_line);
        wheels = (LinearLayout) view.findViewById(R.id.picker_wheels);
        view.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned further down, but a click can only come once the constructor
                // has finished, so it is set by then.
                dialog.dismiss();
                if (cancel != null) {
                    cancel.onCancel();
                }
            }
        });
        view.findViewById(R.id.picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is closed before the subclass reads its wheels and reports them.
                onSubmit();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
    }

    protected abstract void onSubmit();

    protected NumberPicker addWheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(context);
        // Keeps the wheel's inner text field from taking focus, so values are scrolled, not typed.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        // Width 0 with weight 1 gives every wheel an equal share of the row.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void SetTitle(String text) {
        title.setText(text);
    }

    public void setTopLineVisible(boolean visible) {
        topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnCancel(Cancel cancel) {
        this.cancel = cancel;
    }

    public void show() {
        dialog.show();
        // The window is adjusted once the dialog is shown: it is pinned to the bottom, spans the
        // full width, and its height fits the content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface Cancel {
        void onCancel();
    }
}
