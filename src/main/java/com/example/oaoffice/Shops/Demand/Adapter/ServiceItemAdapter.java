/*
 * Renders one avatar per cell of ServiceAdapter's bidder grid and reports taps through a callback
 * that has no position. getView reads the CustomerList item. It loads the local tttt drawable for
 * a "-1" placeholder, otherwise ShopConfig.P_URI plus the image path. It then attaches a click
 * handler that calls itemlistent when it is set.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.CustomerList;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceItemAdapter extends MyBaseAdapter {
    /**
     * ServiceAdapter sets this after constructing and attaching the adapter. While it is null,
     * taps do nothing.
     */
    public ItemListent itemlistent;

    public ServiceItemAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.serviceitemadapter;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        View view_item=viewHolder.obtainView(view,R.id.view);
        CircleImageView head=viewHolder.obtainView(view,R.id.touxiang);
        CustomerList customerList= (CustomerList) getItem(i);
        // "-1" marks a placeholder cell
        if (customerList.getCustomerImage().equals("-1")){
            Picasso.with(mContext).load(R.mipmap.tttt).error(R.mipmap.tttt).placeholder(R.mipmap.tttt).into(head);
        }else{
            // Real avatars fall back to bj_piic while loading and on failure, whereas placeholders
            // use tttt for all three states.
            Picasso.with(mContext).load(ShopConfig.P_URI + customerList.getCustomerImage()).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(head);
        }
        view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemlistent != null) {
                    itemlistent.OnItemListent();
                }
            }
        });
        return view;
    }

    /**
     * The callback carries no position; the owning row adds its own position in the closure it
     * registers.
     */
    public interface ItemListent {
        void OnItemListent();
    }

    public void setItemlistent(ItemListent itemlistent) {
        this.itemlistent = itemlistent;
    }

}
