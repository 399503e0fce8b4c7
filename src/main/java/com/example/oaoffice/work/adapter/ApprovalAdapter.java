/*
 * Binds approval rows: requester logo, requester name joined directly to the approval title, a
 * status line and the formatted creation time. The result code sets the status line: -1 and 1 show
 * a completed message with the outcome word in red, and 0 shows a red waiting message. The
 * layout's text colour is saved on the first bind, so the completed states can restore it after a
 * recycled row was turned red.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.utils.TimeFormat;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.bean.ApprovalListBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class ApprovalAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public ApprovalAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_work_approval;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        CircleImageView ivIcon = (CircleImageView) holder.obtainView(convertView, R.id.iv_icon);
        TextView tvName = (TextView) holder.obtainView(convertView, R.id.tv_name);
        TextView tvContent = (TextView) holder.obtainView(convertView, R.id.tv_content);
        TextView tvData = (TextView) holder.obtainView(convertView, R.id.tv_data);
        ApprovalListBean.Data data = (ApprovalListBean.Data) getItem(position);
        // The logo path is appended to the server base address. The placeholder, error image, 500
        // by 500 downscaling, centre crop, blur transform and tag match the other adapters.
        Picasso.with(mContext)
                .load("http://api.office-demo.example/" + data.getLogo())
                .resize(500, 500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("ApprovalAdapter")
                .transform(new BlurTransformation(mContext))
                .into(ivIcon);
        tvName.setText(data.getUserName() + data.getTitle());
        // The tag key is the view's own id and the stored value is its original ColorStateList. It
        // is stored once per view, before any branch below recolours it, so later binds of the
        // same recycled view still find the layout colour.
        if (tvContent.getTag(R.id.tv_content) == null) {
            tvContent.setTag(R.id.tv_content, tvContent.getTextColors());
        }
        // In the completed states only the outcome word is red, through HTML. A result other than
        // -1, 0 or 1 leaves the text and colour from the view's previous binding.
        switch (data.getResult()) {
            case -1:
                tvContent.setText(Html.fromHtml("审批已完成(<font color='#FF0000' >拒绝</font>)"));
                tvContent.setTextColor((ColorStateList) tvContent.getTag(R.id.tv_content));
                break;
            case 0:
                tvContent.setText("等待审批");
                tvContent.setTextColor(Color.parseColor("#ff0000"));
                break;
            case 1:
                tvContent.setText(Html.fromHtml("审批已完成(<font color='#FF0000' >同意</font>)"));
                tvContent.setTextColor((ColorStateList) tvContent.getTag(R.id.tv_content));
                break;
        }
        // If the date cannot be parsed, the stack trace is printed and the date view is cleared.
        try {
            tvData.setText(TimeFormat.GetYMDHm(data.getCreateDate()));
        } catch (ParseException e) {
            tvData.setText("");
            e.printStackTrace();
        }
        return convertView;
    }


    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }
}
