/*
 * Shows address entries in a list. Each row takes an AdderssItem from the adapter's list and
 * writes its consignee, contact and combined address into the addesslistadapter layout.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.AdderssItem;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class AddessListAdapter extends MyBaseAdapter {

    public AddessListAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.addesslistadapter;
    }

    /**
     * Casts the item at position to AdderssItem, so the list given to the constructor must hold
     * only that type or binding throws ClassCastException.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView name = (TextView) holder.obtainView(convertView, R.id.tv_name);
        TextView phone = (TextView) holder.obtainView(convertView, R.id.tv_phone);
        TextView address = (TextView) holder.obtainView(convertView, R.id.tv_address);
        AdderssItem adderssItem = (AdderssItem) getItem(position);
        name.setText(adderssItem.getConsignee());
        phone.setText(adderssItem.getContact());
        // The two address parts are joined with no separator, so "Area A" and "Room 5" show as
        // "Area ARoom 5".
        address.setText(adderssItem.getAddress() + adderssItem.getDetailedAddress());
        return convertView;
    }
}
