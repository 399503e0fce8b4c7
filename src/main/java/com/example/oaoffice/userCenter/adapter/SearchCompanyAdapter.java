/*
 * Shows company search results, one row per SearchCompanyBean.Data with a logo loaded through
 * Picasso and the company name; the adapter adds no click handling.
 */
package com.example.oaoffice.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.userCenter.bean.SearchCompanyBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class SearchCompanyAdapter extends MyBaseAdapter {

    public SearchCompanyAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_search_company;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        CircleImageView ivImage= viewHolder.obtainView(convertView,R.id.iv_companyImg);
        TextView tvName = (TextView) viewHolder.obtainView(convertView,R.id.tv_companyName);
        // A wrong item type or an exception while building the request is caught and printed, so
        // the row is returned with only the fields set before the failure.
        try {
            final SearchCompanyBean.Data data = ((SearchCompanyBean.Data) getItem(position));
            // The logo path is appended to a fixed server base address, then cropped to 500 by 500
            // and blurred, with the app icon shown while loading or on error; the tag groups these
            // requests under the adapter name.
            Picasso.with(mContext).
                    load("http://api.oa-host.example/"+data.getLogo()).
                    resize(500, 500).
                    centerCrop().
                    placeholder(R.mipmap.appicon).// optional
                    error(R.mipmap.appicon).// optional
                    onlyScaleDown().// optional
                    tag("SearchCompanyAdapter").
                    transform(new BlurTransformation(mContext)).
                    into(ivImage);
            tvName.setText(data.getCompanyName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


}
