/*
 * Shows a list of Person entries in which single-character pinyin entries act as alphabetical
 * section headers and every other entry is a contact row with avatar, name, position and a
 * selection marker. isEnabled and getView use the same test (name of length 1 plus isPinYin), so a
 * header is both drawn with the index layout and kept from being clicked; change the test in both
 * places together. getView inflates a new row on every call and ignores convertView, so every
 * row's child views are looked up again each time. Avatars load asynchronously through Picasso
 * with a blur transform.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.activity.AddApprovalPeopleActivity;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class SelectUserAdapter extends BaseAdapter {

    private Context context;
    private List<Person> list;
    private ViewHolder viewHolder;
    private int tag=0;

    /**
     * The list is kept by reference, so the caller's later changes appear after
     * notifyDataSetChanged. It must not be null, because getCount reads its size.
     */
    public SelectUserAdapter(Context context,List<Person> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot and not the person when the
        // list changes.
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        // single-letter pinyin entries are section headers and can't be selected
        if (list.get(position).getName().length()==1&&list.get(position).isPinYin()){
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        final Person bean = list.get(position);
        // A new holder is built on every call and stored in the shared field. The passed
        // convertView is not used, so no holder is ever reused.
        viewHolder = new ViewHolder();
        // Example: a Person named "A" with isPinYin true gets the index layout. A name of "Al", or
        // a non-pinyin "A", gets the contact row.
        if (bean.getName().length()==1&&bean.isPinYin()){
            view=LayoutInflater.from(context).inflate(R.layout.index, null);
            viewHolder.indexTv=(TextView)view.findViewById(R.id.indexTv);
        }else {
            view= LayoutInflater.from(context).inflate(R.layout.item_list, null);
            viewHolder.iv_img=(CircleImageView)view.findViewById(R.id.iv_img);
            viewHolder.textView1=(TextView)view.findViewById(R.id.textView1);
            viewHolder.textView2=(TextView)view.findViewById(R.id.textView2);
            viewHolder.tv_line=(TextView)view.findViewById(R.id.tv_line);
            viewHolder.iv_isSelector=(ImageView) view.findViewById(R.id.iv_isSelector);
        }
        if (bean.getName().length()==1&&bean.isPinYin()){
            viewHolder.indexTv.setText(list.get(position).getName());

        }else {
            viewHolder.textView1.setText(list.get(position).getName());
            viewHolder.textView2.setText(list.get(position).getPosName());
           // The image is requested at 500x500 center-cropped, but onlyScaleDown leaves smaller
           // sources at their own size. The app icon shows while the image loads and if it fails.
           // The tag lets callers pause or cancel all of this list's loads as a group.
           Picasso.with(context)
                    .load("http://api.office-server.example/" + bean.getHeadImage())
                    .resize(500, 500)
                    .centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()
                    .tag("ListViewAdapter")
                    .transform(new BlurTransformation(context))
                    .into(viewHolder.iv_img);
            // The marker is set from isSelect each time the row is drawn, so changing a selection
            // needs only a data change and a refresh.
            if (!bean.isSelect()){
                viewHolder.iv_isSelector.setImageResource(R.drawable.unaddcontancts);
            }else {
                viewHolder.iv_isSelector.setImageResource(R.drawable.task_add1);
                if (tag==2){
                    AddApprovalPeopleActivity.contacts_size.setText(""+list.get(position).getName());
                }
            }
        }
        return view;
    }
    /**
     * Holds the child views of whichever layout was inflated. For a header only indexTv is set;
     * for a contact row only the contact fields are set.
     */
    private class ViewHolder{
        private TextView indexTv;
        private RelativeLayout rl_item;
        private TextView tv_line;
        private TextView itemTv;
        private com.example.oaoffice.utils.view.CircleImageView iv_img;
        private TextView textView1,textView2;
        private ImageView  iv_isSelector;

    }
}
