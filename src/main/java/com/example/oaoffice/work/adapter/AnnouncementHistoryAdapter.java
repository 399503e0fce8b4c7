/*
 * Binds rows of an announcement's browse history. Each row shows a user's avatar and name, how
 * many times they viewed the announcement, and either the latest view time or a red "not yet
 * viewed" notice when the count is zero. Avatars load from the server when a path is present and
 * fall back to the app icon otherwise, as in the announcement list.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.timeUtils.TimeUtil;
import com.example.oaoffice.work.bean.BrowseList;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class AnnouncementHistoryAdapter extends MyBaseAdapter {


    private OnItemBtnClickListener onItemBtnClickListener;

    public AnnouncementHistoryAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_annouce_history;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {

        MyCricleImageView ivIcon = (MyCricleImageView) holder.obtainView(convertView, R.id.iv_icon);
        TextView tvName = (TextView) holder.obtainView(convertView, R.id.tv_name);
        TextView tvContent = (TextView) holder.obtainView(convertView, R.id.tv_content);
        TextView tvCount = (TextView) holder.obtainView(convertView, R.id.tv_count);
        TextView tvNearly = (TextView) holder.obtainView(convertView, R.id.tv_nearly);
        BrowseList data = (BrowseList) getItem(position);
        if (data.getHeadImgPath() != null && !data.getHeadImgPath().equals("")) {

            Picasso.with(mContext)
                    .load("http://api.office-demo.example/" + data.getHeadImgPath())
                    .resize(500, 500)
                    .centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()
                    .tag("AnnouncementHistoryAdapter")
                    .transform(new BlurTransformation(mContext))
                    .into(ivIcon);
        } else {
            // Clears any load still pending from the row's previous item, so it cannot overwrite
            // the default icon set next.
            Picasso.with(mContext).cancelRequest(ivIcon);
            ivIcon.setImageResource(R.mipmap.appicon);
        }


        tvName.setText(data.getUserName());
        tvCount.setText("浏览次数：" + data.getBrowseCount());
        // Both branches set the text and the colour, so a recycled row that was red for an
        // unviewed entry goes back to dark grey when it is bound to a viewed one.
        if (data.getBrowseCount() == 0) {
            tvNearly.setText("尚未浏览");
            tvNearly.setTextColor(Color.parseColor("#ff0000"));
        } else {
            // The creation date string is turned into a number by TimeUtil.timeStrToSecond, and
            // TimeUtil.getDateFromMillisecond formats that number back into the displayed date.
            tvNearly.setText("最近浏览时间：" + TimeUtil.getDateFromMillisecond(TimeUtil.timeStrToSecond(data.getCreateDate())));
            tvNearly.setTextColor(Color.parseColor("#323232"));
        }
        return convertView;
    }


    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }
}
