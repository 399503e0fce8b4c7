/*
 * Fills hot_item rows from GoodBean items. The name, description, sold count and price go to text
 * views, and Picasso fetches the goods image from ShopConfig.P_URI joined with the bean's image
 * path.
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

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class MoreHotAdapter extends MyBaseAdapter {
    public MoreHotAdapter(Context context, List<?> mLise) {
        super(context, mLise);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.hot_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder vh) {
        ImageView imageView = (ImageView) vh.obtainView(convertView, R.id.image);
        TextView name=(TextView)vh.obtainView(convertView,R.id.name);
        TextView content=(TextView)vh.obtainView(convertView,R.id.content);
        TextView count=(TextView)vh.obtainView(convertView,R.id.count);
        TextView price=(TextView)vh.obtainView(convertView,R.id.price);
        // The list handed to the constructor must hold GoodBean objects, or this cast throws.
        GoodBean goodbean=(GoodBean)getItem(position);
        name.setText(goodbean.getGoodsName());
        content.setText(goodbean.getGoodsDescription());
        // Count and price are joined to fixed Chinese labels; for example a sale count of 12 shows
        // 已售12件 and a present price of 9.9 shows ￥ 9.9.
        count.setText("已售"+goodbean.getSaleCount()+"件");
        price.setText("￥ "+goodbean.getPresentPrice());
        // The same bj_piic1 drawable shows while the image loads and again if the load fails.
        Picasso.with(mContext).load(ShopConfig.P_URI+goodbean.getImagePath()).error(R.mipmap.bj_piic1).placeholder(R.mipmap.bj_piic1).into(imageView);
        return convertView;
    }
}
