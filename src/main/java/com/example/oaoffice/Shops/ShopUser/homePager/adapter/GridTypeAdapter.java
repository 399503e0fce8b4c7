/*
 * Fills a grid cell with a category name and a round image. The image comes from a local drawable
 * when the bean carries one; otherwise it is loaded from the server.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GridTypeBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridTypeAdapter extends MyBaseAdapter {

    public GridTypeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.gridtype_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, MyBaseAdapter.ViewHolder holder) {
        CircleImageView image = (CircleImageView) holder.obtainView(convertView, R.id.image);
        TextView text = (TextView) holder.obtainView(convertView, R.id.text);
        GridTypeBean bean = (GridTypeBean) getItem(position);
        text.setText(bean.getName());
        // A non-zero picId is used as a drawable resource id. 0 means there is none, so the remote
        // path is used instead.
        if (bean.getPicId() != 0) {
            image.setImageResource(bean.getPicId());
        } else {
            // Remote image URL is P_URI plus the bean's path, scaled to 150x150 and
            // center-cropped. bj_piic shows while loading and on error.
            Picasso.with(mContext).load(ShopConfig.P_URI + bean.getPath()).resize(150, 150).centerCrop().error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image);

        }
        return convertView;
    }
}
