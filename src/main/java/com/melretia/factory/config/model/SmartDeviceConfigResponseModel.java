/*
 * Holds a parsed configuration reply: a success flag under key "success" and, under
 * "smartDeviceTypeConfig", a list of SmartDeviceTypeConfigBase entries that each nest their own
 * settings.
 */
package com.melretia.factory.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmartDeviceConfigResponseModel {

    @SerializedName("success")
    @Expose
    private Boolean isSuccess;

    @SerializedName("smartDeviceTypeConfig")
    @Expose
    private List<SmartDeviceTypeConfigBase> smartDeviceTypeConfigBase = null;

    public Boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public List<SmartDeviceTypeConfigBase> getSmartDeviceTypeConfig() {
        return smartDeviceTypeConfigBase;
    }

    public void setSmartDeviceTypeConfig(List<SmartDeviceTypeConfigBase> smartDeviceTypeConfigBase) {
        this.smartDeviceTypeConfigBase = smartDeviceTypeConfigBase;
    }

}
