/*
 * Renders received-payment records from ContractReceivedListBean.Data as numbered timeline rows.
 * Each row shows the amount, a pay-type label, the pay date and a sequence number, and has a
 * delete button reported to the listener. A style is chosen from the row's position, using the
 * same three-step cycle as the follow-up timeline.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.work.bean.ContractReceivedListBean;

import java.util.List;

public class ContractReceivedAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public ContractReceivedAdapter(Context context, List myList) {
        super(context, myList);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        TextView tv_num = (TextView) viewHolder.obtainView(view, R.id.tv_num);
        TextView tv_line1 = (TextView) viewHolder.obtainView(view, R.id.tv_line1);
        ImageView iv_ball = (ImageView) viewHolder.obtainView(view, R.id.iv_ball);
        TextView tv_line2 = (TextView) viewHolder.obtainView(view, R.id.tv_line2);
        TextView tv_amount = (TextView) viewHolder.obtainView(view, R.id.tv_amount);
        TextView tv_payType = (TextView) viewHolder.obtainView(view, R.id.tv_payType);
        TextView tv_date = (TextView) viewHolder.obtainView(view, R.id.tv_date);
        TextView tv_delete = (TextView) viewHolder.obtainView(view, R.id.tv_delete);

        //得到cell遍历内容
        ContractReceivedListBean.Data data = (ContractReceivedListBean.Data)getItem(i);
        // The amount and the pay date are set straight from the bean, with no formatting.
        tv_amount.setText(data.getReceivedMoney());
        // 1 is transfer, 2 is cheque and 3 is cash. Any other code clears the label.
        switch (data.getPayType()){
            case 1:
                tv_payType.setText("转账");
                break;

            case 2:
                tv_payType.setText("支票");
                break;

            case 3:
                tv_payType.setText("现金");
                break;

            default:
                tv_payType.setText("");
                break;
        }
        tv_date.setText(data.getPayDate());
        // Adding 1 before concatenating makes the shown number start at one: index 0 shows "1".
        tv_num.setText(i+1+"");

        // Rebinding replaces the previous handler, so a recycled view reports its current index i.
        // The action text is empty because delete is the only button here.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onItemBtnClick(tv_delete, i, "");
                }
            }
        });

        // i % 3 picks one of three styles, each setting the number background, both line colours
        // and the ball image. Index 5 gives 2 and takes the third style; index 6 starts over at
        // the first.
        switch (i % 3) {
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

    /**
     * The listener is read when a click happens, so it can be set before or after rows are bound;
     * until it is set, delete clicks do nothing.
     */
    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_contract_received;
    }
}
