/*
 * Binds goods beans into product cards showing name, description, sold count, price and the first
 * of the bean's images.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GoodBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GuessLikeAdapter extends MyBaseAdapter {

public GuessLikeAdapter(Context context, List list) {
        super(context, list);
       }

@Override
public int itemLayoutRes() {
        return R.layout.hot_item;
        }

@Override
public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView image= (ImageView) holder.obtainView(convertView,R.id.image);
        TextView name= (TextView) holder.obtainView(convertView,R.id.name);
        TextView content= (TextView) holder.obtainView(convertView,R.id.content);
        TextView count= (TextView) holder.obtainView(convertView,R.id.count);
        TextView price= (TextView) holder.obtainView(convertView,R.id.price);
        GoodBean bean= (GoodBean) getItem(position);
                name.setText(bean.getGoodsName());
                content.setText(bean.getGoodsDescription());
                // Sold count is wrapped as "已售N件", e.g. 12 gives "已售12件".
                count.setText("已售"+bean.getSaleCount()+"件");
                // Price is prefixed with "￥ ", e.g. 9.9 shows as "￥ 9.9".
                price.setText("￥ "+bean.getPresentPrice());
        // An empty path means the goods have no image, so the bj_piic drawable itself is loaded
        // instead of a URL.
        if (bean.getImagePath().equals("")){
                Picasso.with(mContext)
                        .load(R.mipmap.bj_piic)
                        .placeholder(R.mipmap.bj_piic).error(R.mipmap.bj_piic)
                        .into(image);
        }else{
                // ImagePath may hold several paths separated by ';', and only the first is shown.
                // For example, "a.jpg;b.jpg" loads P_URI + "a.jpg".
                Picasso.with(mContext)
                        .load(ShopConfig.P_URI +bean.getImagePath().split(";")[0])
                        .placeholder(R.mipmap.bj_piic).error(R.mipmap.bj_piic)
                        .into(image);

        }

        return convertView;
        }
}
