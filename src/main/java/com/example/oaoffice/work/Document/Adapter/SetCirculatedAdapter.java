/*
 * Lists folder entries from circularizeTypeListByConditionBean, one per row. Each row shows the
 * creation date, the folder name, an intro, the creator and an operation area with edit and delete
 * buttons. The operation area is visible only for items whose isShow flag is true. Edit and delete
 * taps report the row position and an action code to the ClickListen given through setListen.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.Document.Bean.circularizeTypeListByConditionBean;

import java.util.List;

// 相关文件目录编辑适配器
public class SetCirculatedAdapter extends MyBaseAdapter {
    /**
     * Package-private; while it is null, taps on edit and delete are ignored.
     */
    ClickListen listen;

    public SetCirculatedAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.setcirculatedadapter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        View caozuo = holder.obtainView(convertView, R.id.caozuo);
        View delete = holder.obtainView(convertView, R.id.delete);
        View edit = holder.obtainView(convertView, R.id.edit);
        TextView title = (TextView) holder.obtainView(convertView, R.id.tv_title);
        TextView content = (TextView) holder.obtainView(convertView, R.id.tv_content);
        TextView filestatic = (TextView) holder.obtainView(convertView, R.id.filestatic);
        TextView caledar = (TextView) holder.obtainView(convertView, R.id.tv_calendar);
        // Items must be circularizeTypeListByConditionBean.DataBean.ListBean; any other type fails
        // this cast.
        circularizeTypeListByConditionBean.DataBean.ListBean bean = (circularizeTypeListByConditionBean.DataBean.ListBean) getItem(position);
        caledar.setText(bean.getCreateDate());
        // The flag is read on every bind, so each row's buttons follow its own item even when the
        // view is recycled.
        if (bean.isShow()) {
            caozuo.setVisibility(View.VISIBLE);
        } else {
            caozuo.setVisibility(View.GONE);
        }
        // A null intro or folder name is shown as empty text.
        content.setText(bean.getIntro() == null ? "" : bean.getIntro());
        title.setText(bean.getFolderName() == null ? "" : bean.getFolderName());
        filestatic.setText("创建者:" + bean.getCreateUserName());
        // Listeners are replaced on every bind, so the captured position matches the row now
        // shown; this adapter only ever sends action 1 for edit and 2 for delete.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.OnClickListen(position, 1);
                }
            }
        });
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
     * action is 1 when edit is tapped and 2 when delete is tapped.
     */
    public interface ClickListen {
        void OnClickListen(int position, int action);
    }
}
