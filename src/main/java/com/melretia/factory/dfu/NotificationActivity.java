/*
 * Finishes itself at once in onCreate, so launching it, as the DFU notification does, leaves no
 * screen of its own.
 */
package com.melretia.factory.dfu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
