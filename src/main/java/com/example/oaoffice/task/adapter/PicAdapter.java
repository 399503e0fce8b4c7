/*
 * Shows images from a list of relative path strings as round thumbnails. Each one loads from the
 * server with the app icon as placeholder and error image. A tap on a thumbnail is reported to the
 * listener with the row position.
 */
package com.example.oaoffice.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 多余图片适配器
 */

public class PicAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public PicAdapter(Context context, List datas) {
        super(context, datas);
    }

    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener){
        this.onItemBtnClickListener=onItemBtnClickListener;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_grid1;
    }

    @Override
    public View getView(final int position, View convertView,  ViewGroup parent, ViewHolder holder) {
        CircleImageView iv_img=(CircleImageView) holder.obtainView(convertView, R.id.iv_pic);
        try {
            // Items must be Strings. A failed cast or any other exception is printed, and the row
            // is returned as it was.
            String pic= (String) getItem(position);
            String url = "http://api.oa-server.example/"+pic;
            // This load applies no resize, crop or transform, unlike the other Picasso loads in
            // these adapters.
            Picasso.with(mContext)
                    .load(url)
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .into(iv_img);
            // Set again on every bind, so the position reported is that of the row the view
            // currently shows.
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null!=onItemBtnClickListener){
                        onItemBtnClickListener.onItemBtnClick(view,position,"");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }
}
