/*
 * List adapter that shows each entry as the text of the name TextView in the financingadapter
 * layout, a layout it hands to MyBaseAdapter through itemLayoutRes.
 */
package com.example.oaoffice.Shops.ShopUser.Financing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class FinancingAdapter extends MyBaseAdapter {
    public FinancingAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.financingadapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ((TextView)holder.obtainView(convertView, R.id.name)).setText((String) getItem(position));
        return convertView;
    }
}
