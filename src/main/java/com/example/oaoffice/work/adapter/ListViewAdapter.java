/*
 * Shows a contact list of Person entries where entries whose name is one character long and marked
 * as pinyin act as non-clickable letter headers. Header rows use the index layout, others the
 * item2 layout with name, position name and a head image loaded by Picasso. Taps on a contact row
 * go to the OnItemBtnClickListener with the row position and the tag "item". Every row is inflated
 * anew, and isEnabled and getView use the same header test.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ListViewAdapter extends BaseAdapter{

	private Context context;
	private List<Person> list;
	private ViewHolder viewHolder;
	private Handler mHandler;
	private OnItemBtnClickListener onItemBtnClickListener;

	/**
	 * The list must not be null; getCount, getItem, isEnabled and getView all read it directly.
	 */
	public ListViewAdapter(Context context, List<Person> list, Handler mHandler) {
		this.context = context;
		this.list=list;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	//重写上面的方法，下面的不重写也可以，因为其的是true
	@Override
	public boolean isEnabled(int position) {
		// A header needs both conditions: "A" marked as pinyin is disabled, while "A" not marked
		// as pinyin stays enabled and is drawn as a normal contact.
		if (list.get(position).getName().length()==1&&list.get(position).isPinYin()) {//判断不可点击的根据是姓名字段的长度为1且是拼音字母
			return false;
		}
		return super.isEnabled(position);
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Person person = list.get(position);
		View view;
		// A new holder and a new inflated view are made on each call and convertView is never
		// used, so every scroll step inflates again.
		viewHolder = new ViewHolder();
		//判断是否是索引（即姓名为单个拼音字母）
		if (person.getName().length()==1&&person.isPinYin()) {
			view= LayoutInflater.from(context).inflate(R.layout.index, null);
			viewHolder.indexTv=(TextView) view.findViewById(R.id.indexTv);
		}else {
			view= LayoutInflater.from(context).inflate(R.layout.item2, null);
			viewHolder.rl_item=(RelativeLayout) view.findViewById(R.id.rl_item);
			viewHolder.itemTv=(TextView) view.findViewById(R.id.itemTv);
			viewHolder.tv_position=(TextView) view.findViewById(R.id.tv_position);
			viewHolder.tv_line=(TextView) view.findViewById(R.id.tv_line);
			viewHolder.iv_img=(CircleImageView) view.findViewById(R.id.iv_img);
			viewHolder.iv_tellPhone=(ImageView) view.findViewById(R.id.iv_tellPhone);
			viewHolder.ll_tellPhone=(LinearLayout) view.findViewById(R.id.ll_tellPhone);
		}
		// Must stay the same test as the one that chose the layout, because indexTv is only looked
		// up for header rows and itemTv only for contact rows.
		if (person.getName().length() == 1 && person.isPinYin()) {
			// For a one-character name, substring(0, 1) is the whole name.
			viewHolder.indexTv.setText(list.get(position).getName().substring(0, 1));
		} else {
			viewHolder.itemTv.setText(list.get(position).getName());
			viewHolder.tv_position.setText(list.get(position).getPosName());
			// The head image path is appended to the API host. resize with onlyScaleDown shrinks
			// only images larger than 500×500, and centerCrop fills that square. The
			// "ListViewAdapter" tag lets Picasso pause or cancel these requests as one group.
			Picasso.with(context).load("http://api.oaoffice.example/" + person.getHeadImage())
					.resize(500, 500)
					.centerCrop().placeholder(R.mipmap.appicon)
					.error(R.mipmap.appicon)
					.onlyScaleDown()
					.tag("ListViewAdapter")
					.transform(new BlurTransformation(context))
					.into(viewHolder.iv_img);
			// The click listener is bound to the final position of this call, so it reports the
			// row being drawn.
			viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemBtnClickListener!=null){
						onItemBtnClickListener.onItemBtnClick(v,position,"item");
					}
				}
			});
		}

		// Returns the newly inflated view, not convertView.
		return view;
	}

	public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener) {
		this.onItemBtnClickListener = onItemBtnClickListener;
	}

	private class ViewHolder {

		private TextView indexTv,itemTv,tv_position,tv_line;
		private RelativeLayout rl_item;
		private LinearLayout ll_tellPhone;
		private CircleImageView iv_img;
		private ImageView iv_tellPhone;
	}


}
