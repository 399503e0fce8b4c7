/*
 * Shows ParamBean.DataBean names in item_category_sel rows. pos and the item-button listener are
 * kept as adapter state that callers set, while getView writes only the name into each row.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.work.bean.ParamBean;

import java.util.List;

public class carSelectorAdapter extends MyBaseAdapter {

    private int pos = -1;

    public carSelectorAdapter(Context context, List datas) {
        super(context, datas);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
    public OnItemBtnClickListener onItemBtnClickListener;

    @Override
    public int itemLayoutRes() {
        return R.layout.item_category_sel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_name = holder.obtainView(convertView, R.id.tv_name);
        ImageView iv_select = holder.obtainView(convertView, R.id.iv_sel);
        ImageView iv_arrow = holder.obtainView(convertView, R.id.iv_arrow);

        // The list must hold ParamBean.DataBean objects. Any other type fails this cast with a
        // ClassCastException.
        ParamBean.DataBean bean = (ParamBean.DataBean) getItem(position);

        tv_name.setText(bean.getParaName());

        return convertView;
    }
    public  void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener){
        this.onItemBtnClickListener=onItemBtnClickListener;
    }
}
