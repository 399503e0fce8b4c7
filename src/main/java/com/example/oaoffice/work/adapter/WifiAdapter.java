/*
 * Lists scanned Wi-Fi networks (ScanResultBean) in wifiadapter rows. Each row shows a name and a
 * selected or unselected marker taken from the bean's state flag.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.bean.ScanResultBean;

import java.util.List;

public class WifiAdapter extends MyBaseAdapter {
    public WifiAdapter(Context mContext, List mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.wifiadapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView TName = holder.obtainView(convertView, R.id.Name);
        ImageView Istate = holder.obtainView(convertView, R.id.state);
        ScanResultBean listBean = (ScanResultBean) getItem(position);
        // A network whose SSID is empty, such as a hidden one, is shown by its BSSID instead.
        // getSSID must return non-null for the equals call.
        TName.setText(listBean.getSSID().equals("") ? listBean.getBSSID() : listBean.getSSID());
        // A true state shows my_sel and a false one shows my_nosel, so the marker always follows
        // the bean after a refresh.
        if (listBean.isState()) {
            Istate.setImageResource(R.mipmap.my_sel);
        }else {
            Istate.setImageResource(R.mipmap.my_nosel);
        }
        return convertView;
    }

}
