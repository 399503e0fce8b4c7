/*
 * Lists expense detail entries, one ConsumptionBean per row. Each row shows the cost type, the
 * start date, a yuan-prefixed amount and an icon chosen from the cost-type text. A delete control
 * on each row forwards taps to an OnItemBtnClickListener set through setOnItemBtnClickListener.
 * The listener field is read only when a tap happens, so it may be set before or after rows are
 * drawn.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.ConsumptionBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.numberUtil.NumberUtils;

import java.util.List;

public class ConsumptionDetailAdapter extends MyBaseAdapter {

    public ConsumptionDetailAdapter(Context mContext, List listBean) {
        super(mContext, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        ImageView iv_icon = mHolder.obtainView(convertView, R.id.iv_icon);
        TextView tv_type = mHolder.obtainView(convertView, R.id.tv_type);
        TextView tv_data = mHolder.obtainView(convertView, R.id.tv_data);
        TextView tv_cost = mHolder.obtainView(convertView, R.id.tv_cost);
        TextView tv_delete = mHolder.obtainView(convertView, R.id.tv_delete);
        ConsumptionBean consumptionBean = (ConsumptionBean) getItem(position);
        tv_type.setText(consumptionBean.getCostType());
        tv_data.setText(consumptionBean.getBeginDate());
        // The amount arrives as text and is parsed here. Non-numeric text makes parseDouble throw
        // NumberFormatException out of getView. Text such as "12.5" becomes 12.5 before
        // NumberUtils.getScale formats it with scale 2.
        double money = Double.parseDouble(consumptionBean.getDetailMoney());
        tv_cost.setText("￥" + NumberUtils.getScale(money, 2));
        String costType = consumptionBean.getCostType();
        // A switch on a String matches with equals, so each of the ten fixed cost-type labels must
        // match exactly to pick its consumption drawable. A type that matches no case leaves the
        // icon unchanged from the reused view.
        switch (costType) {
            case "长途":
                iv_icon.setImageResource(R.drawable.consumption2);
                break;
            case "餐饮":
                iv_icon.setImageResource(R.drawable.consumption1);
                break;
            case "通讯":
                iv_icon.setImageResource(R.drawable.consumption4);
                break;
            case "补助":
                iv_icon.setImageResource(R.drawable.consumption5);
                break;
            case "采购":
                iv_icon.setImageResource(R.drawable.consumption6);
                break;
            case "交通":
                iv_icon.setImageResource(R.drawable.consumption7);
                break;
            case "医疗":
                iv_icon.setImageResource(R.drawable.consumption8);
                break;
            case "招待":
                iv_icon.setImageResource(R.drawable.consumption9);
                break;
            case "住宿":
                iv_icon.setImageResource(R.drawable.consumption3);
                break;
            case "其他":
                iv_icon.setImageResource(R.drawable.consumption10);
                break;
        }
        // A fresh listener is attached on every bind and replaces the one from the row's earlier
        // position, so a tap reports the current position. The delete TextView itself is passed as
        // the view, with an empty string as the extra argument.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onItemBtnClick(tv_delete, position, "");
                }
            }
        });
        return convertView;
    }

    /**
     * Stays null until set; taps are ignored while it is null.
     */
    private OnItemBtnClickListener onItemBtnClickListener;

    public void setOnItemBtnClickListener(OnItemBtnClickListener mItemBtnClickListener) {
        onItemBtnClickListener = mItemBtnClickListener;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_consumption_detail;
    }


}
