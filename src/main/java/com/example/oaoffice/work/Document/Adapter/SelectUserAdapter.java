/*
 * Shows users in groups, each row holding the group's first value as a heading and a non-scrolling
 * nested list of that group's users. Taps inside a nested list are reported to the
 * ItemClickListener as a pair: the group's position and the user's position within that group.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.example.oaoffice.work.Document.Bean.UsersLBean;

import java.util.List;

public class SelectUserAdapter extends MyBaseAdapter {
    /**
     * Package-private and set through setListener; while it is null, taps are ignored.
     */
    ItemClickListener listener;
    public SelectUserAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.selectrecipientadapter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView first =(TextView) holder.obtainView(convertView, R.id.first);
        NoScrollListview list = (NoScrollListview) holder.obtainView(convertView, R.id.list);
        UsersLBean bean = (UsersLBean) getItem(position);
       // A new SelectUserItem adapter is built on every bind, so the nested list always shows the
       // current group's users and their current selection flags.
       list.setAdapter(new SelectUserItem(mContext,bean.getBean()));
        first.setText(bean.getFirst());
        // position is the outer group index captured from this bind; position1 is the row tapped
        // inside the nested list.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                if (listener!=null){
                    listener.OnItemClickListener(position,position1);
                }
            }
        });
        return convertView;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener{
        void OnItemClickListener(int position,int position1);
    }
}
