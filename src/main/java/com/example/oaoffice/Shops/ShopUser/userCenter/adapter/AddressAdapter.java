/*
 * Shows a list of delivery addresses, one AdderssItem per row, with consignee, contact, the joined
 * address and a check image marking the item whose type is 1. The edit and delete buttons and the
 * check area each report the row position to the one ClickListent set by setClickListent. The
 * holder of that listener decides what editing, deleting or changing the chosen address means.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.AdderssItem;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class AddressAdapter extends MyBaseAdapter {
    /**
     * Receives the position of the tapped row; it stays null until setClickListent is called.
     */
    public ClickListent listent;

    public void setClickListent(ClickListent listent) {
        this.listent = listent;
    }

    public AddressAdapter(Context mContext, List mLise) {
        super(mContext, mLise);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.address_item;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        ImageView checkImage = viewHolder.obtainView(convertView, R.id.checkImage);
        TextView Name = viewHolder.obtainView(convertView, R.id.Name);
        TextView phone = viewHolder.obtainView(convertView, R.id.phone);
        TextView edit = viewHolder.obtainView(convertView, R.id.edit);
        TextView address = viewHolder.obtainView(convertView, R.id.address);
        TextView delete = viewHolder.obtainView(convertView, R.id.delete);
        View check = viewHolder.obtainView(convertView, R.id.check);
        AdderssItem item = (AdderssItem) getItem(position);
        Name.setText(item.getConsignee());
        phone.setText(item.getContact());
        // The two address parts are joined with no separator between them.
        address.setText(item.getAddress() + item.getDetailedAddress());
        Name.setText(item.getConsignee());
        // Type 1 marks the row as chosen with shopselect; every other value shows shopunselect.
        if (item.getType() == 1) {
            checkImage.setImageResource(R.mipmap.shopselect);
        } else {
            checkImage.setImageResource(R.mipmap.shopunselect);
        }
        // Handlers are attached only when a listener exists at bind time, so a listener set later
        // reaches a row only when getView runs for it again.
        if (listent != null) {
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listent.OnEdite(position);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listent.OnDelete(position);
                }
            });
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listent.OnChange(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Each callback carries the adapter position of the row; OnChange fires from the check area.
     */
    public interface ClickListent {
        void OnEdite(int posotion);

        void OnDelete(int posotion);

        void OnChange(int posotion);
    }
}
