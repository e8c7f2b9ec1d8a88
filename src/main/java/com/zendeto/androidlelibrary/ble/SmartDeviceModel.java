package com.zendeto.androidlelibrary.ble;

import com.zendeto.androidlelibrary.sollatek.SollatekDeviceModel;

/**
 * The decoded advertisement payload of a device: the controller status for Sollatek devices.
 */
public class SmartDeviceModel {
    private final SollatekDeviceModel sollatekDeviceModel;

    SmartDeviceModel(SollatekDeviceModel sollatekDeviceModel) {
        this.sollatekDeviceModel = sollatekDeviceModel;
    }

    /**
     * Null for devices that are not Sollatek controllers.
     */
    public SollatekDeviceModel getSollatekDeviceModel() {
        return sollatekDeviceModel;
    }
}
