/*
 * Binds SubjectsListBean.Data rows for picking a subject. pos marks the single chosen row, the
 * arrow shows when getNextCount is nonzero, and a tap on the mark is reported through
 * onItemBtnClickListener with that row's position. The caller changes pos through setPos and must
 * refresh the list itself, since setPos does not notify the adapter.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.SubjectsListBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener;

import java.util.List;

/**
 * Subject picker rows: name, a mark to pick the row at once (set on the chosen one), and an arrow
 * when the subject has children. Items must be SubjectsListBean.Data.
 */
public class SubjectsSelectorAdapter extends MyBaseAdapter {
    private OnItemBtnClickListener onItemBtnClickListener;
    /**
     * -1 marks no row, because positions start at 0; no row matches until setPos is called with a
     * valid position.
     */
    private int pos = -1;

    public SubjectsSelectorAdapter(Context context, List list) {
        super(context, list);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_category_sel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_name = holder.obtainView(convertView, R.id.tv_name);
        final ImageView iv_sel = holder.obtainView(convertView, R.id.iv_sel);
        ImageView iv_arrow = holder.obtainView(convertView, R.id.iv_arrow);
        SubjectsListBean.Data data = (SubjectsListBean.Data) getItem(position);
        tv_name.setText(data.getSubjectsName());
        // Set on every bind, in both directions, because recycled rows would otherwise keep the
        // image from their previous position.
        iv_sel.setImageResource(position == pos ? R.drawable.work_sel : R.drawable.work_sel_no);
        // Any nonzero child count shows the arrow; 0 hides it with GONE, so the row takes no space
        // for it.
        iv_arrow.setVisibility(data.getNextCount() != 0 ? View.VISIBLE : View.GONE);
        // Each bind installs a new listener that replaces the recycled view's old one, so the
        // position reported always belongs to the row now shown.
        iv_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the mark do nothing.
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onItemBtnClick(iv_sel, position, "");
                }
            }
        });
        return convertView;
    }

    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }
}
