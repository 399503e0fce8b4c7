/*
 * Fills each project row with its title, the customer name, and the progress as both a percent
 * label and a seek bar position. Picasso loads the customer's logo from a fixed base address
 * joined with the logo path, crops and blurs it, and places it in a circular image view. The image
 * steps match ProductListAdapter, but requests carry their own tag.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.NoActionSeekBar;
import com.example.oaoffice.work.bean.CustomerProjectsBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ProductManagerAdapter extends MyBaseAdapter {
    public ProductManagerAdapter(Context context, List myList) {
        super(context, myList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_project_management;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent, ViewHolder holder) {
        CircleImageView iv_companyImg = (CircleImageView)holder.obtainView(view,R.id.iv_companyImg);
        TextView tv_project_name = (TextView)holder.obtainView(view,R.id.tv_project_name);
        TextView tv_people_name = (TextView)holder.obtainView(view,R.id.tv_people_name);
        TextView tv_progress = (TextView)holder.obtainView(view,R.id.tv_progress);
        NoActionSeekBar seekBar = (NoActionSeekBar)holder.obtainView(view,R.id.seekBar);
        // The item must be a CustomerProjectsBean.DataBean; any other type fails this cast.
        CustomerProjectsBean.DataBean listBean = (CustomerProjectsBean.DataBean)getItem(position);
        tv_project_name.setText(listBean.getTitle());
        tv_people_name.setText(listBean.getCustomerName());
        // The title and customer name are set before this block, so a failure here affects only
        // the progress label and bar. Those views keep the recycled row's values.
        try {
            // For example, a progress of 75 shows "75%" and moves the bar to 75.
            tv_progress.setText(listBean.getProgress() + "%");
            seekBar.setProgress(listBean.getProgress());
        }catch (Exception e){

        }

        // The placeholder and the error image are both the app icon, so a row whose logo path
        // fails to load still shows an image.
        Picasso.with(mContext)
                .load("http://api.office.example/" + listBean.getCustomerLogo())
                .resize(500, 500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("ProductManagerAdapter")
                .transform(new BlurTransformation(mContext))
                .into(iv_companyImg);

        return view;
    }

}
