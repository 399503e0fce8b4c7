/*
 * Fills a grid with round thumbnails, treating each list item as a relative image path. Each path
 * is appended to a fixed server base URL and loaded through Picasso with a BlurTransformation.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class GridViewImageAdapter extends MyBaseAdapter {
    public GridViewImageAdapter(Context mContext, List listBean) {
        super(mContext, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        CircleImageView iv_icon = mHolder.obtainView(convertView, R.id.iv_img);
        // Items must be Strings. A null item still builds a URL, ending in the text null, because
        // of string concatenation.
        String image = (String) getItem(position);
        // Uses the same request setup as the car approval avatar grid: fit to 500x500 with center
        // crop, no enlarging of smaller images, the app icon while loading and on error, and a
        // class-name tag for grouped pause or cancel.
        Picasso.with(mContext)
                .load("http://api.oaoffice.example/" + image)
                .resize(500, 500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag(GridViewImageAdapter.class.getSimpleName())
                .transform(new BlurTransformation(mContext))
                .into(iv_icon);

        return convertView;
    }


    @Override
    public int itemLayoutRes() {
        return R.layout.item_gridview_detail;
    }
}
