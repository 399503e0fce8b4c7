/*
 * Binds one service listing per row. getView looks up six child views by id through the holder and
 * casts the item at position i to ServiceBean.ReturnDataBean.DataBean. It copies the goods name,
 * supplier name, address, good rate and price into those views, then loads a thumbnail with
 * Picasso. The constructor hands the context and list straight to MyBaseAdapter, which supplies
 * getItem and mContext.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.ServiceBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class Service2Adapter extends MyBaseAdapter {
    public Service2Adapter(Context context, List list) {
        super(context, list);
    }

    /**
     * The row layout must contain the ids image, name, custom, address, goodrate and money,
     * because getView looks up each of them.
     */
    @Override
    public int itemLayoutRes() {
        return R.layout.service2adapter;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        CircleImageView image = (CircleImageView) viewHolder.obtainView(view, R.id.image);
        TextView name = (TextView) viewHolder.obtainView(view, R.id.name);
        TextView custom = (TextView) viewHolder.obtainView(view, R.id.custom);
        TextView address = (TextView) viewHolder.obtainView(view, R.id.address);
        TextView goodRate = (TextView) viewHolder.obtainView(view, R.id.goodrate);
        TextView money = (TextView) viewHolder.obtainView(view, R.id.money);
        ServiceBean.ReturnDataBean.DataBean dataBean= (ServiceBean.ReturnDataBean.DataBean) getItem(i);
        name.setText(dataBean.getGoodsName());
        custom.setText(dataBean.getSupName());
        address.setText(dataBean.getAddress());
        // A percent sign is appended to the rate, so a rate of 98 shows as "98%".
        goodRate.setText(dataBean.getGoodRate()+"%");
        money.setText("￥"+dataBean.getPresentPrice());
        // An empty goodsWeb means there is no remote image, so the local bj_piic1 drawable is
        // loaded instead.
        if (dataBean.getGoodsWeb().equals("")){
            Picasso.with(mContext).load(R.mipmap.bj_piic1).error(R.mipmap.bj_piic1).into(image);
        }else{
            // goodsWeb may hold several paths separated by semicolons, and only the first is used.
            // For example, "a.jpg;b.jpg" loads ShopConfig.P_URI + "a.jpg", with bj_piic1 shown
            // while loading and on failure.
            Picasso.with(mContext).load(ShopConfig.P_URI+dataBean.getGoodsWeb().split(";")[0]).placeholder(R.mipmap.bj_piic1).error(R.mipmap.bj_piic1).into(image);
        }
        return view;
    }
}
