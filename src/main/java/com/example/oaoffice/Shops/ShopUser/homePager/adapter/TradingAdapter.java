/*
 * Binds order message rows from MessagesListBean entries: order number label, creation date, goods
 * content, a status word chosen from OStatus, the goods image, and an unread dot driven by
 * RStatus. The same bean type also feeds the system message list, but here different fields are
 * read.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MessagesListBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class TradingAdapter extends MyBaseAdapter {


    public TradingAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {

        TextView OrderNo = holder.obtainView(convertView, R.id.OrderNo);
        TextView time = holder.obtainView(convertView, R.id.time);
        TextView describe = holder.obtainView(convertView, R.id.describe);
        TextView state = holder.obtainView(convertView, R.id.state);
        ImageView image = holder.obtainView(convertView, R.id.image);
        View messagedot = holder.obtainView(convertView, R.id.messagedot);
        MessagesListBean.ReturnDataBean.DataBean data = (MessagesListBean.ReturnDataBean.DataBean) getItem(position);
        // Only 0 shows the dot; any other RStatus value hides it.
        if(data.getRStatus()==0){
            //0未读 1已读
            messagedot.setVisibility(View.VISIBLE);
        }else{
            messagedot.setVisibility(View.INVISIBLE);
        }

        // Labels are built by string concatenation, so a null order number shows as the text null.
        OrderNo.setText("订单编号：" + data.getOrderNo());
        time.setText(data.getCreateDate());
        describe.setText(data.getGoodsContent());

        //订单状态（0已下单 1付款成功 2已发货 3已签收 4已取消）
        switch (data.getOStatus()) {
            // An OStatus outside 0 to 4 matches no case, so the state TextView keeps whatever text
            // the reused row already had.
            case 0:
                state.setText("已下单");

                break;
            case 1:
                state.setText("付款成功");

                break;
            case 2:
                state.setText("已发货");

                break;
            case 3:
                state.setText("已签收");

                break;
            case 4:
                state.setText("已取消");

                break;


        }
        // The image path from the bean is appended to ShopConfig.P_URI; bj_piic is shown if the
        // load fails.
        Picasso.with(mContext)
                .load(ShopConfig.P_URI + data.getImagePath())
                .error(R.mipmap.bj_piic)
                .into(image);

        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.tradingadapter;
    }
}
