/*
 * A single-choice list of ParamsBean.Data names in which only the row at pos shows a check mark.
 * pos starts at -1, so nothing is marked at first. Callers move the mark with setPos and must
 * refresh the list for it to appear.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.userCenter.bean.ParamsBean;

import java.util.List;

public class UnitSelectorAdapter extends MyBaseAdapter {

    private int pos = -1;

    public UnitSelectorAdapter(Context context, List datas) {
        super(context, datas);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_unit_sel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_name = holder.obtainView(convertView, R.id.tv_name);
        ImageView iv_select = holder.obtainView(convertView, R.id.iv_sel);

        ParamsBean.Data bean = (ParamsBean.Data) getItem(position);

        tv_name.setText(bean.getParaName());

        // At most one row can equal pos. A value outside the list's range marks no row.
        if (position == pos)
            iv_select.setVisibility(View.VISIBLE);
        else
            iv_select.setVisibility(View.GONE);

        return convertView;
    }
}
