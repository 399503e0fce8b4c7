/*
 * Shows categories in two card sizes. Position 0 is a large recycle_item3 card at 2/5 of the
 * screen width and 7/20 of its height. Every later position is a recycle_item4 card at 3/5 of the
 * width and 7/40 of the height, which is half the first card's height. Each card loads the
 * category image, bold name and description. Clicks are reported by position to a listener set
 * through SetOnItemClickListen before binding.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.CainixihuanleibieBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class HomeRecycleAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CainixihuanleibieBean> mDatas;
    /**
     * Null until SetOnItemClickListen is called. The field shares its name with the interface;
     * inside expressions the name refers to this field.
     */
    private ItemClickListen ItemClickListen;

    public HomeRecycleAdapter3(List<CainixihuanleibieBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // i is the type from getItemViewType, which only yields 1 or 2.
        View view = null;
        switch (i) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.recycle_item4, null);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.recycle_item3, null);
                break;
        }
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position==0){
            // On a 1080x1920 screen, position 0 becomes 432x672 and every other position 648x336.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 2 / 5, ScreenUtils.getScreenHeight() * 7 / 20);
            holder.itemView.setLayoutParams(params);
        }else{
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 5, ScreenUtils.getScreenHeight() * 7 / 40);
            holder.itemView.setLayoutParams(params);
        }
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.image);
        TextView name = (TextView) holder.itemView.findViewById(R.id.name);
        TextView content = (TextView) holder.itemView.findViewById(R.id.content);
        // Bold is reapplied on every bind, so a recycled view keeps it whatever its position.
        name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Only the first three positions get a title colour here. From position 3 on, the
        // layout's own colour, saved when the view is first bound, is restored.
        if (name.getTag() == null) {
            // The save happens before the switch below changes the colour. Even a view first bound
            // at position 0 therefore records the layout colour rather than the red.
            name.setTag(name.getTextColors());
        }
        switch (position){
            case 0:
                name.setTextColor(Color.parseColor("#F3455F"));
                break;
            case 1:
                name.setTextColor(Color.parseColor("#4E7ECD"));
                break;
            case 2:
                name.setTextColor(Color.parseColor("#5CD9B7"));
                break;
            default:
                name.setTextColor((ColorStateList) name.getTag());
                break;
        }
        CainixihuanleibieBean bean = mDatas.get(position);
        // Unlike the goods adapters, the image path is used whole, with no ';' split. The image is
        // resized to 150x150 and center-cropped, with bj_piic as placeholder and error image.
        Picasso.with(context).load(ShopConfig.P_URI + bean.getImagePath()).resize(150, 150).centerCrop().error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(image);
        name.setText(bean.getCategorieName());
        content.setText(bean.getCategorieDescription());

        // Only cards bound after a listener is registered get a click handler.
        if (ItemClickListen != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemClickListen.OnItemClickListen(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface ItemClickListen {
        void OnItemClickListen(int pos);
    }

    public void SetOnItemClickListen(ItemClickListen listen) {
        this.ItemClickListen = listen;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 2 (recycle_item3); every later position gets type 1
        // (recycle_item4).
        return position==0?2:1;
    }
}
