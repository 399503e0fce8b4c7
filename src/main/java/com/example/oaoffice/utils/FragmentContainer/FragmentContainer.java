/*
 * A ViewPager whose setLayoutView wraps the given fragment list in a FragmentPagerAdapter on the
 * hosting activity's support fragment manager. Both touch handlers return false so the user can't
 * swipe, and setCurrentItem jumps without animation.
 */
package com.example.oaoffice.utils.FragmentContainer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

/**
 * Shows one of the hosting activity's fragments at a time; the page is changed only through
 * setCurrentItem (by the screen's own tabs), not by swiping.
 */
public class FragmentContainer extends ViewPager {

    public FragmentContainer(Context context) {
        super(context);
    }

    public FragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutView(final List<Fragment> fragments) {
        // The cast needs the view's context to be a FragmentActivity; any other context throws
        // ClassCastException.
        setAdapter(new FragmentPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter uses the caller's list directly rather than a copy, so it must not
                // change while the adapter is in use.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    @Override
    public void setCurrentItem(int item) {
        // Passing false turns off the smooth scroll, so a tab change shows the page at once.
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves child views to handle their own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false keeps the pager from handling drags, and this is what blocks swiping.
        return false;
    }
}
