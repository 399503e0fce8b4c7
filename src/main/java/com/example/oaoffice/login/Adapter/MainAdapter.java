package com.example.oaoffice.login.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.oaoffice.base.BaseFragment;

import java.util.List;

/**
 * The main screen's pages: one tab fragment each.
 */
public class MainAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public MainAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
