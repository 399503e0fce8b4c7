/*
 * Shows a dialog without a title bar that lists strings, three quarters of the screen wide, and
 * passes the index of the tapped row to a registered listener. The constructor builds the view
 * once; showListDialog then binds a list and shows the dialog, reusing the adapter when the same
 * list object is passed again.
 */
package com.example.oaoffice.work.Document.Acitivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

import java.util.List;

public class FileListDialog extends Dialog {
    public FileListDialog(@NonNull Context context) {
        super(context);
        this.context=context;
        // A zero color gives the window a transparent background, so only the inflated layout is
        // drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Window features must be requested before setContentView, which intView calls, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        intView(context);
        // Sizing comes after the content is set; the width is three quarters of the screen, so a
        // 1080 px wide screen gives 810.
        getWindow().setLayout(ScreenUtils.getScreenWidth()*3/4, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private TextView tv_title;
    private ListView content;
    private Context context;
    private ListAdapter adapter;
    private List<String> adapterList;
    private OnItemListener itemListener;

    private void intView(Context context) {
        View view=View.inflate(context, R.layout.listdialog,null);
        tv_title= (TextView) view.findViewById(R.id.title);
        content= (ListView) view.findViewById(R.id.content);
        setContentView(view);
        content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Without a listener, a tap neither closes the dialog nor reports anything; with
                // one, the dialog closes first and then gets the row position.
                if (itemListener!=null)
                {
                    dismiss();
                    itemListener.OnItemClickListener(i);
                }
            }
        });
    }
    public void showListDialog(String title, List<String> list)
    {
        // An empty title keeps whatever text the title view already shows.
        if (!"".equals(title)) tv_title.setText(title);
        // Lists are compared by reference: a new list object gets a new adapter, while the same
        // object only refreshes, so changes made to it in place appear.
        if (adapter==null || adapterList!=list)
        {
            adapterList=list;
            adapter=new ListAdapter(context,list);
            content.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
        show();
    }
    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }
    public interface OnItemListener{
        void OnItemClickListener(int positon);
    }
    class ListAdapter extends MyBaseAdapter {

        public ListAdapter(Context mcontext, List list) {
            super(mcontext, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            TextView text_content = (TextView) holder.obtainView(convertView, R.id.text_content);
            text_content.setText((String)getItem(position));
            return convertView;
        }

        @Override
        public int itemLayoutRes() {
            return R.layout.item_dialoglist;
        }
    }
}
