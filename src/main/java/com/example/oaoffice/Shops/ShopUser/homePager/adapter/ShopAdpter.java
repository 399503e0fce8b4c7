/*
 * Renders ShopBean entries as shopadpter1 rows. Each row has a header with the shop avatar, name,
 * sales count, positive rating, address and main business scope, above a horizontal RecyclerView
 * of the shop's description images. Each getView call builds a fresh ShopImageAdapter from the
 * bean's semicolon-separated image string and installs it on that row's RecyclerView. Taps on the
 * header view and on any image both reach the same ButtonListent callback with the row position,
 * so the host sees one kind of click per shop.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.ShopBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.MyBaseRecycleAdapter;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShopAdpter extends MyBaseAdapter {

    /**
     * Row click callback shared by the header and the image strip; while it is null, taps are
     * ignored.
     */
    private ButtonListent clicklistent;

    public ShopAdpter(Context context, List<?> mList) {
        super(context, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.shopadpter1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder vh) {
        View shopartar = vh.obtainView(convertView, R.id.view);
        CircleImageView circleImageView = (CircleImageView) vh.obtainView(convertView, R.id.image);
        TextView tv_name = (TextView) vh.obtainView(convertView, R.id.name);
        TextView tv_count = (TextView) vh.obtainView(convertView, R.id.count);
        TextView tv_goodrate = (TextView) vh.obtainView(convertView, R.id.goodrate);
        TextView tv_address = (TextView) vh.obtainView(convertView, R.id.address);
        TextView tv_mainbusinessscope = (TextView) vh.obtainView(convertView, R.id.mainbusinessscope);
        RecyclerView recyclerView = (RecyclerView) vh.obtainView(convertView, R.id.recyclerview);
        // A new horizontal, non-reversed layout manager is set on every bind, including rebinds of
        // a recycled row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        shopartar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clicklistent != null) {
                    clicklistent.OnItemClickListent(position);
                }
            }
        });
        ShopBean shopBean = (ShopBean) getItem(position);
        String desImages = shopBean.getDesImages();
        // Empty pieces are skipped below: "a.jpg;;b.jpg" splits to [a.jpg, , b.jpg] and yields two
        // URLs, each prefixed with ShopConfig.P_URI.
        String[] imageData = desImages.split(";");
        List<String> imageList = new ArrayList<String>();
        for (String data : imageData) {
            if (!data.equals("")) {
                imageList.add(ShopConfig.P_URI + data);
            }
        }
        // Replacing the adapter drops the images of whichever shop this recycled row showed
        // before.
        ShopImageAdapter adapter = new ShopImageAdapter(mContext, imageList);
        recyclerView.setAdapter(adapter);
        // Tapping any image reports the whole shop item
        adapter.setItemClickListent(new MyBaseRecycleAdapter.ItemClickListent() {
            @Override
            public void OnItemClickListent(int index) {
                if (clicklistent != null) {
                    clicklistent.OnItemClickListent(position);
                }

            }
        });


        tv_name.setText(shopBean.getSupName());
        // Sales and rating use fixed Chinese labels; a rate of 98 shows 好评率98%.
        tv_count.setText("销售量" + shopBean.getSaleNum());
        tv_goodrate.setText("好评率" + shopBean.getGoodRate() + "%");
        tv_address.setText(shopBean.getAddress());
        tv_mainbusinessscope.setText(shopBean.getMainBusinessScope());
        Picasso.with(mContext).load(ShopConfig.P_URI + shopBean.getSupImage()).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(circleImageView);
        return convertView;
    }


    /**
     * Receives the position of the shop row that was tapped.
     */
    public interface ButtonListent {
        public void OnItemClickListent(int index);
    }

    public void setButtonClickListent(ButtonListent clicklistent) {
        this.clicklistent = clicklistent;
    }
}
