/*
 * Base RecyclerView adapter. It inflates the layout the subclass names for each view type and
 * wraps it in a plain Holder. On bind it passes the row view and position to BindViewHolder, and
 * it attaches a click listener when one is registered. The row count comes from mLise, treating
 * null as empty.
 */
package com.example.oaoffice.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter base: subclasses name the row layout of each view type and fill a row's
 * view by position.
 */
public abstract class MyBaseRecycleAdapter extends RecyclerView.Adapter<MyBaseRecycleAdapter.Holder> {
    protected Context context;
    protected List mLise;
    private ItemClickListent itemClickListent;

    public MyBaseRecycleAdapter(Context context, List mLise) {
        this.context = context;
        this.mLise = mLise;
    }

    public abstract int itemLayoutResId(int viewType);

    /**
     * Receives the row view itself rather than the holder, so subclasses look up child views each
     * time.
     */
    public abstract void BindViewHolder(View view, int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(itemLayoutResId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The subclass binds before the click listener is attached.
        BindViewHolder(holder.itemView, position);
        // The listener is checked at bind time, so rows already bound when setItemClickListent is
        // called get no click handler until they are bound again.
        if (itemClickListent != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time. If rows are inserted or removed
                    // without rebinding, that index can differ from the row's current place.
                    itemClickListent.OnItemClickListent(position);
                }
            });
        }
    }

    public void setItemClickListent(ItemClickListent itemClickListent) {
        this.itemClickListent = itemClickListent;
    }

    public interface ItemClickListent {
        void OnItemClickListent(int index);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mLise == null ? 0 : mLise.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
