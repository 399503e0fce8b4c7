/*
 * Renders one user per row with a name, an email, an avatar and a background that marks selection.
 * SelectUserAdapter uses it as the nested adapter for each group.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.Document.Bean.UsersBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectUserItem extends MyBaseAdapter {
    public SelectUserItem(Context context, List data) {
        super(context, data);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.selectrecipientitem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        View itemview = holder.obtainView(convertView, R.id.itemView);
        CircleImageView image = (CircleImageView) holder.obtainView(convertView, R.id.iv_img);
        TextView name = (TextView) holder.obtainView(convertView, R.id.name);
        TextView email = (TextView) holder.obtainView(convertView, R.id.email);
        // Items must be UsersBean; any other type fails this cast.
        UsersBean bean = (UsersBean) getItem(position);
        name.setText(bean.getUserName());
        email.setText(bean.getEmail());
        // Both branches set a colour, so recycled rows never keep a stale highlight; selected
        // users get half_main_color and all others get white.
        if (bean.isSelect()) {
            itemview.setBackgroundColor(mContext.getResources().getColor(R.color.half_main_color));
        } else {
            itemview.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // Unlike the document adapters, this path goes to Picasso unchanged, with no base address
        // prefixed; the app icon covers both loading and failure.
        String url = bean.getHeadImgPath();
        Picasso.with(mContext)
                .load(url)
                .error(R.mipmap.appicon)
                .placeholder(R.mipmap.appicon)
                .into(image);
        return convertView;
    }
}
