/*
 * Lists phone contacts as Person entries under single-letter index headers, showing each contact's
 * name, phone number and invite status. Header entries, those with a one-character name and the
 * pinyin flag set, are disabled by isEnabled and drawn with the index layout by getView. For all
 * other entries, getView picks the status views from getState. Taps on the invite text go to the
 * listener from setOnItemBtnClickListern, tagged "invite" with the row position.
 */
package com.example.oaoffice.userCenter.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.utils.OnItemBtnClickListener;

import java.util.List;

public class LsvContactsFromPhoneAdapter extends BaseAdapter {
    private Context context;
    private List<Person> list;
    /**
     * Overwritten on each getView call, so it holds only the latest row's views.
     */
    private ViewHolder viewHolder;
    private OnItemBtnClickListener onItemBtnClickListener;
    private Handler mHandler;

    public LsvContactsFromPhoneAdapter(Context context, List<Person> list,Handler mHandler) {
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
        // For example, an entry named "C" with isPinYin true returns false and cannot be selected.
        if ((list.get(position).getName().length() == 1) && (list.get(position).isPinYin() == true)) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Person person = list.get(position);
        // convertView is ignored; each call creates a new holder and inflates a new row.
        viewHolder = new ViewHolder();
        View view = null;
        if ((person.getName().length() == 1) && (person.isPinYin() == true)) {//如果是A-Z 那么显示索引条目  而非人名
            view = LayoutInflater.from(context).inflate(R.layout.index, null);
            viewHolder.indexTv = (TextView) view.findViewById(R.id.indexTv);
        } else {//显示姓名
            view = LayoutInflater.from(context).inflate(R.layout.item_addfromphone, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.rl_status = (RelativeLayout) view.findViewById(R.id.rl_status);
            viewHolder.tv_line = (TextView) view.findViewById(R.id.tv_line);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            viewHolder.tv_invite = (TextView) view.findViewById(R.id.tv_invite);
        }
        // The same header test as above, so tv_name and tv_phone are used only when
        // item_addfromphone was inflated.
        if ((list.get(position).getName().length() == 1) && (list.get(position).isPinYin() == true)) {
            viewHolder.indexTv.setText(list.get(position).getName().substring(0, 1));
        } else {
            viewHolder.tv_name.setText(list.get(position).getName());
            viewHolder.tv_phone.setText(list.get(position).getTelephone());

            // State 0 hides the status text and shows the invite text; state 1 shows "添加" and
            // state 2 shows "已添加", each hiding the invite text. Any other value leaves both views
            // as the layout defines them.
            switch (list.get(position).getState()) {
                case 0://邀请
                    viewHolder.tv_status.setVisibility(View.INVISIBLE);
                    viewHolder.tv_invite.setVisibility(View.VISIBLE);
                    break;
                case 1://添加
                    viewHolder.tv_status.setVisibility(View.VISIBLE);
                    viewHolder.tv_status.setText("添加");
                    viewHolder.tv_invite.setVisibility(View.INVISIBLE);
                    break;
                case 2://已添加
                    viewHolder.tv_status.setVisibility(View.VISIBLE);
                    viewHolder.tv_status.setText("已添加");
                    viewHolder.tv_invite.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            //邀请
            viewHolder.tv_invite.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener is attached in every state, but in states 1 and 2 tv_invite is
                    // INVISIBLE, and Android does not deliver touches to invisible views.
                    if (onItemBtnClickListener != null) {
                        onItemBtnClickListener.onItemBtnClick(v, position, "invite");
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
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_status;
        private TextView tv_line;
        private TextView tv_invite;
        private RelativeLayout rl_status;
    }
}
