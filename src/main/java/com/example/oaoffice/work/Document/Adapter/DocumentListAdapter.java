/*
 * Fills each row of a document list from a DocumentListBean list item. A row shows the send date,
 * the title, the sender's name, a coloured sign-status label and the sender's avatar. A null
 * sender or title becomes empty text. Avatars load through Picasso from the server base address
 * joined to the item's sender image path.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.Document.Bean.DocumentListBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DocumentListAdapter extends MyBaseAdapter {
    public DocumentListAdapter(Context context, List data) {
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
        // Items must be DocumentListBean.DataBean.ListBean; any other type fails this cast.
        DocumentListBean.DataBean.ListBean bean = (DocumentListBean.DataBean.ListBean) getItem(position);
        calendar.setText(bean.getSendDate());
        content.setText("发送者:" + (bean.getSendUserName() == null ? "" : bean.getSendUserName()));
        title.setText(bean.getFileTitle() == null ? "" : bean.getFileTitle());
        // 0 gives 未签收 in red and 1 gives 已签收 in blue; other values leave the label untouched.
        switch (bean.getSignStatus()) {
            case 0:
                filestatic.setText("未签收");
                filestatic.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            case 1:
                filestatic.setText("已签收");
                filestatic.setTextColor(mContext.getResources().getColor(R.color.blue));
                break;
        }
        // This adapter reads getSendHeadimgPath, where the other document lists read
        // getHeadImgPath.
        String url = "http://api.office.example/" + bean.getSendHeadimgPath();
        Picasso.with(mContext)
                .load(url)
                .error(R.mipmap.appicon)
                .placeholder(R.mipmap.appicon)
                .into(imageview);
        return convertView;
    }
}
