// Stand-in: the served de.hdodenhof CircleImageView under the name the code uses.
package com.example.oaoffice.utils.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
