/*
 * Shows one recipient per row with name, email and avatar, tinting the row half main colour when
 * the bean's isSelect is true and white otherwise; SelectRecipientAdapter uses it as the adapter
 * of each group's nested list.
 */
package com.example.oaoffice.work.Email.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.Email.Bean.RecipientBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectRecipientItem extends MyBaseAdapter {
    public SelectRecipientItem(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.selectrecipientitem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        View itemView=holder.obtainView(convertView,R.id.itemView);
        CircleImageView iv_img = (CircleImageView)holder.obtainView(convertView, R.id.iv_img);
        TextView name = (TextView)holder.obtainView(convertView, R.id.name);
        TextView email = (TextView)holder.obtainView(convertView, R.id.email);
       RecipientBean bean= (RecipientBean) getItem(position);
        name.setText(bean.getUserName());
        email.setText(bean.getEmail());
        // Both colours are set so a reused row drops the highlight of the recipient it showed
        // before.
        if(bean.isSelect()){
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.half_main_color));
        }else {
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // getHeadImgPath goes to Picasso unchanged, without the base address the email list
        // prepends; appicon covers loading and failure.
        Picasso.with(mContext).load(bean.getHeadImgPath()).error(R.mipmap.appicon).placeholder(R.mipmap.appicon).into(iv_img);
        return convertView;
    }
}
