package com.example.oaoffice.task.activity;

import com.example.oaoffice.R;

/**
 * Full-screen pager over an approver's seal and signature images ("records", paths separated by
 * ";"), opening at "pos".
 */
public class ShowPicturesActivity extends ShowPictureActivity {

    @Override
    protected int layout() {
        return R.layout.activity_show_pictures;
    }

    @Override
    protected String host() {
        return "http://api.oa-office.example/";
    }

    @Override
    protected String[] paths() {
        return getIntent().getStringExtra("records").split(";");
    }
}
