/*
 * A vertical LinearLayout built in code that shows a bold label over a plain value, both full
 * width; callers set both texts but read and recolour only the value.
 */
package com.melretia.connectivitycheck.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the connectivity check: a label above its value.
 */
public class ItemViewField extends LinearLayout {
    private final TextView txtLabel;
    private final TextView txtValue;

    public ItemViewField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 8 dp in pixels: at density 2.0 this gives 16 px of side padding and 8 px above and
        // below.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        txtLabel = new TextView(context);
        txtLabel.setTypeface(txtLabel.getTypeface(), Typeface.BOLD);
        txtValue = new TextView(context);
        addView(txtLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(txtValue, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabel(String label) {
        txtLabel.setText(label);
    }

    public void setValue(String value) {
        txtValue.setText(value);
    }

    /**
     * Returns the text currently shown, an empty string before any setValue.
     */
    public String getValue() {
        return txtValue.getText().toString();
    }

    public void setValueTextColor(int color) {
        txtValue.setTextColor(color);
    }
}
