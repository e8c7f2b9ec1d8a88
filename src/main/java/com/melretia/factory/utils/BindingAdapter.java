/*
 * Static data-binding adapters that colour text views from a BLE device's signal strength and show
 * its timestamp. Layout attributes reach these methods by the names in their annotations, and each
 * method casts its view to AppCompatTextView, so binding one to any other view type throws
 * ClassCastException. setRSSI and setSignalLabel pick a colour through getColorRSSIBased, while
 * the four setLevel adapters share getLevel, which turns RSSI into a level from 1 to 4. Adapters
 * that take a SmartDevice do nothing on null, leaving the view as last drawn.
 */
package com.melretia.factory.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melretia.factory.R;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.DateUtils;

import java.util.Date;

public class BindingAdapter {

    /**
     * The Date constructor reads the device timestamp as epoch milliseconds, and the pattern keeps
     * only the time of day, so readings from different days look alike.
     */
    @androidx.databinding.BindingAdapter("dateTime")
    public static void setDateTime(View view, SmartDevice device) {
        if (device != null) {
            AppCompatTextView textView = (AppCompatTextView) view;
            textView.setText(DateUtils.getDateFormat("HH:mm:ss", new Date(device.getTimestamp())));
        }
    }

    /**
     * Takes a primitive int, so there is no null case; for rssi -70 the text becomes "-70 dBm" in
     * the orange colour chosen by getColorRSSIBased.
     */
    @androidx.databinding.BindingAdapter("setRSSI")
    public static void setRSSI(View view, int rssi) {
        AppCompatTextView textView = (AppCompatTextView) view;
        textView.setText(rssi + " dBm");
        textView.setTextColor(getColorRSSIBased(view.getContext(), rssi));
    }

    /**
     * The bg_signal drawable and the text share one RSSI colour, and the drawable is placed before
     * the text; the label's wording is left as it is.
     */
    @androidx.databinding.BindingAdapter("setSignalLabel")
    public static void setSignalLabel(View view, SmartDevice device) {
        if (device != null) {
            int color = getColorRSSIBased(view.getContext(), device.getRssi());
            Drawable drawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.bg_signal);
            drawable.setTint(color);
            AppCompatTextView textView = (AppCompatTextView) view;
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            textView.setTextColor(color);
        }
    }

    private static int getDimColorRSSIBased(Context context, int rssi) {
        if (rssi >= -60) {
            return ContextCompat.getColor(context, R.color.rssi_green_dim);
        } else if (rssi >= -85 && rssi <= -61) {
            return ContextCompat.getColor(context, R.color.rssi_orange_dim);
        } else if (rssi < -85) {
            return ContextCompat.getColor(context, R.color.rssi_red_dim);
        } else {
            return ContextCompat.getColor(context, R.color.rssi_red_dim);
        }
    }

    /**
     * Three bands over integer RSSI: -60 and above is green, -85 to -61 is orange, below -85 is
     * red; -60 gives green and -61 orange, so the bands meet with no gap.
     */
    private static int getColorRSSIBased(Context context, int rssi) {
        if (rssi >= -60) {
            return ContextCompat.getColor(context, R.color.rssi_green);
        } else if (rssi >= -85 && rssi <= -61) {
            return ContextCompat.getColor(context, R.color.rssi_orange);
        } else if (rssi < -85) {
            return ContextCompat.getColor(context, R.color.rssi_red);
        } else {
            return ContextCompat.getColor(context, R.color.rssi_red);
        }
    }

    /**
     * The four setLevelN adapters make one indicator: view N takes the full colour for the
     * device's level when level >= N and the dim variant otherwise. With rssi -70 (level 2), views
     * 1 and 2 show full orange and views 3 and 4 dim orange. The switch has no default, so it
     * relies on getLevel returning 1 to 4. These static synchronized methods all lock the
     * BindingAdapter class, so they run one at a time.
     */
    @androidx.databinding.BindingAdapter("setLevel1")
    public static synchronized void setLevel1(View view, SmartDevice device) {
        if (device != null) {
            int level = getLevel(device.getRssi());
            switch (level) {
                case 1:
                    AppCompatTextView textView = (AppCompatTextView) view;
                    textView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_red));
                    break;

                case 2:
                    AppCompatTextView textView1 = (AppCompatTextView) view;
                    textView1.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_orange));
                    break;

                case 3:
                case 4:
                    AppCompatTextView textView2 = (AppCompatTextView) view;
                    textView2.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_green));
                    break;
            }
        }
    }

    /**
     * Differs from setLevel1 only at level 1, where this view takes dim red because it lights from
     * level 2 up.
     */
    @androidx.databinding.BindingAdapter("setLevel2")
    public static synchronized void setLevel2(View view, SmartDevice device) {
        if (device != null) {
            int level = getLevel(device.getRssi());
            switch (level) {
                case 1:
                    AppCompatTextView textView = (AppCompatTextView) view;
                    textView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_red_dim));
                    break;
                case 2:
                    AppCompatTextView textView1 = (AppCompatTextView) view;
                    textView1.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_orange));
                    break;
                case 3:
                case 4:
                    AppCompatTextView textView2 = (AppCompatTextView) view;
                    textView2.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_green));
                    break;
            }
        }
    }

    /**
     * Levels 1 and 2 get their dim colours here; full green starts at level 3.
     */
    @androidx.databinding.BindingAdapter("setLevel3")
    public static synchronized void setLevel3(View view, SmartDevice device) {
        if (device != null) {
            int level = getLevel(device.getRssi());
            switch (level) {
                case 1:
                    AppCompatTextView textView = (AppCompatTextView) view;
                    textView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_red_dim));
                    break;
                case 2:
                    AppCompatTextView textView1 = (AppCompatTextView) view;
                    textView1.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_orange_dim));
                    break;
                case 3:
                case 4:
                    AppCompatTextView textView2 = (AppCompatTextView) view;
                    textView2.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_green));
                    break;
            }
        }
    }

    /**
     * The only view that tells level 3 from level 4: level 3 gets dim green, and full green needs
     * rssi -50 or above.
     */
    @androidx.databinding.BindingAdapter("setLevel4")
    public static synchronized void setLevel4(View view, SmartDevice device) {
        if (device != null) {
            int level = getLevel(device.getRssi());
            switch (level) {
                case 1:
                    AppCompatTextView textView = (AppCompatTextView) view;
                    textView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_red_dim));
                    break;
                case 2:
                    AppCompatTextView textView1 = (AppCompatTextView) view;
                    textView1.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_orange_dim));
                    break;
                case 3:
                    AppCompatTextView textView2 = (AppCompatTextView) view;
                    textView2.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_green_dim));
                    break;
                case 4:
                    AppCompatTextView textView3 = (AppCompatTextView) view;
                    textView3.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.rssi_green));
                    break;
            }
        }
    }

    /**
     * Splits the green band in two: -50 and above is 4, -60 to -51 is 3, -85 to -61 is 2, below
     * -85 is 1. For rssi -55 the outer test passes, the inner -50 test fails, and 3 is returned.
     */
    private static synchronized int getLevel(int rssi) {
        if (rssi >= -60) {
            if (rssi >= -50) {
                return 4;
            } else {
                return 3;
            }
        } else if (rssi <= -61 && rssi >= -85) {
            return 2;
        } else if (rssi < -85) {
            return 1;
        } else {
            return 1;
        }
    }
}
