/*
 * Adapter over a list of Person entries that inflates a fresh view for every row: position 0 gets
 * the index layout and every other position the item_list2 layout. The views of the chosen layout
 * are looked up into a new ViewHolder kept in a field. A second constructor also takes an int tag.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.task.bean.Person;

import java.util.List;

public class ListCarsAdapter extends BaseAdapter{

	private Context context;
	private List<Person> list;
	private ViewHolder viewHolder;
	/**
	 * Stays 0 when the two-argument constructor is used.
	 */
	private int tag = 0;

	public ListCarsAdapter(Context context, List<Person> list) {
		this.context = context;
		this.list=list;
	}
	public ListCarsAdapter(Context context, List<Person> list,int tag) {
		this.context = context;
		this.list=list;
		this.tag=tag;
	}

	@Override
	public int getCount() {

		// The list must not be null; getCount reads its size directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position is used as the id, so ids do not stay with an entry when the list changes.
		return position;
	}
	//重写上面的方法，下面的不重写也可以，因为其的是true
	@Override
	public boolean isEnabled(int position) {


		// BaseAdapter returns true here, so every row, including the index row at position 0, is
		// clickable.
		return super.isEnabled(position);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call makes a new holder and replaces convertView with a new inflation, so recycled
		// views are never reused. Inflating with a null root drops the layout_* attributes of the
		// layout's root element.
		viewHolder = new ViewHolder();
		//判断是否是索引（即position为0）
		if (position==0) {
			convertView= LayoutInflater.from(context).inflate(R.layout.index, null);
			viewHolder.indexTv=(TextView) convertView.findViewById(R.id.indexTv);
		}else {
			convertView= LayoutInflater.from(context).inflate(R.layout.item_list2, null);
			viewHolder.iv_img=(ImageView) convertView.findViewById(R.id.iv_img);

			viewHolder.textView1=(TextView) convertView.findViewById(R.id.textView1);
			viewHolder.textView2=(TextView) convertView.findViewById(R.id.textView2);

			viewHolder.tv_line=(TextView) convertView.findViewById(R.id.tv_line);
			viewHolder.iv_isSelector=(ImageView) convertView.findViewById(R.id.iv_isSelector);
		}

		
		return convertView;
	}

	/**
	 * Holds the looked-up views of one row; which fields get filled depends on whether the row is
	 * the index row.
	 */
	private class ViewHolder {

		private TextView indexTv,itemTv,tv_line,textView1,textView2;
		private RelativeLayout rl_item;
		private ImageView iv_img,iv_isSelector;
	}


}
