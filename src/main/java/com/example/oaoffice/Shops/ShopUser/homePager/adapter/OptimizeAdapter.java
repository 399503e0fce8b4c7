/*
 * Shows YouxuanshanghuBean entries as optimize_item rows. Each row's view is sized to the screen
 * width by one fifth of the screen height, and the supplier name is set. The bean's main image is
 * loaded with Picasso, with carouselfigure as both placeholder and error image.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.YouxuanshanghuBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OptimizeAdapter extends MyBaseAdapter{
    public OptimizeAdapter(Context context, List<?> mLise) {
        super(context, mLise);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.optimize_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder vh) {
        // Views are looked up directly on convertView with findViewById instead of through the
        // ViewHolder.
        View view=convertView.findViewById(R.id.view);
        ImageView pic=(ImageView)convertView.findViewById(R.id.pic);
        TextView name = (TextView)convertView.findViewById(R.id.name);
        // Height is computed as (height*1)/5 in integer arithmetic, e.g. a 1920 px screen gives
        // 384 px.
        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight()*1/5);
        view.setLayoutParams(layoutParams);
        YouxuanshanghuBean youxuanshanghuBean=(YouxuanshanghuBean)getItem(position);
        // Logs the full image URL under the MainImage tag before loading.
        LogUtil.logWrite("MainImage",ShopConfig.P_URI+youxuanshanghuBean.getMainImage());
        name.setText(youxuanshanghuBean.getSupName());
        Picasso.with(mContext).load(ShopConfig.P_URI+youxuanshanghuBean.getMainImage()).error(R.mipmap.carouselfigure).placeholder(R.mipmap.carouselfigure).into(pic);
        return convertView;
    }
}
