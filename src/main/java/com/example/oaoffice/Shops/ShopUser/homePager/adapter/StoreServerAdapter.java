/*
 * Binds service-list rows from SaleOrServiceBean entries, showing address, goods name, sold count,
 * present price and a single image. The code matches the product adapter line for line and differs
 * only in the layout returned by itemLayoutRes; every item from getItem is cast to the DataBean
 * type, so any other object in the list fails the cast.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.SaleOrServiceBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class StoreServerAdapter extends MyBaseAdapter {

    public StoreServerAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView iamge = holder.obtainView(convertView, R.id.image);
        TextView price = holder.obtainView(convertView, R.id.tv_price);
        TextView name = holder.obtainView(convertView, R.id.name);
        TextView num = holder.obtainView(convertView, R.id.tv_num);
        TextView address = holder.obtainView(convertView, R.id.adddress);
        SaleOrServiceBean.ReturnDataBean.DataBean data = (SaleOrServiceBean.ReturnDataBean.DataBean) getItem(position);
        address.setText(data.getAddress());
        name.setText(data.getGoodsName());
        num.setText("已售" + data.getSaleCount() + "件");
        price.setText("￥ " + data.getPresentPrice());
        // When goodsWeb is empty the local bj_piic1 image is loaded; a non-empty value is treated
        // as a semicolon-separated list whose first entry is appended to ShopConfig.P_URI, so
        // "x.png;y.png" loads P_URI + "x.png", with bj_piic1 as placeholder and on error.
        if (data.getGoodsWeb().equals("")) {
            Picasso.with(mContext)
                    .load(R.mipmap.bj_piic1)
                    .error(R.mipmap.bj_piic1)
                    .into(iamge);
        } else {
            Picasso.with(mContext)
                    .load(ShopConfig.P_URI + data.getGoodsWeb().split(";")[0])
                    .placeholder(R.mipmap.bj_piic1)
                    .error(R.mipmap.bj_piic1)
                    .into(iamge);
        }

        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.storeserveradapter;
    }
}
