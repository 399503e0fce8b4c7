/*
 * Base adapter that turns a row list into recycled row views. getView with three arguments
 * inflates the subclass's layout only when no recycled view is passed in. It keeps a ViewHolder in
 * the view's tag and hands both to the subclass's four-argument getView. The holder caches
 * findViewById results per id, so each lookup happens once per row view.
 */
package com.example.oaoffice.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter base: subclasses name their row layout and fill a row through a ViewHolder that
 * caches the views it has looked up.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    protected Context mContext;
    /** The rows; subclasses read them as list or myList. */
    protected List list;
    /**
     * Same reference as list. A change made through one is seen through the other, but reassigning
     * one field leaves the other pointing at the old list.
     */
    protected List myList;

    public MyBaseAdapter(Context context, List list) {
        this.mContext = context;
        this.list = list;
        this.myList = list;
    }

    public abstract int itemLayoutRes();

    public abstract View getView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false: the parent's layout params still apply, but the ListView adds
            // the row itself.
            convertView = LayoutInflater.from(mContext).inflate(itemLayoutRes(), parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so the cached child views are reused
            // instead of being looked up again.
            holder = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, parent, holder);
    }

    /**
     * Inner class, so each holder is tied to its adapter. Its cache belongs to the one row view it
     * was created for, so always pass that same convertView.
     */
    public class ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        @SuppressWarnings("unchecked")
        public <T extends View> T obtainView(View convertView, int id) {
            View view = views.get(id);
            if (view == null) {
                // If the id is not in the row, null is cached, and the id is looked up again on
                // the next call.
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }
}
