/*
 * Callback for a button tap inside a list item, passing the view, the item position and a tag
 * string.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemBtnClick(View view, int position, String tag);
}
