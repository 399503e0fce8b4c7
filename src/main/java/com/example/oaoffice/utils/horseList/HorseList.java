/*
 * Fills itself with up to pageSize single-line TextViews from a copied list, and a self-reposting
 * Runnable on a Handler moves the starting index by pageSize every delayedDuration ms. resume
 * starts the loop, pause or detaching stops it.
 */
package com.example.oaoffice.utils.horseList;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A rolling notice board: shows pageSize lines at a time and turns to the next lines every delay. */
public class HorseList extends LinearLayout {

    private final List<String> texts = new ArrayList<>();
    private final Handler handler = new Handler();
    private int delayedDuration = 2000;
    private int pageSize = 1;
    /**
     * Index of the top line; below texts.size() whenever texts is non-empty.
     */
    private int first;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (texts.size() > pageSize) {
                // E.g. 5 texts, pageSize 2: first goes 0, 2, 4, 1, and at 4 the page shows texts 4
                // and 0.
                first = (first + pageSize) % texts.size();
                show();
            }
            // Reposted even when all texts fit, so a longer list set later starts rolling without
            // resume.
            handler.postDelayed(this, delayedDuration);
        }
    };

    public HorseList(Context context) {
        this(context, null);
    }

    public HorseList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDelayedDuration(int delayedDuration) {
        this.delayedDuration = delayedDuration;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRollingText(List<String> rollingTexts) {
        texts.clear();
        texts.addAll(rollingTexts);
        // A new list starts from its top; the timer keeps its schedule.
        first = 0;
        show();
    }

    /** Starts (or restarts) the rolling. */
    public void resume() {
        // Removing first keeps repeated calls from running two loops.
        handler.removeCallbacks(roll);
        handler.postDelayed(roll, delayedDuration);
    }

    public void pause() {
        handler.removeCallbacks(roll);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    private void show() {
        removeAllViews();
        for (int i = 0; i < Math.min(pageSize, texts.size()); i++) {
            TextView line = new TextView(getContext());
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.END);
            line.setText(texts.get((first + i) % texts.size()));
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
