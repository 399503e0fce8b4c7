/*
 * Fills each row with an item's folder name, intro, creation date and creator, and routes the
 * row's edit and delete controls to one callback. MyBaseAdapter supplies the row layout through
 * itemLayoutRes and calls getView with a holder for each position. A host registers a ClickListen
 * through setListen and then receives the row position plus an action code.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.Document.Bean.signTypeListByConditionBean;

import java.util.List;

public class SetReceiveAdapter extends MyBaseAdapter {

    /**
     * Read when a click happens rather than when the row is bound, so a listener set after rows
     * are drawn still gets clicks; while it is null, clicks do nothing.
     */
    ClickListen listen;


    public SetReceiveAdapter(Context act, List data) {
        super(act, data);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.setreceiveadapter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {

        View caozuo = holder.obtainView(convertView, R.id.caozuo);
        View delete = holder.obtainView(convertView, R.id.delete);
        View edit = holder.obtainView(convertView, R.id.edit);

        TextView title = holder.obtainView(convertView, R.id.tv_title);
        TextView content = holder.obtainView(convertView, R.id.tv_content);

        TextView fileStatus = holder.obtainView(convertView, R.id.filestatic);
        TextView calendar = holder.obtainView(convertView, R.id.tv_calendar);

        // The adapter's data list must hold only these ListBean objects, or this cast throws
        // ClassCastException.
        signTypeListByConditionBean.DataBean.ListBean bean = (signTypeListByConditionBean.DataBean.ListBean) getItem(position);

        calendar.setText(bean.getCreateDate());
        // A null intro becomes an empty string; otherwise concatenating "" turns the value into
        // its String form.
        content.setText(bean.getIntro() == null ? "" : bean.getIntro() + "");
        title.setText(bean.getFolderName() == null ? "" : bean.getFolderName() + "");
        fileStatus.setText("创建者:" + bean.getCreateUserName());

        // 操作栏仅在条目标记为显示时可见
        if (bean.isShow()) {
            caozuo.setVisibility(View.VISIBLE);
        } else {
            caozuo.setVisibility(View.GONE);
        }

        //修改
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.OnClickListen(position, 1);
                }
            }
        });
        //删除
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.OnClickListen(position, 2);
                }
            }
        });

        return convertView;
    }

    public void setListen(ClickListen listen) {
        this.listen = listen;
    }

    /**
     * pos is the adapter position; action is 1 for edit and 2 for delete, as sent from getView.
     */
    public interface ClickListen {
        void OnClickListen(int pos, int action);
    }
}
