/*
 * Renders each goods property as a text cell whose background shows whether its select flag is
 * set. ShopPopWin toggles these flags and then refreshes this adapter.
 */
package com.example.oaoffice.Shops.ShopUser.sort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.sort.bean.GoodsPropertyBean;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class ShopPopWinAdapter extends MyBaseAdapter {
    public ShopPopWinAdapter(Context mContext, List mData) {
        super(mContext, mData);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup, ViewHolder holder) {

        TextView name = (TextView) holder.obtainView(convertView, R.id.name);
        // Each data item must be a GoodsPropertyNumBean, or this cast fails.
        GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean item = (GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean) getItem(i);
        name.setText(item.getProperty());
        // Both branches set a background, so a recycled cell never keeps the highlight of the
        // property it showed before.
        if (item.isSelect()) {
            name.setBackground(mContext.getResources().getDrawable(R.drawable.edictor_shape23));
        } else {
            name.setBackground(mContext.getResources().getDrawable(R.drawable.edictor_shape10));
        }
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.shoppopwinadapter;
    }
}
