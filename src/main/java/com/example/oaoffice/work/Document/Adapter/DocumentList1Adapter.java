/*
 * Fills each row of a document list from a DocumentList1Bean list item. A row shows the sign date,
 * the title, the sender's name, a coloured sign-status label and an avatar. A null sender is shown
 * as empty text, while the title is passed to the view unchanged. Avatars load through Picasso
 * from the server base address joined to the item's image path.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.Document.Bean.DocumentList1Bean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DocumentList1Adapter extends MyBaseAdapter {
    public DocumentList1Adapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.documentlistadapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        CircleImageView imageview = (CircleImageView) holder.obtainView(convertView, R.id.image);
        TextView title = (TextView) holder.obtainView(convertView, R.id.tv_title);
        TextView content = (TextView) holder.obtainView(convertView, R.id.tv_content);
        TextView filestatic = (TextView) holder.obtainView(convertView, R.id.filestatic);
        TextView calendar = (TextView) holder.obtainView(convertView, R.id.tv_calendar);
        // Items must be DocumentList1Bean.DataBean.ListBean; any other type fails this cast.
        DocumentList1Bean.DataBean.ListBean bean = (DocumentList1Bean.DataBean.ListBean) getItem(position);
        // This list shows the sign date, where the other document lists show the forward date or
        // the send date.
        calendar.setText(bean.getSignDate());
         content.setText("发送者:" + (bean.getSendUserName()==null?"":bean.getSendUserName()));
        title.setText(bean.getFileTitle());
        //   0未签收1签收
        switch (bean.getSignStatus()) {
            // Values other than 0 and 1 match no case and set nothing on the label.
            case 0:
                filestatic.setText("未签收");
                filestatic.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            case 1:
                filestatic.setText("已签收");
                filestatic.setTextColor(mContext.getResources().getColor(R.color.blue));
                break;
        }
        // The base address is prefixed to the relative path; Picasso shows the app icon while
        // loading and on failure.
        String url = "http://api.office.example/" + bean.getHeadImgPath();
        Picasso.with(mContext)
                .load(url)
                .error(R.mipmap.appicon)
                .placeholder(R.mipmap.appicon)
                .into(imageview);
        return convertView;
    }
}
