/*
 * Lays out process rows by position alone, without reading the list items. Even positions show the
 * two buttons and hide the goNext view, and odd positions do the reverse.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class ProcessAdapter extends MyBaseAdapter {
    public ProcessAdapter(Context context, List myList) {
        super(context, myList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.processadapter;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent, ViewHolder holder) {
        View button1 = holder.obtainView(view,R.id.button1);
        View button2 = holder.obtainView(view,R.id.button2);
        View goNext = holder.obtainView(view,R.id.goNext);

        // Both branches set all three views because recycled rows keep their earlier visibility.
        // For example, position 2 shows button1 and button2, while position 3 shows only goNext.
        if (position%2==0){
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            goNext.setVisibility(View.GONE);
        }else {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            goNext.setVisibility(View.VISIBLE);
        }


        return view;
    }

}
