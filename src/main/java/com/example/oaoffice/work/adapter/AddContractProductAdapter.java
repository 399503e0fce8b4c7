/*
 * Binds product rows for building a contract: each row shows a product image loaded from the
 * server, its quantity, name, size and price, plus a selection mark taken from the bean. The
 * adapter never changes quantities itself. Taps on the minus and add buttons go to the registered
 * OnItemBtnClickListener1 with the row position, an action string and the current quantity, so the
 * caller has to update the bean and refresh the list before the display changes.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener1;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.bean.ProductListBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class AddContractProductAdapter extends MyBaseAdapter {

    /**
     * Set through setOnItemBtnClickListener1; while it is null, button taps are ignored.
     */
    private OnItemBtnClickListener1 onItemBtnClickListener1;

    public AddContractProductAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_add_product;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        LinearLayout llSel = (LinearLayout) holder.obtainView(convertView, R.id.ll_sel);
        final ImageView ivSel = (ImageView) holder.obtainView(convertView, R.id.iv_sel);
        CircleImageView ivImg = (CircleImageView) holder.obtainView(convertView, R.id.iv_img);
        final ImageView ivMinus = (ImageView) holder.obtainView(convertView, R.id.iv_minus);
        final ImageView ivAdd = (ImageView) holder.obtainView(convertView, R.id.iv_add);
        TextView tvNum = (TextView) holder.obtainView(convertView, R.id.tv_num);
        TextView tvProductName = (TextView) holder.obtainView(convertView, R.id.tv_productName);
        TextView tvStandard = (TextView) holder.obtainView(convertView, R.id.tv_standard);
        TextView tvPrice = (TextView) holder.obtainView(convertView, R.id.tv_price);
        final ProductListBean.Data data = (ProductListBean.Data) getItem(position);
        // The image path is appended to a fixed server base address. Picasso shows the app icon
        // while loading or on failure, resizes only images larger than 500 by 500, centre-crops
        // them and applies BlurTransformation. It tags the request with the adapter name so the
        // group can be paused or cancelled together.
        Picasso.with(mContext)
                .load("http://api.office-demo.example/" + data.getProductPath())
                .resize(500, 500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("AddContractProductAdapter")
                .transform(new BlurTransformation(mContext))
                .into(ivImg);
        // Concatenating with an empty string passes a CharSequence; an int argument would be taken
        // as a string resource id.
        tvNum.setText(data.getNum() + "");
        tvProductName.setText(data.getProductName());
        tvStandard.setText(data.getSize());
        tvPrice.setText("￥" + NumberUtils.getScale(data.getPrice(), 2));

        if (data.isSel()) {
            ivSel.setImageResource(R.drawable.sel);
        } else {
            ivSel.setImageResource(R.drawable.sel_no);
        }


        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener1 != null) {
                    // getNum is read when the tap happens, and a new listener is set on every
                    // bind, so a recycled row reports its current position and quantity.
                    onItemBtnClickListener1.onItemBtnClick(ivMinus, position, "minus",data.getNum());
                }
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener1 != null) {
                    onItemBtnClickListener1.onItemBtnClick(ivAdd, position, "add",data.getNum());
                }
            }
        });


        return convertView;
    }

    public void setOnItemBtnClickListener1(OnItemBtnClickListener1 onItemBtnClickListener) {
        this.onItemBtnClickListener1 = onItemBtnClickListener;
    }
}
