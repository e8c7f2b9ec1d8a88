/*
 * Gson-mapped record that pairs an asset serial number with an associated cooler serial,
 * smart-device serial and client, plus a colour code, an error type, a device serial and a MAC
 * address. Each capitalised JSON key maps through SerializedName to a camel-case field with a
 * plain getter and setter, and keys absent from the JSON leave their fields null.
 */
package com.melretia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QCCheckDataModel {

    @SerializedName("AssetSerialNumber")
    @Expose
    private String assetSerialNumber;
    @SerializedName("AssociatedCoolerSerialNumber")
    @Expose
    private String associatedCoolerSerialNumber;
    @SerializedName("AssociatedSmartDeviceSerialNumber")
    @Expose
    private String associatedSmartDeviceSerialNumber;
    @SerializedName("AssociatedClient")
    @Expose
    private String associatedClient;
    /**
     * Kept as raw text; this class never parses it into a colour.
     */
    @SerializedName("ColorCode")
    @Expose
    private String colorCode;
    /**
     * Boxed, so it is null when the key is absent, and unboxing it to int would then throw.
     */
    @SerializedName("ErrorType")
    @Expose
    private Integer errorType;
    @SerializedName("DeviceSerialNumber")
    @Expose
    private String deviceSerialNumber;
    /**
     * Stored exactly as the server sends it; no format check happens here.
     */
    @SerializedName("MacAddress")
    @Expose
    private String macAddress;

    public String getAssetSerialNumber() {
        return assetSerialNumber;
    }

    public void setAssetSerialNumber(String assetSerialNumber) {
        this.assetSerialNumber = assetSerialNumber;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getAssociatedCoolerSerialNumber() {
        return associatedCoolerSerialNumber;
    }

    public void setAssociatedCoolerSerialNumber(String associatedCoolerSerialNumber) {
        this.associatedCoolerSerialNumber = associatedCoolerSerialNumber;
    }

    public Object getAssociatedSmartDeviceSerialNumber() {
        return associatedSmartDeviceSerialNumber;
    }

    public void setAssociatedSmartDeviceSerialNumber(String associatedSmartDeviceSerialNumber) {
        this.associatedSmartDeviceSerialNumber = associatedSmartDeviceSerialNumber;
    }

    public Integer getErrorType() {
        return errorType;
    }

    public void setErrorType(Integer errorType) {
        this.errorType = errorType;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getAssociatedClient() {
        return associatedClient;
    }

    public void setAssociatedClient(String associatedClient) {
        this.associatedClient = associatedClient;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
