/*
 * Binds each invitation record (InviteBean.Data) in the adapter's list to one row of the
 * item_invite_detail layout. Each row gets its text fields, two fixed icons, and either
 * agree/reject buttons or a status label, chosen by the record's Result. Clicks on the agree and
 * reject buttons go to the listener set through setOnItemBtnClickListener, with the row position
 * and the action string "agree" or "reject". The listener can be set before or after rows are
 * shown.
 */
package com.example.oaoffice.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.message.bean.CountBean;
import com.example.oaoffice.message.bean.InviteBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;

import java.util.List;

public class InviteDetailsAdapter extends MyBaseAdapter {
    private CountBean countBean;
    /**
     * Read inside each click handler at click time, not when the row is bound, so a listener set
     * after rows are on screen still gets their clicks; while null, the buttons do nothing.
     */
    private OnItemBtnClickListener onItemBtnClickListener;

    public InviteDetailsAdapter(Context mContext, List data, CountBean bean) {
        super(mContext, data);
        countBean = bean;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_invite_detail;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView type = (ImageView) holder.obtainView(convertView, R.id.iv_type);
        ImageView typebj = (ImageView) holder.obtainView(convertView, R.id.iv_typebj);
        TextView typeString = (TextView) holder.obtainView(convertView, R.id.tv_type);
        TextView content1 = (TextView) holder.obtainView(convertView, R.id.tv_content1);
        TextView content2 = (TextView) holder.obtainView(convertView, R.id.tv_content2);
        TextView content3 = (TextView) holder.obtainView(convertView, R.id.tv_content3);
        TextView result = (TextView) holder.obtainView(convertView, R.id.tv_result);
        TextView tv_agree = (TextView) holder.obtainView(convertView, R.id.tv_agree);
        TextView tv_reject = (TextView) holder.obtainView(convertView, R.id.tv_reject);
        TextView tv_status = (TextView) holder.obtainView(convertView, R.id.tv_status);
        LinearLayout ll_operate = (LinearLayout) holder.obtainView(convertView, R.id.ll_operate);
        // Hidden on every bind because rows are reused and this layout field is never shown for
        // invitations.
        result.setVisibility(View.GONE);
        try {
            InviteBean.Data data = (InviteBean.Data) getItem(position);
            typeString.setText(data.getTitle());
            content1.setText(data.getContent());
            content2.setText(data.getMsgTitle());
            content3.setText(data.getCreateDate());
            type.setImageResource(R.mipmap.invite);
            typebj.setImageResource(R.mipmap.invitebj);
            // Result -1 shows the approver name plus a "rejected" suffix, 0 shows the two buttons,
            // and 1 and 2 both show the name plus an "agreed" suffix. For example, Result 2 with
            // name "Li" shows "Li已同意". A value outside these four matches no case, so the
            // visibility left over from the reused view stays.
            switch (data.getResult()) {
                case -1:
                    tv_status.setVisibility(View.VISIBLE);
                    tv_agree.setVisibility(View.GONE);
                    tv_reject.setVisibility(View.GONE);
                    tv_status.setText(data.getApproverUserName() + "已拒绝");
                    break;
                // Only the pending state leaves the buttons visible, so only pending invitations
                // can raise agree or reject clicks.
                case 0:
                    tv_status.setVisibility(View.GONE);
                    tv_agree.setVisibility(View.VISIBLE);
                    tv_reject.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tv_status.setVisibility(View.VISIBLE);
                    tv_agree.setVisibility(View.GONE);
                    tv_reject.setVisibility(View.GONE);
                    tv_status.setText(data.getApproverUserName() + "已同意");
                    break;
                case 2:
                    tv_status.setVisibility(View.VISIBLE);
                    tv_agree.setVisibility(View.GONE);
                    tv_reject.setVisibility(View.GONE);
                    tv_status.setText(data.getApproverUserName() + "已同意");
                    break;
            }

            // Handlers are replaced on every bind so that a reused view reports its current
            // position, which is captured through the final parameter.
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemBtnClickListener != null){
                        onItemBtnClickListener.onItemBtnClick(v,position,"agree");
                    }
                }
            });

            tv_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemBtnClickListener != null){
                        onItemBtnClickListener.onItemBtnClick(v,position,"reject");
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null turns the buttons' clicks into no-ops.
     */
    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }
}
