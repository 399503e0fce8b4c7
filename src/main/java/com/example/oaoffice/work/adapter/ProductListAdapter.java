/*
 * Fills each product row with the product's name and price and a picture. Picasso loads the
 * picture from a fixed base address joined with the item's product path, then crops it and blurs
 * it with BlurTransformation before placing it in the row's image view.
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
import com.example.oaoffice.work.bean.ProductListBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ProductListAdapter extends MyBaseAdapter {
    public ProductListAdapter(Context context, List myList) {
        super(context, myList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_product_manager_list;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent, ViewHolder holder) {
        ImageView iv_product = (ImageView)holder.obtainView(view,R.id.iv_product);
        TextView tv_productName = (TextView)holder.obtainView(view,R.id.tv_productName);
        TextView tv_productPrice = (TextView)holder.obtainView(view,R.id.tv_productPrice);
        ProductListBean.Data listBean = (ProductListBean.Data)getItem(position);

        // The request is resized to 500x500 with centerCrop, and onlyScaleDown keeps smaller
        // sources from being enlarged. The app icon shows while loading and again if the load
        // fails. The tag groups this adapter's requests so they can be paused or cancelled
        // together through Picasso.
        Picasso.with(mContext)
                .load("http://api.office.example/" + listBean.getProductPath())
                .resize(500, 500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("ProductListAdapter")
                .transform(new BlurTransformation(mContext))
                .into(iv_product);

        tv_productName.setText(listBean.getProductName());
        // Appending the empty string turns the price into a String, so setText shows the number
        // instead of looking it up as a resource id.
        tv_productPrice.setText(listBean.getPrice()+"");

        return view;
    }

}
