/*
 * Styles rows for choosing an address from a list of Boolean flags, one flag per row. A true flag
 * switches the check mark and the name, phone and position icons to their highlighted images and
 * colours the three text views with text_color. A false flag uses the plain images and hint_color.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class SelectAddressAdapter extends MyBaseAdapter {

    public SelectAddressAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.selectaddress_item;
    }

    /**
     * Both branches set every styled view, so a recycled row never keeps the look of the row it
     * showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView select = (ImageView) holder.obtainView(convertView, R.id.selected_img);
        ImageView name = (ImageView) holder.obtainView(convertView, R.id.imag_name);
        ImageView phone = (ImageView) holder.obtainView(convertView, R.id.img_phone);
        ImageView posi = (ImageView) holder.obtainView(convertView, R.id.img_position);
        TextView name2 = (TextView) holder.obtainView(convertView, R.id.text_name);
        TextView phone2 = (TextView) holder.obtainView(convertView, R.id.itext_phone);
        TextView posi2 = (TextView) holder.obtainView(convertView, R.id.text_position);
        // The cast unboxes a Boolean, so the list must hold Boolean values, and a null entry
        // throws NullPointerException here.
        boolean isselect = (boolean) getItem(position);
        // For flags [false, true, false], only the second row gets the selected images and
        // text_color.
        if (isselect) {
            select.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.shopselect));
            name.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.order_user_img2));
            phone.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.order_phone_img2));
            posi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.position2));
            name2.setTextColor(mContext.getResources().getColor(R.color.text_color));
            phone2.setTextColor(mContext.getResources().getColor(R.color.text_color));
            posi2.setTextColor(mContext.getResources().getColor(R.color.text_color));

        } else {
            select.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.shopunselect2));
            name.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.order_user_img));
            phone.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.order_phone_img));
            posi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.position));
            name2.setTextColor(mContext.getResources().getColor(R.color.hint_color));
            phone2.setTextColor(mContext.getResources().getColor(R.color.hint_color));
            posi2.setTextColor(mContext.getResources().getColor(R.color.hint_color));
        }
        return convertView;
    }

}
