/*
 * Supplies a ViewPager with fragments from a list given at construction. Both the page count and
 * each page come straight from that list.
 */
package com.example.oaoffice.work.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter that shows a fixed list of tab fragments, one per page.
 */
public class CustomerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, not copied, so later changes to the caller's list show up in getCount.
     */
    private List<? extends Fragment> fragments;

    public CustomerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions from 0 to getCount() - 1, so each one maps directly to
        // a list index.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
