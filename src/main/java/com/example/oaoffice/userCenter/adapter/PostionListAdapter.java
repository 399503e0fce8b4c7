/*
 * Lists positions, showing the position name of each PositonListBean.Data as a single text row in
 * the item_pos layout.
 */
package com.example.oaoffice.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.userCenter.bean.PositonListBean;

import java.util.List;

public class PostionListAdapter extends MyBaseAdapter {

    public PostionListAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_pos;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        TextView tvContenet = viewHolder.obtainView(convertView,R.id.tv_content);
        // Items must be PositonListBean.Data; another type fails this cast, and a null item throws
        // on getPosName.
        PositonListBean.Data data = (PositonListBean.Data) getItem(position);
        tvContenet.setText(data.getPosName());
        return convertView;
    }
}
