/*
 * Lays out hot-selling goods cards in two sizes. Positions 0 to 3 use recycle_item1 at half the
 * screen width and one sixth of its height; later positions use recycle_item2 at one third of the
 * width and 4/15 of the height. getItemViewType and onBindViewHolder split at the same position 3,
 * so the layout inflated and the size applied agree. Each card shows sold count, description,
 * name, price and the first image, and reports clicks to a listener registered before binding.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.RexiaoshangpinBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;
import com.example.oaoffice.utils.view.AngleImageview;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class HomeRecycleAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RexiaoshangpinBean> mDatas;
    ItemClickListen itemclicklisten;

    public HomeRecycleAdapter2(List<RexiaoshangpinBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        switch (i) {
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.recycle_item2, null);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.recycle_item1, null);
                break;
        }
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        LinearLayout item = (LinearLayout) viewHolder.itemView.findViewById(R.id.item);
        // Uses the same cutoff as getItemViewType. On a 1080x1920 screen, positions 0 to 3 get
        // 540x320, and position 4 onward gets 360x512.
        if (position <= 3) {
            item.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() * 1 / 6));
        } else {
            item.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenHeight() * 4 / 15));
        }
        TextView number = (TextView) viewHolder.itemView.findViewById(R.id.number);
        TextView price = (TextView) viewHolder.itemView.findViewById(R.id.price);
        TextView name = (TextView) viewHolder.itemView.findViewById(R.id.name);
        TextView content = (TextView) viewHolder.itemView.findViewById(R.id.content);
        AngleImageview image = (AngleImageview) viewHolder.itemView.findViewById(R.id.image);
        RexiaoshangpinBean mData = mDatas.get(position);
        // Sold count with spaces around the label, e.g. 8 shows as " 已售 8".
        number.setText(" 已售 " + mData.getSaleCount());
        content.setText(mData.getGoodsDescription());
        name.setText(mData.getGoodsName());
        price.setText("￥ " + mData.getPresentPrice());
        // An empty path loads bj_piic directly. Otherwise the first ';'-separated path is loaded
        // from P_URI, resized to 150x150 and center-cropped, with bj_piic as placeholder and error
        // image.
        if (mData.getGoodsImagePath().equals("")) {
            Picasso.with(context)
                    .load(R.mipmap.bj_piic)
                    .resize(150, 150)
                    .placeholder(R.mipmap.bj_piic)
                    .centerCrop()
                    .error(R.mipmap.bj_piic)
                    .into(image);
        } else {
            Picasso.with(context)
                    .load(ShopConfig.P_URI + mData.getGoodsImagePath().split(";")[0])
                    .resize(150, 150)
                    .placeholder(R.mipmap.bj_piic)
                    .centerCrop()
                    .error(R.mipmap.bj_piic)
                    .into(image);
        }
        // Cards bound while no listener is set get no click handler until they are bound again.
        if (itemclicklisten != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemclicklisten.OnItemClickListen(position);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface ItemClickListen {
        void OnItemClickListen(int i);
    }

    public void SetOnItemClickListen(ItemClickListen itemclicklisten) {
        this.itemclicklisten = itemclicklisten;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions above 3 get type 2 (recycle_item2); positions 0 to 3 get type 3
        // (recycle_item1).
        return position > 3 ? 2 : 3;
    }

}
