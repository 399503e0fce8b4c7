/*
 * Lists subjects by name, one SubjectsListBean.Data per row, binding only getSubjectsName into the
 * single text view of item_category_list.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.SubjectsListBean;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class SubjectsAdapter extends MyBaseAdapter {
    public SubjectsAdapter(Context mContext, List listBean) {
        super(mContext, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        TextView tv_categoryName = mHolder.obtainView(convertView, R.id.tv_categoryName);
        SubjectsListBean.Data data = (SubjectsListBean.Data) getItem(position);
        // Only the name is shown. The subject ID is not displayed in this list, unlike in the edit
        // and delete list adapters.
        tv_categoryName.setText(data.getSubjectsName());
        return convertView;
    }


    @Override
    public int itemLayoutRes() {
        return R.layout.item_category_list;
    }


}
