/*
 * Binds organization nodes to list rows, using the base adapter's holder to look up each view. A
 * node with children shows only a label. A node without children shows a user row with name and
 * avatar. Every row also gets a selected or unselected icon taken from the node's select flag.
 */
package com.example.oaoffice.Organization;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class OrganizationAdapter extends MyBaseAdapter {
    public OrganizationAdapter(Context mContext, List datas) {
        super(mContext, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder manager) {
        CircleImageView iv_img = (CircleImageView) manager.obtainView(convertView, R.id.iv_img);
        ImageView iv_isSelector = (ImageView) manager.obtainView(convertView, R.id.iv_isSelector);
        TextView tv_posName = (TextView) manager.obtainView(convertView, R.id.tv_posName);
        TextView userName = (TextView) manager.obtainView(convertView, R.id.userName);
        View userItem = manager.obtainView(convertView, R.id.userItem);

        NodesBean bean = (NodesBean) getItem(position);
        // Nodes with children are branches: only tv_posName is visible and the user row is hidden.
        if (bean.getNodes() != null) {
            userItem.setVisibility(View.GONE);
            tv_posName.setVisibility(View.VISIBLE);
            tv_posName.setText(bean.getText());
            userName.setText("");
        } else {
            userItem.setVisibility(View.VISIBLE);
            tv_posName.setVisibility(View.GONE);
            tv_posName.setText("");
            userName.setText(bean.getText());
            // Picasso loads the avatar and shows the app icon while it loads and if loading fails.
            Picasso.with(mContext).load(bean.getImg()).placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(iv_img);
        }

        // The icon is set for every row, branches included, since recycled views may carry the
        // previous row's image.
        if (bean.isSelect()) {
            Picasso.with(mContext).load(R.drawable.task_add1).into(iv_isSelector);
        } else {
            Picasso.with(mContext).load(R.drawable.unaddcontancts).into(iv_isSelector);
        }

        // Both texts end up as the node text whatever the branch, so only the visibility switch
        // decides which one is seen.
        tv_posName.setText(bean.getText());
        userName.setText(bean.getText());
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        // Row layout for every item; it must contain all five view ids looked up in getView.
        return R.layout.organizationadapter;
    }
}
