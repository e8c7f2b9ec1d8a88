/*
 * An AppCompat activity whose onCreate only calls the superclass, so it shows no layout and keeps
 * no state of its own.
 */
package com.melretia.factory.barcode;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FactoryCoolerSNActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
