/*
 * Wraps a full-width PopupWindow holding a ListView of the given strings. showWindow drops it
 * below the anchor, and a tap closes it and then reports the row position to WorkLogClick if one
 * is set.
 */
package com.example.oaoffice.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A drop-down list of the log types below an anchor view; a tap reports the type's position.
 */
public class WorkLoglist {
    private final PopupWindow popupWindow;
    private final View anchor;
    private WorkLogClick workLogClick;

    public WorkLoglist(List<String> list, Context context, View anchor) {
        this.anchor = anchor;
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // popupWindow is assigned below; a tap can only come after the constructor has
                // finished.
                popupWindow.dismiss();
                if (workLogClick != null) {
                    // The position is the row's index in the list passed in.
                    workLogClick.WorkLogClick(position);
                }
            }
        });
        // Focusable, so the popup takes the touches and the back key while it is open.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background and outside-touchable setting let a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public void showWindow() {
        popupWindow.showAsDropDown(anchor);
    }

    public void SetWorkLogClick(WorkLogClick workLogClick) {
        this.workLogClick = workLogClick;
    }

    public interface WorkLogClick {
        void WorkLogClick(int type);
    }
}
