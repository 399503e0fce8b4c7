/*
 * Lists contracts from ContractListBean.DataBean for selection. Each row shows the contract title,
 * the charge text and one logo image, which is given to the constructor and shared by all rows.
 * Binding runs inside a try block, so a failing row is left with empty texts instead of stopping
 * the list.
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
import com.example.oaoffice.work.bean.ContractListBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ContractSelAdapter extends MyBaseAdapter {
    private OnItemBtnClickListener onItemBtnClickListener;
    /**
     * Logo path set once by the constructor and appended to the host for every row, so all rows
     * show the same image.
     */
    private String logo="";

    public ContractSelAdapter(Context context, List myList,String logo) {
        super(context, myList);
        this.logo=logo;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        CircleImageView iv_img = (CircleImageView) viewHolder.obtainView(view, R.id.iv_img);
        TextView tv_contractName = (TextView)viewHolder.obtainView(view, R.id.tv_contractName);
        TextView tv_charge = (TextView) viewHolder.obtainView(view, R.id.tv_charge);

        // Any exception while binding is printed, and the row's texts are cleared.
        try{
            //得到cell遍历内容
            ContractListBean.DataBean data = (ContractListBean.DataBean) getItem(i);
            tv_contractName.setText(data.getTitle());
            // The request uses the same settings as the other adapters here: 500 by 500 center
            // crop, no enlarging, and the app icon as placeholder and error image.
            Picasso.with(mContext)
                    .load("http://api.oa.example/" + logo)
                    .resize(500, 500).centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()
                    .tag("ContractCustomerSelAdapter")
                    .transform(new BlurTransformation(mContext))
                    .into(iv_img);
            // An empty or missing customer sign shows "未设置" (not set).
            tv_charge.setText(data.getCustomerSign() == null || data.getCustomerSign().equals("") ? "未设置" : data.getCustomerSign());
        }catch (Exception ex){
            ex.printStackTrace();
            tv_contractName.setText("");
            tv_charge.setText("");
        }

        return view;
    }

    /**
     * Stores the listener in the field; this getView attaches no click handlers.
     */
    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_contract_sel;
    }
}
