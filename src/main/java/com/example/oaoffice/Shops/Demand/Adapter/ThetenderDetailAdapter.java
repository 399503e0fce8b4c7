/*
 * Shows rows from the thetenderdetailadapter layout without reading any item data; only the
 * position decides what is visible.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class ThetenderDetailAdapter extends MyBaseAdapter {
    public ThetenderDetailAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.thetenderdetailadapter;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        View result=viewHolder.obtainView(view,R.id.result);
        // Only the first row shows the result view. The else branch hides it again when a row view
        // that showed it is reused for another position.
        if (i==0){
       result.setVisibility(View.VISIBLE);
        }else{
            result.setVisibility(View.GONE);
        }
        return view;
    }
}
