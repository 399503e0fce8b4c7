/*
 * Lists plain String options and marks at most one as chosen by showing the check image at the
 * index stored through isSelect. pos starts at -1, which matches no row, so nothing is marked at
 * first. isSelect only stores the index, so the caller must refresh the list for the mark to move.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class SelectDeviationAdapter extends MyBaseAdapter {

    /**
     * -1 means no selection. Any index outside 0..count-1 also marks no row.
     */
    private int pos = -1;
    public SelectDeviationAdapter(Context context, List data) {
        super(context, data);
    }
    public void isSelect(int pos){
        this.pos = pos;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_select_deviation;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent, MyBaseAdapter.ViewHolder holder) {

        ImageView iv_select = (ImageView)holder.obtainView(view,R.id.iv_select);
        TextView tv_distance = (TextView)holder.obtainView(view,R.id.tv_distance);
        // Items must be Strings; any other type fails this cast.
        tv_distance.setText((String) getItem(position));
        // Both branches set visibility, so a recycled row does not keep the mark from an earlier
        // bind.
        if (position == pos){
            iv_select.setVisibility(View.VISIBLE);
        }else{
            iv_select.setVisibility(View.GONE);
        }

        return view;
    }


}
