/*
 * Fills a grid of square cells, each showing one WorkEntity's image resource and caption. The
 * constructor takes the data before the context, the reverse of MyBaseAdapter's order, and passes
 * them on swapped into place.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;
import com.example.oaoffice.work.bean.WorkEntity;

import java.util.List;

public class WorkAdapter extends MyBaseAdapter {

    public WorkAdapter(List data, Context context) {
        super(context, data);
    }


    @Override
    public int itemLayoutRes() {
        return R.layout.work_gvitem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // each grid cell is a square a quarter of the screen wide
        convertView.findViewById(R.id.item).setLayoutParams(new AbsListView.LayoutParams(
                ScreenUtils.getScreenWidth() / 4, ScreenUtils.getScreenWidth() / 4));
        // Child views are looked up with findViewById on every bind rather than through the
        // holder.
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.work_ivPic);
        TextView tv=(TextView) convertView.findViewById(R.id.wori_tv);
        WorkEntity workEntity=(WorkEntity)getItem(position);
        // getImg is used as a drawable resource id and set as the view's background, not its image
        // source.
        ivPic.setBackgroundResource(workEntity.getImg());
        tv.setText(workEntity.getText());
        return convertView;
    }

}
