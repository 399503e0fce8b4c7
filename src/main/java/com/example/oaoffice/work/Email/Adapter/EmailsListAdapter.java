/*
 * Renders email list rows from ListBean items: title and sender with fixed prefixes, creation
 * date, a read-state label and a sender avatar loaded through Picasso. A per-row select view shows
 * only when the bean's isShow is true, and tapping it passes the row position to the DeleteListen
 * given to setDeletelisten.
 */
package com.example.oaoffice.work.Email.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.Email.Bean.EmailsBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EmailsListAdapter extends MyBaseAdapter {
    private String type;
    public DeleteListen deletelisten;
    public EmailsListAdapter(Context context, List list,String type) {
        super(context, list);
        this.type=type;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.emailslistadapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        CircleImageView iv_img = (CircleImageView)holder.obtainView(convertView, R.id.image);  //头像
        View select=holder.obtainView(convertView,R.id.select);
        TextView result = (TextView)holder.obtainView(convertView, R.id.result);  //是否已读
        TextView tv_title = (TextView)holder.obtainView(convertView, R.id.tv_title);  //  标题
        TextView tv_name = (TextView)holder.obtainView(convertView, R.id.tv_name);
        TextView tv_calendar = (TextView)holder.obtainView(convertView, R.id.tv_calendar);
        EmailsBean.DataBean.ListBean bean= (EmailsBean.DataBean.ListBean) getItem(position);
        tv_title.setText("主题:"+bean.getTitle());

        tv_calendar.setText(bean.getCreateDate());
        // A null result hides the label; the text "0" shows it as unread in red, and any other
        // value shows it as read in blue.
        if(bean.getResult()==null){
            result.setVisibility(View.GONE);
        }else {
            result.setVisibility(View.VISIBLE);
            if(bean.getResult().equals("0")){
                result.setText("未读");
                result.setTextColor(mContext.getResources().getColor(R.color.red));
            }else {
                result.setText("已读");
                result.setTextColor(mContext.getResources().getColor(R.color.blue));
            }
        }
        // Visibility is set both ways because row views can be reused across positions.
        if(bean.isShow()){
            select.setVisibility(View.VISIBLE);
        }else {
            select.setVisibility(View.GONE);
        }
        // Attached on each bind so a reused row reports its current position; taps do nothing
        // while deletelisten is null.
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletelisten != null) {
                    deletelisten.OndeleteClicken(position);
                }
            }
        });
        tv_name.setText("发件人:"+bean.getUserName());

        // The avatar URL is a fixed base address followed by getHeadimgpath; appicon shows while
        // loading and when the load fails.
        Picasso.with(mContext).load("http://api.office.example/"+bean.getHeadimgpath()).placeholder(R.drawable.appicon).error(R.drawable.appicon).into(iv_img);
        return convertView;
    }

    public void setDeletelisten(DeleteListen deletelisten) {
        this.deletelisten = deletelisten;
    }


    /**
     * 点击删除接口
     */
    public interface DeleteListen {
        void OndeleteClicken(int i);
    }
}
