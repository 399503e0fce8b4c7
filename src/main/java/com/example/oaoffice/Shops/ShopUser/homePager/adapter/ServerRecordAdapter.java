/*
 * Lists SupplierSalerecordBean purchase records as serverrecord rows. Each row shows the buyer's
 * name with a purchase suffix, the goods name and the creation date, and loads the buyer's head
 * image into a circular image view.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.SupplierSalerecordBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.base.view.MyCricleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ServerRecordAdapter extends MyBaseAdapter{
    public ServerRecordAdapter(Context context, List<?> mLise) {
        super(context, mLise);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.serverrecord;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder vh) {
        MyCricleImageView cricleImageView=(MyCricleImageView)vh.obtainView(convertView,R.id.iamge);
        TextView supName=(TextView)vh.obtainView(convertView,R.id.supName);
        TextView goodName=(TextView)vh.obtainView(convertView,R.id.goodName);
        TextView time=(TextView)vh.obtainView(convertView,R.id.time);

        // The list must hold SupplierSalerecordBean.ReturnDataBean.DataBean objects, or this cast
        // throws.
        SupplierSalerecordBean.ReturnDataBean.DataBean dataBean=(SupplierSalerecordBean.ReturnDataBean.DataBean)getItem(position);
        // The buyer name is followed by 购买, so a user name A shows A购买.
        supName.setText(dataBean.getUserName()+"购买");
        goodName.setText(dataBean.getGoodsName());
        time.setText(dataBean.getCreateDate());
        // The head image URL is built from a fixed host string in this file rather than from
        // ShopConfig.P_URI, so a change of shop host has to be made here as well.
        String path="http://api.office-shop.example/"+dataBean.getHeadImage();
        Picasso.with(mContext).load(path).placeholder(R.mipmap.bj_piic1).error(R.mipmap.bj_piic1).into(cricleImageView);
        return convertView;
    }
}
