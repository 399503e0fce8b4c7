/*
 * Shows the pictures attached to a task from a list of path strings. An empty path is the add
 * slot: it shows a fixed icon and hides the delete button. Every other path loads a blurred,
 * cropped image from the server. Delete taps are reported to the listener with the row position.
 */
package com.example.oaoffice.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 图片列表适配器，空路径显示添加图标
 */

public class PictureAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public PictureAdapter(Context context, List datas) {
        super(context, datas);
    }

    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener){
        this.onItemBtnClickListener=onItemBtnClickListener;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.addtask_picture;
    }

    @Override
    public View getView(final int position, View convertView,  ViewGroup parent, ViewHolder holder) {

        MyCricleImageView iv_img=(MyCricleImageView)holder.obtainView(convertView, R.id.iv_img);
        ImageView iv_del=(ImageView)holder.obtainView(convertView, R.id.iv_del);
        String path=(String) getItem(position);
        // A null path throws here. Only the empty string is treated as the add slot.
        if(path.equals("")){
            // Cancels any load still pending for this recycled view, so an image from an earlier
            // row cannot replace the fixed icon when it finishes.
            Picasso.with(mContext).cancelRequest(iv_img);
            iv_img.setImageResource(R.drawable.zx_03);
            iv_del.setVisibility(View.GONE);

        }else{
            iv_del.setVisibility(View.VISIBLE);
            String url = "http://api.oa-server.example/"+path;
            // Scales down to fit 500x500, center-crops and blurs the image, with the app icon as
            // placeholder and error image. The tag lets these requests be cancelled as a group.
            Picasso.with(mContext)
                    .load(url)
                    .resize(500, 500)
                    .centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()//加载的图片比需要的要小的时候保持原宽高比例不变
                    .tag("JavaPictureAdapter")
                    .transform(new BlurTransformation(mContext))
                    .into(iv_img);
        }

        // Rebound on every call so the reported position follows the row the recycled view now
        // holds.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=onItemBtnClickListener){
                    onItemBtnClickListener.onItemBtnClick(view,position,"");
                }
            }
        });
        return convertView;
    }
}
