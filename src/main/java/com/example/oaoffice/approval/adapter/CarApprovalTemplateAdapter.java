/*
 * Backs the expandable list of vehicle approval templates. Each group row shows the title, a green
 * icon for the group passed to isSelect (yellow otherwise) and an expand arrow whose taps go to
 * the registered OnItemBtnClickListener. Each group has exactly one child: a non-scrolling grid of
 * that group's getUserStringros list, drawn by CarApprovalTemplateChildAdapter. The caller selects
 * a group through isSelect and must refresh the list for the icon to change.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.bean.CarApprovalTemBean;

import java.util.List;

public class CarApprovalTemplateAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CarApprovalTemBean.DataBean.ListBean> list;
    private OnItemBtnClickListener onItemBtnClickListener;

    /**
     * -1 means no group is selected yet.
     */
    private int pos = -1;

    public CarApprovalTemplateAdapter(Context context, List<CarApprovalTemBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the position only; no redraw is requested here.
     */
    public void isSelect(int pos) {
        this.pos = pos;

    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group, because the child is a grid of the whole user list.
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole user list of the group, the same list the child grid shows.
        return list.get(groupPosition).getUserStringros();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time, so icon and arrow state
        // depend only on pos and isExpanded.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        final ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        tv_title.setText(list.get(groupPosition).getTitle());
        if (pos == groupPosition) {
            iv_icon.setImageResource(R.drawable.green);
        } else {
            iv_icon.setImageResource(R.drawable.yellow);
        }

        if (isExpanded) {
            iv_arrow.setImageResource(R.drawable.white_arrow_up);
        } else {
            iv_arrow.setImageResource(R.drawable.white_arrow_down);
        }

        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    // Passes the arrow view, the group position and an empty name; taps are
                    // ignored until a listener is set.
                    onItemBtnClickListener.onItemBtnClick(iv_arrow, groupPosition, "");
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_child, null);
        NoScrollGridView grv = (NoScrollGridView) view.findViewById(R.id.grv);

        grv.setAdapter(new CarApprovalTemplateChildAdapter(context,list.get(groupPosition).getUserStringros()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Grid children are not selectable, so the list raises no child clicks.
        return false;
    }


    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }
}
