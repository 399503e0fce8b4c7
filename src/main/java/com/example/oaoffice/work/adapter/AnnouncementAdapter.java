/*
 * Binds announcement rows showing the publisher's avatar and name, the title and the formatted
 * creation time. A delete icon sends taps to the registered OnItemBtnClickListener with the row
 * position and an empty action string. Avatars are fetched from the server only when the bean has
 * a non-empty path; otherwise the default app icon is shown.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.utils.TimeFormat;
import com.example.oaoffice.work.bean.AnnouncementListBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class AnnouncementAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public AnnouncementAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_announcement;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {

        MyCricleImageView ivIcon = (MyCricleImageView) holder.obtainView(convertView, R.id.iv_icon);
        final ImageView ivDel = (ImageView) holder.obtainView(convertView, R.id.iv_del);
        TextView tvName = (TextView) holder.obtainView(convertView, R.id.tv_name);
        TextView tvContent = (TextView) holder.obtainView(convertView, R.id.tv_content);
        TextView tvData = (TextView) holder.obtainView(convertView, R.id.tv_data);
        AnnouncementListBean.Data data = (AnnouncementListBean.Data) getItem(position);
        // Null and empty paths both take the default-icon branch, so no request is built from the
        // base address alone.
        if (data.getHeadImgPath() != null && !data.getHeadImgPath().equals("")) {

            // The request settings match the other list adapters: app icon as placeholder and
            // error image, resizing only when the source exceeds 500 by 500, centre crop,
            // BlurTransformation, and the adapter name as the Picasso tag.
            Picasso.with(mContext)
                    .load("http://api.office-demo.example/" + data.getHeadImgPath())
                    .resize(500, 500)
                    .centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()
                    .tag("AnnouncementAdapter")
                    .transform(new BlurTransformation(mContext))
                    .into(ivIcon);
        } else {
            // Cancelling first matters for recycled rows: a load still pending from the row's
            // previous item would otherwise finish later and replace the default icon.
            Picasso.with(mContext).cancelRequest(ivIcon);
            ivIcon.setImageResource(R.mipmap.appicon);
        }


        tvName.setText(data.getUserName());
        tvContent.setText(data.getTitle());
        // If the create date cannot be parsed, the stack trace is printed and the date view is
        // cleared.
        try {
            tvData.setText(TimeFormat.GetYMDHm(data.getCreateDate()));
        } catch (ParseException e) {
            tvData.setText("");
            e.printStackTrace();
        }
        // A new listener is set on each bind, so the position it reports is the one this view
        // currently shows. Nothing happens while no listener is registered.
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onItemBtnClick(ivDel, position, "");
                }
            }
        });
        return convertView;
    }


    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }
}
