/*
 * Shows recipient groups: each row has a header from getFirst and a nested NoScrollListview whose
 * SelectRecipientItem adapter lists that group's RecipientBean entries. A tap on a nested entry
 * goes to the ItemClickListener as the group position plus the entry's position within the group.
 */
package com.example.oaoffice.work.Email.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.example.oaoffice.work.Email.Bean.RecipientListBean;

import java.util.List;

public class SelectRecipientAdapter extends MyBaseAdapter {
    ItemClickListener listener;
    public SelectRecipientAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.selectrecipientadapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView first = (TextView)holder.obtainView(convertView, R.id.first);
        NoScrollListview list = (NoScrollListview)holder.obtainView(convertView, R.id.list);
        RecipientListBean bean= (RecipientListBean)getItem(position);
        // A new nested adapter is built from bean.getBean() on every bind rather than kept from
        // the recycled row.
        SelectRecipientItem item=new SelectRecipientItem(mContext,bean.getBean());
        list.setAdapter(item);
        first.setText(bean.getFirst());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                if(listener!=null){
                    // position is the outer group row captured at bind time; position1 is the
                    // tapped entry inside that group.
                    listener.OnItemClickListener(position,position1);
                }
            }
        });

        return convertView;
    }

    public void setListener(ItemClickListener listenr){
        this.listener=listenr;
    }

    public interface ItemClickListener{
        void OnItemClickListener(int position,int childposition);
    }
}
