/*
 * Lets the user pick one manufacturer from a radio group, saves the matching value in preferences
 * when Next is pressed, and then replaces this screen with the factory settings screen. The title
 * and button are labelled from the localization lookup with fixed English fallbacks.
 */
package com.melretia.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melretia.factory.utils.Manufacturer;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;

public class ManufacturerSelectionActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTitle = null;
    private Button btnNext = null;
    private RadioGroup rgManufacturer = null;
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();

        setContentView(R.layout.activity_manufacturer_selection);

        init();
        setListener();
    }

    private void init() {
        tvTitle = findViewById(R.id.tvTitle);
        rgManufacturer = findViewById(R.id.rgManufacturer);
        btnNext = findViewById(R.id.btnNext);
        tvTitle.setText(language.get("ManufacturerSelection", "Manufacturer Selection"));
        btnNext.setText(language.get("NEXT", "Next"));
    }

    private void setListener() {
        btnNext.setOnClickListener(ManufacturerSelectionActivity.this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            // getCheckedRadioButtonId returns -1 when nothing is checked. That matches no branch
            // in setManufacturer, so the settings screen still opens and the stored manufacturer
            // is left unchanged.
            setManufacturer(rgManufacturer.getCheckedRadioButtonId());
            startActivity(new Intent(ManufacturerSelectionActivity.this, FactorySettings.class));
            // Finishing keeps the back button from returning to this screen.
            finish();
        }
    }

    /**
     * Each radio button id maps to one Manufacturer value; any other id writes nothing.
     */
    private void setManufacturer(int manufacturerID) {
        // R ids are not constants here, so an if chain stands for the switch.
        if (manufacturerID == R.id.rbFrigoglass) {
            SPreferences.setFactoryManufacturer(this, Manufacturer.FRIGOGLASS);
        } else if (manufacturerID == R.id.rbUBC) {
            SPreferences.setFactoryManufacturer(this, Manufacturer.UBC);
        } else if (manufacturerID == R.id.rbKalimsan) {
            SPreferences.setFactoryManufacturer(this, Manufacturer.KLIMASAN);
        } else if (manufacturerID == R.id.rbWestern) {
            SPreferences.setFactoryManufacturer(this, Manufacturer.WESTERN);
        }
    }
}
