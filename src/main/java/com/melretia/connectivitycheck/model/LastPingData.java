/*
 * Gson target for the last-ping reply: the outer object only wraps Data, and both Data fields stay
 * strings, so the ping text and the receivedOn date are never parsed here.
 */
package com.melretia.connectivitycheck.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of controllers/mobileV2/get/lastpingdata: {"data":{"ping":"yes","receivedOn":"01/31/2024 10:15:00"}}.
 */
public class LastPingData {

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Null when the reply has no data object.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("ping")
        @Expose
        private String ping;
        @SerializedName("receivedOn")
        @Expose
        private String receivedOn;

        public String getPing() {
            return ping;
        }

        public String getReceivedOn() {
            return receivedOn;
        }
    }
}
