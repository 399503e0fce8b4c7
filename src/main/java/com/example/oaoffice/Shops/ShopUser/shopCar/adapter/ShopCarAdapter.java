/*
 * Builds the shopping cart as a list of shops, each row holding the shop name, a select mark and a
 * nested ShopCarItemAdapter over that shop's goods. Clicks from the shop row and from the nested
 * goods list all go to one SelectClick, set through setClick. Nested events gain this shop's row
 * position as their first argument, so the receiver gets both the shop index and the goods index.
 * Neither adapter changes any item in response to a click; flags such as isSelect are only read
 * here.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.shopCar.bean.ShopCarItem;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.NoScrollListview;

import java.util.List;

public class ShopCarAdapter extends MyBaseAdapter {

    /**
     * Receives every shop and goods event. Each listener checks it for null at click time, so taps
     * made before setClick are dropped.
     */
    private SelectClick click;

    public ShopCarAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.shopcar_fr_item;
    }

    /**
     * position is final so the listeners created below can capture it; each bind creates new
     * listeners that carry this row's index.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        NoScrollListview listView = (NoScrollListview) holder.obtainView(convertView, R.id.listview);
        ImageView shopEdit = (ImageView) holder.obtainView(convertView, R.id.edit);
        TextView shopName = (TextView) holder.obtainView(convertView, R.id.Name);
        final ShopCarItem shopCarItem = (ShopCarItem) getItem(position);
        shopName.setText(shopCarItem.getSupname());
        if (shopCarItem.isSelect()) {
            shopEdit.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.shopselect));
        } else {
            shopEdit.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.shopunselect2));
        }
        shopEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.OnSelectClick(position);
                }
            }
        });
        // Tapping the shop name reports OnGoShopClick, while tapping the mark beside it reports
        // OnSelectClick.
        shopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.OnGoShopClick(position);
                }
            }
        });
        // A fresh nested adapter over this shop's getDatas() is made on every bind, so it matches
        // the current goods list.
        final ShopCarItemAdapter shopCarItemAdapter = new ShopCarItemAdapter(mContext, shopCarItem.getDatas());
        listView.setAdapter(shopCarItemAdapter);
        // Tapping anywhere on a goods row is reported the same way as tapping its check mark. Both
        // end in OnItemSelectClick, so tapping the third goods of the second shop gives
        // OnItemSelectClick(1, 2).
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                if (click != null) {
                    click.OnItemSelectClick(position, position2);
                }
            }
        });
        // Passes each nested event up with this shop's position added in front. For a number
        // change, the type string from ShopCarItemAdapter, NumberChange_ADD or
        // NumberChange_REDUCE, is passed on unchanged.
        shopCarItemAdapter.SetClickListen(new ShopCarItemAdapter.ClickListen() {
            @Override
            public void OnSelectClick(int shopposition) {
                if (click != null) {
                    click.OnItemSelectClick(position, shopposition);
                }
            }

            @Override
            public void OnEditClick(int shopposition) {
                if (click != null) {
                    click.OnItemEditClick(position, shopposition);
                }
            }

            @Override
            public void OnEditPropertyClick(int shopposition) {
                if (click != null) {
                    click.OnItemEditPropertyClick(position, shopposition);
                }
            }

            @Override
            public void OnDeleteClick(int shopposition) {
                if (click != null) {
                    click.OnItemDeleteClick(position, shopposition);
                }
            }

            @Override
            public void OnNumberClick(int shopposition, String type) {
                if (click != null) {
                    click.OnItemNumberChangeType(position, shopposition, type);
                }
            }
        });
        return convertView;
    }

    public void setClick(SelectClick click) {
        this.click = click;
    }

    /**
     * In these events, position is the shop row and shopposition is the goods row within that
     * shop's getDatas().
     */
    public interface SelectClick {
        void OnSelectClick(int position);

        void OnGoShopClick(int position);

        void OnItemDeleteClick(int position, int shopposition);

        void OnItemEditClick(int position, int shopposition);

        void OnItemEditPropertyClick(int position, int shopposition);

        void OnItemSelectClick(int position, int shopposition);

        void OnItemNumberChangeType(int position, int shopposition, String Type);
    }
}
