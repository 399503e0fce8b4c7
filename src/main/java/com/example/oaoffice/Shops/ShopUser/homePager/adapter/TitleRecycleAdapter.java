/*
 * Adapter for a row of title tabs from TitleType items: each item shows a name and an underline
 * colored homeColor2 when selected and backgrop_balck otherwise, with width set to a quarter of
 * the screen. Taps are passed as positions to the ItemClick listener set through SetOnItemClick;
 * the adapter leaves the select flags to whoever owns the list.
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
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.TitleType;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

import java.util.List;

public class TitleRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   private List<TitleType> mDatas;
   private Context context;

    public TitleRecycleAdapter(List<TitleType> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context=context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View v=LayoutInflater.from(context).inflate(R.layout.titletype_item, null);
        RecyclerView.ViewHolder viewHolder=new RecyclerView.ViewHolder(v) {};
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LinearLayout item = (LinearLayout) holder.itemView.findViewById(R.id.item);
        // A quarter of the screen width, e.g. 1080 px gives 270 px, so four tabs span the screen;
        // the height matches the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth()/4, LinearLayout.LayoutParams.MATCH_PARENT);
        item.setLayoutParams(layoutParams);
        TitleType data = mDatas.get(position);
        TextView name = (TextView) holder.itemView.findViewById(R.id.name);
        TextView line = (TextView) holder.itemView.findViewById(R.id.line);
        name.setText(data.getName());
        if(data.isSelect()){
            line.setBackgroundColor(context.getResources().getColor(R.color.homeColor2));
        }else{
            line.setBackgroundColor(context.getResources().getColor(R.color.backgrop_balck));
        }
        // A new listener is set on every bind and captures the position it was bound with; with no
        // listener set the tap is ignored.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemclick!=null)
                    itemclick.OnItemClick(position);
                  }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Package-private and null until SetOnItemClick is called.
     */
    ItemClick itemclick;
    public void SetOnItemClick(ItemClick itemclick){
        this.itemclick=itemclick;
    }
    public  interface ItemClick{
        void OnItemClick(int position);
    }
}
