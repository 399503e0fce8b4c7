/*
 * Shows each invited user as a round avatar with the user's name below it. MyBaseAdapter holds the
 * data list, inflates the layout named by itemLayoutRes and hands getView a holder, and getView
 * binds one InviteusersBean for each position.
 */
package com.example.oaoffice.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.task.bean.InviteusersBean;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 执行人滚动适配器
 */

public class ExeAdapter extends MyBaseAdapter {
    public ExeAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_grid2;
    }

    @Override
    public View getView(int position, View convertView,  ViewGroup parent, ViewHolder holder) {
        // Views are fetched through the holder, so a recycled row reuses the references it has
        // already looked up.
        CircleImageView iv_executor=(CircleImageView) holder.obtainView(convertView, R.id.iv_executor);
        TextView tv_executor=(TextView) holder.obtainView(convertView, R.id.tv_executor);
        try {
            // If anything fails here, such as an item that is not an InviteusersBean, the
            // exception is printed and the row is returned showing whatever it held before.
            InviteusersBean inviteusersBean= (InviteusersBean) getItem(position);
            // The head image path is relative, so it is appended to the server base address.
            String url="http://api.oa-server.example/"+inviteusersBean.getHeadImgPath();
            Picasso.with(mContext)
                    .load(url)
                    .resize(500, 500)
                    .centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()//加载的图片比需要的要小的时候保持原宽高比例不变
                    .into(iv_executor);
            tv_executor.setText(inviteusersBean.getUserName());
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

}
