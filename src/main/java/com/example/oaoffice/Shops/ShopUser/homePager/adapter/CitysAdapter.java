/*
 * Lists city names one per row from CitysBean items. Rows whose name is a single character and
 * flagged as pinyin are reported as disabled, so the list does not treat them as selectable.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.CitysBean;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class CitysAdapter extends MyBaseAdapter{

    public CitysAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.cityitem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            TextView name=(TextView) holder.obtainView(convertView,R.id.name);
            name.setText(((CitysBean) getItem(position)).getName());

        return convertView;
    }
    @Override
    public boolean isEnabled(int position) {
        // Disabled only when both hold: the name has exactly one character and isPinYin is true,
        // e.g. a pinyin row "B". Every other row defers to the base class.
        if (((CitysBean) myList.get(position)).getName().length()==1&&((CitysBean) myList.get(position)).isPinYin()){
            return false;
        }
            return super.isEnabled(position);
    }
}
