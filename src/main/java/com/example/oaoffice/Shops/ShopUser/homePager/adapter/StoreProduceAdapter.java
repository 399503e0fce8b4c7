/*
 * Fills one row of a product list from a SaleOrServiceBean entry: address, goods name, a
 * sold-count label, the present price with a yuan sign, and one image. getView casts each item
 * from getItem to the DataBean type, so the list passed to the constructor must hold only those
 * beans; itemLayoutRes supplies the row layout id.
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

public class StoreProduceAdapter extends MyBaseAdapter {
    public StoreProduceAdapter(Context context, List list) {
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
        // An empty goodsWeb loads the bundled picture directly, so no placeholder is set there;
        // otherwise the field is split on semicolons and only the first path is used, e.g.
        // "a.jpg;b.jpg" becomes ShopConfig.P_URI + "a.jpg".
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
        return R.layout.storeproduceadapter;
    }
}
