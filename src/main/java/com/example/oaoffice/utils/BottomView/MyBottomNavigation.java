/*
 * Builds a horizontal row of tabs from BottomItem entries, each tab a vertical icon-over-text
 * layout of equal weight. setItems rebuilds the views together with the parallel icons and texts
 * lists. refresh then paints every tab from current and the two colour resources. A tap sets
 * current, repaints and then calls the OnBottomClick listener, while setCurrentItem repaints
 * without calling it.
 */
package com.example.oaoffice.utils.BottomView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs (icon over text). A tap checks the tab and then tells the listener;
 * setCurrentItem only changes which tab looks checked.
 */
public class MyBottomNavigation extends LinearLayout {

    public interface OnBottomClick {
        void OnBottomClick(int position);
    }

    /**
     * items, icons and texts share one index order. refresh reads all three by position, so they
     * must be rebuilt together, as setItems does.
     */
    private List<BottomItem> items = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    /**
     * A value of 0 means unset, and refresh then leaves that text colour alone.
     */
    private int checkedColorRes;
    private int uncheckedColorRes;
    private int textSize = 12;
    /**
     * Not checked against the tab count: an index that is out of range, or negative, leaves every
     * tab unchecked.
     */
    private int current;
    private OnBottomClick onBottomClick;

    public MyBottomNavigation(Context context) {
        this(context, null);
    }

    public MyBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Colour resources of the checked and unchecked tab text. */
    public void setItemTextColor(int checkedColorRes, int uncheckedColorRes) {
        this.checkedColorRes = checkedColorRes;
        this.uncheckedColorRes = uncheckedColorRes;
        refresh();
    }

    /** Text size in sp. */
    public void setItemTextSize(int textSize) {
        // Stored as well as applied, so tabs made later by setItems use the same size.
        this.textSize = textSize;
        for (TextView text : texts) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public void setItems(List<BottomItem> items) {
        this.items = items;
        removeAllViews();
        icons.clear();
        texts.clear();
        // 4 dp above and below each tab, e.g. 8 px on a screen with density 2.0.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(getContext());
            TextView text = new TextView(getContext());
            text.setText(items.get(i).getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            text.setGravity(Gravity.CENTER);
            tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Copied into a final local so each click listener keeps its own tab's index rather
            // than the loop variable.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    if (onBottomClick != null) {
                        onBottomClick.OnBottomClick(position);
                    }
                }
            });
            icons.add(icon);
            texts.add(text);
            // Width 0 with weight 1 splits the row equally, so with 4 tabs each takes a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // current is not reset, so the index that was checked before stays checked if it is still
        // in range.
        refresh();
    }

    public void setCurrentItem(int position) {
        current = position;
        refresh();
    }

    /**
     * Despite its name, this only stores the listener. With null, a tap still checks the tab but
     * nobody is told.
     */
    public void OnBottomClick(OnBottomClick onBottomClick) {
        this.onBottomClick = onBottomClick;
    }

    private void refresh() {
        for (int i = 0; i < icons.size(); i++) {
            boolean checked = i == current;
            icons.get(i).setImageResource(checked ? items.get(i).getCheckedIcon() : items.get(i).getUncheckedIcon());
            int colorRes = checked ? checkedColorRes : uncheckedColorRes;
            // Skipping 0 keeps the TextView's default colour when setItemTextColor was never
            // called.
            if (colorRes != 0) {
                texts.get(i).setTextColor(getResources().getColor(colorRes));
            }
        }
    }
}
