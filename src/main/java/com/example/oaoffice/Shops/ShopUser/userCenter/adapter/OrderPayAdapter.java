/*
 * Shows the payment method choices, one row per Boolean in the list, telling whether that row is
 * selected. The row position fixes the method: 0 is WeChat Pay, 1 Alipay and 2 account balance,
 * each with its own label, description and icon. The list's order must therefore follow those
 * positions.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class OrderPayAdapter extends MyBaseAdapter {
    public OrderPayAdapter(Context mContext, List mLise) {
        super(mContext, mLise);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.orderpayadapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        TextView line = viewHolder.obtainView(convertView, R.id.line);
        TextView name = viewHolder.obtainView(convertView, R.id.name);
        TextView describe = viewHolder.obtainView(convertView, R.id.describe);
        TextView select = viewHolder.obtainView(convertView, R.id.select);
        ImageView image = viewHolder.obtainView(convertView, R.id.image);
        // The element is cast to boolean, so it must be a Boolean; a null element throws on
        // unboxing.
        boolean isselect = (boolean) getItem(position);
        // A position above 2 gets no label, description or icon from this switch.
        switch (position) {
            case 0:
                name.setText("微信支付");
                describe.setText("使用微信支付，安全快捷");
                image.setImageResource(R.mipmap.zhifu_03);
                break;
            case 1:
                name.setText("支付宝");
                describe.setText("支持有支付宝、网银的用户使用");
                image.setImageResource(R.mipmap.zhi_03);
                break;
            case 2:
                name.setText("余额支付");
                describe.setText("账户余额付");
                image.setImageResource(R.mipmap.zhifu_02);
                break;
        }
        // Selection is drawn as the background of the select view, using shopselect or
        // shopunselect.
        if (isselect) {
            select.setBackgroundResource(R.mipmap.shopselect);
        } else {
            select.setBackgroundResource(R.mipmap.shopunselect);
        }
        // Only the second row, Alipay, shows the divider line.
        if (position == 1) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        return convertView;
    }
}
