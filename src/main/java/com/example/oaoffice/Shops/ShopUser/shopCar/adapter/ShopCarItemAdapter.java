/*
 * Renders the goods rows of one shop in the cart and turns taps on their controls into ClickListen
 * events keyed by row position. Each DatasBean sets the name, property, price and image. Its
 * isEdit flag chooses between edit mode and view mode, and its isSelect flag chooses the selected
 * or unselected check image. Count changes are only reported as OnNumberClick with one of the two
 * NumberChange constants; the adapter never changes the count itself.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.shopCar.bean.ShopCarItem;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopCarItemAdapter extends MyBaseAdapter {

    /**
     * These strings are the type passed to OnNumberClick, letting the receiver tell an increase
     * from a decrease by comparing against them.
     */
    public static final String NumberChange_ADD = "NumberChange_ADD";
    public static final String NumberChange_REDUCE = "NumberChange_REDUCE";

    /**
     * Stays null until SetClickListen is called. Each listener checks it when clicked, so taps
     * made before that are ignored.
     */
    private ClickListen click;

    public ShopCarItemAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.shopcaritem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView image = (ImageView) holder.obtainView(convertView, R.id.image);
        ImageView cuttext = (ImageView) holder.obtainView(convertView, R.id.edittext);
        ImageView check = (ImageView) holder.obtainView(convertView, R.id.checkimag);
        ImageView delete = (ImageView) holder.obtainView(convertView, R.id.delete);
        ImageView reduce = (ImageView) holder.obtainView(convertView, R.id.reduce);
        ImageView add = (ImageView) holder.obtainView(convertView, R.id.add);
        TextView name = (TextView) holder.obtainView(convertView, R.id.name);
        TextView describe = (TextView) holder.obtainView(convertView, R.id.describe);
        TextView price = (TextView) holder.obtainView(convertView, R.id.tv_price);
        TextView number = (TextView) holder.obtainView(convertView, R.id.tv_num);
        // The list passed in is a ShopCarItem's getDatas(), so every item must be a DatasBean.
        ShopCarItem.DatasBean shopCarItemIte = (ShopCarItem.DatasBean) getItem(position);
        name.setText(shopCarItemIte.getGoodsName());
        describe.setText(shopCarItemIte.getProperty());
        price.setText("￥" + shopCarItemIte.getProPrice());

        // Loads from ShopConfig.P_URI plus the item's image path, with bj_piic shown while loading
        // and on failure.
        Picasso.with(mContext).load(ShopConfig.P_URI + shopCarItemIte.getImagePath()).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image);
        // In edit mode the reduce, add and delete controls appear and the count is shown bare, so
        // 2 shows as "2". Otherwise those controls are GONE and the count shows as "x2".
        if (shopCarItemIte.isEdit()) {
            reduce.setVisibility(View.VISIBLE);
            add.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
            number.setText("" + shopCarItemIte.getCount());
        } else {
            reduce.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            number.setText("x" + shopCarItemIte.getCount());
        }
        // The check image is set in both cases, so a recycled row never keeps another row's
        // selection look.
        if (shopCarItemIte.isSelect()) {
            check.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.shopselect));
        } else {
            check.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.shopunselect2));
        }
        // Listeners are replaced on every bind, so a recycled view always reports the position it
        // currently shows.
        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.OnNumberClick(position, NumberChange_REDUCE);
                }
            }
        });

        // Tapping the property text reports OnEditPropertyClick for this row.
        describe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.OnEditPropertyClick(position);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.OnDeleteClick(position);
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.OnNumberClick(position, NumberChange_ADD);
                }
            }
        });

        // The edittext image reports OnEditClick, which is separate from the property tap above.
        cuttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.OnEditClick(position);
                }
            }
        });

        // The check mark reports OnSelectClick, which ShopCarAdapter passes up as
        // OnItemSelectClick.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.OnSelectClick(position);
                }
            }
        });
        return convertView;
    }

    public void SetClickListen(ClickListen click) {
        this.click = click;
    }

    /**
     * Here shopposition is the row index in this adapter's list, and ShopCarAdapter pairs it with
     * the shop index when passing the event up.
     */
    public interface ClickListen {
        void OnSelectClick(int shopposition);

        void OnNumberClick(int shopposition, String type);

        void OnDeleteClick(int shopposition);

        void OnEditPropertyClick(int shopposition);

        void OnEditClick(int shopposition);
    }
}
