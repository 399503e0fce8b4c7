/*
 * Shows one grid cell per CountBean: a circular icon loaded by Picasso from a fixed base URL plus
 * ImgPath, a number badge when Count is positive, and the Remark text as the label. Any exception
 * while binding a cell is printed, and the cell is returned as far as it was filled.
 */
package com.example.oaoffice.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.message.bean.CountBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class NewsTypeAdapter extends MyBaseAdapter {

    public NewsTypeAdapter(Context mContext, List data) {
        super(mContext, data);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_news_gridview;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        MyCricleImageView mageview = (MyCricleImageView) holder.obtainView(convertView, R.id.iv_type);
        TextView textView = (TextView) holder.obtainView(convertView,R.id.tv_num);
        TextView tv_type = (TextView) holder.obtainView(convertView, R.id.tv_type);
        try {
            CountBean countBean = (CountBean)getItem(position);
            // The app icon is only a placeholder; no error image is set for a failed load.
            Picasso
                    .with(mContext)
                    .load("http://api.office.example/"+countBean.getImgPath())
                    .placeholder(R.mipmap.appicon)
                    .into(mageview);

            // A Count of 0 or less hides the badge with INVISIBLE, so the cell keeps its layout.
            // Count 3 shows "3".
            if(countBean.getCount() > 0){
                textView.setVisibility(View.VISIBLE);
                // Concatenating with "" makes a String; passing the int directly to setText would
                // be taken as a string resource id.
                textView.setText(""+countBean.getCount());
            }else{
                textView.setVisibility(View.INVISIBLE);
            }

            tv_type.setText(countBean.getRemark());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
