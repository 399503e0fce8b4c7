/*
 * Shows follow-up records from ContractFollowUpListBean.Data as a numbered timeline. getView
 * writes the remark, date and sequence number, shows or hides the reminder area, and wires the
 * delete and reminder clicks to the listener given through setOnItemBtnClickListener. It then
 * styles the row from its position. The handlers read the listener field at click time, so a
 * listener set after rows are bound still receives their clicks.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.work.bean.ContractFollowUpListBean;

import java.util.List;

public class ContractFollowUpAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public ContractFollowUpAdapter(Context context, List myList) {
        super(context, myList);

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        TextView tv_num = (TextView) viewHolder.obtainView(view, R.id.tv_num);
        TextView tv_line1 = (TextView) viewHolder.obtainView(view, R.id.tv_line1);
        ImageView iv_ball = (ImageView) viewHolder.obtainView(view, R.id.iv_ball);
        TextView tv_line2 = (TextView) viewHolder.obtainView(view, R.id.tv_line2);

        TextView tv_content = (TextView) viewHolder.obtainView(view, R.id.tv_content);
        TextView tv_date = (TextView) viewHolder.obtainView(view, R.id.tv_date);
        LinearLayout ll_ringing = (LinearLayout) viewHolder.obtainView(view, R.id.ll_ringing);
        TextView tv_delete = (TextView) viewHolder.obtainView(view, R.id.tv_delete);

        //得到cell遍历内容
        ContractFollowUpListBean.Data data = (ContractFollowUpListBean.Data)getItem(position);
        tv_content.setText(data.getFollowUpRemark());
        // Only the first ten characters of the follow-up date are shown, so the value must hold at
        // least ten characters.
        tv_date.setText(data.getFollowUpDate().substring(0, 10));
        // The int sum is done before the string concatenation, so position 0 shows "1" and
        // position 4 shows "5".
        tv_num.setText(position + 1 + "");

        // An IfRemind value of 0 hides the reminder area; any other value shows it, which also
        // makes its click handler reachable.
        if (data.getIfRemind() == 0) {
            ll_ringing.setVisibility(View.GONE);
        } else {
            ll_ringing.setVisibility(View.VISIBLE);
        }

        // Handlers are set again on every bind, so a recycled view reports the position of its
        // current row. The "del" and "ring" strings let one listener tell the two buttons apart.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onItemBtnClick(tv_delete, position, "del");
                }
            }
        });


        ll_ringing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onItemBtnClick(ll_ringing, position, "ring");
                }
            }
        });

        // Styles cycle every three rows: positions 0, 3, 6 take the first number background, line
        // colour and ball image; 1, 4, 7 take the second; and 2, 5, 8 take the third. Each case
        // sets all four views, so nothing from a recycled row remains.
        switch (position % 3) {
            case 0:
                tv_num.setBackgroundResource(R.drawable.khxq_gz_14);
                tv_line1.setBackgroundColor(Color.parseColor("#4bb2ff"));
                tv_line2.setBackgroundColor(Color.parseColor("#4bb2ff"));
                iv_ball.setImageResource(R.drawable.khxq_gz_14);
                break;

            case 1:
                tv_num.setBackgroundResource(R.drawable.yellow);
                tv_line1.setBackgroundColor(Color.parseColor("#fdce36"));
                tv_line2.setBackgroundColor(Color.parseColor("#fdce36"));
                iv_ball.setImageResource(R.drawable.yellow);
                break;

            case 2:
                tv_num.setBackgroundResource(R.drawable.pick);
                tv_line1.setBackgroundColor(Color.parseColor("#ff7cb1"));
                tv_line2.setBackgroundColor(Color.parseColor("#ff7cb1"));
                iv_ball.setImageResource(R.drawable.pick);
                break;
        }

        return view;
    }

    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_track_record;
    }
}
