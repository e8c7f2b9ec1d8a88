package com.melretia.factory.association;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityFactoryBleTrackerAssociationBinding;

/**
 * BLE tracker association: the tracker takes no configuration, so the screen shows the cooler SN,
 * smart device SN and MAC, stores the association and uploads it.
 */
public class FactoryBLETrackerAssociation extends SmartDeviceAssociation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFactoryBleTrackerAssociationBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_ble_tracker_association);
        showDevice("BLE Tracker Association", binding.txtMacaddress);
        saveAndUpload();
    }
}
