/*
 * Binds message records (MessageListBean.Data) to rows of the item_message_detail layout, showing
 * title, content, message title and a formatted creation time. The background and the blurred icon
 * on every row come from the one CountBean given to the constructor, with its image paths appended
 * to a fixed base URL and loaded by Picasso. A record whose MsgState is -1 is shown as deleted,
 * with no arrow.
 */
package com.example.oaoffice.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.message.bean.CountBean;
import com.example.oaoffice.message.bean.MessageListBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.utils.TimeFormat;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class NewsDetailAdapter extends MyBaseAdapter {
    /**
     * Supplies the image paths for all rows, so every row shows the same background and icon; if
     * it is null, loading the images throws and the catch below only prints the error.
     */
    private CountBean countBean;
    private String from;

    public NewsDetailAdapter(Context mContext, List data,String from, CountBean bean) {
        super(mContext, data);
        this.from = from;
        countBean = bean;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_message_detail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView type = (ImageView) holder.obtainView(convertView, R.id.iv_type);
        ImageView typebj = (ImageView) holder.obtainView(convertView, R.id.ib_typebj);
        TextView typeString = (TextView) holder.obtainView(convertView, R.id.tv_type);
        TextView content1 = (TextView) holder.obtainView(convertView, R.id.tv_content1);
        TextView content2 = (TextView) holder.obtainView(convertView, R.id.tv_content2);
        TextView content3 = (TextView) holder.obtainView(convertView, R.id.tv_content3);
        TextView result = (TextView) holder.obtainView(convertView,R.id.tv_result);
        TextView detail = (TextView) holder.obtainView(convertView, R.id.tv_detail);
        ImageView arrow = (ImageView) holder.obtainView(convertView, R.id.iv_arrow);
        // Reset on every bind so a reused row never shows this field.
        result.setVisibility(View.GONE);
        try {
            MessageListBean.Data data = (MessageListBean.Data) getItem(position);
            // Both branches set the arrow and the text, so a reused row does not keep the other
            // state. INVISIBLE keeps the arrow's space in the layout, so the text does not shift.
            if(data.getMsgState() == -1){
                arrow.setVisibility(View.INVISIBLE);
                detail.setText("相关数据已删除");
            }else {
                arrow.setVisibility(View.VISIBLE);
                detail.setText("查看详情");
            }
            typeString.setText(data.getTitle());
            content1.setText(data.getContent());
            content2.setText(data.getMsgTitle());
            // The raw CreateDate string is converted by TimeFormat.GetYMDHm before display, unlike
            // the invitation rows, which show it as received.
            content3.setText(TimeFormat.GetYMDHm(data.getCreateDate()));
            // The background image is loaded at its own size with no placeholder, so the view
            // stays as it was until the image arrives.
            Picasso.with(mContext)
                    .load("http://api.office.example/"+countBean.getImgBgPath())
                    .into(typebj);
            // Resized to 500 by 500 and center-cropped, but onlyScaleDown keeps smaller images
            // from being enlarged. The app icon shows while loading and on failure. The tag lets
            // callers pause or cancel all requests from this adapter together. Picasso's into() on
            // a reused view replaces that view's earlier request.
            Picasso
                    .with(mContext)
                    .load("http://api.office.example/"+countBean.getImgPath())
                    .resize(500,500)
                    .centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()
                    .tag("NewsDetailAdapter")
                    .transform(new BlurTransformation(mContext))//毛玻璃化处理
                    .into(type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
