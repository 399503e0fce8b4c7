// Stand-in for the Umeng share SDK (not served by Maven Central): a thumbnail for a share; Android's text chooser shows none, so it is not kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {
    }
}
