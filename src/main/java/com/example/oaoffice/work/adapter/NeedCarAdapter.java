/*
 * Fills each vehicle row from a CarSBean.DataBean.ListBean: a blurred, center-cropped image from
 * the car's image URL, plus the car's name, licence plate and type in three text views.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.work.bean.CarSBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class NeedCarAdapter extends MyBaseAdapter {
    public NeedCarAdapter(Context context, List list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView iv_product = holder.obtainView(convertView,R.id.iv_product);
        TextView tv_productName = holder.obtainView(convertView, R.id.tv_productName);
        TextView tv_productPrice = holder.obtainView(convertView, R.id.tv_productPrice);
        TextView text = holder.obtainView(convertView, R.id.text);
        CarSBean.DataBean.ListBean bean= (CarSBean.DataBean.ListBean) getItem(position);
        // Requests a 500 by 500 centerCrop, but onlyScaleDown keeps smaller images from being
        // enlarged. The appicon mipmap shows while loading and on failure, and the tag lets these
        // requests be paused or cancelled together.
        Picasso.with(mContext).load(bean.getCarImg()).resize(500, 500).centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("ProductManagerAdapter")
                .transform(new BlurTransformation(mContext))
                .into(iv_product);
        tv_productName.setText(bean.getCarName());
        // The view named for a price holds the licence plate.
        tv_productPrice.setText(bean.getCarLicense());
        text.setText(bean.getCarType());

        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_needcar;
    }

}
