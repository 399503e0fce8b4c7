/*
 * Renders approval result rows: the flow name, an apply time formatted from epoch milliseconds,
 * and an icon, status label and result section chosen from the item's result code. Each row's two
 * buttons report taps to a ButtonClick callback as "1" or "2" together with the row position.
 * Listeners are attached only when a row is bound while the callback is set, so setButtonclick has
 * to come before binding, or the list has to be refreshed afterwards.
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
import com.example.oaoffice.work.bean.RegularApproval2Bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RegularApproval2Adapter extends MyBaseAdapter {
    public RegularApproval2Adapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.regularapproval2adapter;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent, ViewHolder holder) {
       View ll_result = holder.obtainView(view,R.id.ll_result);
        View button1 = holder.obtainView(view,R.id.button1);
        View button2 = holder.obtainView(view,R.id.button2);
        CircleImageView iv_icon = (CircleImageView)holder.obtainView(view,R.id.iv_icon);
        TextView tv_content = (TextView)holder.obtainView(view,R.id.tv_content);
        TextView result = (TextView)holder.obtainView(view,R.id.result);
        TextView tv_title = (TextView)holder.obtainView(view,R.id.tv_title);
        TextView tv_data = (TextView)holder.obtainView(view,R.id.tv_data);


        RegularApproval2Bean.DataBean.ListBean dataBean = (RegularApproval2Bean.DataBean.ListBean) getItem(position);

        tv_title.setText(dataBean.getFlowName());

        // getApplyDate is treated as milliseconds since the epoch. For example, 0 formats as
        // 1970-01-01 00:00:00 in a UTC time zone.
        Date date = new Date(dataBean.getApplyDate());
        // HH gives 24-hour time. The format uses the device's default time zone and locale, so the
        // same value can show different times on different devices.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tv_data.setText(format.format(date));


        // Code 0 means waiting and hides the result section. Codes 1 and -1 show the result in
        // blue or red, and code 4 uses the cancelled icon. Any other code matches no case, so the
        // recycled row's icon, label and result stay as they were.
        switch (dataBean.getResult()){
            case 0:
                iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.expense3));
                tv_content.setText("待审批");
                ll_result.setVisibility(View.GONE);
                break;
            case 1:
                iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.approve01));
                tv_content.setText("审批已通过");
                result.setText("同意");
                result.setTextColor(Color.BLUE);
                ll_result.setVisibility(View.VISIBLE);
                break;

            case -1:
                iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.approve01));
                tv_content.setText("审批未通过");
                result.setText("驳回");
                result.setTextColor(Color.RED);
                ll_result.setVisibility(View.VISIBLE);
                break;

            case 4:
                iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.canceled));
                tv_content.setText("已取消");
                ll_result.setVisibility(View.GONE);
                break;

        }


        // While the callback is null at bind time, no listener is attached to this button.
        if (buttonclick!=null){
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reports the row's position as captured at bind time.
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



        return view;
    }

    private ButtonClick buttonclick;
    /**
     * This is a separate type from RegularApproval1Adapter.ButtonClick even though both have the
     * same method, so a callback written for one adapter cannot be passed to the other directly.
     */
    public interface ButtonClick{
        void  OnButtonClick(String index ,int position);
    }

    public  void  setButtonclick(ButtonClick buttonclick){

        this.buttonclick = buttonclick;
    }

}
