package com.example.oaoffice.utils;

import android.content.Context;
import android.graphics.Bitmap;

import it.sephiroth.android.library.picasso.Transformation;

/**
 * Picasso transformation giving a frosted-glass look: the picture is shrunk to an eighth and
 * stretched back with filtering, which blurs it.
 */
public class BlurTransformation implements Transformation {
    private static final int FACTOR = 8;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / FACTOR),
                Math.max(1, source.getHeight() / FACTOR), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        if (small != blurred && small != source) {
            small.recycle();
        }
        if (source != blurred) {
            source.recycle();
        }
        return blurred;
    }

    @Override
    public String key() {
        return "blur";
    }
}
