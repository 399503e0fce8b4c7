/*
 * Binds vehicle rows showing the car image, name, licence plate and type. The licence goes into
 * the view laid out for a price, and the type into a generic text view.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.work.bean.CarSBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class CarManagerAdapter extends MyBaseAdapter {

    public CarManagerAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_car_manager_list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView ivProduct = (ImageView) holder.obtainView(convertView, R.id.iv_product);
        TextView tvProductName = (TextView) holder.obtainView(convertView, R.id.tv_productName);
        TextView tvProductPrice = (TextView) holder.obtainView(convertView, R.id.tv_productPrice);
        TextView text = (TextView) holder.obtainView(convertView, R.id.text);
        CarSBean.DataBean.ListBean bean = (CarSBean.DataBean.ListBean) getItem(position);

        // getCarImg is loaded as given, without the server base address the other adapters
        // prepend. The other request settings, including the app icon fallback and the blur
        // transform, match theirs.
        Picasso.with(mContext)
                .load(bean.getCarImg())
                .resize(500, 500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("CarManagerAdapter")
                .transform(new BlurTransformation(mContext))
                .into(ivProduct);

        // Each text field is set on every bind, so a recycled row never keeps a previous car's
        // text.
        tvProductName.setText(bean.getCarName());
        tvProductPrice.setText(bean.getCarLicense());
        text.setText(bean.getCarType());
        return convertView;
    }
}
