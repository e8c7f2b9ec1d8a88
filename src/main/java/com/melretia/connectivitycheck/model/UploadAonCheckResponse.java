/*
 * Gson target for the log-upload reply; it has getters only, so its values come solely from
 * deserialisation.
 */
package com.melretia.connectivitycheck.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of controllers/mobileV2/receive/logs: {"success":true,"message":"..."}.
 */
public class UploadAonCheckResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * False when the reply lacks success, since a missing primitive keeps its default.
     */
    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
