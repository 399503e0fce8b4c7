/*
 * Shows a drop-down list of strings under an anchor view, matching the anchor's width, and reports
 * the tapped index through DialogListent before closing. Each show call builds a fresh adapter and
 * click handler for the list it is given.
 */
package com.example.oaoffice.work.Document.Acitivity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class ListWindow extends PopupWindow {
    private Context context;
    private View parentView,root;
    private ListView pop_list;
    public ListWindow(Context context, View parentView) {
        super(context);
        this.context = context;
        this.parentView = parentView;
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background, with focus and outside touches enabled, lets a tap outside
        // the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        root= LayoutInflater.from(context).inflate(R.layout.lsitwindow,null);
        pop_list=(ListView) root.findViewById(R.id.pop_list);
        setContentView(root);
    }
    public void show(List<String> list)
    {
        // Up to seven rows, the popup wraps its content; longer lists get a fixed 200 dp height
        // and scroll inside it.
        if (list.size() <= 7) setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        else
        {
            setHeight(dip2px(context,200));
        }
        // The width is read from the anchor at show time, so the anchor must already be laid out;
        // before layout it reports 0.
        setWidth(parentView.getWidth());
        showAsDropDown(parentView,0,0);
        ListAdapter mMyAdapter=new ListAdapter(context,list);
        pop_list.setAdapter(mMyAdapter);
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener is optional and runs before the popup is dismissed.
                if (listent!=null)listent.ListClick(i);
                dismiss();
            }
        });
    }
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 200 dp at density 1.5 gives
        // 300.5, which truncates to 300.
        return (int) (dpValue * scale + 0.5f);
    }
    public void setListent(DialogListent listent) {
        this.listent = listent;
    }
    DialogListent listent;
    public interface DialogListent
    {
        void ListClick(int i);
    }
    class ListAdapter extends MyBaseAdapter{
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
            return R.layout.item_list_pop;
        }
    }
}
