/*
 * Binds chat lines into one row layout and aligns each line by its type.
 */
package com.example.oaoffice.login.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseRecycleAdapter;
import com.example.oaoffice.login.Bean.TalkBean;

import java.util.List;

/**
 * The chat lines: the service's on the left, the user's on the right.
 */
public class TalkRecycleAdapter extends MyBaseRecycleAdapter {

    /**
     * Takes the list before the context, the reverse of the base constructor.
     */
    public TalkRecycleAdapter(List<TalkBean> list, Context context) {
        super(context, list);
    }

    @Override
    public int itemLayoutResId(int viewType) {
        // One layout for every view type; alignment is the only difference between sides.
        return R.layout.item_talk;
    }

    @Override
    public void BindViewHolder(View view, int position) {
        // Rows must be TalkBean, since the cast fails for any other element. Type 2 sets gravity
        // END; any other value, such as 1, sets START.
        TalkBean bean = (TalkBean) mLise.get(position);
        ((LinearLayout) view).setGravity(bean.getType() == 2 ? Gravity.END : Gravity.START);
        ((TextView) view.findViewById(R.id.tv_content)).setText(bean.getContent());
    }
}
