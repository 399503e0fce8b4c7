/*
 * Fills the tender rows on the tender detail page, one per TenderlistBean from the activity's
 * itemlist. Each row shows the CompanyID value as its name, the creation date followed by "投标",
 * and an avatar built from ReservedField. A status of 1 shows the winning-bid marker in place of
 * the time.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.DemandReleaseDetailBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *
 * 投标详情  列表
 * **/
public class MyTenderDetailAdapter extends MyBaseAdapter {
    public MyTenderDetailAdapter(Context context, List mListDatas) {
        super(context, mListDatas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.mytenderdetailadapter;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        CircleImageView image=(CircleImageView) holder.obtainView(convertView,R.id.image);
        View result=holder.obtainView(convertView,R.id.result);//是否中标
        TextView Name=(TextView) holder.obtainView(convertView,R.id.name);
        TextView time=(TextView) holder.obtainView(convertView,R.id.time);

        DemandReleaseDetailBean.ReturnDataBean.DataBean.TenderlistBean item=(DemandReleaseDetailBean.ReturnDataBean.DataBean.TenderlistBean)getItem(position);
        // The name text is taken from getCompanyID and is shown as-is.
        Name.setText(item.getCompanyID());
        time.setText(item.getCreateDate()+"投标");
        // Both views get an explicit visibility in each branch so that recycled rows do not keep
        // the previous tender's state.
        if(item.getStatus()==1) {
            time.setVisibility(View.GONE);
            result.setVisibility(View.VISIBLE);
        }
        else {
            result.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
        }

        // Only an error image is set, so the view keeps whatever it showed before until the new
        // avatar loads.
        Picasso.with(mContext).load(ShopConfig.P_URI+item.getReservedField()).error(R.mipmap.touxiang).into(image);

        return convertView;
    }
}
