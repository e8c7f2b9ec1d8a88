/*
 * Gson model of one client entry; ClientId defaults to 0 and ClientName to null when the key is
 * absent.
 */
package com.melretia.factory.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Element of the login reply's "ClientConfig" list.
 */
public class ClientConfig {

    @SerializedName("ClientId")
    @Expose
    private int clientId;
    @SerializedName("ClientName")
    @Expose
    private String clientName;

    public int getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }
}
