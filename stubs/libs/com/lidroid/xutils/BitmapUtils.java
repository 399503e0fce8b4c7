// Stand-in for xUtils' BitmapUtils (not served by Maven Central): hands image loading on to Picasso.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void display(ImageView container, String uri) {
        Picasso.with(context).load(uri).into(container);
    }
}
