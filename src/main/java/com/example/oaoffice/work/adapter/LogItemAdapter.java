/*
 * Lays out grid cells that each show an image and a label from a WorkEntity. Every cell is sized
 * to a square of a third of the screen width. The layout is work_gvitem, and views are found
 * directly with findViewById instead of through the holder.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;
import com.example.oaoffice.work.bean.WorkEntity;

import java.util.List;

public class LogItemAdapter extends MyBaseAdapter {
    /**
     * The argument order here is list then context, the reverse of the super constructor it calls.
     */
    public LogItemAdapter(List list, Context context) {
        super( context,list);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {

        View item = convertView.findViewById(R.id.item);
        // Both width and height are a third of the screen width; on a 1080-pixel-wide screen that
        // is 360×360, so three cells fill one row.
        item.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3));
        ImageView img = (ImageView) convertView.findViewById(R.id.work_ivPic);
        TextView text = (TextView) convertView.findViewById(R.id.wori_tv);
        WorkEntity we = (WorkEntity) getItem(position);
        // getImg is used as a drawable resource id and set as the background, not as the image
        // content.
        img.setBackgroundResource(we.getImg());
        text.setText(we.getText());

        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.work_gvitem;
    }
}
