/*
 * Binds a PaymentListBean to each row of a payment statistics list. A row shows the customer,
 * contract number and title, dates, state, the signers and directors on both sides, and three
 * money figures. Missing text fields show 未设置. Empty amounts are replaced by "0.00" in the bean
 * before the total, received and unpaid amounts are shown with a ￥ prefix.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.bean.PaymentListBean;

import java.math.BigDecimal;
import java.util.List;

public class PaymentStatisticsAdapter extends MyBaseAdapter {
    public PaymentStatisticsAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_payment_statistics;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_name = holder.obtainView(convertView, R.id.tv_name);
        TextView tv_contractNo = holder.obtainView(convertView, R.id.tv_contractNo);
        TextView tv_contractTitle = holder.obtainView(convertView, R.id.tv_contractTitle);
        TextView tv_startTime = holder.obtainView(convertView, R.id.tv_startTime);
        TextView tv_endTime = holder.obtainView(convertView, R.id.tv_endTime);
        TextView tv_contractStatus = holder.obtainView(convertView, R.id.tv_contractStatus);
        TextView tv_customerDirector = holder.obtainView(convertView, R.id.tv_customerDirector);
        TextView tv_DirectorName = holder.obtainView(convertView, R.id.tv_DirectorName);
        TextView tv_clientContractor = holder.obtainView(convertView, R.id.tv_clientContractor);
        TextView tv_ourContractor = holder.obtainView(convertView, R.id.tv_ourContractor);
        TextView tv_totalMoney = holder.obtainView(convertView, R.id.tv_totalMoney);
        TextView tv_receivedMoney = holder.obtainView(convertView, R.id.tv_receivedMoney);
        TextView tv_nopayMoney = holder.obtainView(convertView, R.id.tv_nopayMoney);
        PaymentListBean paymentListBean= (PaymentListBean) getItem(position);

        tv_name.setText(paymentListBean.getCustomerName());
        // Dates and the title fall back to 未设置 only when null; the signers and directors below
        // also fall back when empty.
        tv_startTime.setText(paymentListBean.getBeginDate()==null? "未设置":paymentListBean.getBeginDate());
        tv_endTime.setText(paymentListBean.getEndDate()==null?"未设置":paymentListBean.getEndDate());
        // States other than 0 and 1 leave the status text from the previous row bound to this
        // view.
        switch (paymentListBean.getContractState()){
            case 0:
                tv_contractStatus.setText("未完成");
                break;
            case 1:
                tv_contractStatus.setText("已完成");
                break;
        }
        // The contract number is shown as it is, with no fallback.
        tv_contractNo.setText(paymentListBean.getContractID());
        tv_contractTitle.setText(paymentListBean.getTitle()==null?"未设置":paymentListBean.getTitle());
        tv_clientContractor.setText(paymentListBean.getCustomerSign()==null|| paymentListBean.getCustomerSign().equals("")?"未设置": paymentListBean.getCustomerSign());
        tv_customerDirector.setText(paymentListBean.getCustomerDirector()==null|| paymentListBean.getCustomerDirector().equals("")?"未设置": paymentListBean.getCustomerDirector());
        tv_ourContractor.setText(paymentListBean.getMySign()==null|| paymentListBean.getMySign().equals("")?"未设置": paymentListBean.getMySign());
        tv_DirectorName.setText(paymentListBean.getMyDirectorName()==null|| paymentListBean.getMyDirectorName().equals("")?"未设置": paymentListBean.getMyDirectorName());
        // Empty amounts are written back into the bean as "0.00", so later binds of the same item
        // see the normalized value. getTotalAmount and getReceivedMoney must be non-null for these
        // checks.
        if(paymentListBean.getTotalAmount().equals("")){
            paymentListBean.setTotalAmount("0.00");
        }
       if(paymentListBean.getReceivedMoney().equals("")){
           paymentListBean.setReceivedMoney("0.00");
        }
            tv_totalMoney.setText("￥"+paymentListBean.getTotalAmount());
            tv_receivedMoney.setText("￥"+paymentListBean.getReceivedMoney());
            // Unpaid is total minus received, each parsed as a double and subtracted in decimal, so "100"
            // and "20" show "￥80.0". If either value fails to parse, the view shows "未设置".
            try{
                // Both strings go through double, so BigDecimal.valueOf keeps the double's
                // shortest decimal form. For example, total "" normalized to "0.00" and received
                // "30" give 0.0 minus 30.0, shown as "￥-30.0".
                tv_nopayMoney.setText("￥"+BigDecimal.valueOf(Double.parseDouble(paymentListBean.getTotalAmount())).subtract(BigDecimal.valueOf(Double.parseDouble(paymentListBean.getReceivedMoney()))).toPlainString());
            }catch (Exception e){
                tv_nopayMoney.setText("未设置");
            }
        return convertView;
    }
}
