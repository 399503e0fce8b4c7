/*
 * Renders approval request rows: the flow name, the apply date, and an icon, status label and
 * result section chosen from the item's apply status. Each row's three buttons report taps to a
 * ButtonClick callback as the strings "1", "2" or "3" together with the row position. Listeners
 * are attached only while binding, so setButtonclick has to be called before rows are bound, or
 * the list has to be refreshed afterwards, for the buttons to respond.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.bean.RegularApproval1Bean;

import java.util.List;

public class RegularApproval1Adapter extends MyBaseAdapter {
    public RegularApproval1Adapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.regularapproval1adapter;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent, ViewHolder holder) {
       View ll_result = holder.obtainView(view,R.id.ll_result);
        View button1 = holder.obtainView(view,R.id.button1);
        View button2 = holder.obtainView(view,R.id.button2);
        View button3 = holder.obtainView(view,R.id.button3);
        CircleImageView iv_icon = (CircleImageView)holder.obtainView(view,R.id.iv_icon);

        TextView tv_content = (TextView)holder.obtainView(view,R.id.tv_content);
        TextView result = (TextView)holder.obtainView(view,R.id.result);
        TextView tv_title = (TextView)holder.obtainView(view,R.id.tv_title);
        TextView tv_data = (TextView)holder.obtainView(view,R.id.tv_data);


        // The item must be a RegularApproval1Bean.DataBean.ListBean; any other type fails this
        // cast.
        RegularApproval1Bean.DataBean.ListBean dataBean = (RegularApproval1Bean.DataBean.ListBean) getItem(position);

        tv_title.setText(dataBean.getFlowName());
        // Appending the empty string shows the apply date as text whatever its type, and keeps
        // setText from reading a number as a resource id.
        tv_data.setText(dataBean.getApplyDate()+"");

        // Statuses 1 and 2 share one icon and hide the result section. Statuses 3 and -3 share
        // another icon and show the result text, in blue or red. Status 4 uses the cancelled icon.
        // Any other value matches no case, so the recycled row's icon, label and result visibility
        // stay as they were.
        switch (dataBean.getApplyStatus()){
            case 1:
                iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.approve00));
                tv_content.setText("未审批");
                ll_result.setVisibility(View.GONE);
                break;
            case 2:
                iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.approve00));
                tv_content.setText("审批中");
                ll_result.setVisibility(View.GONE);
                break;

            case 3:
                iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.approve01));
                tv_content.setText("审批已通过");
                result.setText("同意");
                // The text color is set in each showing case because one result TextView serves
                // both outcomes. Without it, a recycled row could keep the other case's color.
                result.setTextColor(Color.BLUE);
                ll_result.setVisibility(View.VISIBLE);

                break;
            case 4:
                iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.canceled));
                tv_content.setText("已取消");
                ll_result.setVisibility(View.GONE);
                break;

            case -3:
                iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.approve01));
                tv_content.setText("审批未通过");
                result.setText("拒绝");
                result.setTextColor(Color.RED);
                ll_result.setVisibility(View.VISIBLE);

                break;

        }


        // The callback is checked at bind time, so while it is null nothing new is attached to the
        // button.
        if (buttonclick!=null){
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The anonymous listener captures the final position parameter, so a tap
                    // reports the index the row had when it was bound.
                    buttonclick.OnButtonClick("1",position);
                }
            });
        }

        if (buttonclick!=null){
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonclick.OnButtonClick("2",position);
                }
            });
        }

        if (buttonclick!=null){
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonclick.OnButtonClick("3",position);
                }
            });
        }


        return view;
    }

    /**
     * One callback is shared by all rows and is read each time a row is bound.
     */
    private ButtonClick buttonclick;
    /**
     * index names the tapped button as "1", "2" or "3"; position is the adapter index of the row.
     */
    public interface ButtonClick{
        void  OnButtonClick(String index ,int position);
    }

    public  void  setButtonclick(ButtonClick buttonclick){

        this.buttonclick = buttonclick;
    }

}
