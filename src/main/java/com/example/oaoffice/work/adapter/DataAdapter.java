/*
 * Shows a list of SignData choices, each row with its name, a selected or plain style, and a
 * bottom view shown only on the final row. Selection is held in each SignData, so a row's look
 * changes only when Select changes and getView runs again.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class DataAdapter extends MyBaseAdapter {

    public DataAdapter(Context context, List myList) {
        super(context, myList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        View vparent = viewHolder.obtainView(view, R.id.v_parent);
        View vbottom = viewHolder.obtainView(view, R.id.bottom);
        TextView nameText = (TextView)viewHolder.obtainView(view, R.id.DataName);

        SignData data = (SignData) getItem(i);
        nameText.setText(data.getName());
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // other state's style. Selected rows get edictor_shape6 with white text; others get
        // edictor_shape2 with blue text.
        if (data.isSelect()){
            vparent.setBackground(mContext.getResources().getDrawable(R.drawable.edictor_shape6));
            nameText.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            nameText.setTextColor(mContext.getResources().getColor(R.color.blue));
            vparent.setBackground(mContext.getResources().getDrawable(R.drawable.edictor_shape2));
        }
        // Only the last index shows the bottom view; with three items, index 2 shows it and
        // indexes 0 and 1 hide it.
        if (i == myList.size() - 1){
            vbottom.setVisibility(View.VISIBLE);
        }else{
            vbottom.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.dataadapter;
    }

    /**
     * Row entry holding a display name, a selection flag read by getView, and an int code. All
     * three are set by the constructor and can be changed through setters.
     */
    public static class SignData{
        private String Name;
        private boolean Select;
        private int code;
        public SignData(String name, boolean select,int code) {
            Name = name;
            Select = select;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public boolean isSelect() {
            return Select;
        }

        public void setSelect(boolean select) {
            Select = select;
        }
    }
}
