/*
 * Lists the user's companies with a logo and a name, and marks the company whose ID equals
 * companyId with a selection icon. Set companyId through setCompanyId; rows that were drawn
 * earlier keep their old mark until they are drawn again.
 */
package com.example.oaoffice.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.userCenter.bean.MyCompanyListBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class MyCompanyAdapter extends MyBaseAdapter {
    /**
     * Starts empty; set it with setCompanyId before the rows are drawn.
     */
    public String companyId = "";

    public MyCompanyAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_team;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        CircleImageView ivLogo = viewHolder.obtainView(convertView, R.id.iv_logo);
        TextView tvName = (TextView) viewHolder.obtainView(convertView, R.id.tv_company_name);
        ImageView ivSel = viewHolder.obtainView(convertView, R.id.iv_sel);
        // The logo view is hidden here, and nothing in this method shows it again.
        ivLogo.setVisibility(View.GONE);
        // Any exception from the cast, the image request or a null company ID is printed and
        // swallowed, which leaves the row only partly filled.
        try {
            final MyCompanyListBean.Data data = ((MyCompanyListBean.Data) getItem(position));
            Picasso.with(mContext).
                    load("http://api.oa-host.example/" + data.getImgPath()).
                    resize(500, 500).
                    centerCrop().
                    placeholder(R.mipmap.appicon).// optional
                    error(R.mipmap.appicon).// optional
                    onlyScaleDown().// optional
                    tag("MyCompanyAdapter").
                    transform(new BlurTransformation(mContext)).
                    into(ivLogo);
            tvName.setText(data.getCompanyName());
            // The item's ID is the receiver, so a null getCompanyID throws into the catch, while a
            // null companyId simply never matches.
            if (data.getCompanyID().equals(companyId)) {
                ivSel.setVisibility(View.VISIBLE);
            } else {
                ivSel.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


}
