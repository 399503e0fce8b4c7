/*
 * Shows category names as selectable chips. Each chip's text colour and background follow its
 * bean's isSelect flag.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GridTypeBean;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class GridTypeWinAdapter extends MyBaseAdapter {

    public GridTypeWinAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.gridtypewin_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView text = (TextView) holder.obtainView(convertView, R.id.text);
        GridTypeBean bean = (GridTypeBean) getItem(position);
        text.setText(bean.getName());
        // Both branches set colour and background. Recycled convertViews need this: styling only
        // the selected case would leave a reused view red with the selected background.
        if (bean.isSelect()) {
            text.setTextColor(mContext.getResources().getColor(R.color.red));
            text.setBackground(mContext.getResources().getDrawable(R.drawable.edictor_shape4));
        } else {
            text.setTextColor(mContext.getResources().getColor(R.color.hint_color));
            text.setBackground(mContext.getResources().getDrawable(R.drawable.edictor_shape3));
        }
        return convertView;
    }
}
