/*
 * Binds each contract record to a recycled list row. Text fields come from a
 * ContractListBean.DataBean, the row shows one blurred image loaded from the server path given to
 * the constructor, and a nested grid lists attachments built from two parallel semicolon-separated
 * strings. A registered OnItemClickListener receives two kinds of events: a tap on the row's edit
 * text, reported with the row position, and a tap on an attachment, reported with that
 * attachment's path. The image path is the same for every row, and the name view is filled from
 * MyApp on each bind.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.bean.ContractListBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyContractAdapter extends MyBaseAdapter {
    private OnItemClickListener onItemClickListener;
    /**
     * Server-relative path of the image shown in every row; getView appends it to the API base
     * URL.
     */
    private String imageUrl = "";
    public MyContractAdapter(Context context, List list,String imageUrl) {
        super(context, list);
        this.imageUrl = imageUrl;
    }



    @Override
    public int itemLayoutRes() {
        return R.layout.item_contract_customer;
    }

    /**
     * Binding inside the try stops at the first exception, which is only printed. Views after the
     * line that threw keep the text from whatever row this recycled view showed before. The edit
     * listener below is set either way.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        View v_file = holder.obtainView(convertView, R.id.v_file);
        CircleImageView iv_img = holder.obtainView(convertView, R.id.iv_img);
        NoScrollGridView lv_file = holder.obtainView(convertView, R.id.lv_file);
        TextView tv_name = holder.obtainView(convertView, R.id.tv_name);
        final TextView tv_edit = holder.obtainView(convertView, R.id.tv_edit);
        TextView tv_title = holder.obtainView(convertView, R.id.tv_title);
        TextView tv_contractNo = holder.obtainView(convertView, R.id.tv_contractNo);
        TextView tv_contractStatus = holder.obtainView(convertView, R.id.tv_contractStatus);
        TextView tv_totalAmount = holder.obtainView(convertView, R.id.tv_totalAmount);
        TextView tv_starttime = holder.obtainView(convertView, R.id.tv_starttime);
        TextView tv_endtime = holder.obtainView(convertView, R.id.tv_endtime);
        TextView tv_clientContractor = holder.obtainView(convertView, R.id.tv_clientContractor);
        TextView tv_ourContractor = holder.obtainView(convertView, R.id.tv_ourContractor);
        TextView tv_payType = holder.obtainView(convertView, R.id.tv_payType);
        TextView tv_signTime = holder.obtainView(convertView, R.id.tv_signTime);
        TextView tv_contractNote = holder.obtainView(convertView, R.id.tv_contractNote);
        TextView tv_remark = holder.obtainView(convertView, R.id.tv_remark);
        try {
            ContractListBean.DataBean dbean = (ContractListBean.DataBean) getItem(position);
            tv_title.setText(dbean.getTitle());
            Picasso.with(mContext)
                    .load("http://api.server.example/"+imageUrl)
                    .resize(500, 500).centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()
                    .transform(new BlurTransformation(mContext))
                    .into(iv_img);
            // An empty contract ID shows 无 instead of a blank field.
            tv_contractNo.setText(dbean.getContractID().equals("")? "无":dbean.getContractID());
            // Only states 0 and 1 set text; any other value leaves the status view unchanged.
            switch (dbean.getContractState()){
                case 0:
                    tv_contractStatus.setText("未完成");
                    break;
                case 1:
                    tv_contractStatus.setText("已完成");
                    break;
            }
            tv_totalAmount.setText(dbean.getTotalAmount()+"");
            tv_starttime.setText(dbean.getBeginDate());
            tv_endtime.setText(dbean.getEndDate());
            // The client signer falls back to 未设置 when it is null or empty; the neighbouring
            // fields test only for the empty string.
            tv_clientContractor.setText(dbean.getCustomerSign() == null || dbean.getCustomerSign().equals("")? "未设置":dbean.getCustomerSign());
            tv_ourContractor.setText(dbean.getMySign().equals("")? "未设置":dbean.getMySign());
            tv_payType.setText("空");
            tv_signTime.setText(dbean.getSignDate());
            tv_contractNote.setText(dbean.getInstructions());
            tv_remark.setText(dbean.getRemark().equals("")? "无":dbean.getRemark());

            tv_name.setText(MyApp.getInstance().getContractName());
            // With no attachment names the whole attachment section is hidden; otherwise the
            // section is rebuilt for this row.
            if (dbean.getAttachment().equals("")){

                v_file.setVisibility(View.GONE);
            }else {
                v_file.setVisibility(View.VISIBLE);
                String[] attachmentNames = dbean.getAttachment().split(";");
                String[] attachmentPath = dbean.getAttachmentPath().split(";");
                // Each grid item is "name;path", pairing the i-th name with the i-th path. For
                // example, names "a.pdf;b.doc" and paths "p1;p2" give "a.pdf;p1" and "b.doc;p2",
                // and File2Adapter receives that list.
                List list = new ArrayList();
                for (int i = 0; i < attachmentNames.length; i++) {
                    list.add(attachmentNames[i]+";"+attachmentPath[i]);
                }
                lv_file.setAdapter(new File2Adapter(mContext, list));
                // A fresh listener is set on every bind and reads attachmentPath from this call,
                // so the reported path belongs to the row most recently bound into this view.
                lv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (onItemClickListener != null){
                            onItemClickListener.onAttachmentClick(attachmentPath[position]);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reports the edit tap with the row position captured when this view was last bound, and
        // passes an empty string as the third argument.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemBtnClick(tv_edit, position, "");
                }
            }
        });
        return convertView;
    }

    /**
     * Stores the single listener used for both edit and attachment taps; until it is set, taps are
     * ignored.
     */
    public void setOnItemBtnClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 视图的点击事件回调接口
     */
    public interface OnItemClickListener {
        /**
         * Called with the edit view, the row position and an empty string.
         */
        void onItemBtnClick(TextView view, int potstion, String bool);
        /**
         * Called with the server path of the tapped attachment, taken from the semicolon-split
         * path list.
         */
        void onAttachmentClick(String url);
    }

}
