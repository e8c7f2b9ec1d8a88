/*
 * Static helper class with one synchronized method taking an activity, a title, a message and a
 * print flag.
 */
package com.melretia.factory.barcode;

import android.app.Activity;

public class BarcodeUtils {
    public synchronized static void showAlertDialog(Activity activity, String title, String message, boolean printMessage) {
    }
}
