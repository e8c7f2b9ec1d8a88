/*
 * Gson-mapped response record in which each field is filled from the JSON key named in its
 * @SerializedName. The getters and setters read and write those fields directly, except
 * getDeviceSerialNumber, which turns the literal text "null" into an empty string. The two Object
 * fields take whatever JSON shape arrives, so callers must check their runtime type before using
 * them.
 */
package com.melretia.factory.QC.model;

import com.melretia.factory.QC.model.base.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseModel extends BaseModel {

    @SerializedName("AssetSerialNumber")
    @Expose
    private String assetSerialNumber;
    @SerializedName("DeviceSerialNumber")
    @Expose
    private String deviceSerialNumber;
    @SerializedName("AssociatedCoolerSerialNumber")
    @Expose
    private String associatedCoolerSerialNumber;
    @SerializedName("AssociatedSmartDeviceSerialNumber")
    @Expose
    private Object associatedSmartDeviceSerialNumber;
    /**
     * This is a boxed Integer, so a missing or JSON-null ErrorType stays null instead of
     * defaulting to 0.
     */
    @SerializedName("ErrorType")
    @Expose
    private Integer errorType;
    @SerializedName("ColorCode")
    @Expose
    private String colorCode;
    @SerializedName("AssociatedClient")
    @Expose
    private Object associatedClient;
    @SerializedName("MacAddress")
    @Expose
    private String macAddress;

    public String getAssetSerialNumber() {
        return assetSerialNumber;
    }

    public void setAssetSerialNumber(String assetSerialNumber) {
        this.assetSerialNumber = assetSerialNumber;
    }

    /**
     * Maps the string "null" in any letter case, such as "NULL", to ""; an actual Java null is not
     * caught by this check and is returned as null.
     */
    public String getDeviceSerialNumber() {

        if("null".equalsIgnoreCase(deviceSerialNumber))
            return "";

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

    public void setAssociatedSmartDeviceSerialNumber(Object associatedSmartDeviceSerialNumber) {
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

    public Object getAssociatedClient() {
        return associatedClient;
    }

    public void setAssociatedClient(Object associatedClient) {
        this.associatedClient = associatedClient;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

}
