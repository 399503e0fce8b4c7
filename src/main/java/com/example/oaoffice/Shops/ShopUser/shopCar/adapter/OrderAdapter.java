/*
 * Lists order groups, one row per ShopCarItem. Each row shows the group name and leave-message
 * text and nests an OrderItemAdapter over the item's goods in a NoScrollListview. Taps on the
 * message go to the MessageClick set through setOnMessageClick, along with the row position.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.shopCar.bean.ShopCarItem;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.NoScrollListview;

import java.util.List;

public class OrderAdapter extends MyBaseAdapter {

    /**
     * Stays null until setOnMessageClick is called.
     */
    public MessageClick messageclick;

    public OrderAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_order;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView mes = (TextView) holder.obtainView(convertView, R.id.leavemessage);
        NoScrollListview listview = (NoScrollListview) holder.obtainView(convertView, R.id.listview);
        TextView name = (TextView) holder.obtainView(convertView, R.id.name);
        ShopCarItem shopCarItem = (ShopCarItem) getItem(position);
        name.setText(shopCarItem.getSupname());
        // A new OrderItemAdapter is built on every bind, so the nested list shows this row's
        // current getDatas().
        listview.setAdapter(new OrderItemAdapter(mContext, shopCarItem.getDatas()));
        mes.setText(shopCarItem.getLeaveMessage());
        // A listener is attached only if a callback exists when the row is bound, so a callback
        // set later reaches a row only after that row is bound again.
        if (messageclick != null) {
            mes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageclick.OnMessageClick(position);
                }
            });
        }
        return convertView;
    }

    public void setOnMessageClick(MessageClick onMessageClick) {
        this.messageclick = onMessageClick;
    }

    public interface MessageClick {
        void OnMessageClick(int position);
    }
}
