/*
 * Lists bidders as rows. getView casts each item to CustomerList, shows the customer name and
 * faburiqi with a fixed suffix appended, and loads the avatar from ShopConfig.P_URI plus
 * customerImage, using bj_piic while loading and on failure. Unlike ServiceItemAdapter, there is
 * no "-1" placeholder case, so every image path is joined to the base URI.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.CustomerList;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceTenderAdapter extends MyBaseAdapter {
    public ServiceTenderAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.servicetenderadapter;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        CircleImageView image = viewHolder.obtainView(view, R.id.image);
        TextView text = viewHolder.obtainView(view, R.id.text);
        TextView time = viewHolder.obtainView(view, R.id.time);
        CustomerList customerList = (CustomerList) getItem(i);
        text.setText(customerList.getCustomerName());
        // This is plain string concatenation, so a null faburiqi prints as "null" before the
        // suffix.
        time.setText(customerList.getFaburiqi() + "合作");
        Picasso.with(mContext).load(ShopConfig.P_URI + customerList.getCustomerImage()).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image);
        return view;
    }
}
