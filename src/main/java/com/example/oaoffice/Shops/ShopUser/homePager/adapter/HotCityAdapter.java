/*
 * Binds a list of plain city-name strings into rows of the hot_citiy layout, writing each string
 * into the row's name text view.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class HotCityAdapter extends MyBaseAdapter{
    public HotCityAdapter(Context context, List<?> mLise) {
        super(context, mLise);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.hot_citiy;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder vh) {
        TextView name=(TextView)vh.obtainView(convertView,R.id.name);
        // Items must be Strings; any other element type makes this cast throw ClassCastException.
        String city=(String)getItem(position);
        name.setText(city);
        return convertView;
    }
}
