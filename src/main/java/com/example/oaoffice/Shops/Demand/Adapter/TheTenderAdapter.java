/*
 * Shows each bid as a row with its amount, a status badge, the supplier name, the demand title and
 * the address, all taken from TenderBean.ReturnDataBean.DataBean items. getView fills the text
 * views first, then picks the badge text and background from toubiaoStatus.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.TenderBean;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class TheTenderAdapter extends MyBaseAdapter {
    public TheTenderAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.thetenderadapter;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        // All five ids must exist in the thetenderadapter layout for these lookups to find views.
        TextView amount = viewHolder.obtainView(view, R.id.ProvideAmount);
        TextView state = viewHolder.obtainView(view, R.id.state);
        TextView name = viewHolder.obtainView(view, R.id.name);
        TextView title = viewHolder.obtainView(view, R.id.DemandTitle);
        TextView address = viewHolder.obtainView(view, R.id.address);
        TenderBean.ReturnDataBean.DataBean dataBean = (TenderBean.ReturnDataBean.DataBean) getItem(i);
        address.setText(dataBean.getAddress());
        title.setText(dataBean.getDemandTitle());
        name.setText(dataBean.getSupName());
        amount.setText("¥" + dataBean.getProvideAmount());
        // Status values 0 to 3 map to four labels. Only 1 uses the deman2 background; 0, 2 and 3
        // use deman1. Any other value matches no case, so neither the text nor the background is
        // set for that row.
        switch (dataBean.getToubiaoStatus()) {
            case 0:
                state.setText("投标中");
                state.setBackground(mContext.getResources().getDrawable(R.mipmap.deman1));
                break;
            case 1:
                state.setText("已中标");
                state.setBackground(mContext.getResources().getDrawable(R.mipmap.deman2));
                break;
            case 2:
                state.setText("未中标");
                state.setBackground(mContext.getResources().getDrawable(R.mipmap.deman1));
                break;
            case 3:
                state.setText("已取消");
                state.setBackground(mContext.getResources().getDrawable(R.mipmap.deman1));
                break;
        }
        return view;
    }
}
