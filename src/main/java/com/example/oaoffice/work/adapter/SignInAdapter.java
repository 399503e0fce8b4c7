/*
 * Fills item_my_signin rows with sign-in records (MySignInBean): a result label, the address and
 * the formatted creation time. MyBaseAdapter supplies the convertView and a holder whose
 * obtainView finds its child views, and this class only fills them.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.utils.TimeFormat;
import com.example.oaoffice.work.bean.MySignInBean;

import java.text.ParseException;
import java.util.List;

public class SignInAdapter extends MyBaseAdapter {
    public SignInAdapter(Context mContext, List mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_my_signin;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv1 = holder.obtainView(convertView, R.id.tv_title);
        TextView tv_address = holder.obtainView(convertView, R.id.tv_address);
        TextView tv_time = holder.obtainView(convertView, R.id.tv_date);
        MySignInBean listBean = (MySignInBean) getItem(position);


        // Result codes map to labels. -2 (early leave) and -1 (late) are shown in red. 1 (sign
        // in), 2 (sign out), 3 (overtime start) and 4 (overtime end) are shown in blue. Any other
        // code leaves the label's text and color as the view already had them.
        switch (listBean.getResult()){
            case -2:
                tv1.setText("早退");
                tv1.setTextColor(Color.parseColor("#ff0000"));
                break;
            case -1:
                tv1.setText("迟到");
                tv1.setTextColor(Color.parseColor("#ff0000"));
                break;
            case 1:
                tv1.setText("签到");
                tv1.setTextColor(Color.parseColor("#57afff"));
                break;
            case 2:
                tv1.setText("签退");
                tv1.setTextColor(Color.parseColor("#57afff"));
                break;
            case 3:
                tv1.setText("加班开始");
                tv1.setTextColor(Color.parseColor("#57afff"));
                break;
            case 4:
                tv1.setText("加班结束");
                tv1.setTextColor(Color.parseColor("#57afff"));
                break;
        }


        tv_address.setText(listBean.getAddress());
        // If createDate cannot be parsed, the stack trace is printed and the date view is cleared.
        try {
            // The raw createDate is reformatted by TimeFormat.GetYMDHm into a year-month-day
            // hour-minute display before it is shown.
            tv_time.setText((TimeFormat.GetYMDHm(listBean.getCreateDate())));
        } catch (ParseException e) {
            tv_time.setText("");
            e.printStackTrace();
        }
        // Returns the same view it was handed, now filled; it never inflates a view of its own.
        return convertView;
    }
}
