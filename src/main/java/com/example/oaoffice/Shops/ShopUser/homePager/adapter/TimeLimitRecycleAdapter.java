/*
 * RecyclerView adapter for time-slot tabs built from TimeLimitTypeBean items: each item shows a
 * time and a name, is sized to one fifth of the screen width, and is colored by the bean's select
 * flag. The adapter never changes select itself; clicks go to the ItemClicK listener with the
 * bound position, and new colors appear only after the beans change and the items are rebound.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.TimeLimitTypeBean;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

import java.util.List;

public class TimeLimitRecycleAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{



    /**
     * Held by reference, not copied, so changes the caller makes to this list show up once the
     * adapter is notified.
     */
    private  List<TimeLimitTypeBean> mDatas;
    private  Context context;

    public TimeLimitRecycleAdapter(List<TimeLimitTypeBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context=context;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v=LayoutInflater.from(context).inflate(R.layout.timetype_item, null);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; child views are
        // looked up again on every bind rather than cached.
        RecyclerView.ViewHolder viewHolder=new RecyclerView.ViewHolder(v) {};
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        View item = holder.itemView.findViewById(R.id.item);
        TextView time = (TextView) holder.itemView.findViewById(R.id.time);
        TextView text = (TextView) holder.itemView.findViewById(R.id.text);
        // Screen width divided by five, e.g. 1080 px gives 216 px per item, so five items fill the
        // width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth()/5, RelativeLayout.LayoutParams.MATCH_PARENT);
        item.setLayoutParams(layoutParams);

        if(mDatas.get(position).isSelect()){
            text.setTextColor(context.getResources().getColor(R.color.homeColor));
            time.setTextColor(context.getResources().getColor(R.color.homeColor));

        }else{
            time.setTextColor(context.getResources().getColor(R.color.hint_color));
            text.setTextColor(context.getResources().getColor(R.color.hint_color));

        }
              item.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if(itemclick!=null)
                      itemclick.OnItemClicK(position);
                  }
              });
       time.setText(mDatas.get(position).getTime());
        text.setText(mDatas.get(position).getName());

    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    public ItemClicK itemclick;
    public void setItemClicK(ItemClicK item){
        this.itemclick=item;
    }
   public interface ItemClicK{
        void OnItemClicK(int positon);
    }


}
