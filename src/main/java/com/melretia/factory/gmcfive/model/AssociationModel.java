/*
 * Gson model of the add reply; a missing "success" leaves false and a missing "message" leaves
 * null.
 */
package com.melretia.factory.gmcfive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of controllers/mobilev2/v1_association/add: {"success":true,"message":"..."}.
 */
public class AssociationModel {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
