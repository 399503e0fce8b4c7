package com.example.oaoffice.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Pull down to refresh, and pull up at the end of the list to load more (OnLoadListener).
 */
public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float downY;
    private OnLoadListener onLoadListener;

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (onLoadListener != null && !isRefreshing() && downY - ev.getY() > touchSlop && atEnd()) {
                    onLoadListener.onLoad();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The content is the last child (the refresh circle is added first) and can scroll no further down. */
    private boolean atEnd() {
        View content = getChildAt(getChildCount() - 1);
        return content != null && !content.canScrollVertically(1);
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
