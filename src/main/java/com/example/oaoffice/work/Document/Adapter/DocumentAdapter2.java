/*
 * Fills each row of a sent-document list from a MyListBean list item. A row shows the forward
 * date, the title, the recipient's sign name, a coloured sign-status label and an avatar. It uses
 * the same row layout as DocumentAdapter1, and a null title or recipient is shown as empty text.
 * The avatar loads through Picasso from the server base address joined to the item's image path.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.Document.Bean.MyListBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DocumentAdapter2 extends MyBaseAdapter {
    public DocumentAdapter2(Context context, List data) {
        super(context, data);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.documentadapter1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        CircleImageView imageview = (CircleImageView)holder. obtainView(convertView, R.id.image);
        TextView title = (TextView) holder.obtainView(convertView, R.id.tv_title);
        TextView content = (TextView) holder.obtainView(convertView, R.id.tv_content);
        TextView filestatic =(TextView)holder.obtainView(convertView, R.id.filestatic);
        TextView calendar = (TextView)holder. obtainView(convertView,R.id.tv_calendar);
        // Items must be MyListBean.DataBean.ListBean; any other type fails this cast.
        MyListBean.DataBean.ListBean bean = (MyListBean.DataBean.ListBean) getItem(position);
        calendar.setText(bean.getForwardDate());
        content.setText("接收人:"+(bean.getSignName()==null?"":bean.getSignName()));
         title.setText(bean.getFileTitle()==null?"":bean.getFileTitle());
         // Unlike the switch in the sibling adapters, any status other than 0 is shown as 已签收 in
         // blue.
         if(bean.getSignStatus()==0){
             filestatic.setText("未签收");
             filestatic.setTextColor(mContext.getResources().getColor(R.color.red));
         }else {
             filestatic.setText("已签收");
             filestatic.setTextColor(mContext.getResources().getColor(R.color.blue));
         }
        // The base address is prefixed to the item's path; the app icon serves as both the loading
        // placeholder and the error image.
        String url = "http://api.office.example/" + bean.getHeadImgPath();
        Picasso.with(mContext)
                .load(url)
                .error(R.mipmap.appicon)
                .placeholder(R.mipmap.appicon)
                .into(imageview);
        return convertView;
    }
}
