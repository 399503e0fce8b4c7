/*
 * Binds customers from CustomerListBean.Data to rows of a selection list. Each getView call
 * fetches the row's views through the holder, starts a Picasso load of the customer logo, and
 * fills in the name and director text. The ids read in getView must exist in the layout that
 * itemLayoutRes returns.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.bean.CustomerListBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ContractCustomerSelAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public ContractCustomerSelAdapter(Context context, List myList) {
        super(context, myList);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        CircleImageView iv_customer = (CircleImageView) viewHolder.obtainView(view, R.id.iv_customer);
        TextView tv_customerName = (TextView)viewHolder.obtainView(view, R.id.tv_customerName);
        TextView tv_charge = (TextView) viewHolder.obtainView(view, R.id.tv_charge);

        //得到cell遍历内容
        CustomerListBean.Data data = (CustomerListBean.Data) getItem(i);
        // The logo path is appended to a fixed host. Picasso fits the image into a 500 by 500 box
        // with center crop, onlyScaleDown keeps smaller sources from being enlarged, and the app
        // icon shows while loading and on error.
        Picasso.with(mContext)
                .load("http://api.oa.example/" + data.getLogo())
                .resize(500, 500).centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("ContractCustomerSelAdapter")
                .transform(new BlurTransformation(mContext))
                .into(iv_customer);
        tv_customerName.setText(data.getCustomerName());

        // Only an exact empty string gets the "未设置" label; any other director text is shown as
        // given.
        if(data.getCustomerDirector().equals("")){
            tv_charge.setText("未设置");
        }else{
            tv_charge.setText(data.getCustomerDirector());
        }


        return view;
    }

    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_contract_customer_sel;
    }
}
