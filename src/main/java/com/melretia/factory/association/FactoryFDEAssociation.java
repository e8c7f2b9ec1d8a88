package com.melretia.factory.association;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityFactoryFdeAssociationBinding;
import com.melretia.factory.dfu.DFU;
import com.melretia.factory.dfu.callback.DFUCallback;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Utils;

import java.util.LinkedHashMap;

/**
 * FDE association: first the firmware step (dfu/DFU: firmware below 9.05 is updated from
 * Factory/fde_cd0211_9_7.zip, which Login copies from the assets), then the steps of
 * FactoryFFXAssociation on a new scan for the device.
 */
public class FactoryFDEAssociation extends SmartDeviceAssociation implements DFUCallback {

    private DFU dfu;
    private ImageView imgDFU;
    /**
     * Set once DFU reports the firmware up to date; the next match then goes to configuration.
     */
    private boolean isFirmwareChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFactoryFdeAssociationBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_fde_association);
        imgDFU = binding.imgDFU;
        setDFUStatus(R.color.orange, R.drawable.ic_pending_black_24dp);
        dfu = new DFU(this, this, TAG);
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
        start("FDE Association", SmartDeviceType.SollatekFDE.getSmartDeviceTypeId(), steps, binding.txtAacaddress);
    }

    /**
     * Until the firmware is checked, the found device goes to DFU (with its BLE password, which
     * DFU keeps for reconnecting after the update).
     */
    @Override
    protected void onDeviceMatched(SmartDevice device) {
        if (isFirmwareChecked) {
            super.onDeviceMatched(device);
            return;
        }
        progressBar.setIndeterminate(true);
        device.setPassword(Utils.getBLEPassword(getApplicationContext(), device.getAddress().trim(), null));
        dfu.connect(device);
    }

    private void setDFUStatus(int color, int drawable) {
        runOnUiThread(() -> {
            imgDFU.setColorFilter(getResources().getColor(color, null));
            imgDFU.setImageResource(drawable);
        });
    }

    /**
     * Firmware up to date (already, or after the update): scan again once the device has
     * restarted, this time to configure it.
     */
    @Override
    public void onDFUSuccess(SmartDevice smartDevice, String message) {
        isFirmwareChecked = true;
        setDFUStatus(R.color.green, R.drawable.ic_ok_black_24dp);
        sendUpdate(message, true, true);
        mHandler.postDelayed(this::scanToConnect, 2000);
    }

    /**
     * Error 58 with DFU's reason; OK tries the firmware step again.
     */
    @Override
    public void onDFUFailure(SmartDevice smartDevice, String message) {
        setDFUStatus(R.color.coke_red, R.drawable.ic_cancel_black_24dp);
        sendUpdate(message, false, true);
        runOnUiThread(() -> progressBar.setIndeterminate(false));
        FactoryUtils.errorDialog(this, message, 58, (dialog, which) -> {
            dialog.dismiss();
            setDFUStatus(R.color.orange, R.drawable.ic_pending_black_24dp);
            scanToConnect();
        }, language.get("OK", "Ok"));
    }

    /**
     * The device needs an update but the firmware file is not there: error 59, then the next
     * cooler, like a missing configuration.
     */
    @Override
    public void onDFUFileMissing(SmartDevice smartDevice, String message) {
        setDFUStatus(R.color.coke_red, R.drawable.ic_cancel_black_24dp);
        sendUpdate(message, false, true);
        runOnUiThread(() -> progressBar.setIndeterminate(false));
        FactoryUtils.errorDialog(this, message, 59, (dialog, which) -> {
            dialog.dismiss();
            FactoryUtils.gotoNextScreen(this, selectedDevice);
        }, language.get("OK", "Ok"));
    }

    @Override
    public void onDFUProgress(SmartDevice smartDevice, int progress) {
        runOnUiThread(() -> {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(progress);
        });
        sendUpdate(language.get("DFUProgress", "Firmware update") + " : " + progress + "%", false, false);
    }

    @Override
    public void onDFUStatusUpdate(SmartDevice smartDevice, String message) {
        sendUpdate(message, false, true);
    }

    @Override
    protected void onDestroy() {
        if (dfu != null) {
            dfu.onDestroy("onDestroy");
            dfu = null;
        }
        super.onDestroy();
    }
}
