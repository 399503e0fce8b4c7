/*
 * Supplies rows in the item_show_picturee layout for pictures in an execution list. getView
 * fetches the parent layout and the image view through the holder and returns the row.
 */
package com.example.oaoffice.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

/**
 * 执行列表中的图片列表适配器
 */

public class ShowPictureAdapter extends MyBaseAdapter {
    public ShowPictureAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_show_picturee;
    }

    @Override
    public View getView(int i, View convertView,  ViewGroup parent, ViewHolder holder) {
        LinearLayout ll_parent=(LinearLayout) holder.obtainView(convertView, R.id.ll_parent);
        ImageView iv_img=(ImageView)holder.obtainView(convertView, R.id.iv_img);
        return convertView;
    }
}
