/*
 * Lists the goods inside one order, one Data1Bean per row, showing name, unit price, count and an
 * image. Picasso loads the image from ShopConfig.P_URI plus the bean's image path. OrderAdapter
 * builds one of these per order card and hands it that order's Data1 list.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.OrderBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class GoodRec2Adapter extends MyBaseAdapter {
    public GoodRec2Adapter(Context mContext, List mLise) {
        super(mContext, mLise);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.record_item2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        // The object getItem returns must be a Data1Bean, or the cast throws ClassCastException.
        OrderBean.ReturnDataBean.DataBean.Data1Bean data1Bean = (OrderBean.ReturnDataBean.DataBean.Data1Bean) getItem(position);
        ImageView image = viewHolder.obtainView(convertView, R.id.image);
        TextView Name = viewHolder.obtainView(convertView, R.id.Name);
        TextView property = viewHolder.obtainView(convertView, R.id.property);
        TextView price = viewHolder.obtainView(convertView, R.id.tv_price);
        TextView num = viewHolder.obtainView(convertView, R.id.tv_num);
        Name.setText(data1Bean.getGoodsName());
        // A bean with price 12.5 and count 2 shows "￥ 12.5" and "x 2".
        price.setText("￥ " + data1Bean.getPrice());
        num.setText("x " + data1Bean.getCount());
        // Uses the same bj_piic image for loading and for a failed load as the thumbnail adapter.
        Picasso.with(mContext).load(ShopConfig.P_URI + data1Bean.getImagePath()).placeholder(R.mipmap.bj_piic).error(R.mipmap.bj_piic).into(image);
        return convertView;
    }
}
