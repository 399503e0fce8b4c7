/*
 * Binds each MyTab.Item to an inflated mytal_item row in the horizontal tab strip, gives each row
 * an equal slice of the screen width, and colors its name and underline by the item's select flag.
 * It does not change selection itself. A row tap is forwarded as the adapter position to the
 * ItemClick set through SetOnItemClick, and MyTab then updates the flags and calls
 * notifyDataSetChanged. Colors come from setColor, where 0 means use the default.
 */
package com.example.oaoffice.utils.MyTab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

import java.util.List;

public class MyTabRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyTab.Item> mDatas;
    private Context context;

    public MyTabRecycleAdapter(List<MyTab.Item> datas, Context context) {
        this.mDatas = datas;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mytal_item, null);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LinearLayout item = holder.itemView.findViewById(R.id.item);
        // The row width is the screen width divided by the item count, so tabs share the screen
        // evenly: 1080 px with 4 items gives 270 px each, and integer division drops any
        // remainder.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / mDatas.size(), LinearLayout.LayoutParams.MATCH_PARENT);
        item.setLayoutParams(params);
        MyTab.Item item1 = mDatas.get(position);
        TextView name = holder.itemView.findViewById(R.id.name);
        TextView line = holder.itemView.findViewById(R.id.line);
        name.setText(item1.getName());
        if (item1.isSelect()) {
            // select and unselect hold color resource ids that are passed to getColor; 0 falls
            // back to text_color for the selected tab and darker_gray for unselected ones.
            if (select != 0) {
                line.setBackgroundColor(context.getResources().getColor(select));
                name.setTextColor(context.getResources().getColor(select));
            } else {
                line.setBackgroundColor(context.getResources().getColor(R.color.text_color));
                name.setTextColor(context.getResources().getColor(R.color.text_color));
            }
        } else {
            if (unselect != 0) {
                // Unselected rows get a transparent line in both branches, so only the selected
                // tab shows its underline.
                line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                name.setTextColor(context.getResources().getColor(unselect));
            } else {
                line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                name.setTextColor(context.getResources().getColor(android.R.color.darker_gray));

            }
        }
        // The listener is set again on every bind, and the click is dropped if no ItemClick has
        // been set.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemclick != null)
                    itemclick.OnItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    ItemClick itemclick;

    public void SetOnItemClick(ItemClick itemclick) {
        this.itemclick = itemclick;
    }


    public interface ItemClick {
        void OnItemClick(int position);
    }

    private int select;
    private int unselect;

    public void setColor(int select, int unselect) {
        this.select = select;
        this.unselect = unselect;
    }
}
