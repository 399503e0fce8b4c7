/*
 * Lists bid documents in the service center. Each row gets an avatar and a tappable area whose
 * taps are forwarded to the listener set through setItemlistent. The callback carries no position,
 * so the listener only learns that some row was tapped.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.ListBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/***
 *
 * 服务中心  查看标书  列表
 *
 * ****/
public class DemandItemAdapter extends MyBaseAdapter {
    /**
     * Null until setItemlistent is called; taps are ignored while it is null.
     */
    public ItemListent itemlistent;

    public DemandItemAdapter(Context context, List mListDatas) {
        super(context, mListDatas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.serviceitemadapter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {

        View thetender=holder.obtainView(convertView,R.id.view);
        CircleImageView image=(CircleImageView) holder.obtainView(convertView,R.id.touxiang);
        ListBean item=(ListBean)getItem(position);
        // A CustomerImage of "-1" shows the bundled tttt image instead of loading a server path.
        if(item.getCustomerImage().equals("-1"))
            Picasso.with(mContext).load(R.mipmap.tttt).error(R.mipmap.tttt).placeholder(R.mipmap.tttt).into(image);
        else
            Picasso.with(mContext).load(ShopConfig.P_URI+item.getCustomerImage()).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image);


        // The null check runs at tap time, so a listener set after the rows are drawn still
        // receives taps.
        thetender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemlistent!=null)
                    itemlistent.OnItemListent();
            }
        });
        return convertView;
    }
    public void setItemlistent(ItemListent itemlistent){
        this.itemlistent=itemlistent;
    }
    public  interface ItemListent{
         void OnItemListent();
    }
}
