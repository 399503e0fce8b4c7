/*
 * Shows shop banners. Each row carries the shop's name and main image, and is sized on every bind
 * to the full screen width and one fifth of the screen height.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.ShopBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class HomeImageAdapter extends MyBaseAdapter {
    /**
     * Display width and height are read from the default display when the adapter is built.
     */
    private int width;
    private int height;
    public HomeImageAdapter(Context context, List list) {
        super(context, list);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_img;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView img = (ImageView) holder.obtainView(convertView, R.id.iv_img);
        TextView name = (TextView) holder.obtainView(convertView, R.id.name);
        // Row size is reapplied on each bind from ScreenUtils. On a 1080x1920 screen, for example,
        // each row is 1080 px wide and 384 px tall, since 1920*1/5 = 384.
        convertView.setLayoutParams(new AbsListView.LayoutParams(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight()*1/5));

        ShopBean bean = (ShopBean) getItem(position);
        name.setText(bean.getSupName());
        // Banner URL is P_URI plus the shop's main image. carouselfigure shows while loading and
        // on error.
        Picasso.with(mContext).load(ShopConfig.P_URI+bean.getMainImage()).placeholder(R.mipmap.carouselfigure).error(R.mipmap.carouselfigure).into(img);

        return convertView;
    }
}
