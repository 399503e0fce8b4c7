/*
 * Binds each InviteusersBean in the list to one item_total_details row: a blurred avatar, the user
 * name, the completion percentage as text and as a progress bar, and a status label chosen from
 * the integer task status. The type string given at construction decides whether the row's
 * operation button is visible. Clicks on the row's two buttons go to a listener registered through
 * setOnItemBtnClickListern, which receives the row position and a label that tells the buttons
 * apart. Item lookup, the context and the view holder are inherited rather than defined here.
 */
package com.example.oaoffice.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.task.bean.InviteusersBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class TotalDetailsAdapter extends MyBaseAdapter {

    /**
     * Fixed for the adapter's lifetime. The value "1" hides the operation button on every row, and
     * any other value shows it. A null value makes the equals call throw, and the catch below then
     * leaves the row's views unchanged.
     */
    private String type;

    public TotalDetailsAdapter(Context context, List list, String type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        CircleImageView iv_executor = (CircleImageView) holder.obtainView(convertView, R.id.iv_executor);
        TextView tv_executor = (TextView) holder.obtainView(convertView, R.id.tv_executor);
        TextView tv_status = (TextView) holder.obtainView(convertView, R.id.tv_status);
        TextView tv_progress = (TextView) holder.obtainView(convertView, R.id.tv_progress);
        ProgressBar pb_probar = (ProgressBar) holder.obtainView(convertView, R.id.pb_probar);
        TextView tv_executeDetail = (TextView) holder.obtainView(convertView, R.id.tv_executeDetail);
        TextView tv_execute = (TextView) holder.obtainView(convertView, R.id.tv_execute);
        // Any exception while binding is only printed, and convertView is still returned, so a
        // failing item leaves its row partly bound.
        try {
            if (type.equals("1")) {//类型为1时不显示操作按钮
                tv_execute.setVisibility(View.GONE);
            } else {
                tv_execute.setVisibility(View.VISIBLE);
            }
            InviteusersBean bean = (InviteusersBean) getItem(position);
            // The avatar URL is a fixed host prefix joined directly with the bean's head image
            // path, so that path must be relative with no leading slash. onlyScaleDown keeps
            // images smaller than 500x500 from being enlarged. The tag groups these requests under
            // one name so they can be paused or cancelled together. appicon is shown while loading
            // and on failure.
            Picasso.with(mContext).load("http://api.taskhub.example/" + bean.getHeadImgPath()).resize(500, 500).centerCrop().placeholder(R.mipmap.appicon).error(R.mipmap.appicon).onlyScaleDown().tag("TotalDetailsAdapter").transform(new BlurTransformation(mContext)).into(iv_executor);
            tv_executor.setText(bean.getUserName());
            // Percentage is a double, so 37.5 shows as "37.5%", while the cast below truncates it
            // and sets the bar to 37.
            tv_progress.setText(bean.getPercentage() + "%");
            pb_probar.setProgress((int) bean.getPercentage());

            // Status values 0 to 4 map to not started, in progress, completed, review failed and
            // review passed. Any other value leaves the text untouched, so a recycled row keeps
            // its previous label.
            switch (bean.getTaskStatus()) {
                case 0:
                    tv_status.setText("未开始");
                    break;
                case 1:
                    tv_status.setText("进行中");
                    break;
                case 2:
                    tv_status.setText("已完成");
                    break;
                case 3:
                    tv_status.setText("审核不通过");
                    break;
                case 4:
                    tv_status.setText("审核通过");
                    break;
            }
            // The listener is read when the click happens, not when the row is bound, so it can be
            // registered after rows are shown. The position is captured per binding.
            tv_executeDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBtnClickListener != null) {
                        onItemBtnClickListener.onItemBtnClick(view, position, "执行详情");
                    }
                }
            });
            tv_execute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBtnClickListener != null) {
                        onItemBtnClickListener.onItemBtnClick(view, position, "操作");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        // This layout must contain all seven view ids that getView looks up.
        return R.layout.item_total_details;
    }

    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    private OnItemBtnClickListener onItemBtnClickListener;

    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListern) {
        this.onItemBtnClickListener = onItemBtnClickListern;
    }
}
