/*
 * Draws customer follow-up records as a numbered timeline. Each row shows a date, location,
 * remark, an optional reminder, a grid of attached images and an optional location picture. Colors
 * cycle every three rows, and the connector above the first row is hidden so the timeline starts
 * at item one. Delete, picture and map taps are not handled here. They are forwarded through the
 * ClickListen set with setClickListen, which receives either the row position or the tapped image
 * path. All binding after the remark runs inside one try block, so an exception part way through
 * leaves the rest of that row unbound and only prints the stack trace.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.adapter.GridViewImageAdapter;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.bean.CustomerFollowUpListBean;

import java.util.ArrayList;
import java.util.List;

public class TrackRecordAdapter extends MyBaseAdapter {
    /**
     * The action callback may be null. Every handler checks it before calling.
     */
    private ClickListen ClickListen;


    public TrackRecordAdapter(Context mContext, List mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_track2_record;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
            TextView tv_num = holder.obtainView(convertView, R.id.tv_num);
            TextView address = holder.obtainView(convertView, R.id.address);
            TextView tv_line0 = holder.obtainView(convertView, R.id.tv_line0);
            TextView tv_line1 = holder.obtainView(convertView, R.id.tv_line1);
            TextView ring_date = holder.obtainView(convertView, R.id.ring_date);
            ImageView iv_ball = holder.obtainView(convertView, R.id.iv_ball);
            View address_logo = holder.obtainView(convertView, R.id.address_logo);
            final NoScrollGridView gridView = holder.obtainView(convertView, R.id.gridview);
            final View vaddress_pic = holder.obtainView(convertView, R.id.vaddress_pic);
            View v_content = holder.obtainView(convertView, R.id.v_content);
            View v_pic = holder.obtainView(convertView, R.id.v_pic);
            TextView mLine2 = holder.obtainView(convertView, R.id.tv_line2);
            TextView tv_content = holder.obtainView(convertView, R.id.tv_content);
            TextView tv_date = holder.obtainView(convertView, R.id.tv_date);
            LinearLayout ll_ringing = holder.obtainView(convertView, R.id.ll_ringing);
            TextView Delete = holder.obtainView(convertView, R.id.tv_delete);

            CustomerFollowUpListBean.Data beans =
                    (CustomerFollowUpListBean.Data) getItem(position);
            // The remark must be non-null, because its equals check runs before the try block and
            // so is outside its catch.
            tv_content.setText(beans.getRemark());
            if (beans.getRemark().equals("")){
                v_content.setVisibility(View.GONE);
            }else {
                v_content.setVisibility(View.VISIBLE);
            }
        try {
            // Only the first ten characters are shown, so a value beginning yyyy-MM-dd keeps just
            // that date part. A shorter string throws, and the catch below leaves the remaining
            // fields of the row unset.
            tv_date.setText(beans.getFollowUpDate().substring(0,10));
            address.setText(beans.getLocation());
            // Numbering is 1-based: position 0 shows "1".
            tv_num.setText(""+(position+1));
            // An ifRemind of "0" hides the reminder block. Any other value shows it with
            // remindTime.
            if (beans.getIfRemind().equals("0")) {
                ll_ringing.setVisibility(View.GONE);
            } else {
                ll_ringing.setVisibility(View.VISIBLE);
                ring_date.setText(beans.getRemindTime());
            }
            // The listener is set again on every bind, so it always reports the position the row
            // currently shows.
            Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickListen != null) {
                        ClickListen.setOnDeteleClickListen(position);
                    }
                }
            });
            // Example: position 4 gives 4 % 3 = 1, the yellow scheme. tv_line0 takes the line
            // color of the previous scheme (blue from case 0), so it meets the line coming down
            // from the row above. Likewise case 0 takes pink from case 2, and case 2 takes yellow
            // from case 1.
            switch (position%3) {
                case 0:
                    tv_num.setBackgroundResource(R.drawable.khxq_gz_14);
                    tv_line1.setBackgroundColor(Color.parseColor("#4bb2ff"));
                    mLine2.setBackgroundColor(Color.parseColor("#4bb2ff"));
                    tv_line0.setBackgroundColor(Color.parseColor("#ff7cb1"));
                    iv_ball.setImageResource(R.drawable.khxq_gz_14);
                    break;
                case 1:
                    tv_num.setBackgroundResource(R.drawable.yellow);
                    tv_line1.setBackgroundColor(Color.parseColor("#fdce36"));
                    mLine2.setBackgroundColor(Color.parseColor("#fdce36"));
                    tv_line0.setBackgroundColor(Color.parseColor("#4bb2ff"));
                    iv_ball.setImageResource(R.drawable.yellow);
                    break;
                case 2:
                    tv_num.setBackgroundResource(R.drawable.pick);
                    tv_line1.setBackgroundColor(Color.parseColor("#ff7cb1"));
                    mLine2.setBackgroundColor(Color.parseColor("#ff7cb1"));
                    tv_line0.setBackgroundColor(Color.parseColor("#fdce36"));
                    iv_ball.setImageResource(R.drawable.pick);
                    break;
            }
            if (position==0){
                tv_line0.setVisibility(View.INVISIBLE);
            }else {
                tv_line0.setVisibility(View.VISIBLE);
            }
            // An empty followUpPath hides the grid. Otherwise the path is split on ';', so
            // "a.jpg;b.jpg" gives two images. String.split drops trailing empty parts, so "a.jpg;"
            // gives one. A new GridViewImageAdapter is created on every bind.
            if (beans.getFollowUpPath().equals("")) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                final String string = beans.getFollowUpPath();
                // image paths are stored as one ';'-separated string
                final String[] paths = string.split(";");
                List<String> list = new ArrayList<>();
                for (int i = 0; i < paths.length; i++) {
                    String path = paths[i];
                    list.add(path);
                }
                final GridViewImageAdapter gridViewImageAdapter = new GridViewImageAdapter(mContext, list);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setAdapter(gridViewImageAdapter);
                // Grid index i matches paths[i], because the list given to the grid adapter was
                // built from paths in the same order. The tapped image's own path is passed on.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if(ClickListen!=null){
                            ClickListen.setOnPictureListen(paths[i]);
                        }
                    }
                });
            }

                // An empty locationImg hides both picture views. Otherwise a tap on address_logo
                // sends this row's position to the map callback.
                if (beans.getLocationImg().equals("")){
                    vaddress_pic.setVisibility(View.GONE);
                    v_pic.setVisibility(View.GONE);
                }else {
                    vaddress_pic.setVisibility(View.VISIBLE);
                    v_pic.setVisibility(View.VISIBLE);
                    address_logo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickListen!=null){
                                ClickListen.setOnMapClickListen(position);
                            }
                        }
                    });
                }
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * The picture handler gets an image path, while delete and map get the row position, which the
     * host must resolve against its own list.
     */
    public interface ClickListen{
        void setOnPictureListen(String path);
        void setOnDeteleClickListen(int position);
        void setOnMapClickListen(int position);
    }
    public void setClickListen(ClickListen clickListen){
        this.ClickListen=clickListen;
    }

}
