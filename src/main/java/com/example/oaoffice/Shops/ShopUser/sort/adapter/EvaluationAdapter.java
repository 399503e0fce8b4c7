/*
 * Binds each comment row: avatar, user name, date, text, a row of star icons and a grid of
 * attached pictures. A picture tap goes to an ItemListent callback as the comment's row position
 * plus the picture's index within that comment.
 */
package com.example.oaoffice.Shops.ShopUser.sort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.sort.bean.ProductCommentBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.NoScrollGridAdapter;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends MyBaseAdapter {
    public EvaluationAdapter(Context mContext, List mData) {
        super(mContext, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup, ViewHolder holder) {
        CircleImageView image=(CircleImageView)holder.obtainView(convertView, R.id.image);
        TextView name=(TextView)holder.obtainView(convertView, R.id.name);
        TextView time=(TextView)holder.obtainView(convertView, R.id.time);
        LinearLayout value=(LinearLayout)holder.obtainView(convertView, R.id.value);
        NoScrollGridView pictures=(NoScrollGridView)holder.obtainView(convertView, R.id.pictures);
        TextView content=(TextView)holder.obtainView(convertView, R.id.content);
        ProductCommentBean.ReturnDataBean.DataBean item=(ProductCommentBean.ReturnDataBean.DataBean)getItem(position);
        List<String> strings=new ArrayList<>();
        // A recycled row still holds the previous comment's stars, so they are removed before one
        // icon per star is added. The (int) cast drops any fraction, so 4.5 shows four icons.
        value.removeAllViews();
        for(int i=0;i<(int)item.getCommentStars();i++){
            ImageView iv=new ImageView(mContext);
            iv.setImageResource(R.mipmap.eval2);
            value.addView(iv);
        }
        name.setText(item.getUserName());
        time.setText(item.getCreateDate());
        content.setText(item.getCommentContent());

        // The images field joins file names with ';'. Empty pieces are skipped and each remaining
        // name gets a fixed base address, so "x.jpg;" yields one picture.
        String[] split1 = item.getImages().split(";");
        for(int j=0;j<split1.length;j++){
            if(!split1[j].equals("")) {
                strings.add("http://api.shop.example/" + split1[j]);
            }
        }
        // The avatar uses the same base address; the tou drawable shows while it loads and if
        // loading fails.
        Picasso.with(mContext).load("http://api.shop.example/"+item.getHeadImgPath()).placeholder(R.mipmap.tou).error(R.mipmap.tou).into(image);
        pictures.setAdapter(new NoScrollGridAdapter(mContext,strings));
        // position is captured on each bind, and itemlistent is read at tap time. A listener set
        // after binding still gets taps, and with none set a tap does nothing.
        pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(itemlistent!=null){
                    itemlistent.OnItemListent(position,i);
                }
            }
        });
        return convertView;
    }

    public ItemListent itemlistent;

    public void setItemlistent(ItemListent itemlistent) {
        this.itemlistent = itemlistent;
    }

    public interface ItemListent{
        public void OnItemListent(int positiona, int positionb);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.evaluationadapter;
    }
}
