/*
 * Fragment pager for the main screen; all paging behaviour comes from CustomerAdapter, and this
 * class only passes the manager and the page fragments through.
 */
package com.example.oaoffice.login.Adapter;

import android.support.v4.app.FragmentManager;

import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.work.adapter.CustomerAdapter;

import java.util.List;

/**
 * The main screen's pages: one tab fragment each.
 */
public class MainAdapter extends CustomerAdapter {

    public MainAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
