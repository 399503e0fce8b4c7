/*
 * Fills each row's nested picture grid with a new NoScrollGridAdapter over a fixed three-entry
 * list; the row's own data item is never read.
 */
package com.example.oaoffice.Shops.ShopUser.sort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.NoScrollGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class Evaluation2Adapter extends MyBaseAdapter {
    public Evaluation2Adapter(Context mContext, List mData) {
        super(mContext, mData);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup, ViewHolder holder) {
        NoScrollGridView pictures = (NoScrollGridView)holder.obtainView(convertView, R.id.pictures);
        // A new list and a new adapter are made on every bind, so a recycled row never shares grid
        // contents with another row.
        List<String> s=new ArrayList<>();
        s.add("");
        s.add("");
        s.add("");
        pictures.setAdapter(new NoScrollGridAdapter(mContext,s));
        return convertView;
    }
    @Override
    public int itemLayoutRes() {
        return R.layout.evaluation2adapter;
    }
}
