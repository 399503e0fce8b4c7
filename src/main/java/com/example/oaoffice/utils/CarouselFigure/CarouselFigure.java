/*
 * setImage copies the URLs and replaces all children with a new ViewPager, whose adapter builds
 * one ImageView per URL, plus a bottom row with one dot per image. Each page change repaints the
 * dots. The move Runnable on the view's Handler advances one page, wrapping to the first, and
 * reposts itself every interval until StopMove or detaching removes it. The placeholder and the
 * click listener are read when each page is built, and dotsGone is applied at once and on every
 * later setImage.
 */
package com.example.oaoffice.utils.CarouselFigure;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: pages of images loaded from URLs, with a row of dots, swiped by hand or
 * moved on by startMove's timer or by changebyhandler. Without an exact height it takes half its
 * width.
 */
public class CarouselFigure extends FrameLayout {

    public interface OnImageClick {
        void onClick(int position);
    }

    /**
     * Shared with the adapter, which reads its size and entries. It is cleared and refilled in
     * place, so the adapter's count follows it.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Created on the constructing thread, so move runs on that thread's looper.
     */
    private final Handler handler = new Handler();
    private ViewPager pager;
    private LinearLayout dots;
    private boolean dotsGone;
    private int placeholder;
    private long interval;
    private OnImageClick onImageClick;

    /**
     * Reposts itself after every step, so it keeps running until its callbacks are removed.
     */
    private final Runnable move = new Runnable() {
        @Override
        public void run() {
            changebyhandler();
            // interval is read on every run, so the pace always matches the last startMove.
            handler.postDelayed(this, interval);
        }
    };

    public CarouselFigure(Context context) {
        super(context);
    }

    public CarouselFigure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(List<String> urls) {
        images.clear();
        images.addAll(urls);
        // Removing all children drops the old pager and dots, so a second setImage rebuilds them
        // rather than stacking new ones.
        removeAllViews();
        pager = new ViewPager(getContext());
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(getContext());
        dots.setGravity(Gravity.CENTER);
        // At density 2.0 this gives 12 px dots with 6 px margins on each side, so neighbouring
        // dots are 12 px apart.
        int size = dp(6);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(dot, params);
        }
        LayoutParams dotsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        dotsParams.bottomMargin = dp(8);
        addView(dots, dotsParams);
        // Applies any setDotsGone call made before the first setImage, when dots did not exist
        // yet.
        dots.setVisibility(dotsGone ? GONE : VISIBLE);
        // The new pager starts on page 0, so dot 0 is lit to match it.
        showDot(0);
    }

    public int getCount() {
        return images.size();
    }

    /** Moves on to the next image, from the last back to the first. */
    public void changebyhandler() {
        // With 0 or 1 images there is nowhere to move. With 3 images on page 2, (2 + 1) % 3 = 0,
        // so it goes back to the first.
        if (pager != null && images.size() > 1) {
            // Changing the page fires onPageSelected, so the dots follow timed moves too.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
        }
    }

    public void startMove(long interval) {
        this.interval = interval;
        // Removing first keeps a single pending run, so repeated startMove calls don't speed the
        // carousel up.
        handler.removeCallbacks(move);
        handler.postDelayed(move, interval);
    }

    public void StopMove() {
        handler.removeCallbacks(move);
    }

    public void setDotsGone(boolean gone) {
        dotsGone = gone;
        if (dots != null) {
            dots.setVisibility(gone ? GONE : VISIBLE);
        }
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public void setOnImageClick(OnImageClick onImageClick) {
        this.onImageClick = onImageClick;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, an AT_MOST or UNSPECIFIED height with a width of 720 px becomes exactly
            // 360 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so the Handler no longer runs move after the view has left the window.
        handler.removeCallbacks(move);
    }

    private void showDot(int position) {
        // Makes a fresh oval for each dot on every call: the current one is white and the rest are
        // white at alpha 128 of 255.
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : Color.argb(128, 255, 255, 255));
            dots.getChildAt(i).setBackgroundDrawable(circle);
        }
    }

    private int dp(int dp) {
        // Truncates toward zero: 7 dp at density 1.5 gives 10 px, not 10.5.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestCreator request = Picasso.with(getContext()).load(images.get(position));
            // 0 means no placeholder. Otherwise it shows while loading and on failure, and pages
            // already built keep whatever they had.
            if (placeholder != 0) {
                request.placeholder(placeholder).error(placeholder);
            }
            request.into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClick != null) {
                        onImageClick.onClick(position);
                    }
                }
            });
            // The adapter must add the view itself and return it, because isViewFromObject matches
            // the returned object against the view.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages the pager drops from its offscreen range; they are built and loaded
            // again when needed.
            container.removeView((View) object);
        }
    }
}
