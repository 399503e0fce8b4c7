/*
 * Lists contract products from ContractProductListBean.Data. getView fills in the name, size,
 * unit, quantity and price, loads the product image with Picasso, and forwards delete clicks with
 * the row index to the listener set through setOnItemBtnClickListener.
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
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.work.bean.ContractProductListBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ContractProductAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public ContractProductAdapter(Context context, List myList) {
        super(context, myList);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        TextView tv_delete = (TextView) viewHolder.obtainView(view, R.id.tv_delete);
        TextView tv_productName = (TextView) viewHolder.obtainView(view, R.id.tv_productName);
        ImageView iv_img = (ImageView) viewHolder.obtainView(view, R.id.iv_img);
        TextView tv_standard = (TextView) viewHolder.obtainView(view, R.id.tv_standard);
        TextView tv_unit = (TextView) viewHolder.obtainView(view, R.id.tv_unit);
        TextView tv_num = (TextView) viewHolder.obtainView(view, R.id.tv_num);
        TextView tv_price = (TextView) viewHolder.obtainView(view, R.id.tv_price);

        //得到cell遍历内容
        ContractProductListBean.Data data = (ContractProductListBean.Data)getItem(i);
        tv_productName.setText(data.getProductName());
        tv_standard.setText(data.getSize());
        tv_unit.setText(data.getUnit());
        // Appending "" turns the number into text, so setText receives a String whatever type
        // getNumber returns.
        tv_num.setText(data.getNumber() + "");
        // The price is passed to NumberUtils.getScale with a scale of 2 and prefixed with the
        // full-width yuan sign.
        tv_price.setText("￥" + NumberUtils.getScale(data.getPrice(),2));

        // The image URL is the fixed host plus productPath, loaded at 500 by 500 with center crop
        // and without enlarging, with the app icon as placeholder and error image. The tag lets
        // Picasso pause or cancel this adapter's requests as a group.
        Picasso.with(mContext)
                .load("http://api.oa.example/" + data.getProductPath())
                .resize(500, 500).centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("ContractProductAdapter")
                .transform(new BlurTransformation(mContext))
                .into(iv_img);

        // The handler captures the final index i, so the listener gets this row's position, with
        // an empty string as its action text.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onItemBtnClick(tv_delete, i, "");
                }
            }
        });


        return view;
    }

    /**
     * The listener is read when a click happens, so it can be set before or after rows are bound;
     * until then, delete clicks do nothing.
     */
    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_contract_product;
    }
}
