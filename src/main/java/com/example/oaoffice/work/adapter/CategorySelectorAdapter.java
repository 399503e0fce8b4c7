/*
 * Binds a selectable category list: each row shows a category name, a selection mark, and an arrow
 * when the category's next count is nonzero. Tapping a row's mark does not change the selection.
 * The tap is reported to the listener, and the caller marks a row by passing its position to
 * setPos.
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
import com.example.oaoffice.work.bean.CategoryListBean;

import java.util.List;

public class CategorySelectorAdapter extends MyBaseAdapter {

    public OnItemBtnClickListener onItemBtnClickListener;

    public CategorySelectorAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Position of the marked row. The starting value -1 matches no position, so no row is marked.
     */
    private int pos = -1;

    /**
     * Takes effect only when rows are bound again, so the list must be redrawn after calling it.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_category_sel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final TextView tvName = (TextView) holder.obtainView(convertView, R.id.tv_name);
        final ImageView ivSel = (ImageView) holder.obtainView(convertView, R.id.iv_sel);
        ImageView ivArrow = (ImageView) holder.obtainView(convertView, R.id.iv_arrow);
        CategoryListBean.Data bean = (CategoryListBean.Data) getItem(position);
        tvName.setText(bean.getCategoryName());


        if (position == pos) {
            ivSel.setImageResource(R.drawable.work_sel);
        } else {
            ivSel.setImageResource(R.drawable.work_sel_no);
        }
        if (bean.getNextCount() != 0) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }



        ivSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    // Reports the tapped row's position with an empty action string.
                    onItemBtnClickListener.onItemBtnClick(ivSel, position, "");
                }
            }
        });

        return convertView;
    }

    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListern) {
        this.onItemBtnClickListener = onItemBtnClickListern;
    }
}
