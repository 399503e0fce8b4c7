/*
 * A callback that receives the clicked view, an item position and a string tag.
 */
package com.example.oaoffice.utils;

import android.view.View;

public interface OnItemBtnClickListener {
    void onItemBtnClick(View view, int position, String tag);
}
