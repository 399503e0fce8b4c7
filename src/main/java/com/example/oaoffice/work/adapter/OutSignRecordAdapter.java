/*
 * Shows a list of outside sign-in records. Each row has its 1-based number, location, time and
 * note, plus a nested grid of photos fed by NoScrollGridAdapter. A tap on a photo is passed
 * through the ShowImage callback with that photo's path. The note-and-photo block is hidden when a
 * record has neither, and the bottom view shows only on the last row.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.OutSign.Bean.OutWorkdetailsBean;

import java.util.List;

public class OutSignRecordAdapter extends MyBaseAdapter {
    /**
     * Receives photo taps and is set through setShowImage; taps are dropped while it is null.
     */
    ShowImage showImage;
    public OutSignRecordAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.outsignrecord;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        NoScrollGridView gridview = holder.obtainView(convertView, R.id.gridview);
        TextView location = holder.obtainView(convertView, R.id.location);
        TextView position1 = holder.obtainView(convertView, R.id.postion);
        TextView bottom = holder.obtainView(convertView, R.id.bottom);
        TextView time = holder.obtainView(convertView, R.id.time);
        TextView note = holder.obtainView(convertView, R.id.note);
        View notegrid = holder.obtainView(convertView, R.id.notegrid);
        OutWorkdetailsBean.DataBean.SingIns item= (OutWorkdetailsBean.DataBean.SingIns) getItem(position);
        // A new grid adapter is built on every bind from this record's image path list.
        NoScrollGridAdapter ngda=new NoScrollGridAdapter(mContext,item.getImgShowPaths());
        gridview.setAdapter(ngda);
        location.setText(item.getLocation());
        time.setText(item.getCreateDate());
        note.setText(item.getNote());
        // Row numbers start at 1, so position 0 shows "1".
        position1.setText((position + 1)+"");
        // A null note is replaced by "" in the bean itself, so the emptiness test below works.
        // This runs after the note text has already been set.
        if(item.getNote()==null){
            item.setNote("");
        }
        if(item.getNote().equals("")&&item.getImgShowPaths().size()==0){
            notegrid.setVisibility(View.GONE);
        }else {
            notegrid.setVisibility(View.VISIBLE);
        }
        gridview.setOnItemClickListener(new MyItemClickListener(item));
        // myList comes from the base adapter; only the final row, for example position 4 of five,
        // shows the bottom view.
        if(position==myList.size()-1){
            bottom.setVisibility(View.VISIBLE);
        }else {
            bottom.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the record of the row it was made for, so a grid position maps into that record's own
     * image path list.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {

        private OutWorkdetailsBean.DataBean.SingIns item;

        public MyItemClickListener(OutWorkdetailsBean.DataBean.SingIns item) {
            this.item = item;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(showImage!=null){
                showImage.ShowImage(item.getImgShowPaths().get(position));
            }
        }
    }


    public void setShowImage(ShowImage showImage) {
        this.showImage = showImage;
    }

    public interface ShowImage{
        void ShowImage(String path);
    }
}
