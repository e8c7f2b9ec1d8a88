/*
 * Maps one FailAssignedDevice row, a record of a failed association between a cooler and a smart
 * device, to and from an object for SQLiteModel. GetColumnValues writes the seven value fields by
 * column name, with the Id key left out. fetch reads the Id and the same seven columns into an
 * instance made by create. The class has a getter and a setter for every field, so a caller can
 * build a row before saving it or read every part of one that has been loaded.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the FailAssignedDevice table: the local log of failed associations.
 * FailDateTime is local time, "yyyy-MM-dd HH:mm:ss.SSS".
 */
public final class SqLiteFailAssignedDeviceModel extends SQLiteModel<SqLiteFailAssignedDeviceModel> {
    /**
     * CoolerId and MacAddress are text, while StoreId and SmartDeviceId are ints; the ids are
     * stored as numbers and the cooler id as a string.
     */
    private String CoolerId;
    private String MacAddress;
    private int StoreId;
    private int SmartDeviceId;
    /**
     * AssociatedOn, Response and FailDateTime are stored as text exactly as set, and fetch returns
     * them unchanged, with no date parsing in either direction.
     */
    private String AssociatedOn;
    private String Response;
    private String FailDateTime;

    public String getCoolerId() {
        return CoolerId;
    }

    public void setCoolerId(String coolerId) {
        CoolerId = coolerId;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    public int getSmartDeviceId() {
        return SmartDeviceId;
    }

    public void setSmartDeviceId(int smartDeviceId) {
        SmartDeviceId = smartDeviceId;
    }

    public String getAssociatedOn() {
        return AssociatedOn;
    }

    public void setAssociatedOn(String associatedOn) {
        AssociatedOn = associatedOn;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getFailDateTime() {
        return FailDateTime;
    }

    public void setFailDateTime(String failDateTime) {
        FailDateTime = failDateTime;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Column names here match the field names one for one, so a new field needs a put here and
        // a matching read in fetch under the same name.
        ContentValues values = new ContentValues();
        values.put("CoolerId", CoolerId);
        values.put("MacAddress", MacAddress);
        values.put("StoreId", StoreId);
        values.put("SmartDeviceId", SmartDeviceId);
        values.put("AssociatedOn", AssociatedOn);
        values.put("Response", Response);
        values.put("FailDateTime", FailDateTime);
        return values;
    }

    @Override
    protected String getTableName() {
        return "FailAssignedDevice";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteFailAssignedDeviceModel create() {
        return new SqLiteFailAssignedDeviceModel();
    }

    @Override
    protected void fetch(SqLiteFailAssignedDeviceModel item, Cursor c) {
        // The Id column comes back through setId and is never written by GetColumnValues, so the
        // stored value is what the row already holds.
        item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        item.setCoolerId(c.getString(c.getColumnIndexOrThrow("CoolerId")));
        item.setMacAddress(c.getString(c.getColumnIndexOrThrow("MacAddress")));
        item.setStoreId(c.getInt(c.getColumnIndexOrThrow("StoreId")));
        item.setSmartDeviceId(c.getInt(c.getColumnIndexOrThrow("SmartDeviceId")));
        item.setAssociatedOn(c.getString(c.getColumnIndexOrThrow("AssociatedOn")));
        item.setResponse(c.getString(c.getColumnIndexOrThrow("Response")));
        item.setFailDateTime(c.getString(c.getColumnIndexOrThrow("FailDateTime")));
    }
}
