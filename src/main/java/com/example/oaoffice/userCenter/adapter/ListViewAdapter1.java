/*
 * Lists Person entries mixed with single-letter index headers, adding each person's position name
 * and a phone button. An entry whose name has one character and whose pinyin flag is true is a
 * header: isEnabled disables it and getView draws it with the index layout. Other entries use the
 * item layout, load an avatar through Picasso and wire two taps. Both taps go to the listener from
 * setOnItemBtnClickListern with the position and a tag, "item" for the row and "tell" for the
 * phone area, so one callback can tell them apart.
 */
package com.example.oaoffice.userCenter.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ListViewAdapter1 extends BaseAdapter {
    private Context context;
    private List<Person> list;
    /**
     * Replaced on each getView call; it only points at the most recently built row's holder.
     */
    private ViewHolder viewHolder;
    private OnItemBtnClickListener onItemBtnClickListener;
    private Handler mHandler;

    public ListViewAdapter1(Context context, List<Person> list,Handler mHandler) {
        this.context = context;
        this.list = list;
        this.mHandler=mHandler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // For example, an entry named "B" with isPinYin true returns false, so the list treats it
        // as a header that cannot be clicked.
        if ((list.get(position).getName().length() == 1) && (list.get(position).isPinYin() == true)) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored; every call builds a new holder and inflates a new row.
        final Person person = list.get(position);
        viewHolder = new ViewHolder();
        View view = null;
        if ((person.getName().length() == 1) && (person.isPinYin() == true)) {//如果是A-Z 那么显示索引条目  而非人名
            view = LayoutInflater.from(context).inflate(R.layout.index, null);
            viewHolder.indexTv = (TextView) view.findViewById(R.id.indexTv);
        } else {//显示姓名
            view = LayoutInflater.from(context).inflate(R.layout.item, null);
            viewHolder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            viewHolder.itemTv = (TextView) view.findViewById(R.id.itemTv);
            viewHolder.tv_position = (TextView) view.findViewById(R.id.tv_position);
            viewHolder.tv_line = (TextView) view.findViewById(R.id.tv_line);
            viewHolder.iv_img = (CircleImageView) view.findViewById(R.id.iv_img);
            viewHolder.iv_tellPhone = (ImageView) view.findViewById(R.id.iv_tellPhone);
            viewHolder.ll_tellPhone = (LinearLayout) view.findViewById(R.id.ll_tellPhone);
        }
        // Repeats the header test so the branch matches the inflated layout: indexTv exists only
        // in the index layout, while itemTv and tv_position exist only in the item layout.
        if ((list.get(position).getName().length() == 1) && (list.get(position).isPinYin() == true)) {
            viewHolder.indexTv.setText(list.get(position).getName().substring(0, 1));
        } else {
            viewHolder.itemTv.setText(list.get(position).getName());
            viewHolder.tv_position.setText(list.get(position).getPosName());
            // The head image path is appended to a fixed server base address; the picture is
            // cropped to 500 by 500, blurred, and replaced by the app icon while loading or if the
            // load fails.
            Picasso.with(context).
                    load("http://api.oa-host.example/" + person.getHeadImage()).
                    resize(500, 500).
                    centerCrop().
                    placeholder(R.mipmap.appicon).// optional
                    error(R.mipmap.appicon).// optional
                    onlyScaleDown().// optional
                    tag("ListViewAdapter").
                    transform(new BlurTransformation(context)).
                    into(viewHolder.iv_img);
            //点击item事件
            viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (onItemBtnClickListener != null) {
                        onItemBtnClickListener.onItemBtnClick(v, position, "item");
                    }
                }
            });
            //点击拨打电话事件
            viewHolder.ll_tellPhone.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (onItemBtnClickListener != null) {
                        // "tell" marks the phone area; the receiver gets the same position as for
                        // a row tap and must use the tag to choose the action.
                        onItemBtnClickListener.onItemBtnClick(v, position, "tell");
                    }
                }
            });
        }
        return view;
    }

    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    private class ViewHolder {
        private TextView indexTv;
        private TextView itemTv;
        private TextView tv_position;
        private CircleImageView iv_img;
        private ImageView iv_tellPhone;
        private LinearLayout ll_tellPhone;
        private TextView tv_line;
        private RelativeLayout rl_item;//item有俩种，一种是正常的item，另一种只有索引字母
    }
}
