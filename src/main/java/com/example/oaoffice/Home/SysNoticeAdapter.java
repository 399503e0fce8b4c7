/*
 * Binds system-notice rows, each from a TopMsgBean.DataBean.ListBean item. The string msgType
 * chooses the row icon, and title, content and date fill the three text fields. Types "1" to "9"
 * each map to one icon; "5" and any unmatched value share the same generic icon.
 */
package com.example.oaoffice.Home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.view.MyCricleImageView;

import java.util.List;

public class SysNoticeAdapter extends MyBaseAdapter {
    public SysNoticeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_system_notice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holderBase) {
        // The list must hold TopMsgBean.DataBean.ListBean items, or the cast below throws.
        MyCricleImageView iv_img = (MyCricleImageView) holderBase.obtainView(convertView, R.id.iv_img);
        TextView tv_name = (TextView) holderBase.obtainView(convertView, R.id.tv_name);
        TextView tv_content = (TextView) holderBase.obtainView(convertView, R.id.tv_content);
        TextView tv_calendar = (TextView) holderBase.obtainView(convertView, R.id.tv_calendar);
        TopMsgBean.DataBean.ListBean data = (TopMsgBean.DataBean.ListBean) getItem(position);

        // Matching is on exact strings, so "01" or " 1" falls to the default. A null type throws a
        // NullPointerException here, because a String switch calls hashCode first.
        switch (data.getMsgType()) {
            case "1":
                iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.msg_notice));
                break;
            case "2":
                iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.msg_task));
                break;
            case "3":
                iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.msg_approve));
                break;
            case "4":
                iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.msg_customo));
                break;
            case "5":
                iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.msg_other));
                break;
            case "6":
                iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.msg_changshen));
                break;
            case "7":
                iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.msg_gonggao));
                break;
            case "8":
                iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.invite));
                break;
            case "9":
                iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.gongwen));
                break;
            // Each branch sets an image, so a recycled row never shows the icon of the item it
            // last displayed.
            default:
                iv_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.msg_other));
                break;
        }

        tv_name.setText(data.getMsgTitle());
        tv_content.setText(data.getContent());
        tv_calendar.setText(data.getCreateDate());

        return convertView;
    }
}
