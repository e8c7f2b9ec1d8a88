package com.melretia.factory.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Controllers/mobilev2/info/pool: {"success":true,"PoolBatchId":"..","devices":[[header..],[row..]..]}.
 * Row columns: 0 ClientBeaconId, 1 unused, 2 iBeacon major, 3 minor, 4 iBeacon UUID, 5 Eddystone UID, 6 namespace.
 */
public class PoolDataModel {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("devices")
    @Expose
    private List<List<String>> devices;
    @SerializedName("PoolBatchId")
    @Expose
    private String poolBatchId;

    public Boolean getSuccess() {
        return success;
    }

    public List<List<String>> getDevices() {
        return devices;
    }

    public String getPoolBatchId() {
        return poolBatchId;
    }
}
