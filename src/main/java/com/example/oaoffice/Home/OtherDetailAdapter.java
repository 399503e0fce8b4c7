/*
 * Binds message-detail rows: each row's title, content, message title and date come from its own
 * MessageListBean.Data item. Both images in every row come from the single CountBean passed in. A
 * row whose msgState is -1 hides its arrow and shows a deleted-data notice. The base adapter
 * supplies recycled row views and the holder lookups.
 */
package com.example.oaoffice.Home;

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

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class OtherDetailAdapter extends MyBaseAdapter {

    /**
     * Shared by every row, so all rows get the same background and icon image paths.
     */
    private CountBean countBean;


    public OtherDetailAdapter(Context context, List list, CountBean countBean) {
        super(context, list);
        this.countBean = countBean;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_message_detail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holderBase) {

        ImageView iv_type = (ImageView) holderBase.obtainView(convertView, R.id.iv_type);
        ImageView iv_typebj = (ImageView) holderBase.obtainView(convertView, R.id.ib_typebj);
        TextView tv_type = (TextView) holderBase.obtainView(convertView, R.id.tv_type);
        TextView tv_content1 = (TextView) holderBase.obtainView(convertView, R.id.tv_content1);
        TextView tv_content2 = (TextView) holderBase.obtainView(convertView, R.id.tv_content2);
        TextView tv_content3 = (TextView) holderBase.obtainView(convertView, R.id.tv_content3);
        TextView tv_result = (TextView) holderBase.obtainView(convertView, R.id.tv_result);
        TextView tv_detail = (TextView) holderBase.obtainView(convertView, R.id.tv_detail);
        ImageView iv_arrow = (ImageView) holderBase.obtainView(convertView, R.id.iv_arrow);
        // The result text is never used in this list, so it is hidden on every bind.
        tv_result.setVisibility(View.GONE);

        // The list must hold MessageListBean.Data items, or this cast throws.
        MessageListBean.Data data= (MessageListBean.Data) getItem(position);
       // Both branches set the arrow and the text, so a recycled row never keeps the previous
       // row's state; INVISIBLE keeps the arrow's space in the layout.
       if(data.getMsgState()==-1){
           iv_arrow.setVisibility(View.INVISIBLE);
           tv_detail.setText("相关数据已删除");
       }else{
           iv_arrow.setVisibility(View.VISIBLE);
           tv_detail.setText("查看详情");
       }
        tv_type.setText(data.getTitle());
        tv_content1.setText(data.getContent());
        tv_content2.setText(data.getMsgTitle());
        tv_content3.setText(data.getCreateDate());
        // The background is loaded as is, with the image path appended to the base URL.
        Picasso.with(mContext).load("http://api.oaoffice.example/" + countBean.getImgBgPath()).into(iv_typebj);
        // The icon is center-cropped to 500x500 and then blurred; onlyScaleDown keeps smaller
        // images from being enlarged, and the tag groups these requests for pausing or cancelling.
        Picasso.with(mContext).load("http://api.oaoffice.example/" + countBean.getImgPath())
                .resize(500, 500).centerCrop().placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon).onlyScaleDown().tag("NewsDetailAdapter")
                .transform(new BlurTransformation(mContext))
                .into(iv_type);

        return convertView;
    }
}
