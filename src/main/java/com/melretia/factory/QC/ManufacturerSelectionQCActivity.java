/*
 * Lets the user pick a manufacturer from a radio group, stores the choice in preferences, then
 * opens FactoryCoolerSNOnlineQC and finishes itself so that back does not return here.
 */
package com.melretia.factory.QC;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melretia.factory.R;
import com.melretia.factory.utils.Manufacturer;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;

public class ManufacturerSelectionQCActivity extends AppCompatActivity implements View.OnClickListener{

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

    /**
     * Views are looked up once. btnNext and rgManufacturer stay in fields for the listener and the
     * click handler, while the title view is needed only here.
     */
    private void init(){
        TextView tvTitle = findViewById(R.id.tvTitle);
        rgManufacturer = findViewById(R.id.rgManufacturer);
        btnNext = findViewById(R.id.btnNext);
        tvTitle.setText(language.get("ManufacturerSelection", "Manufacturer Selection"));
        btnNext.setText(language.get("NEXT", "Next"));
    }

    private void setListener() {
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Navigation happens whatever is checked. With no selection, getCheckedRadioButtonId
        // returns -1, no branch in setManufacturer matches, and the manufacturer stored earlier
        // stays in place.
        if(view.getId() == R.id.btnNext){
            int checkedRadioButtonId = rgManufacturer.getCheckedRadioButtonId();
            setManufacturer(checkedRadioButtonId);
            Intent intent = new Intent(ManufacturerSelectionQCActivity.this, FactoryCoolerSNOnlineQC.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Maps each of the four radio button ids to one Manufacturer constant. Any other id leaves the
     * preference unchanged.
     */
    private void setManufacturer(int checkedRadioButtonId) {
        if(checkedRadioButtonId == R.id.rbFrigoglass){
            SPreferences.setFactoryManufacturer(this, Manufacturer.FRIGOGLASS);
        } else if(checkedRadioButtonId == R.id.rbKalimsan){
            SPreferences.setFactoryManufacturer(this, Manufacturer.KLIMASAN);
        } else if(checkedRadioButtonId == R.id.rbUBC){
            SPreferences.setFactoryManufacturer(this, Manufacturer.UBC);
        } else if(checkedRadioButtonId == R.id.rbWestern){
            SPreferences.setFactoryManufacturer(this, Manufacturer.WESTERN);
        }
    }

}
