/*
 * Inflates the dialog layout and fills its grid through GridTypeAdapter over items. A tap closes
 * the dialog, then passes the tapped adapter position to the listener, which must not be null.
 */
package com.example.oaoffice.utils.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.GridTypeAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GridTypeBean;

import java.util.List;

/**
 * Shows the demand types as a grid of pictures with names; a tap closes it and reports the position.
 */
public class SelectDemenTypeDialog {
    public static void show(Context context, List<GridTypeBean> items, final OnConfirmListener listener) {
        View view = View.inflate(context, R.layout.dialog_select_demand_type, null);
        GridView grid = (GridView) view.findViewById(R.id.gv_types);
        grid.setAdapter(new GridTypeAdapter(context, items));
        // The dialog is kept in a final local so the item click below can close it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).show();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dialog.dismiss();
                listener.onConfirmClick(position);
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirmClick(int pos);
    }
}
