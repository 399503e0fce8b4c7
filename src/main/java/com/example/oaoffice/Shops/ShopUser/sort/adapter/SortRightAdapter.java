/*
 * Binds each row to an image and a category name taken from a SupplierBean data entry.
 */
package com.example.oaoffice.Shops.ShopUser.sort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.SupplierBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class SortRightAdapter extends MyBaseAdapter {
	public SortRightAdapter(Context context, List lists) {
		super(context, lists);
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.sort_right_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
		ImageView ivImg = (ImageView) viewHolder.obtainView(convertView, R.id.iv_img);
		TextView ivName = (TextView) viewHolder.obtainView(convertView, R.id.iv_name);
		// Each data item must be a SupplierBean.ReturnDataBean.DataBean, or this cast fails.
		SupplierBean.ReturnDataBean.DataBean item=(SupplierBean.ReturnDataBean.DataBean)getItem(position);
		// The image path is relative and gets ShopConfig.P_URI prepended. Picasso scales the image
		// to 200 by 200 with a centre crop, showing bj_piic1 while loading and bj_piic if loading
		// fails.
		Picasso.with(mContext).load(ShopConfig.P_URI+item.getImagePath()).resize(200,200).centerCrop().placeholder(R.mipmap.bj_piic1).error(R.mipmap.bj_piic).into(ivImg);
		ivName.setText(item.getCategorieName());
		return convertView;
	}
}
