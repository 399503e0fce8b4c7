/*
 * Fills each row of an account record list from one integral-and-balance record bean, showing its
 * amount, remark, date and an icon. The sign of the amount and the choice of icon come from two
 * separate integer fields of the bean.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.IntegralAndBalanceRecordBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.view.MyCricleImageView;

import java.util.List;

public class AccuntAdapter extends MyBaseAdapter {

    public AccuntAdapter(Context mContext, List mLise) {
        super(mContext, mLise);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.accuntitem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        MyCricleImageView iv_img = viewHolder.obtainView(convertView, R.id.iv_img);
        TextView tv_name = viewHolder.obtainView(convertView, R.id.tv_name);
        TextView tv_content = viewHolder.obtainView(convertView, R.id.tv_content);
        TextView tv_calendar = viewHolder.obtainView(convertView, R.id.tv_calendar);
        // The object getItem returns for this position must be this nested DataBean, or the cast
        // throws ClassCastException.
        IntegralAndBalanceRecordBean.ReturnDataBean.DataBean item = (IntegralAndBalanceRecordBean.ReturnDataBean.DataBean) getItem(position);
        // Status 0 puts a minus sign in front, so an amount of 20 shows as "-20"; any other status
        // shows the bare amount, turned into text by the empty-string concatenation.
        if (item.getStatus() == 0) {
            tv_name.setText("-" + item.getMoney());
        } else {
            tv_name.setText("" + item.getMoney());
        }
        tv_content.setText(item.getRemarks());
        tv_calendar.setText(item.getCreateDate());
        // Type 0 selects the accunt2 icon and every other type selects accunt1.
        if (item.getType() == 0) {
            iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.accunt2));
        } else {
            iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.accunt1));
        }
        return convertView;
    }
}
