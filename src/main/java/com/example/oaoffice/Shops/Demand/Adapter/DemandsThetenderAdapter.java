/*
 * Lists the tenders already submitted for a demand from ListBean items: the bidder name, the bid
 * time followed by "投标", and an avatar loaded with Picasso. A status of 1 swaps the time text for
 * the winning-bid marker view.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.ListBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *
 * 已投标Adapter
 * **/
public class DemandsThetenderAdapter extends MyBaseAdapter {
    public DemandsThetenderAdapter(Context context, List mListDatas) {
        super(context, mListDatas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.demandsthetenderadapter;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        CircleImageView image=(CircleImageView) holder.obtainView(convertView,R.id.image);
        View result=holder.obtainView(convertView,R.id.result);//是否中标
        TextView Name=(TextView) holder.obtainView(convertView,R.id.name);
        TextView time=(TextView) holder.obtainView(convertView,R.id.time);

        ListBean item=(ListBean)getItem(position);
        Name.setText(item.getCustomerName());//供应商名称
        time.setText(item.getToubiaoTime()+"投标");//投标时间
        // Both views get an explicit visibility in each branch because rows are recycled; a row
        // reused from a status-0 item for a status-1 item must hide the time and show the marker.
        if(item.getToubiaoStatus()==1) {//如果已经中标，不显示日期，显示中标标记

            time.setVisibility(View.GONE);
            result.setVisibility(View.VISIBLE);
        }
        else {
            result.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
        }

        // The avatar path is prefixed with P_URI, and touxiang is shown while loading and on
        // failure.
        Picasso.with(mContext).load(ShopConfig.P_URI+item.getCustomerImage()).error(R.mipmap.touxiang).placeholder(R.mipmap.touxiang).into(image);

        return convertView;
    }
}
