/*
 * Renders MessageDetailBean data beans as orderlogisticsadapter rows. One text view gets the
 * creation date; the other gets the goods name followed by a label chosen from the order status
 * code.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MessageDetailBean;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class OrderLogisticsAdapter extends MyBaseAdapter {
    public OrderLogisticsAdapter(Context context, List<?> mLise) {
        super(context, mLise);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.orderlogisticsadapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder vh) {
        TextView time=(TextView)vh.obtainView(convertView,R.id.time);
        TextView content=(TextView)vh.obtainView(convertView,R.id.content);

        // The list must hold MessageDetailBean.ReturnDataBean.DataBean objects, or this cast
        // throws.
        MessageDetailBean.ReturnDataBean.DataBean dataBean=(MessageDetailBean.ReturnDataBean.DataBean)getItem(position);
        time.setText(dataBean.getCreateDate());
        // Status codes 0 to 4 map to ordered, payment succeeded, shipped, signed for and
        // cancelled; e.g. status 2 for goods X shows X已发货.
        switch (dataBean.getOStatus()){
            case 0:
                content.setText(dataBean.getGoodsName()+"已下单");
                break;
            case 1:
                content.setText(dataBean.getGoodsName()+"付款成功");
                break;
            case 2:
                content.setText(dataBean.getGoodsName()+"已发货");
                break;
            case 3:
                content.setText(dataBean.getGoodsName()+"已签收");
                break;
            case 4:
                content.setText(dataBean.getGoodsName()+"已取消");
                break;
        }
        return convertView;
    }
}
