/*
 * Renders a contact list in which index headers and people share one list of Person. A Person with
 * a one-character name and isPinYin true is a letter header: it gets the index layout, and
 * isEnabled returns false for it. Every other Person gets a row with avatar, name, position name
 * and a selection icon. When tag is 2, binding a selected person writes that person's name into a
 * static text view of AddApprovalPeopleActivity.
 */
package com.example.oaoffice.task.adapter;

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

public class ListViewAdapter extends BaseAdapter{

    /**
     * Set to 0 by the two-argument constructor. Only the value 2 changes what getView does.
     */
    private int tag =0;
    private Context context;
    private List<Person> list;
    private ViewHolder viewHolder;

    public ListViewAdapter(Context context, List<Person> list) {
        this.context = context;
        this.list = list;
    }
    public ListViewAdapter(Context context, List<Person> list,int tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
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
        // Uses the same header test as getView, and the two must stay in step: a header row that
        // is enabled becomes clickable.
        if (!(list.get(position).getName().length() == 1&&list.get(position).isPinYin())) {
            return super.isEnabled(position);
        } else {
            return false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Person person = list.get(position);
        // convertView is not reused. Each call inflates a fresh header or person layout and
        // creates a fresh holder, whatever the recycled view was.
        viewHolder = new ViewHolder();
        if (person.getName().length() == 1&&person.isPinYin()) {//索引标题
            view= LayoutInflater.from(context).inflate(R.layout.index,null);
            viewHolder.indexTv=(TextView) view.findViewById(R.id.indexTv);
        } else{
            view= LayoutInflater.from(context).inflate(R.layout.item_list,null);
            viewHolder.iv_img=(CircleImageView)view.findViewById(R.id.iv_img);
            viewHolder.textView1=(TextView)view.findViewById(R.id.textView1);
            viewHolder.textView2=(TextView)view.findViewById(R.id.textView2);
            viewHolder.tv_line=(TextView) view.findViewById(R.id.tv_line);
            viewHolder.iv_isSelector=(ImageView)view.findViewById(R.id.iv_isSelector);
        }

        if (person.getName().length() == 1&&person.isPinYin()) {//索引标题
            viewHolder.indexTv.setText(list.get(position).getName());
        } else{
            viewHolder.textView1.setText(list.get(position).getName());
            viewHolder.textView2.setText(list.get(position).getPosName());
            // The head image path is relative and is appended to the server base address.
            String url = "http://api.oa-server.example/"+person.getHeadImage();
            Picasso.with(context)
                    .load(url)
                    .resize(500, 500)
                    .centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()//加载的图片比需要的要小的时候保持原宽高比例不变
                    .tag("ListViewAdapter")
                    .transform(new BlurTransformation(context))
                    .into(viewHolder.iv_img);
            // Unselected people get the outline icon and selected people get the added icon.
            if(!person.isSelect()){
                viewHolder.iv_isSelector.setImageResource(R.drawable.unaddcontancts);
            }else{
                viewHolder.iv_isSelector.setImageResource(R.drawable.task_add1);
                // Each bind overwrites the text. For example, if selected people at positions 3
                // and 7 are both bound, the field shows the name of whichever was bound last.
                if(tag ==2){
                    AddApprovalPeopleActivity.contacts_size.setText(""+list.get(position).getName());
                }
            }
        }
        return view;
    }
    /**
     * Holds the views of one row. Headers fill only indexTv, and person rows fill only the person
     * fields.
     */
    private class ViewHolder{
        private TextView indexTv;
        private TextView tv_line;
        private TextView itemTv;
        private TextView textView1;
        private TextView textView2;
        private CircleImageView iv_img;
        private ImageView iv_isSelector;
        private RelativeLayout rl_item;
    }
}
