/*
 * Renders the goods inside one order group. Each DatasBean row gets its name, property text, count
 * and price, plus a picture loaded by Picasso.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.shopCar.bean.ShopCarItem;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderItemAdapter extends MyBaseAdapter {

    public OrderItemAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.ordercaritem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView image = (ImageView) holder.obtainView(convertView, R.id.image);
        TextView name = (TextView) holder.obtainView(convertView, R.id.name);
        TextView describe = (TextView) holder.obtainView(convertView, R.id.property);
        TextView price = (TextView) holder.obtainView(convertView, R.id.tv_price);
        TextView number = (TextView) holder.obtainView(convertView, R.id.tv_num);
        // The list passed in is a ShopCarItem's getDatas(), so each item is cast to
        // ShopCarItem.DatasBean.
        ShopCarItem.DatasBean shopCarItemIte = (ShopCarItem.DatasBean) getItem(position);
        name.setText(shopCarItemIte.getGoodsName());
        describe.setText(shopCarItemIte.getProperty());
        // Count and price get fixed prefixes, so a count of 3 and a price of 12.5 show as "x 3"
        // and "￥12.5".
        number.setText("x " + shopCarItemIte.getCount());
        price.setText("￥" + shopCarItemIte.getProPrice());
        // The image address is ShopConfig.P_URI followed by the item's image path, and bj_piic is
        // shown both while loading and when loading fails.
        Picasso.with(mContext).load(ShopConfig.P_URI + shopCarItemIte.getImagePath()).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image);
        return convertView;
    }

}
