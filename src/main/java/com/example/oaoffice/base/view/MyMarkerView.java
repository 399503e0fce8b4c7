/*
 * Chart marker whose text view shows the picked entry's y value through MyAxisValueFormatter.
 */
package com.example.oaoffice.base.view;

import android.content.Context;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.MyAxisValueFormatter;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Chart marker that shows the value of the picked point. */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The given layout must contain R.id.tvContent, otherwise tvContent is null and
        // refreshContent throws.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is set before super, because the library's MarkerView re-measures and lays out
        // the marker in refreshContent, sizing it to the new text.
        tvContent.setText(MyAxisValueFormatter.format(e.getY()));
        super.refreshContent(e, highlight);
    }
}
