package com.melretia.factory.association;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.melretia.factory.R;

/**
 * SmartTag AON association: its layout shows no configuration steps, so the screen stores the
 * association of the device with the cooler SN and uploads it.
 */
public class FactorySmartTagAONAssociation extends SmartDeviceAssociation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_smart_tag_aon_association);
        saveAndUpload();
    }
}
