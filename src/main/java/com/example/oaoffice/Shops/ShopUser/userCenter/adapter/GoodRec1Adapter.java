/*
 * Binds a strip of square product thumbnails for an order, one Data1Bean per cell. Each cell is
 * sized from the screen width, and Picasso loads each image from ShopConfig.P_URI joined with the
 * bean's image path.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.OrderBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseRecycleAdapter;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class GoodRec1Adapter extends MyBaseRecycleAdapter {

    public GoodRec1Adapter(Context context, List mLise) {
        super(context, mLise);
    }

    @Override
    public int itemLayoutResId(int viewType) {
        return R.layout.record_item1;
    }

    @Override
    public void BindViewHolder(View view, int position) {
        View item = view.findViewById(R.id.item);
        ImageView image = view.findViewById(R.id.image);
        // Width and height both use screen width / 5. On a 1080-pixel-wide screen each cell is 216
        // by 216, so five fit across.
        item.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 5, ScreenUtils.getScreenWidth() / 5));
        // Reads the list field directly, so every element must be a Data1Bean or the cast throws.
        OrderBean.ReturnDataBean.DataBean.Data1Bean data1Bean = (OrderBean.ReturnDataBean.DataBean.Data1Bean) mLise.get(position);
        // bj_piic shows while the image loads and also stays if the load fails.
        Picasso.with(context).load(ShopConfig.P_URI + data1Bean.getImagePath()).placeholder(R.mipmap.bj_piic).error(R.mipmap.bj_piic).into(image);
    }
}
