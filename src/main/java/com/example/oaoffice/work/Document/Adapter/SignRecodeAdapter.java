/*
 * Shows one row per sign record: file title, sender and receiver names, forward date, a coloured
 * sign-status label and a head image loaded with Picasso. MyBaseAdapter supplies the row layout
 * through itemLayoutRes and calls getView with a holder for each position.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.Document.Bean.SignRecodeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SignRecodeAdapter extends MyBaseAdapter {

    public SignRecodeAdapter(Context act, List data) {
        super(act, data);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.signrecodeadapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {

        CircleImageView cImage = holder.obtainView(convertView, R.id.image);
        TextView title = holder.obtainView(convertView, R.id.tv_title);
        TextView content = holder.obtainView(convertView, R.id.tv_content);
        TextView fileStatus = holder.obtainView(convertView, R.id.filestatic);
        TextView calendar = holder.obtainView(convertView, R.id.tv_calendar);

        // Items must be SignRecodeBean.DataBean.ListBean objects, or this cast throws
        // ClassCastException.
        SignRecodeBean.DataBean.ListBean bean = (SignRecodeBean.DataBean.ListBean) getItem(position);

        calendar.setText(bean.getForwardDate());
        content.setText("发送人:" + bean.getSendUserName() + "  " + "接收人:" + bean.getSignName());
        title.setText(bean.getFileTitle());

        // Only statuses 0 and 1 set the label text and colour; any other value leaves fileStatus
        // as it already was.
        switch (bean.getSignStatus()) {
            case 0:
                fileStatus.setText("未签收");
                fileStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            case 1:
                fileStatus.setText("已签收");
                fileStatus.setTextColor(mContext.getResources().getColor(R.color.blue));
                break;
        }

        // The head image path is appended to a fixed server base; Picasso shows the app icon while
        // loading and again if the load fails.
        Picasso.with(mContext).load("http://api.docs-server.example/" + bean.getHeadImgPath() ).
                error(R.mipmap.appicon).placeholder(R.mipmap.appicon).into(cImage);

        return convertView;
    }
}
