/*
 * Gson-mapped response envelope with a success flag, info and data strings, and untyped errors and
 * moreInfo fields, each exposed through a plain getter and setter.
 */
package com.melretia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordModel {

    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a map, list,
     * string or number.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("info")
    @Expose
    private String info;
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("moreInfo")
    @Expose
    private Object moreInfo;
    /**
     * Boxed so that a missing key stays null; unboxing it to boolean would then throw.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Object getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(Object moreInfo) {
        this.moreInfo = moreInfo;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
