/*
 * Builds the FFM2BB association screen on top of the shared flow. After the base onCreate has read
 * the intent, it inflates the layout through data binding and pairs each configuration step with
 * the icon that shows its state. It then hands that map to start(), which scans for the MAC,
 * connects and sends the steps one by one. The stored association carries the FFM2BB type id
 * rather than the intent's Selected_Device value.
 */
package com.melretia.factory.association;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityFactoryFfm2bbAssociationBinding;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import java.util.LinkedHashMap;

/**
 * FFM2BB association: the steps of FactoryFFXAssociation (beacon set-up, main and battery task
 * intervals, cooler SN, status, advertising off).
 */
public class FactoryFFM2BBAssociation extends SmartDeviceAssociation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the base onCreate reads the intent extras, creates the handler and
        // requests a window feature, which is only allowed before setContentView.
        super.onCreate(savedInstanceState);
        ActivityFactoryFfm2bbAssociationBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_ffm2bb_association);
        // A LinkedHashMap keeps insertion order, and the base class copies that order into its
        // step list, so moving a put here changes the command order on the device.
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
        steps.put(Step.SAVE_MAIN_TASK_INTERVAL, binding.imgConfigureMainTaskInterval);
        steps.put(Step.SAVE_BATTERY_TASK_INTERVAL, binding.imgConfigureBatteryTaskInterval);
        steps.put(Step.SAVE_SCANNED_COOLER_SN, binding.imgSaveCoolerSN);
        steps.put(Step.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.imgSaveAssociationStatus);
        steps.put(Step.ADVERTISEMENT_OFF, binding.imgSetAdvertisementOFF);
        // Eighteen steps, run top to bottom. start() removes the cooler SN entry from this map
        // when the SN is over 18 characters, which leaves 17.
        start("FFM2BB Association", SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId(), steps, binding.txtAacaddress);
    }
}
