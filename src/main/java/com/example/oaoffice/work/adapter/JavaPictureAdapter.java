/*
 * Shows picked pictures as circular thumbnails with a delete button, where an empty path stands
 * for the slot that shows the zx_03 drawable instead of a photo. Non-empty paths are loaded with
 * Picasso, either as given or after the API host is put in front. Taps on the delete button go to
 * the OnItemBtnClickListener set through setOnItemBtnClickListern.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.OnItemBtnClickListener;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class JavaPictureAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public JavaPictureAdapter(Context context, List list) {
        super(context, list);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        MyCricleImageView iv_img = holder.obtainView(convertView, R.id.iv_img);
        ImageView iv_del = holder.obtainView(convertView, R.id.iv_del);
        // The cast expects String entries; a null entry throws NullPointerException at the equals
        // call below.
        String path = (String) getItem(position);
        // The empty-path slot shows a local drawable and hides iv_del, so it cannot be deleted
        // through the button.
        if (path.equals("")){
            Picasso.with(mContext).load(R.drawable.zx_03)
                    .placeholder(R.drawable.zx_03)
                    .error(R.drawable.zx_03)
                    .into(iv_img);
            iv_del.setVisibility(View.GONE);
        }else {
            String imgUrl;
            // A path containing "http" anywhere is used as a full URL; any other, e.g.
            // "upload/a.jpg", becomes the API host followed by that path.
            if (!path.contains("http")){
                imgUrl = "http://api.oaoffice.example/" + path;
            }else {
                imgUrl =path;
            }
            iv_del.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(imgUrl)
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .into(iv_img);
        }

        // The listener is set again on every bind so it reports the position of the row now shown,
        // even when the view is reused. The tag string passed is empty.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener!=null){
                    onItemBtnClickListener.onItemBtnClick(v,position,"");
                }
            }
        });
        return convertView;
    }

    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }
    @Override
    public int itemLayoutRes() {
        return R.layout.add_picture;
    }
}
