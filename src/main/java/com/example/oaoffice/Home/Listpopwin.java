/*
 * Shows a drop-down menu of three entries, sized to the width of the anchor view and placed
 * directly below it. The owner registers a DialogListent through setListent and then calls show(),
 * or show2() to leave out the ll_all entry. A tap on an entry is reported as a type code, after
 * which the popup closes.
 */
package com.example.oaoffice.Home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.oaoffice.R;

public class Listpopwin extends PopupWindow implements View.OnClickListener {
    private View parentView;

    private View root;

    /**
     * Callback for menu taps; ListClick receives 0 for ll_friend, 1 for ll_scan and 2 for ll_all.
     */
    public interface DialogListent {

        void ListClick(int type);
    }

    DialogListent listent;

    public Listpopwin(Context context, View parentview) {

        super(context);
        this.parentView = parentview;
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background drawable lets outside touches dismiss the window without
        // drawing any visible frame.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        root = LayoutInflater.from(context).inflate(
                R.layout.newfragmentpoplist, null);
        root.findViewById(R.id.ll_friend).setOnClickListener(this);
        root.findViewById(R.id.ll_all).setOnClickListener(this);
        root.findViewById(R.id.ll_scan).setOnClickListener(this);
        setContentView(root);
    }

    public void show() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        // Copies the anchor's current width, so the anchor must already be laid out; before layout
        // this would be 0.
        setWidth(parentView.getWidth());
        showAsDropDown(parentView, 0, 0);
    }

    /**
     * Like show(), but hides the ll_all entry and its divider line.
     */
    public void show2() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        setWidth(parentView.getWidth());
        showAsDropDown(parentView, 0, 0);
        // Only the ll_all entry and its divider are hidden after the window is shown.
        root.findViewById(R.id.ll_all).setVisibility(View.GONE);
        root.findViewById(R.id.line).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing and the popup stays open.
        if (listent != null) {

            switch (v.getId()) {
                case R.id.ll_all:
                    listent.ListClick(2);
                    // The listener is called before dismiss(), so it runs while the window is
                    // still showing.
                    dismiss();
                    break;
                case R.id.ll_friend:
                    listent.ListClick(0);
                    dismiss();
                    break;
                case R.id.ll_scan:
                    listent.ListClick(1);
                    dismiss();
                    break;
            }
        }
    }

    public void setListent(DialogListent mListent) {
        this.listent = mListent;
    }
}
