/*
 * Fills each row of a list of out-of-office sign records with the creator's name, the address
 * joined with its detail, and the start and end times of the item at that position. A "sing" view
 * is shown only when the record's end time is still ahead of now and its creator id equals the
 * logged-in user's id. Tapping that view hands the row position to the listener set through
 * setOnSingClick.
 */
package com.example.oaoffice.work.OutSign.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.bean.OutWorkListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OutSignAdapter extends MyBaseAdapter {
    public OutSignAdapter(Context context, List mlist) {
        super(context, mlist);
    }


    @Override
    public int itemLayoutRes() {
        return R.layout.outsign;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        View sing    = holder.obtainView(convertView,R.id.sing);
        TextView createUserName = (TextView) holder.obtainView(convertView, R.id.createUserName);
        TextView address = (TextView) holder.obtainView(convertView, R.id.address);
        TextView startDate = (TextView) holder.obtainView(convertView, R.id.startDate);
        TextView endDate = (TextView) holder.obtainView(convertView, R.id.endDate);
        OutWorkListBean.DataBean.ListBean listBean = (OutWorkListBean.DataBean.ListBean) getItem(position);
        createUserName.setText(listBean.getCreateUserName());
        address.setText(listBean.getAddress() + listBean.getAddressDetail() );
        startDate.setText(listBean.getStartDate());
        endDate.setText(listBean.getEndDate());
        // StringDateToLong gives the end time minus now in milliseconds. An end one hour away
        // yields 3600000 and shows the view, while a past end or an unparsable string (which
        // yields 0) hides it.
        if (StringDateToLong(listBean.getEndDate())>0 && MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID().equals(listBean.getCreateUserId())){
            sing.setVisibility(View.VISIBLE);
        }else {
            sing.setVisibility(View.GONE);
        }
        // The listener is set again on every bind because rows are recycled, so the captured
        // position belongs to the row being shown.
        sing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singclick!=null) singclick.SingClick(position);
            }
        });
        return convertView;
    }
    /**
     * Parses with the pattern "yyyy-MM-dd HH:mm" in the device's default time zone; on
     * ParseException the stack trace is printed and 0 is returned.
     */
    private Long StringDateToLong(String str){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long strToLong = 0;
        try {
            Date date = new Date();
            Date strToDate = format.parse(str);
            strToLong = strToDate.getTime()-date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strToLong;
    }

    /**
     * Stays null until setOnSingClick is called, and clicks do nothing while it is null.
     */
    private SingClick singclick;
    public interface SingClick {
        void SingClick(int pos);
    }
    public void setOnSingClick(SingClick singclick) {
        this.singclick = singclick;
    }
}
