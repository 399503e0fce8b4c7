/*
 * The same callback as OnItemBtnClickListener, with an extra int num passed alongside.
 */
package com.example.oaoffice.utils;

import android.view.View;

public interface OnItemBtnClickListener1 {
    void onItemBtnClick(View view, int position, String tag, int num);
}
