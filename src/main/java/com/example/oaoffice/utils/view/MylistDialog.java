/*
 * Shows a drop-down list of strings as a PopupWindow under an anchor view, matching the anchor's
 * width. Tapping a row sends its index to ClickListen and closes the popup. The adapter is created
 * on the first showWindow and reattached on later calls. The PopupWindow object is kept between
 * calls until a touch on the layout clears it. Any dismissal calls ClickListen.Dissmass when a
 * listener is set.
 */
package com.example.oaoffice.utils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class MylistDialog {
    private PopupWindow popupWindow;
    private int width;
    private ListAdapter adapter;
    /**
     * Raw list of row items; ListAdapter casts each item to String when binding.
     */
    private List list;
    private ListView listView;
    private Context context;

    public MylistDialog(Context context, List list) {
        this.list = list;
        this.context = context;
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showWindow(View view) {
        // The anchor width is read at show time, so the anchor must already be laid out or the
        // width is zero.
        width = view.getWidth();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(
                R.layout.dialog_pop1, null);
        listView = (ListView) layout.findViewById(R.id.dialog_pop_ls);
        // The first call builds the adapter. Later calls put the same adapter on the newly
        // inflated ListView and refresh it, so changes to the shared list appear.
        if (adapter == null) {
            adapter = new ListAdapter(context, list);
            listView.setAdapter(adapter);
        }else {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listen!=null)
                listen.ClickListen(position);
                popupWindow.dismiss();
            }
        });
        if (popupWindow==null) {
            // More than five rows fixes the height at 300 pixels and lets the list scroll, so 8
            // items give 300. Five or fewer rows wrap their content.
            if (list.size()>5){
                popupWindow = new PopupWindow(layout, width, 300);
            }else {
                popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set so that outside touches and Back can dismiss the popup
            // on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(view, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listen!=null)
                        listen.Dissmass();
                }
            });
        // Touches that reach the layout itself close the popup and drop the reference, so the next
        // showWindow creates a new PopupWindow.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                    popupWindow=null;
                }
                return true;
            }
        });
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode==KeyEvent.KEYCODE_BACK&&popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

    }


    class ListAdapter extends MyBaseAdapter {
        public ListAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            TextView tv = holder.obtainView(convertView, R.id.text_content);
            tv.setText((String) getItem(position));
            return convertView;
        }

        @Override
        public int itemLayoutRes() {
            return R.layout.item_dialog_pop;
        }
    }

    /**
     * Optional; each use checks it for null.
     */
    public ClickListen listen;

    /**
     * Call this before showWindow to receive row taps and dismissals.
     */
    public void SetClickListen(ClickListen sel) {
        this.listen = sel;
    }

    public interface ClickListen {
        public void ClickListen(int postion);
        public void Dissmass();
    }
}
