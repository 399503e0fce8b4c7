/*
 * Fills each row of a document list from a DocumentList2Bean list item. A row shows the forward
 * date, the title, the receiver's sign name, a coloured sign-status label and an avatar. A null
 * receiver name is shown as empty text, while the title is passed to the view unchanged. Avatars
 * load through Picasso from the server base address joined to the item's image path.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.Document.Bean.DocumentList2Bean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DocumentList2Adapter extends MyBaseAdapter {
    public DocumentList2Adapter(Context context, List data) {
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
        // Items must be DocumentList2Bean.DataBean.ListBean; any other type fails this cast.
        DocumentList2Bean.DataBean.ListBean bean = (DocumentList2Bean.DataBean.ListBean) getItem(position);
        calendar.setText(bean.getForwardDate());
        // The content line names the receiver here, where DocumentList1Adapter names the sender.
        content.setText("接收者:" + (bean.getSignName()==null?"":bean.getSignName()));
        title.setText(bean.getFileTitle());
        // Only 0 (red) and 1 (blue) are mapped; any other status leaves the label as it is.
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
       // The app icon is shown while the avatar loads and remains if the request fails.
       String url = "http://api.office.example/" + bean.getHeadImgPath();
        Picasso.with(mContext)
                .load(url)
                .error(R.mipmap.appicon)
                .placeholder(R.mipmap.appicon)
                .into(imageview);
        return convertView;
    }
}
