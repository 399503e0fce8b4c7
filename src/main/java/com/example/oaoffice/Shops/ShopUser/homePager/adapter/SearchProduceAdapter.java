/*
 * Fills produceadapter rows from ProductBean search results with goods name, shop name, price and
 * sold count. Picasso loads the first entry of the bean's semicolon-separated image list, or the
 * bj_piic1 drawable when that list is empty.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.ProductBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchProduceAdapter extends MyBaseAdapter {
    public SearchProduceAdapter(Context context, List<?> mLise) {
        super(context, mLise);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.produceadapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder vh) {
        ImageView imageView = (ImageView) vh.obtainView(convertView, R.id.image);
        TextView name = (TextView) vh.obtainView(convertView, R.id.name);
        TextView tv_price = (TextView) vh.obtainView(convertView, R.id.tv_price);
        TextView tv_num = (TextView) vh.obtainView(convertView, R.id.tv_num);
        TextView tv_shopname = (TextView) vh.obtainView(convertView, R.id.shopName);
        // The list must hold ProductBean objects, or this cast throws.
        ProductBean productBean = (ProductBean) getItem(position);

        name.setText(productBean.getGoodsName());
        tv_shopname.setText(productBean.getSupName());
        tv_price.setText("￥ " + productBean.getPresentPrice());
        // Labels use fixed Chinese text; a sale count of 5 shows 已售5件.
        tv_num.setText("已售" + productBean.getSaleCount() + "件");
        if (productBean.getGoodsWeb().equals("")) {
            Picasso.with(mContext).load(R.mipmap.bj_piic1).error(R.mipmap.bj_piic1).into(imageView);
        } else {
            String[] imagedata = productBean.getGoodsWeb().split(";");
            // The image is resized to 200 by 200 pixels and centre-cropped to fill that box
            // without distortion. For "a.jpg;b.jpg" only a.jpg is loaded, prefixed with
            // ShopConfig.P_URI.
            Picasso.with(mContext).load(ShopConfig.P_URI + imagedata[0]).resize(200, 200).centerCrop().placeholder(R.mipmap.bj_piic1).error(R.mipmap.bj_piic1).into(imageView);
        }
        return convertView;
    }

}
