/*
 * Fills produceadapter rows from GoodsSortBean data beans with goods name, shop name, price, sold
 * count and the first image from the bean's semicolon-separated image list. Each row's into button
 * forwards its position to an optional OnGoShopClick callback registered through
 * setOnGoShopClickListen, and the host handles the tap.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.sort.bean.GoodsSortBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProduceAdapter extends MyBaseAdapter {
    public ProduceAdapter(Context context, List<?> mList) {
        super(context, mList);
    }

    /**
     * Callback that receives the row position when that row's into button is tapped.
     */
    public interface OnGoShopClick{
        void setOnGoShopClick(int position);
    }
    /**
     * Null until setOnGoShopClickListen is called; while it is null, button taps do nothing.
     */
    public OnGoShopClick shopclick;
    @Override
    public int itemLayoutRes() {
        return R.layout.produceadapter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder vh) {
        ImageView imageView=(ImageView)vh.obtainView(convertView,R.id.image);
        TextView button=(TextView)vh.obtainView(convertView,R.id.into);
        TextView name=(TextView)vh.obtainView(convertView,R.id.name);
        TextView tv_price=(TextView)vh.obtainView(convertView,R.id.tv_price);
        TextView tv_num=(TextView)vh.obtainView(convertView,R.id.tv_num);
        TextView tv_shopname=(TextView)vh.obtainView(convertView,R.id.shopName);
        GoodsSortBean.ReturnDataBean.DataBean datatBean=(GoodsSortBean.ReturnDataBean.DataBean)getItem(position);

        name.setText(datatBean.getGoodsName());
        tv_shopname.setText(datatBean.getSupName());
        tv_price.setText("￥ "+datatBean.getPresentPrice());
        tv_num.setText("已售"+datatBean.getSaleCount()+"件");
        // An empty image field shows the bundled bj_piic1 drawable without a network load.
        if(datatBean.getGoodsWeb().equals("")){
            Picasso.with(mContext).load(R.mipmap.bj_piic1).error(R.mipmap.bj_piic1).into(imageView);
        }else {
            // Only the first semicolon-separated entry is loaded, prefixed with ShopConfig.P_URI.
            String[] imagedata=datatBean.getGoodsWeb().split(";");
            Picasso.with(mContext).load(ShopConfig.P_URI+imagedata[0]).error(R.mipmap.bj_piic1).placeholder(R.mipmap.bj_piic1).into(imageView);
        }
        // A new listener is set on each bind, replacing the one from the row's previous use, and
        // it captures this call's final position.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shopclick!=null){
                    shopclick.setOnGoShopClick(position);
                }
            }
        });
        return convertView;
    }
    public void setOnGoShopClickListen(OnGoShopClick shopclick){
        this.shopclick=shopclick;
    }
}
