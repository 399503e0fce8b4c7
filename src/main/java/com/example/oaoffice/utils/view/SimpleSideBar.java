/*
 * Splits the view's height into one equal slot per letter and draws each letter centred in its
 * slot. Nothing is drawn until setAlphabet supplies letters.
 */
package com.example.oaoffice.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the letters of an index bar top to bottom in equal slots; the screens handle its touches.
 */
public class SimpleSideBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty so onDraw has nothing to draw before setAlphabet is called.
     */
    private String[] alphabet = new String[0];

    public SimpleSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAlphabet(String[] alphabet) {
        this.alphabet = alphabet;
        // Redraws so the new letters appear at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphabet.length == 0) {
            return;
        }
        // Height 520 with 26 letters gives slots of 20.
        float slot = (float) getHeight() / alphabet.length;
        // The same baseline offset centres the text vertically within each slot.
        float baseline = (slot - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < alphabet.length; i++) {
            canvas.drawText(alphabet[i], getWidth() / 2f, slot * i + baseline, paint);
        }
    }
}
