/*
 * Shows a grid of people as round avatars with names and an optional delete icon. An item whose
 * name is the marker "1005NoThisPeople" is drawn as a fixed zx_03 image with no name and no delete
 * icon. Other people load their head image from the server. ShowNameOrNo turns the delete icons
 * for real people on or off, and a delete tap reports the row position to the
 * OnItemBtnClickListener.
 */
package com.example.oaoffice.work.adapter;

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

public class PeopleAdapter extends MyBaseAdapter {
    private OnItemBtnClickListener onItemBtnClickListener;
    /**
     * When true, rows for real people show the delete icon. The flag is read on each getView, so
     * it affects rows bound after the call.
     */
    private boolean show=false;
    public PeopleAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.picture;
    }
    public void ShowNameOrNo(boolean show){
        this.show=show;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        MyCricleImageView image = holder.obtainView(convertView, R.id.iv_img);
        ImageView del = holder.obtainView(convertView, R.id.iv_del);
        TextView tv = holder.obtainView(convertView, R.id.name);
        Person person = (Person) getItem(position);
        // The marker name must match exactly, and getName must be non-null here because equals is
        // called on it.
        if(person.getName().equals("1005NoThisPeople")){
            // The drawable is set directly and then loaded again through Picasso with the same
            // image as placeholder and error, so the cell shows it at once.
            image.setImageResource(R.drawable.zx_03);
            del.setVisibility(View.GONE);
            Picasso.with(mContext)
                    .load(R.drawable.zx_03)
                    .resize(500, 500).centerCrop()
                    .placeholder(R.drawable.zx_03)
                    .error(R.drawable.zx_03)
                    .onlyScaleDown()
                    .tag("JavaPictureAdapter")
                    .transform(new BlurTransformation(mContext))
                    .into(image);
            tv.setText("");
        }else {
            String imagePath=person.getHeadImage();
            // Head image paths without "http" are treated as relative and get the API base URL
            // prepended.
            if(!imagePath.contains("http")){
                imagePath = "http://api.server.example/"+imagePath;
            }
            if(show){
                del.setVisibility(View.VISIBLE);
            }else {
                del.setVisibility(View.GONE);
            }
            tv.setText(person.getName()==null?"":person.getName());

            Picasso.with(mContext)
                    .load(imagePath)
                    .resize(500, 500).centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()
                    .tag("JavaPictureAdapter")
                    .transform(new BlurTransformation(mContext))
                    .into(image);
        }
        // Set on every row, including the marker row, whose delete icon is hidden. It reports the
        // view, the position captured at bind time and an empty string.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemBtnClickListener!=null){
                    onItemBtnClickListener.onItemBtnClick(v,position,"");
                }
            }
        });
        return convertView;
    }
    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener){
        this.onItemBtnClickListener=onItemBtnClickListener;
    }


}
