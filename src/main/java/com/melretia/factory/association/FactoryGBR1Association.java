/*
 * Builds the GBR1 association screen on top of the shared flow. It inflates the layout through
 * data binding and lists the steps with their status icons in the order they are to be sent. It
 * then calls start() with the GBR1 type id, so the stored association carries that id whatever the
 * intent's Selected_Device holds. Unlike the task-interval screens, one battery mode timeout step
 * stands in for the two interval steps.
 */
package com.melretia.factory.association;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityFactoryGbr1AssociationBinding;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import java.util.LinkedHashMap;

/**
 * GBR1 association: the steps of FactoryJEAAssociation (beacon set-up, battery mode timeout,
 * cooler SN, status, advertising off).
 */
public class FactoryGBR1Association extends SmartDeviceAssociation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the base onCreate reads the intent and requests a window feature, which
        // Android allows only before setContentView.
        super.onCreate(savedInstanceState);
        ActivityFactoryGbr1AssociationBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_gbr1_association);
        LinkedHashMap<Step, ImageView> steps = new LinkedHashMap<>();
        steps.put(Step.SET_REAL_TIME_CLOCK, binding.imgSetRTC);
        steps.put(Step.HEARTBEAT_INTERVAL, binding.imgUpdateHeartbeatInteral);
        steps.put(Step.ADVERTISEMENT_FREQUENCY, binding.imgUpdateAdvertisementFrequency);
        steps.put(Step.GLOBAL_TX_POWER, binding.imgUpdateGlobalTXPower);
        steps.put(Step.FRAME_TYPE, binding.imgEnableIBeaconEddystoneFrame);
        steps.put(Step.IBEACON_UUID, binding.imgConfigureIBeaconUUID);
        steps.put(Step.IBEACON_MAJOR_MINOR, binding.imgConfigureIBeaconMajorMinor);
        steps.put(Step.IBEACON_BROADCAST, binding.imgConfigureIBeaconBroadcast);
        steps.put(Step.EDDYSTONE_UID, binding.imgConfigureEddystoneUID);
        steps.put(Step.EDDYSTONE_UID_BROADCAST, binding.imgConfigureEddystoneUIDBroadcast);
        steps.put(Step.EDDYSTONE_URL, binding.imgConfigureEddystoneURL);
        steps.put(Step.EDDYSTONE_URL_BROADCAST, binding.imgConfigureEddystoneURLBroadcast);
        steps.put(Step.EDDYSTONE_TLM_BROADCAST, binding.imgConfigureEddystoneTLMBroadcast);
        // The configuration's BatteryModeTimeOut text is parsed as an int when this step runs. A
        // non-numeric value throws there and the step is marked failed.
        steps.put(Step.SET_BATTERY_MODE_TIMEOUT, binding.imgBatteryModeTimeout);
        steps.put(Step.SAVE_SCANNED_COOLER_SN, binding.imgSaveCoolerSN);
        steps.put(Step.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.imgSaveAssociationStatus);
        steps.put(Step.ADVERTISEMENT_OFF, binding.imgSetAdvertisementOFF);
        // Seventeen steps in all, or sixteen when the cooler SN is too long to write. The last one
        // turns advertising off.
        start("GBR1 Association", SmartDeviceType.SollatekGBR1.getSmartDeviceTypeId(), steps, binding.txtMacaddress);
    }
}
