/*
 * Shows one remote image per String path in the list, each loaded by Picasso into the
 * AngleImageview of a gridimageadapterl cell.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.AngleImageview;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class GridImageAdapter extends MyBaseAdapter {
    public GridImageAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        AngleImageview iv_img = holder.obtainView(convertView, R.id.iv_img);
        String img = (String) getItem(position);
        // Each item is a relative path appended to the fixed API host. The app icon is shown while
        // loading and stays if loading fails, so a bad path still gives a filled cell.
        Picasso.with(mContext).load("http://api.oaoffice.example/" + img)
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .into(iv_img);
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.gridimageadapterl;
    }
}
