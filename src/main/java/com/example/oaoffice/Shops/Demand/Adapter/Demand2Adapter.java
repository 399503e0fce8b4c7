/*
 * Fills each row of the demand-center list from a DemandReleaseBean.ReturnDataBean.DataBean:
 * title, supplier name, region, good-rate percentage and amount, plus the supplier image loaded
 * with Picasso. Views come from the MyBaseAdapter holder, and the list passed to the constructor
 * must hold only that bean type, because getView casts every item to it.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.DemandReleaseBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *
 * 需求中心Adapter
 * **/
public class Demand2Adapter extends MyBaseAdapter {
    public Demand2Adapter(Context context, List mListDatas) {
        super(context, mListDatas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.demand2adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        CircleImageView image=(CircleImageView) holder.obtainView(convertView,R.id.image);
        TextView name=(TextView) holder.obtainView(convertView,R.id.name);
        TextView custom=(TextView) holder.obtainView(convertView,R.id.custom);
        // Shows the item's Position value, which is the region.
        TextView address=(TextView) holder.obtainView(convertView,R.id.address);//区域
        TextView goodrate=(TextView) holder.obtainView(convertView,R.id.goodrate);
        TextView money=(TextView) holder.obtainView(convertView,R.id.money);
        DemandReleaseBean.ReturnDataBean.DataBean item=(DemandReleaseBean.ReturnDataBean.DataBean)getItem(position);
        name.setText(item.getDemandTitle());
        custom.setText(item.getSupName());
        address.setText(item.getPosition());
        // A rate of 98 is shown as "98%".
        goodrate.setText(item.getServiceGoodRate()+"%");
        // The amount is prefixed with a full-width yen sign, e.g. "￥5000".
        money.setText("￥"+item.getProvideAmount());


        // The same bj_piic image is shown while loading and if loading fails.
        Picasso.with(mContext).load(ShopConfig.P_URI+item.getSupImage()).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image);

        return convertView;
    }
}
