// Stand-in: the served de.hdodenhof CircleImageView under the name the code uses.
package com.example.oaoffice.base.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyCricleImageView extends CircleImageView {
    public MyCricleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
