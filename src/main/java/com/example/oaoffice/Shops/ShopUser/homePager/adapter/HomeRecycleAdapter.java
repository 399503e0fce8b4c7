/*
 * Feeds a RecyclerView of seckill goods cards, each one third of the screen wide. A card shows the
 * original price struck through, the seckill price, the name and the first image. An item whose
 * goods ID is -100 switches the card to its empty layout and drops any click handler. Real items
 * get a handler that reports the bound position, but only if a listener was registered through
 * SetOnItemClickListen before that bind.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.Xianshimiao;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Xianshimiao> mDatas;
    /**
     * Package-private and null until SetOnItemClickListen is called; while null, bound cards get
     * no click handler.
     */
    ItemClickListen itemclicklisten;

    public HomeRecycleAdapter(List<Xianshimiao> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent. The card width is therefore set explicitly on the item
        // layout during binding.
        View view = LayoutInflater.from(context).inflate(R.layout.recycle_item, null);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. It caches
        // no child views, so every bind looks them up again with findViewById.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        LinearLayout item = (LinearLayout) viewHolder.itemView.findViewById(R.id.item);
        // One third of the screen width with the parent's full height, e.g. 360 px wide on a 1080
        // px screen.
        item.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT));
        final View hasdata = viewHolder.itemView.findViewById(R.id.hasdata);
        final View hasnodata = viewHolder.itemView.findViewById(R.id.hasnodata);
        ImageView image = (ImageView) viewHolder.itemView.findViewById(R.id.image);
        TextView oldprice = (TextView) viewHolder.itemView.findViewById(R.id.oldprice);
        TextView newprice = (TextView) viewHolder.itemView.findViewById(R.id.newprice);
        TextView name = (TextView) viewHolder.itemView.findViewById(R.id.name);
        // The strike-through flag is ORed into the existing paint flags, so repeated binds of a
        // recycled view keep the other flags and leave the result unchanged.
        oldprice.getPaint().setFlags(oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        Xianshimiao mData = mDatas.get(position);
        // Goods ID -100 marks an entry with no goods. Its click handler is cleared because a
        // recycled view may still carry one from a real item.
        if (mData.getGoodsID() == -100) {
            hasdata.setVisibility(View.GONE);
            hasnodata.setVisibility(View.VISIBLE);
            viewHolder.itemView.setOnClickListener(null);

        } else {
            hasdata.setVisibility(View.VISIBLE);
            hasnodata.setVisibility(View.GONE);
            //原价：
            oldprice.setText("原价：￥" + mData.getOriginalPrice());
            //秒价：
            newprice.setText("￥" + mData.getSeckillPrice());
            name.setText(mData.getGoodsName());
            // An empty path loads the bj_piic1 drawable. Otherwise the first ';'-separated path is
            // loaded from P_URI through the sephiroth Picasso. Both branches produce a 150x150
            // center crop.
            if (mData.getImagePath().equals("")) {
                Picasso.with(context)
                        .load(R.mipmap.bj_piic1)
                        .resize(150, 150).centerCrop()
                        .error(R.mipmap.bj_piic1)
                        .into(image);
            } else {
                it.sephiroth.android.library.picasso.Picasso.with(context)
                        .load(ShopConfig.P_URI + mData.getImagePath().split(";")[0])
                        .resize(150, 150).centerCrop()
                        .error(R.mipmap.bj_piic)
                        .into(image);
            }
            // The handler is attached only if a listener exists at bind time. Cards bound before
            // SetOnItemClickListen stay unclickable until they are bound again.
            if (itemclicklisten != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when this card was bound.
                        itemclicklisten.OnItemClickListen(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which the adapter keeps rather than copies.
        return mDatas.size();
    }

    public interface ItemClickListen {
        void OnItemClickListen(int i);
    }

    public void SetOnItemClickListen(ItemClickListen itemclicklisten) {
        this.itemclicklisten = itemclicklisten;
    }
}
