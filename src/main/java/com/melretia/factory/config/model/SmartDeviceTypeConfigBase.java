/*
 * Describes one device type from the list in SmartDeviceConfigResponseModel: identifying keys
 * (type, client, reference, serial number prefix), hardware major and minor numbers, latest
 * firmware as a Float, and one nested SmartDeviceTypeConfig holding its settings. Gson fills the
 * boxed fields straight from the JSON, so any missing key leaves null.
 */
package com.melretia.factory.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmartDeviceTypeConfigBase {

    /**
     * Boxed Integer that is null when the key is absent; unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("SmartDeviceTypeId")
    @Expose
    private Integer smartDeviceTypeId;

    @SerializedName("SmartDeviceType")
    @Expose
    private String smartDeviceType;

    @SerializedName("ClientId")
    @Expose
    private Integer clientId;

    @SerializedName("Client")
    @Expose
    private String client;

    @SerializedName("Reference")
    @Expose
    private String reference;

    @SerializedName("SerialNumberPrefix")
    @Expose
    private String serialNumberPrefix;

    /**
     * HwMajor and HwMinor are separate keys; nothing combines them or checks their range.
     */
    @SerializedName("HwMajor")
    @Expose
    private Integer hwMajor;

    @SerializedName("HwMinor")
    @Expose
    private Integer hwMinor;

    /**
     * Read as a Float, so a JSON number 1.10 comes back as 1.1 and any trailing zeros of a version
     * are lost.
     */
    @SerializedName("LatestFirmware")
    @Expose
    private Float latestFirmware;

    /**
     * This key starts with a capital S, unlike the list key "smartDeviceTypeConfig" in
     * SmartDeviceConfigResponseModel; Gson matches case-sensitively, so each must keep its own
     * casing.
     */
    @SerializedName("SmartDeviceTypeConfig")
    @Expose
    private SmartDeviceTypeConfig smartDeviceTypeConfig;

    public Integer getSmartDeviceTypeId() {
        return smartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(Integer smartDeviceTypeId) {
        this.smartDeviceTypeId = smartDeviceTypeId;
    }

    public String getSmartDeviceType() {
        return smartDeviceType;
    }

    public void setSmartDeviceType(String smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getSerialNumberPrefix() {
        return serialNumberPrefix;
    }

    public void setSerialNumberPrefix(String serialNumberPrefix) {
        this.serialNumberPrefix = serialNumberPrefix;
    }

    public Integer getHwMajor() {
        return hwMajor;
    }

    public void setHwMajor(Integer hwMajor) {
        this.hwMajor = hwMajor;
    }

    public Integer getHwMinor() {
        return hwMinor;
    }

    public void setHwMinor(Integer hwMinor) {
        this.hwMinor = hwMinor;
    }

    public Float getLatestFirmware() {
        return latestFirmware;
    }

    public void setLatestFirmware(Float latestFirmware) {
        this.latestFirmware = latestFirmware;
    }

    public SmartDeviceTypeConfig getSmartDeviceTypeConfig() {
        return smartDeviceTypeConfig;
    }

    public void setSmartDeviceTypeConfig(SmartDeviceTypeConfig smartDeviceTypeConfig) {
        this.smartDeviceTypeConfig = smartDeviceTypeConfig;
    }

}
