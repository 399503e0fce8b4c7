/*
 * Draws a horizontal row of order-category tabs from TitleType items, giving each tab an equal
 * share of the screen width. The selected tab gets a homeColor underline and homeColor text. A tap
 * reports the tab position through ItemClick. To move the highlight, the caller must update the
 * TitleType flags and refresh the adapter, because nothing here changes them.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.TitleType;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

import java.util.List;

public class OrderTypeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    //定义一个list集合
    private List<TitleType> mDatas;
    /**
     * The listener set through SetOnItemClick; taps are ignored while it is null.
     */
    ItemClick itemclick;

    public OrderTypeRecycleAdapter(List<TitleType> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML root's layout params are not applied from a
        // parent. onBindViewHolder sizes the item view in code.
        View view = LayoutInflater.from(context).inflate(R.layout.ordertype_item, null);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract. It holds no
        // view fields, so views are looked up again on every bind.
        RecyclerView.ViewHolder MyViewHolder = new RecyclerView.ViewHolder(view) {
        };
        return MyViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        LinearLayout item = holder.itemView.findViewById(R.id.item);
        // Width is screen width divided by the tab count, so five tabs on a 1080-pixel screen get
        // 216 pixels each. An empty list never reaches this division, because getItemCount then
        // returns 0.
        item.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / mDatas.size(), LinearLayout.LayoutParams.MATCH_PARENT));
        TitleType titleType = mDatas.get(position);
        TextView name = holder.itemView.findViewById(R.id.name);
        TextView line = holder.itemView.findViewById(R.id.line);
        name.setText(titleType.getName());
        // A selected tab gets homeColor on both underline and text; the others get a transparent
        // underline and white text.
        if (titleType.isSelect()) {
            line.setBackgroundColor(context.getResources().getColor(R.color.homeColor));
            name.setTextColor(context.getResources().getColor(R.color.homeColor));
        } else {
            line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            name.setTextColor(context.getResources().getColor(R.color.white));
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemclick != null) {
                    // Reports the position captured when this row was bound.
                    itemclick.OnItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void SetOnItemClick(ItemClick itemclick) {
        this.itemclick = itemclick;
    }

    public interface ItemClick {
        void OnItemClick(int position);
    }

}
