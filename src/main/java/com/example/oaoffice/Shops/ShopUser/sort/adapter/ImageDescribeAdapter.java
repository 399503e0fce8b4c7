/*
 * Shows one image per row, loading each data item with Picasso as a complete URL string.
 */
package com.example.oaoffice.Shops.ShopUser.sort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ImageDescribeAdapter extends MyBaseAdapter {
    public ImageDescribeAdapter(Context mContext, List mData) {
        super(mContext, mData);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup, ViewHolder holder) {
        ImageView image=(ImageView)holder.obtainView(convertView, R.id.image);
        String item=(String)getItem(i);
        // No base address is added here, so each item must already be a full URL. The same
        // drawable serves as both placeholder and error image.
        Picasso.with(mContext).load(item).error(R.mipmap.bj_piic3).placeholder(R.mipmap.bj_piic3).into(image);
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.imagedescribeadapter;
    }
}
