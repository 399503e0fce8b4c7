/*
 * Lists the chosen executors, each with an avatar, a name and a delete button. A Person whose head
 * image is the empty string serves as the add slot: it shows a fixed icon and hides the delete
 * button. Delete taps go to the OnItemBtnClickListener given to setOnItemBtnClickListern, together
 * with the row position.
 */
package com.example.oaoffice.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 选择执行人item适配器
 */

public class ExecutorAdapter extends MyBaseAdapter {

    /**
     * Stays null until the setter is called, and while it is null delete taps do nothing.
     */
    private OnItemBtnClickListener onItemBtnClickListener;

    public ExecutorAdapter(Context context, List datas) {
        super(context, datas);
    }

    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener){
        this.onItemBtnClickListener=onItemBtnClickListener;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.addtask_executor;
    }

    @Override
    public View getView(final int position, View convertView,  ViewGroup parent, ViewHolder holder) {

        MyCricleImageView iv_img=(MyCricleImageView)holder.obtainView(convertView, R.id.iv_img);
        TextView tv_name=(TextView) holder.obtainView(convertView, R.id.tv_name);
        ImageView iv_del=(ImageView)holder.obtainView(convertView, R.id.iv_del);
        Person user=(Person)getItem(position);
        tv_name.setText(user.getName());
        // equals is called on the head image, so a null value throws here. Only the empty string
        // selects the add-slot branch.
        if(user.getHeadImage().equals("")){
            // Cancels any Picasso load still pending for this recycled view, so a request started
            // for an earlier row cannot finish later and replace the fixed icon.
            Picasso.with(mContext).cancelRequest(iv_img);
            iv_img.setImageResource(R.drawable.zx_03);
            iv_del.setVisibility(View.GONE);
        }else{
            iv_del.setVisibility(View.VISIBLE);
            String url = "http://api.oa-server.example/"+user.getHeadImage();
            // Scales the image down to fit 500x500 and center-crops it, shows the app icon while
            // loading or on error, and passes it through BlurTransformation. The tag groups these
            // requests so they can be paused or cancelled together.
            Picasso.with(mContext)
                    .load(url)
                    .resize(500, 500)
                    .centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()//加载的图片比需要的要小的时候保持原宽高比例不变
                    .tag("ExecutorAdapter")
                    .transform(new BlurTransformation(mContext))
                    .into(iv_img);
        }
        // A new listener is set on every bind, so the position it reports always matches the item
        // the recycled view shows now.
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
