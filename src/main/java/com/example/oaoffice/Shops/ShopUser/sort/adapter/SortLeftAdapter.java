/*
 * Lists category names. The row at the stored index is drawn in the highlight colour on white;
 * every other row has hint-coloured text on a grey background.
 */
package com.example.oaoffice.Shops.ShopUser.sort.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.YijifenleiBean;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class SortLeftAdapter extends MyBaseAdapter{
	/**
	 * Index of the highlighted row. It starts at 0, so the first row is highlighted until
	 * setType() is called.
	 */
	private int potion ;
	public SortLeftAdapter(Context context, List lists) {
		super(context, lists);
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.sort_left_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
		TextView tvContent = (TextView) viewHolder.obtainView(convertView, R.id.tv_content);
		YijifenleiBean item=(YijifenleiBean)getItem(position);
		
		if(this.potion == position){
			tvContent.setTextColor(mContext.getResources().getColor(R.color.homeColor));
			tvContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}else{
			tvContent.setTextColor(mContext.getResources().getColor(R.color.hint_color));
			tvContent.setBackgroundColor(Color.parseColor("#E7E8ED"));
		}
		tvContent.setText(item.getCategorieName());
		return convertView;
	}
	/**
	 * Only stores the index. Rows already on screen change colour only after the adapter is
	 * refreshed or the rows are rebound.
	 */
	public void setType(int potion){
		this.potion = potion;
	}
}
