/*
 * Binds each implementation-progress record to one list row: a 1-based row number, the phase, date
 * and content, and the progress percentage shown both as text and on a seek bar. A tap on the
 * row's detail view goes to the listener set through setOnItemBtnClickListener, together with the
 * row position and the action string "del". The click handler reads the listener field at tap
 * time, so a listener set after rows are drawn still gets their taps. Only the last row shows its
 * bottom view.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.view.NoActionSeekBar;
import com.example.oaoffice.work.bean.ProdjectImplementListBean;

import java.util.List;

public class ProExcProgressAdapter extends MyBaseAdapter {
    public ProExcProgressAdapter(Context context, List myList) {
        super(context, myList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_proexc_progress_;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent, ViewHolder holder) {

        TextView prodjectphase = (TextView) holder.obtainView(view, R.id.prodjectphase);
        TextView bottom = (TextView) holder.obtainView(view,R.id.bottom);
        TextView progress = (TextView) holder.obtainView(view,R.id.progress);
        TextView implementdate = (TextView)holder.obtainView(view,R.id.implementdate);
        TextView number = (TextView)holder.obtainView(view,R.id.number);
        NoActionSeekBar seekBar = (NoActionSeekBar)holder.obtainView(view,R.id.seekBar);
        TextView detail = (TextView)holder.obtainView(view, R.id.detail);
        TextView content = (TextView)holder.obtainView(view, R.id.content);

        // The cast expects ProdjectImplementListBean.DataBean items. It sits outside the try, so
        // an item of another type throws here.
        ProdjectImplementListBean.DataBean dataBean = (ProdjectImplementListBean.DataBean) getItem(position);
        // Any exception from these getters or setters is caught and ignored. The remaining lines
        // in this block are then skipped for this row, and their views keep what the recycled view
        // last held.
        try {
            // Position is zero-based, so the first row shows 1. Appending the empty string makes
            // the number a String, so setText does not treat it as a resource id.
            number.setText((position + 1) + "");
            prodjectphase.setText(dataBean.getProdjectPhase());
            implementdate.setText(dataBean.getImplementDate());
            // The text and the seek bar take the same value. For example, 40 shows "40%" and puts
            // the bar at 40.
            progress.setText(dataBean.getImplementProgress() + "%");
            content.setText(dataBean.getImplementContent());
            seekBar.setProgress(dataBean.getImplementProgress());
        }catch (Exception e){

        }
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null)
                    onItemBtnClickListener.onItemBtnClick(v, position,"del");
            }
        });

        // Only index size-1 shows the bottom view. Every other row hides it explicitly, because a
        // recycled view may still be VISIBLE from an earlier bind as the last row.
        if (position == myList.size()-1) {
            bottom.setVisibility(View.VISIBLE);
        } else {
            bottom.setVisibility(View.GONE);
        }



        return view;
    }
    /**
     * Receives detail taps. While it is null, taps do nothing.
     */
    private OnItemBtnClickListener onItemBtnClickListener;
    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener)
    {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

}
