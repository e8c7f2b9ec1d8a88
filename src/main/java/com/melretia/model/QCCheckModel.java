/*
 * Gson model of the infoV4 reply: a message and a list of QCCheckDataModel entries read from
 * "data".
 */
package com.melretia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Controllers/mobilev2/association/infoV4: {"message":"..","data":[QCCheckDataModel..]}.
 */
public class QCCheckModel {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not an empty list, when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private List<QCCheckDataModel> data;

    public String getMessage() {
        return message;
    }

    public List<QCCheckDataModel> getData() {
        return data;
    }
}
