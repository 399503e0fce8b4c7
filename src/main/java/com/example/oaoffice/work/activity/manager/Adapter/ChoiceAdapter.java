/*
 * Fills each row of a list of Strings with one text. MyBaseAdapter is given the list and the row
 * layout returned by itemLayoutRes. getView only looks up the text view through the holder and
 * sets it.
 */
package com.example.oaoffice.work.activity.manager.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

/**
 * Rows of a fixed choice list, one text per row.
 */
public class ChoiceAdapter extends MyBaseAdapter {

    public ChoiceAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_choice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_choice = holder.obtainView(convertView, R.id.tv_choice);
        // The cast assumes every item is a String, as the constructor's List<String> supplies.
        tv_choice.setText((String) getItem(position));
        // convertView is returned as received, so this method never inflates a row itself.
        return convertView;
    }
}
