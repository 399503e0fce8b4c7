/*
 * Shows a list of image path strings as a grid of blurred, center-cropped images, turning
 * server-relative paths into full URLs.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.BlurTransformation;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class NoScrollGridAdapter extends MyBaseAdapter {

    public NoScrollGridAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.noscrollgrid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        MyCricleImageView image = holder.obtainView(convertView, R.id.iv_img);
        String imagePath= (String) getItem(position);
        // The item must be a non-null String. Any path without "http" in it is treated as relative
        // and gets the API base URL prepended.
        if(!imagePath.contains("http")){
            imagePath = "http://api.server.example/"+imagePath;
        }
        // Requests are tagged "JavaPictureAdapter", the same tag PeopleAdapter uses, so both can
        // be paused or cancelled as one group.
        Picasso.with(mContext)
                .load(imagePath)
                .resize(500, 500).centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("JavaPictureAdapter")
                .transform(new BlurTransformation(mContext))
                .into(image);
        return convertView;
    }
}
