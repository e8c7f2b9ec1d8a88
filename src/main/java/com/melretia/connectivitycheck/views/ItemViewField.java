package com.melretia.connectivitycheck.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the connectivity check: a label on the left and its value on the right.
 */
public class ItemViewField extends LinearLayout {

    private final TextView txtLabel;
    private final TextView txtValue;

    public ItemViewField(Context context) {
        this(context, null);
    }

    public ItemViewField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        txtLabel = new TextView(context);
        txtValue = new TextView(context);
        txtValue.setGravity(Gravity.END);
        addView(txtLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(txtValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setLabel(String label) {
        txtLabel.setText(label);
    }

    public void setValue(String value) {
        txtValue.setText(value);
    }

    public String getValue() {
        return txtValue.getText().toString();
    }

    public void setValueTextColor(int color) {
        txtValue.setTextColor(color);
    }
}
