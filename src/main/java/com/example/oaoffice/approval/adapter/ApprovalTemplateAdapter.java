/*
 * Backs an expandable list of approval templates. Each group row shows the template title, a green
 * icon for the group last passed to isSelect (yellow otherwise) and an arrow that shows whether it
 * is expanded. Each group has one child: a non-scrolling grid of the template's detail entries,
 * rendered by ApprovalTemplateChildAdapter. Taps on the arrow go to the registered
 * OnItemBtnClickListener with the group position, so the caller decides whether to expand, select
 * or refresh.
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
import com.example.oaoffice.approval.bean.ApprovalTemplateListBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.bean.CarApprovalTemBean;

import java.util.List;

public class ApprovalTemplateAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ApprovalTemplateListBean.Data> list;
    private OnItemBtnClickListener onItemBtnClickListener;

    /**
     * -1 means no group is selected, so every icon starts yellow.
     */
    private int pos = -1;
    private List<CarApprovalTemBean> list2;
    private String type = "";

    public ApprovalTemplateAdapter(Context context, List<ApprovalTemplateListBean.Data> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores list2 and marks type; the group and child methods below read only list.
     */
    public ApprovalTemplateAdapter(Context context, List<CarApprovalTemBean> list2, int flag) {
        this.context = context;
        this.list2 = list2;
        type = "CarManageActivity";
    }

    /**
     * Only records the position; the icons change when the list redraws its group views.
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
        // Exactly one child per group, because that child is a grid holding the group's whole
        // detail list.
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns only the first detail entry, although the child view shows all of them.
        return list.get(groupPosition).getDetail().get(0);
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
        // A new row is inflated on every call and convertView is not reused, so the icon and arrow
        // state always come fresh from pos and isExpanded.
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

        // The arrow view itself, the group position and an empty name are passed on; with no
        // listener set, taps do nothing.
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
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

        grv.setAdapter(new ApprovalTemplateChildAdapter(context,list.get(groupPosition).getDetail()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so taps in the grid do not trigger a child click.
        return false;
    }


    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }
}
