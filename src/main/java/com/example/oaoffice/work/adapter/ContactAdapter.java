/*
 * Binds customer contact cards. The contact name appears in two places, followed by department,
 * position, phone, e-mail and remark, each replaced by placeholder text when empty. An edit link
 * on each card reports taps to the registered OnItemBtnClickListener with the row position and an
 * empty action string.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.work.bean.ContactListBean;

import java.util.List;

public class ContactAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public ContactAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_contact_customer;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView ivImg = (ImageView) holder.obtainView(convertView, R.id.iv_img);
        TextView tvName = (TextView) holder.obtainView(convertView, R.id.tv_name);
        final TextView tvEdit = (TextView) holder.obtainView(convertView, R.id.tv_edit);
        TextView tvName1 = (TextView) holder.obtainView(convertView, R.id.tv_name1);
        TextView tvDepartment = (TextView) holder.obtainView(convertView, R.id.tv_department);
        TextView tvPosition = (TextView) holder.obtainView(convertView, R.id.tv_position);
        TextView tvPhone = (TextView) holder.obtainView(convertView, R.id.tv_phone);
        TextView tvEmail = (TextView) holder.obtainView(convertView, R.id.tv_email);
        TextView tvRemark = (TextView) holder.obtainView(convertView, R.id.tv_remark);

        // An empty field shows placeholder text instead. A null field is treated as empty.
        try {
            // The whole binding sits in one try block. A failure such as a wrong item type only
            // prints the trace, and every view not yet reached keeps the text from its previous
            // binding or the layout default.
            ContactListBean.Data bean = (ContactListBean.Data) getItem(position);
            tvName.setText(bean.getContact());
            tvName1.setText(bean.getContact());
            // "未设置" (not set) fills empty department, position, phone and e-mail fields, and the
            // remark uses "无" (none). The contact name is shown with no placeholder.
            tvDepartment.setText(TextUtils.isEmpty(bean.getDeptName()) ? "未设置" : bean.getDeptName());
            tvPosition.setText(TextUtils.isEmpty(bean.getPositionName()) ? "未设置" : bean.getPositionName());
            tvPhone.setText(TextUtils.isEmpty(bean.getPhone()) ? "未设置" : bean.getPhone());
            tvEmail.setText(TextUtils.isEmpty(bean.getEmail()) ? "未设置" : bean.getEmail());
            tvRemark.setText(TextUtils.isEmpty(bean.getRemark()) ? "无" : bean.getRemark());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener is attached outside the try block, so the edit link still works when
        // binding the fields failed.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onItemBtnClick(tvEdit, position, "");
                }
            }
        });


        return convertView;
    }

    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }
}
