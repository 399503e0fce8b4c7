/*
 * Builds an alphabetical contact list from Person entries, with letter headers and people mixed in
 * one list. An entry whose name is one character long and whose pinyin flag is set counts as a
 * header: isEnabled makes it unselectable and getView draws it with the index layout. Every other
 * entry gets a name row with a Picasso-loaded avatar, and taps on it go to the listener from
 * setOnItemBtnClickListern with the position.
 */
package com.example.oaoffice.userCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Person> list;
    /**
     * Overwritten by every getView call, so it only refers to the holder of the row built most
     * recently.
     */
    private ViewHolder viewHolder;
    private OnItemBtnClickListener onItemBtnClickListener;

    public ListViewAdapter(Context context, List<Person> list) {
        this.context = context;
        this.list = list;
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
        // Header rule: a Person named "A" with isPinYin true is disabled, while a person with a
        // one-character real name but the flag false stays clickable.
        if ((list.get(position).getName().length() == 1) && (list.get(position).isPinYin() == true)) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Person person = list.get(position);
        // convertView is ignored, so each call makes a new holder and inflates a new row.
        viewHolder = new ViewHolder();
        View view = null;
        if ((person.getName().length() == 1) && (person.isPinYin() == true)) {//如果是A-Z 那么显示索引条目  而非人名
            view = LayoutInflater.from(context).inflate(R.layout.index, null);
            viewHolder.indexTv = (TextView) view.findViewById(R.id.indexTv);
        } else {//显示姓名
            view = LayoutInflater.from(context).inflate(R.layout.item1, null);
            viewHolder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            viewHolder.itemTv = (TextView) view.findViewById(R.id.itemTv);
            viewHolder.tv_line = (TextView) view.findViewById(R.id.tv_line);
            viewHolder.iv_img = (CircleImageView) view.findViewById(R.id.iv_img);
        }
        // Repeats the header test so the branch matches the layout inflated above: indexTv exists
        // only in the index layout and itemTv only in the name layout.
        if ((list.get(position).getName().length() == 1) && (list.get(position).isPinYin() == true)) {
            viewHolder.indexTv.setText(list.get(position).getName().substring(0, 1));
        } else {
            viewHolder.itemTv.setText(list.get(position).getName());
            // The path from getHeadImage is appended to a fixed server base address; the image is
            // resized and centre-cropped to 500 by 500, blurred, and shows the app icon while
            // loading or on error.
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
            viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Checked at tap time; the tag passed here is always an empty string.
                    if (onItemBtnClickListener != null) {
                        onItemBtnClickListener.onItemBtnClick(v, position, "");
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
        private CircleImageView iv_img;
        private TextView tv_line;
        private RelativeLayout rl_item;
    }
}
