/*
 * Builds a horizontal tab strip: a LinearLayout holding one RecyclerView laid out horizontally and
 * filled by MyTabRecycleAdapter from a list of Item objects. MyTab and the adapter share the item
 * list. Selection changes by flipping the Item select flags in place and then calling
 * notifyDataSetChanged. Colors must be set through setSelectcolor before AddItem, because AddItem
 * passes them to the new adapter only once. A tap clears every flag, marks the tapped item and
 * then notifies the ItemSelectListen, while OnItemSelect changes the selection without notifying
 * it.
 */
package com.example.oaoffice.utils.MyTab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class MyTab extends LinearLayout {


    public MyTab(Context context) {
        super(context);
        intView();
    }

    public MyTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        intView();
    }

    public MyTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intView();
    }

    private RecyclerView recycler;
    private MyTabRecycleAdapter Recycleadapter;
    private List<Item> items;
    private int selectcolor;
    private int unselectcolor;
    private ItemSelectListen itemselect;

    private void intView() {
        // -1 is MATCH_PARENT, so the RecyclerView fills this layout in both directions.
        LinearLayout.LayoutParams params = new LayoutParams(-1, -1);
        recycler = new RecyclerView(getContext());
        recycler.setLayoutParams(params);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(manager);
        addView(recycler);

    }

    /**
     * Each call replaces the previous list and adapter; the list is kept by reference, not copied,
     * so later changes to it show after the next notify.
     */
    public void AddItem(List<Item> items) {
        this.items = items;
        Recycleadapter = new MyTabRecycleAdapter(items, getContext());
        Recycleadapter.setColor(selectcolor, unselectcolor);
        recycler.setAdapter(Recycleadapter);
        Recycleadapter.SetOnItemClick(new MyTabRecycleAdapter.ItemClick() {
            @Override
            public void OnItemClick(int position) {
                // Single selection: every flag is cleared before the tapped one is set, e.g.
                // tapping 2 in [true,false,false] gives [false,false,true].
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelect(false);
                }
                items.get(position).setSelect(true);
                Recycleadapter.notifyDataSetChanged();
                if (itemselect != null)
                    itemselect.OnItemSelectListen(position);

            }
        });
    }

    public void OnItemSelect(int position) {
        // With 3 items, a position of 3 or more is ignored; unlike a tap, this does not call the
        // ItemSelectListen.
        if (items.size() - 1 >= position) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelect(false);
            }
            items.get(position).setSelect(true);
            Recycleadapter.notifyDataSetChanged();
        }
    }

    /**
     * Affects only adapters made by a later AddItem call; a value of 0 makes the adapter use its
     * default colors.
     */
    public void setSelectcolor(int selectcolor, int unselectcolor) {
        this.selectcolor = selectcolor;
        this.unselectcolor = unselectcolor;
    }

    public void setItemselect(ItemSelectListen itemselect) {
        this.itemselect = itemselect;
    }

    public interface ItemSelectListen {
        void OnItemSelectListen(int position);
    }

    /**
     * Tab model: the display name plus the select flag the adapter reads to pick colors.
     */
    public static class Item {
        private String name;
        private boolean select;

        public Item(String name, boolean select) {
            this.name = name;
            this.select = select;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return this.select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
