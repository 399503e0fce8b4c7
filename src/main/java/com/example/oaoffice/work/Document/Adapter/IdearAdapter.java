/*
 * Shows one opinion per row from the DocumentDetailBean ideas list. Each row shows the author's
 * name followed by a colon, and the opinion text rendered from HTML.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.Document.Bean.DocumentDetailBean;

import java.util.List;

// 公文意见列表适配器
public class IdearAdapter extends MyBaseAdapter {
    public IdearAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.idearadapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView Name =(TextView)holder.obtainView(convertView, R.id.Name);
        TextView content = (TextView)holder. obtainView(convertView,R.id.content);
        DocumentDetailBean.DataBean.IdeasBean bean= (DocumentDetailBean.DataBean.IdeasBean) getItem(position);
        // The colon is appended here, so a name "Li" is displayed as "Li:".
        Name.setText(bean.getIdeaUserName()+":");
        // The opinion is stored as HTML markup, so Html.fromHtml turns tags such as <br> or <b>
        // into styled text instead of showing them literally.
        content.setText(Html.fromHtml(bean.getOfficialIdea()));
        return convertView;
    }
}
