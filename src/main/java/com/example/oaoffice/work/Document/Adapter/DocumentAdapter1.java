/*
 * Fills each row of a received-document list from a ReceiveListBean list item. A row shows the
 * forward date, the title, the sender's name, a coloured sign-status label and the sender's round
 * avatar. A null sender or title is shown as empty text rather than the word "null". Avatars load
 * through Picasso from the server base address joined to the item's relative image path.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.Document.Bean.ReceiveListBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DocumentAdapter1 extends MyBaseAdapter {
    public DocumentAdapter1(Context context, List data) {
        super(context, data);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.documentadapter1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        CircleImageView imageview = (CircleImageView) holder.obtainView(convertView, R.id.image);
        TextView title = (TextView) holder.obtainView(convertView, R.id.tv_title);
        TextView content = (TextView) holder.obtainView(convertView, R.id.tv_content);
        TextView filestatic = (TextView) holder.obtainView(convertView, R.id.filestatic);
        TextView calendar = (TextView) holder.obtainView(convertView, R.id.tv_calendar);
        // Items must be ReceiveListBean.DataBean.ListBean; any other type fails this cast.
        ReceiveListBean.DataBean.ListBean bean = (ReceiveListBean.DataBean.ListBean) getItem(position);
        calendar.setText(bean.getForwardDate());
        content.setText("发送者:" + (bean.getSendUserName() == null ? "" : bean.getSendUserName()));
        title.setText(bean.getFileTitle() == null ? "" : bean.getFileTitle());
        // Only 0 (未签收, red) and 1 (已签收, blue) are mapped; any other value sets no text or colour
        // on this row.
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
        // The item's relative path is appended to a fixed server base address. Picasso shows the
        // app icon while the image loads and keeps it if loading fails.
        String url = "http://api.office.example/" + bean.getHeadImgPath();
        Picasso.with(mContext)
                .load(url)
                .error(R.mipmap.appicon)
                .placeholder(R.mipmap.appicon)
                .into(imageview);
        return convertView;
    }
}
