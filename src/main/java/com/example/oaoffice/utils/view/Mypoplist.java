/*
 * Shows an anchored drop-down list and sends the selection to a Handler as a Message. The tag
 * given at construction chooses the row layout, the binding and the message payload. Tag 0 shows
 * PositionListBean.Data names, tag 1 shows strings with icons on the first two rows, tag 2 shows
 * SortBean names with a selection mark, and tag 3 shows plain strings. Although the class extends
 * PopupWindow, showWindow builds and shows a separate inner PopupWindow at the anchor's width.
 * Each showWindow inflates a fresh layout, while the adapter and popup objects are kept across
 * calls.
 */
package com.example.oaoffice.utils.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.task.bean.SortBean;
import com.example.oaoffice.userCenter.bean.PositionListBean;

import java.util.List;

public class Mypoplist extends PopupWindow {
    private PopupWindow popupWindow;
    private Context context;
    private List list;
    private ListView listView;
    private ListAdapter adapter;
    private View mparent;
    /**
     * Accepts 0, 1, 2 or 3. Any other value falls back to item_pop1 rows, with nothing bound in
     * getView and no payload in the message.
     */
    private int tag;
    /**
     * The anchor width is captured at construction, so the anchor should be measured before this
     * object is built.
     */
    private int width;
    /**
     * Placed in Message.what for every selection.
     */
    public final int SUCCESS = 0;

    public Mypoplist(List list, Context context, View mparent, int tag) {
        this.list = list;
        this.context = context;
        this.mparent = mparent;
        this.tag = tag;
        width = this.mparent.getWidth();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void showWindow(final Handler hand) {
        // 加载弹出框的布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view ;
        // Tag 2 uses the dialog_pop1 container; every other tag uses dialog_pop.
        if (tag==2){
            view = inflater.inflate(
                    R.layout.dialog_pop1, null);
        }else {
            view = inflater.inflate(
                    R.layout.dialog_pop, null);
        }

        listView = (ListView) view.findViewById(R.id.dialog_pop_ls);

        if (adapter == null) {
            adapter = new ListAdapter(context, list, mparent.getWidth());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> v, View arg1, int arg2,
                                    long arg3) {
                try {
                    Message msg = hand.obtainMessage();
                    msg.what = SUCCESS;
                    // arg1 is always 5 for selections from this list.
                    msg.arg1 = 5;
                    // The payload depends on the tag. Tag 2 with the third row tapped sends arg2 =
                    // 2 and obj set to that SortBean's name. Tag 1 sends only the row item in obj.
                    // Tags 0 and 3 send only the index.
                    if (tag == 0||tag==3) {
                        msg.arg2 = arg2;
                    } else if (tag == 1) {
                        msg.obj = list.get(arg2);
                    } else if (tag ==2) {
                        msg.obj = ((SortBean)list.get(arg2)).getName();
                        msg.arg2 = arg2;
                    }

                    // The message is sent before the dismiss. An exception here, such as an item
                    // of the wrong type for the tag, is printed and the popup stays open.
                    hand.sendMessage(msg);
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Drops down from the anchor with a one-pixel horizontal offset, no vertical offset and
        // gravity 0.
        popupWindow.showAsDropDown(mparent, 1, 0, 0);
        // Touches on the container view close the popup and clear the reference, so the next call
        // creates a new one.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return true;
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    class ListAdapter extends MyBaseAdapter {
        private Context context;
        /**
         * Row width in pixels for tags 0 and 3, passed in from the anchor width.
         */
        private final int width;
        private List list;
        public ListAdapter(Context context, List data, int width) {
            super(context, data);
            this.context = context;
            this.width = width;
            this.list = data;
        }

        @Override
        public int itemLayoutRes() {
            if (tag == 0||tag == 3) {
                return R.layout.item_dialog_pop;
            } else if (tag == 1) {
                return R.layout.item_pop1;
            }else if (tag == 2) {
                return R.layout.item_task_sel;
            }
            return R.layout.item_pop1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            if (tag == 0) {
                TextView tv = holder.obtainView(convertView, R.id.text_content);
                // Forces the row and its text to the anchor width so each row fills the popup.
                convertView.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
                tv.setWidth(width);
                String post = ((PositionListBean.Data) getItem(position)).getPosName();
                tv.setText(post);
            } else if (tag == 1) {
                ImageView iv_img = holder.obtainView(convertView, R.id.iv_img);
                TextView tv_item1 = holder.obtainView(convertView, R.id.tv_item1);
                TextView tv_line = holder.obtainView(convertView, R.id.tv_line);
                tv_item1.setText((String) getItem(position));
                // Only rows 0 and 1 get icons, and row 1 also hides tv_line.
                if (position == 0) {
                    iv_img.setImageResource(R.drawable.msg_colleagues);
                } else if (position == 1) {
                    iv_img.setImageResource(R.drawable.msg_scan);
                    tv_line.setVisibility(View.GONE);
                }

            } else if (tag == 2) {
                TextView tv_name = holder.obtainView(convertView, R.id.tv_name);
                ImageView iv_sel = holder.obtainView(convertView, R.id.iv_sel);
                SortBean sortBean = (SortBean) getItem(position);
                tv_name.setText(sortBean.getName());
                // The mark view is set visible or gone on every bind, so recycled rows follow the
                // current SortBean state.
                if (sortBean.isSelect()){
                    iv_sel.setVisibility(View.VISIBLE);
                }else {
                    iv_sel.setVisibility(View.GONE);
                }
            }else if (tag == 3) {
                TextView tv = holder.obtainView(convertView, R.id.text_content);
                convertView.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
                tv.setWidth(width);
                tv.setText((String) getItem(position));
            }
            return convertView;
        }
    }

}
