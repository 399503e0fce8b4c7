/*
 * Binds customers from CustomerListBean.Data to selectable rows with logo, name and director name.
 * Each row also has an image whose clicks report the row position to the listener from
 * setOnItemBtnClickListener. Unlike ContractCustomerSelAdapter, it reads MyDirectorName and also
 * accepts null there.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.bean.CustomerListBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class CustomerSelAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public CustomerSelAdapter(Context context, List myList) {
        super(context, myList);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        CircleImageView iv_customer = (CircleImageView) viewHolder.obtainView(view, R.id.iv_customer);
        ImageView iv_cell = (ImageView) viewHolder.obtainView(view, R.id.iv_cell);
        TextView tv_customerName = (TextView)viewHolder.obtainView(view, R.id.tv_customerName);
        TextView tv_charge = (TextView) viewHolder.obtainView(view, R.id.tv_charge);

        //得到cell遍历内容
        CustomerListBean.Data data = (CustomerListBean.Data) getItem(position);
        // The logo path is joined to the fixed host and loaded at 500 by 500 with center crop,
        // never enlarged, with the app icon while loading or on error.
        Picasso.with(mContext)
                .load("http://api.oa.example/" + data.getLogo())
                .resize(500, 500).centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("CustomerSelAdapter")
                .transform(new BlurTransformation(mContext))
                .into(iv_customer);
        tv_customerName.setText(data.getCustomerName());

        // The null test runs first, so equals is never called on null; null and empty both give
        // "未设置".
        if(data.getMyDirectorName()== null || data.getMyDirectorName().equals("")){
            tv_charge.setText("未设置");
        }else{
            tv_charge.setText(data.getMyDirectorName());
        }
        // The listener field is read inside the click, so a listener set after binding still
        // receives clicks. iv_cell and position are captured on each bind, so a recycled view
        // reports its current row.
        iv_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onItemBtnClick(iv_cell, position, "");
                }
            }
        });

        return view;
    }

    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_customer_sel;
    }
}
