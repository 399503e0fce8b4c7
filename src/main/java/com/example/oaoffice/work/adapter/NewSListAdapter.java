/*
 * Binds news list rows from NewsBean.DataBean.ListNewsBean items to the title, date and author
 * text views, writing an empty string for any null field.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.bean.NewsBean;

import java.util.List;

public class NewSListAdapter extends MyBaseAdapter {

	public NewSListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.news_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
						ViewHolder holder) {
		TextView title = (TextView) holder.obtainView(convertView, R.id.title);
		TextView time = (TextView) holder.obtainView(convertView, R.id.time);
		TextView username = (TextView) holder.obtainView(convertView, R.id.username);
		NewsBean.DataBean.ListNewsBean bean = (NewsBean.DataBean.ListNewsBean) getItem(position);
		title.setText(bean.getTitle()==null?"":bean.getTitle());
		// Joins the year, month value and day of month with 年 and 月 and adds nothing after the
		// day; a null date gives an empty string.
		time.setText(bean.getCreateDate()==null?"":bean.getCreateDate().getYear()+"年"+bean.getCreateDate().getMonthValue()+"月"+bean.getCreateDate().getDayOfMonth());
		username.setText(bean.getCreateUserName()==null?"":bean.getCreateUserName());
		return convertView;
	}
}
