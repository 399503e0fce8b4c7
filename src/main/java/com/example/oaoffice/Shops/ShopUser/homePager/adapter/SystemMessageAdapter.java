/*
 * Binds system message rows to a title and a dot, hiding the dot when the message's user ID
 * collection contains the current user's ID.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MessagesListBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class SystemMessageAdapter extends MyBaseAdapter {

    public SystemMessageAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        View dot = holder.obtainView(convertView,R.id.messagedot);
        TextView title = holder.obtainView(convertView,R.id.name);
        MessagesListBean.ReturnDataBean.DataBean data = (MessagesListBean.ReturnDataBean.DataBean) getItem(position);
        // The current user is the first entry of the user info data held by MyApp, so that list
        // must be non-empty when rows bind; INVISIBLE rather than GONE keeps the dot's space so
        // the row layout does not shift.
        if(data.getUserIDs().contains(MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID())){
            dot.setVisibility(View.INVISIBLE);
        }else{
            dot.setVisibility(View.VISIBLE);
        }

        title.setText(data.getTitle());
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.systemmessageadapter;
    }
}
