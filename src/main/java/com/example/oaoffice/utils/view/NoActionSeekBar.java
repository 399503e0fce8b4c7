/*
 * SeekBar that ignores all touch input, so its progress changes only from code and it serves as a
 * display-only indicator.
 */
package com.example.oaoffice.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class NoActionSeekBar extends SeekBar {
    public NoActionSeekBar(Context context) {
        super(context);
    }

    public NoActionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoActionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    //    让其不能有点击事件
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so the thumb never moves under the user's
        // finger.
        return false;
    }
}
