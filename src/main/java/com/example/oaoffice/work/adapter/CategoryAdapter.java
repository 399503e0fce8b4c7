/*
 * Binds category rows, each showing only the category name of a CategoryListBean.Data item from
 * the list passed to the constructor.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.bean.CategoryListBean;

import java.util.List;

public class CategoryAdapter extends MyBaseAdapter {

    public CategoryAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_category_list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tvCategoryName = (TextView) holder.obtainView(convertView, R.id.tv_categoryName);

        // Every list item must be a CategoryListBean.Data, or this cast fails.
        CategoryListBean.Data bean = (CategoryListBean.Data) getItem(position);

        tvCategoryName.setText(bean.getCategoryName());
        return convertView;
    }
}
