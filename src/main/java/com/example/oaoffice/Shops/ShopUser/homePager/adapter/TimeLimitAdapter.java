/*
 * Binds flash-sale rows from Xianshimiao items: image, goods name, seckill price, struck-through
 * original price, and a progress bar plus percent label comparing SaleCount with PreCount. Each
 * call re-applies every field because convertView may be a reused row still showing another item.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.Xianshimiao;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.numberUtil.NumberUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class TimeLimitAdapter extends MyBaseAdapter {
    public TimeLimitAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ProgressBar progressBar = holder.obtainView(convertView, R.id.progressbar);
        ImageView image = holder.obtainView(convertView, R.id.image);
        TextView progressvalue = holder.obtainView(convertView, R.id.progressvalue);
        TextView name = holder.obtainView(convertView, R.id.name);
        TextView newprice = holder.obtainView(convertView, R.id.newprice);
        TextView oldprice = holder.obtainView(convertView, R.id.oldprice);
        // OR-ing the strike-through flag into the current paint flags keeps the other flags, and
        // repeating it on a reused row is harmless.
        oldprice.getPaint().setFlags(oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Xianshimiao data = (Xianshimiao) getItem(position);
        Picasso.with(mContext)
                .load(ShopConfig.P_URI + data.getImagePath())
                .error(R.mipmap.bj_piic)
                .placeholder(R.mipmap.bj_piic)
                .into(image);
        // Max is set before progress because ProgressBar clamps progress to the current max; with
        // SaleCount 150 and PreCount 100 the bar is full while the label computes 150.0 before
        // formatting.
        progressBar.setMax(data.getPreCount());
        progressBar.setProgress(data.getSaleCount());
        // With PreCount 0 the share is shown as 0%.
        try {
            // The division is done in floating point so the fraction is kept: 37 * 100.0 / 120
            // gives 30.83...
            String i = data.getPreCount() == 0 ? "0" : NumberUtils.numberFormat(data.getSaleCount() * 100.0 / data.getPreCount(), 2);
            progressvalue.setText("已秒杀" + i + "%");
        } catch (Exception e) {
            // Any exception from reading the counts or formatting the value falls back to the same
            // 0% label instead of leaving a stale one.
            progressvalue.setText("已秒杀0%");
        }

        name.setText(data.getGoodsName());
        newprice.setText("￥ " + data.getSeckillPrice());
        oldprice.setText("￥ " +  data.getOriginalPrice());
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.timelimit_item;
    }
}
