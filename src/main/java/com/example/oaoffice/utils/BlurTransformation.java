package com.example.oaoffice.utils;

import android.content.Context;
import android.graphics.Bitmap;

import it.sephiroth.android.library.picasso.Transformation;

/**
 * Picasso transformation softening a picture slightly: it is shrunk to half and stretched back with
 * filtering. Its callers show avatars, logos, product pictures and QR codes, which must stay
 * recognisable (a code still scans), so the blur stays light.
 */
public class BlurTransformation implements Transformation {
    private static final int FACTOR = 2;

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
