package com.melretia.factory.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Element of the login reply's "SmartDeviceType" list (the device types a manufacturer makes).
 */
public class SmartDeviceType {

    @SerializedName("DeviceId")
    @Expose
    private int deviceId;
    @SerializedName("ManufacturerId")
    @Expose
    private int manufacturerId;
    @SerializedName("DeviceName")
    @Expose
    private String deviceName;

    public int getDeviceId() {
        return deviceId;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
