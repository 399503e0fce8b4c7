/*
 * Binds meeting list entries to meeting_item rows with the title, address, begin and end dates and
 * user name as text, plus a status icon and edit and cancel controls. The entry's status picks the
 * icon and whether cancel is shown. The type given at construction then decides whether the user
 * block or the edit block is visible. Taps on cancel and edit are passed with the row position to
 * the OnItemClick set through setOnItemClick.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.work.bean.MeetListBean;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MeetingAdapter extends MyBaseAdapter {

	/**
	 * Compared with "0" in every getView call, so it must not be null.
	 */
	private final String type;

	public MeetingAdapter(Context context, List list,String type) {
		super(context, list);
		this.type=type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
		TextView title = holder.obtainView(convertView, R.id.title);
		TextView address = holder.obtainView(convertView, R.id.address);
		TextView startDate = holder.obtainView(convertView, R.id.startDate);
		TextView endDate = holder.obtainView(convertView, R.id.endDate);
		TextView userName = holder.obtainView(convertView, R.id.UserName);
		MyCricleImageView iv_status =holder.obtainView(convertView, R.id.iv_status);
		View ll_user=holder.obtainView(convertView, R.id.ll_User);
		View ll_edite =holder.obtainView(convertView, R.id.ll_Edite);
		View edite = holder.obtainView(convertView, R.id.edit);
		View cancel = holder.obtainView(convertView, R.id.cancel);

		MeetListBean.DataBean.ListBean meetingBean = (MeetListBean.DataBean.ListBean) getItem(position);
		title.setText(meetingBean.getTitle());
		address.setText(meetingBean.getAddress());
		startDate.setText(meetingBean.getBeginDate());
		endDate.setText(meetingBean.getEndDate());
		userName.setText(meetingBean.getUserName());

		// Status "-1" and "0" show cancel and "1" and "2" hide it. Any other status changes
		// neither the icon nor the buttons, so a reused row keeps its earlier state.
		switch (meetingBean.getStatus()){
			case "-1":
				Picasso.with(mContext).load(R.mipmap.meets1).into(iv_status);
				ll_edite.setVisibility(View.GONE);
				cancel.setVisibility(View.VISIBLE);
				break;
			case "0":
				Picasso.with(mContext).load(R.mipmap.meets2).into(iv_status);
				ll_edite.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.VISIBLE);
				break;
			case "1":
				Picasso.with(mContext).load(R.mipmap.meets3).into(iv_status);
				ll_edite.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
				break;
				case "2":
				Picasso.with(mContext).load(R.mipmap.meets4).into(iv_status);
				cancel.setVisibility(View.GONE);
				ll_edite.setVisibility(View.VISIBLE);
				break;
		}
		// This runs after the status switch, so ll_edite ends up visible only when type is "0",
		// whatever the status set above.
		if (type.equals("0")){
			ll_user.setVisibility(View.GONE);
			ll_edite.setVisibility(View.VISIBLE);
		}else {
			ll_user.setVisibility(View.VISIBLE);
			ll_edite.setVisibility(View.GONE);
		}

		// Both listeners are set again on every bind so they report the position of the row now
		// shown.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemclick!=null){
					itemclick.CancelClick(position);
				}
			}
		});
		edite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemclick!=null){
					itemclick.EditClick(position);
				}

			}
		});

		return convertView;
	}

	/**
	 * Parses str as "yyyy-MM-dd HH:mm" in the default time zone and returns the milliseconds from
	 * now until then. For example, a time one hour ahead gives about 3,600,000, and a past time
	 * gives a negative value. A string that does not parse gives 0, the same as a time equal to
	 * now.
	 */
	private Long  StringDateToLong(String str){

		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date1 = new Date();//当前
			Date date2 = formatter.parse(str);

			//毫秒ms
			long diff = date2.getTime() - date1.getTime();
			return diff;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0L;
	}


	@Override
	public int itemLayoutRes() {
		return R.layout.meeting_item;
	}


	public void setOnItemClick(OnItemClick itemclick) {
		this.itemclick = itemclick;
	}

	/**
	 * Receives the position of the row whose cancel or edit view was tapped.
	 */
	public interface OnItemClick {
		void CancelClick(int position);

		void EditClick(int position);
	}

	/**
	 * Stays null until setOnItemClick is called, and both click handlers check for that before
	 * calling it.
	 */
	OnItemClick itemclick;
}
