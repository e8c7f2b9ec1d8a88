/*
 * Gson model of one manufacturer entry, read by the keys "ManufacturerId" and "ManufacturerName";
 * absent keys leave 0 and null.
 */
package com.melretia.factory.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Element of the login reply's "DeviceManufacturer" list.
 */
public class DeviceManufacturer {

    /**
     * Device types refer back to a manufacturer through this same id.
     */
    @SerializedName("ManufacturerId")
    @Expose
    private int manufacturerId;
    @SerializedName("ManufacturerName")
    @Expose
    private String manufacturerName;

    public int getManufacturerId() {
        return manufacturerId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }
}
