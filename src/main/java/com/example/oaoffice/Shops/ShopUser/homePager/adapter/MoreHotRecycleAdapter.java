/*
 * RecyclerView adapter for MoreTypeBean categories, each shown as a name and an image in a
 * mortype_item cell one fifth of the screen wide. The text colour marks whether a bean is
 * selected. Taps are forwarded by position to an optional ItemClicK callback set through
 * setItemClicK. The adapter holds the caller's list reference rather than a copy, so changes to
 * that list show up after the usual notify calls.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MoreTypeBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreHotRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    private List<MoreTypeBean> mDatas;
    private Context context;

    public MoreHotRecycleAdapter(List<MoreTypeBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    /**
     * Optional click callback; while it is null, taps are ignored.
     */
    public ItemClicK itemclick;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's XML layout params are not applied. An
        // anonymous subclass is returned because RecyclerView.ViewHolder is abstract.
        View view= LayoutInflater.from(context).inflate(R.layout.mortype_item,null);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        View item =holder.itemView.findViewById(R.id.item);
        TextView textView = (TextView)holder.itemView.findViewById(R.id.text);
        ImageView imageView=(ImageView)holder.itemView.findViewById(R.id.image);
        // Cell width is the screen width divided by five in integer arithmetic, e.g. 1080 px gives
        // 216 px, with full parent height.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth()/5,ViewGroup.LayoutParams.MATCH_PARENT);
        item.setLayoutParams(layoutParams);
        if(mDatas.get(position).isSelect()){
            textView.setTextColor(context.getResources().getColor(R.color.homeColor));
        }else {
            textView.setTextColor(context.getResources().getColor(R.color.hint_color));
        }


        // Reports the position captured when this cell was bound.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemclick!=null){
                    itemclick.OnItemClicK(position);
                }
            }
        });
        MoreTypeBean bean=mDatas.get(position);
        textView.setText(mDatas.get(position).getName());
        Picasso.with(context).load(ShopConfig.P_URI+bean.getPath()).error(R.mipmap.bj_piic).into(imageView);
    }
    public void setItemClicK(ItemClicK itemClick){
        this.itemclick=itemClick;
    }
    public interface ItemClicK{
        void OnItemClicK(int position);

    }
}
