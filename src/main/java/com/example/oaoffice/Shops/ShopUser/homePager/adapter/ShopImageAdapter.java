/*
 * Shows a list of image URL strings as shopimagedapter cells, each one third of the screen wide.
 * Picasso loads every URL into the cell's touxiang image view.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseRecycleAdapter;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ShopImageAdapter extends MyBaseRecycleAdapter {
    public ShopImageAdapter(Context context, List<?> mLise) {
        super(context, mLise);
    }

    @Override
    public int itemLayoutResId(int positio) {
        return R.layout.shopimagedapter;
    }

    @Override
    public void BindViewHolder(View itemView, int position) {
        View view = itemView.findViewById(R.id.view);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.touxiang);
        // Width is the screen width divided by three in integer arithmetic, e.g. 1080 px gives 360
        // px; height matches the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        // Items must already be full URL strings; ShopAdpter supplies them with ShopConfig.P_URI
        // prepended.
        String image = (String) mLise.get(position);
        Picasso.with(context).load(image).placeholder(R.mipmap.bj_piic1).error(R.mipmap.bj_piic1).into(imageView);
    }
}
