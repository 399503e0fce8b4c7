/*
 * Shows FileType items as rows with the item's own bitmap and name, giving rows whose isSelect is
 * true a half main colour background and the rest white.
 */
package com.example.oaoffice.work.Email.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.Email.Bean.FileType;

import java.util.List;

public class EmaiFileAdapter extends MyBaseAdapter{
    public EmaiFileAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.emailfile_show;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        View itemView=holder.obtainView(convertView,R.id.itemView);
        TextView name = ((TextView) holder.obtainView(convertView, R.id.name));
        ImageView filetype = (ImageView) holder.obtainView(convertView, R.id.filetype);
        // Items must be FileType; the icon bitmap comes ready from the item rather than being
        // decoded here.
        FileType file= (FileType) getItem(position);
        filetype.setImageBitmap(file.getBitmap());
        name.setText(file.getName());
        // Both branches set the colour so a reused row does not keep the highlight of its previous
        // item.
        if(file.isSelect()){
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.half_main_color));
        }else {
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

}
