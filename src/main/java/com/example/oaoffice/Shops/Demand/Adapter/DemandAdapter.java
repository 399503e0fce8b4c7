/*
 * Shows each of the user's demands as a row with its title, amount, a bidder count and up to four
 * bidder avatars. getView builds a list of full avatar URLs from the item's bidder list and picks
 * one of five layouts by its size. With no bidders it shows the "nodate" view and hides the count;
 * with one to three it shows that many avatars; with four or more it shows the first four. Every
 * branch sets the visibility of all six views because rows are recycled and would otherwise keep
 * the state of the item shown before.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.MyDemandBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 需求投标Adapter
 * **/
public class DemandAdapter extends MyBaseAdapter {
    /**
     * The list must hold MyDemandBean.ReturnDataBean.DataBean items, because getView casts each
     * item to that type.
     */
    public DemandAdapter(Context context, List mListDatas) {
        super(context, mListDatas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.demandadapter;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        CircleImageView image1=(CircleImageView) holder.obtainView(convertView,R.id.image1);
        CircleImageView image2=(CircleImageView) holder.obtainView(convertView,R.id.image2);
        CircleImageView image3=(CircleImageView) holder.obtainView(convertView,R.id.image3);
        CircleImageView image4=(CircleImageView) holder.obtainView(convertView,R.id.image4);
        View nodate=holder.obtainView(convertView,R.id.nodate);
        TextView Name=(TextView) holder.obtainView(convertView,R.id.name);
        TextView money=(TextView) holder.obtainView(convertView,R.id.money);
        TextView count=(TextView) holder.obtainView(convertView,R.id.count);
        MyDemandBean.ReturnDataBean.DataBean item=(MyDemandBean.ReturnDataBean.DataBean)getItem(position);
        // The count uses the full bidder list even though at most four avatars are shown: with 6
        // bidders the row reads "等6位服务商参与投标" next to four images.
        count.setText("等"+item.getList().size()+"位服务商参与投标");
        money.setText("￥"+item.getMoney());
        Name.setText(item.getDamandTitle());
        // Built anew on every bind, with one URL per bidder, each prefixed with P_URI.
        List<String> images=new ArrayList<>();
        for(int i=0;i<item.getList().size();i++){
            images.add(ShopConfig.P_URI+item.getList().get(i).getCustomerImage());
        }
        // With no bidders the row returns early, starting no image loads, and the count text set
        // above stays hidden.
        if(images.size()==0){
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
            nodate.setVisibility(View.VISIBLE);
            count.setVisibility(View.GONE);
            return convertView;
        }
        // One bidder: only image1 is shown and loaded; the other three are hidden so a recycled
        // row drops its old avatars.
        if(images.size()==1){
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
            nodate.setVisibility(View.GONE);
            count.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(images.get(0)).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image1);

            return convertView;
        }
        // Two bidders: image1 and image2 are loaded and the last two slots are hidden.
        if(images.size()==2){
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
            nodate.setVisibility(View.GONE);
            count.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(images.get(0)).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image1);
            Picasso.with(mContext).load(images.get(1)).placeholder(R.mipmap.bj_piic).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image2);
            return convertView;
        }
        // Three bidders: the first three slots are loaded and image4 is hidden.
        if(images.size()==3){
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
            image4.setVisibility(View.GONE);
            nodate.setVisibility(View.GONE);
            count.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(images.get(0)).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image1);
            Picasso.with(mContext).load(images.get(1)).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image2);
            Picasso.with(mContext).load(images.get(2)).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image3);
            return convertView;
        }
        // Four or more bidders: all four slots are filled from the first four URLs, and any later
        // bidders appear only in the count.
        if(images.size()>=4){
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
            image4.setVisibility(View.VISIBLE);
            nodate.setVisibility(View.GONE);
            count.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(images.get(0)).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image1);
            Picasso.with(mContext).load(images.get(1)).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image2);
            Picasso.with(mContext).load(images.get(2)).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image3);
            Picasso.with(mContext).load(images.get(3)).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image4);

            return convertView;
        }

        return convertView;
    }
}
