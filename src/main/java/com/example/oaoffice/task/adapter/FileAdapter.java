/*
 * Shows file names as a list, one String item per row in the item_file layout, while MyBaseAdapter
 * handles inflation and view lookup.
 */
package com.example.oaoffice.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

/**
 * 文件名列表适配器
 */

public class FileAdapter extends MyBaseAdapter {
    public FileAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_file;
    }

    @Override
    public View getView(int i, View convertView,  ViewGroup parent, ViewHolder holder) {
        TextView tv_filename = (TextView) holder.obtainView(convertView, R.id.filename);
        // Items must be Strings, otherwise the cast throws ClassCastException.
        String filename = (String) getItem(i);
        tv_filename.setText(filename);
        return convertView;
    }
}
