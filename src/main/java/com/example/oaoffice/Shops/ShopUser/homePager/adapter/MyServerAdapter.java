/*
 * Fills myserveradapter rows from SaleOrServiceBean data beans, showing address, goods name, sold
 * count and price. Picasso loads the first entry of the bean's semicolon-separated image list, or
 * the bj_piic1 drawable when that list is empty.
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

public class MyServerAdapter extends MyBaseAdapter {
    public MyServerAdapter(Context context, List<?> mLise) {
        super(context, mLise);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.myserveradapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder vh) {
        ImageView image = (ImageView) vh.obtainView(convertView, R.id.image);
        TextView price = (TextView) vh.obtainView(convertView, R.id.tv_price);
        TextView name = (TextView) vh.obtainView(convertView, R.id.name);
        TextView num = (TextView) vh.obtainView(convertView, R.id.tv_num);
        TextView address = (TextView) vh.obtainView(convertView, R.id.adddress);


        // Items must be SaleOrServiceBean.ReturnDataBean.DataBean instances, or this cast throws.
        SaleOrServiceBean.ReturnDataBean.DataBean dataBean = (SaleOrServiceBean.ReturnDataBean.DataBean) getItem(position);
        address.setText(dataBean.getAddress());
        name.setText(dataBean.getGoodsName());
        num.setText("已售" + dataBean.getSaleCount() + "件");
        price.setText("￥ " + dataBean.getPresentPrice());
        // An empty image field skips the network and shows the bundled bj_piic1 drawable directly.
        if (dataBean.getGoodsWeb().equals("")) {
            Picasso.with(mContext).load(R.mipmap.bj_piic1).error(R.mipmap.bj_piic1).into(image);
        } else {
            // Only the first entry is used: for "a.jpg;b.jpg" the split gives [a.jpg, b.jpg] and
            // ShopConfig.P_URI + a.jpg is loaded.
            String[] web = dataBean.getGoodsWeb().split(";");
            Picasso.with(mContext).load(ShopConfig.P_URI + web[0]).error(R.mipmap.bj_piic1).placeholder(R.mipmap.bj_piic1).into(image);
        }

        return convertView;
    }
}
