/*
 * RecyclerView adapter that treats each String in its list as an image URL, loads it into a round
 * view with Picasso, and reports taps by position to a listener. TheTenderDetailActivity uses it
 * for the horizontal project image strip and opens the tapped URL in ImageActivity.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseRecycleAdapter;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows use the imagedapter layout, and the list must contain only Strings, since BindViewHolder
 * casts each entry.
 */
public class ImageAdapter extends MyBaseRecycleAdapter {
    public ImageClickListent itemlistent;
    public ImageAdapter(Context context, List mLise) {
        super(context, mLise);
    }

    @Override
    public void BindViewHolder(View holder, final int position) {
        // The list entry is used as the full URL with no prefix, so callers must pass complete
        // addresses.
        String  image=(String) mLise.get(position);
        CircleImageView  touxiang=(CircleImageView) holder.findViewById(R.id.touxiang);
        // Logs each URL under the "URL" tag as it is bound.
        LogUtil.logWrite("URL",image);
        Picasso.with(context).load(image).error(R.mipmap.bj_piic).placeholder(R.mipmap.bj_piic).into(touxiang);
        // The position is fixed when the row is bound, so the listener's index refers to the list
        // as it was at that time.
        touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemlistent!=null)
                    itemlistent.OnImageClickListent(position);
            }
        });

    }

    public void setItemlistent(ImageClickListent itemlistent){
        this.itemlistent=itemlistent;
    }

    @Override
    public int itemLayoutResId(int viewType) {
        return R.layout.imagedapter;
    }
    public  interface ImageClickListent{
         void OnImageClickListent(int position);
    }
}
