/*
 * Maps rows of the FactoryAonCheckLog table to and from objects for the generic SQLiteModel base,
 * with an Id key column. All ten data fields are text. GetColumnValues writes them as
 * ContentValues, and fetch reads them, together with Id, into an instance from create.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the FactoryAonCheckLog table: one row per AON connectivity check.
 */
public final class SqliteAonCheckLogs extends SQLiteModel<SqliteAonCheckLogs> {
    /**
     * Every value, including the ping time, is kept as the text the caller gives; nothing here
     * parses or checks it.
     */
    private String AonDeviceSN;
    private String AonDeviceType;
    private String AonGprsStatus;
    private String AonPingStatus;
    private String AonPingDateTime;
    private String AonDoorStatus;
    private String AonTempStatus;
    private String AonBatteryStatus;
    private String AonPowerStatus;
    private String AonCommunicationStatus;

    public String getAonDeviceSN() {
        return AonDeviceSN;
    }

    public void setAonDeviceSN(String aonDeviceSN) {
        AonDeviceSN = aonDeviceSN;
    }

    public String getAonDeviceType() {
        return AonDeviceType;
    }

    public void setAonDeviceType(String aonDeviceType) {
        AonDeviceType = aonDeviceType;
    }

    public String getAonGprsStatus() {
        return AonGprsStatus;
    }

    public void setAonGprsStatus(String aonGprsStatus) {
        AonGprsStatus = aonGprsStatus;
    }

    public String getAonPingStatus() {
        return AonPingStatus;
    }

    public void setAonPingStatus(String aonPingStatus) {
        AonPingStatus = aonPingStatus;
    }

    public String getAonPingDateTime() {
        return AonPingDateTime;
    }

    public void setAonPingDateTime(String aonPingDateTime) {
        AonPingDateTime = aonPingDateTime;
    }

    public String getAonDoorStatus() {
        return AonDoorStatus;
    }

    public void setAonDoorStatus(String aonDoorStatus) {
        AonDoorStatus = aonDoorStatus;
    }

    public String getAonTempStatus() {
        return AonTempStatus;
    }

    public void setAonTempStatus(String aonTempStatus) {
        AonTempStatus = aonTempStatus;
    }

    public String getAonBatteryStatus() {
        return AonBatteryStatus;
    }

    public void setAonBatteryStatus(String aonBatteryStatus) {
        AonBatteryStatus = aonBatteryStatus;
    }

    public String getAonPowerStatus() {
        return AonPowerStatus;
    }

    public void setAonPowerStatus(String aonPowerStatus) {
        AonPowerStatus = aonPowerStatus;
    }

    public String getAonCommunicationStatus() {
        return AonCommunicationStatus;
    }

    public void setAonCommunicationStatus(String aonCommunicationStatus) {
        AonCommunicationStatus = aonCommunicationStatus;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Only the ten data columns go in; Id is absent, and only fetch sets it, through setId.
        ContentValues values = new ContentValues();
        values.put("AonDeviceSN", AonDeviceSN);
        values.put("AonDeviceType", AonDeviceType);
        values.put("AonGprsStatus", AonGprsStatus);
        values.put("AonPingStatus", AonPingStatus);
        values.put("AonPingDateTime", AonPingDateTime);
        values.put("AonDoorStatus", AonDoorStatus);
        values.put("AonTempStatus", AonTempStatus);
        values.put("AonBatteryStatus", AonBatteryStatus);
        values.put("AonPowerStatus", AonPowerStatus);
        values.put("AonCommunicationStatus", AonCommunicationStatus);
        return values;
    }

    @Override
    protected String getTableName() {
        return "FactoryAonCheckLog";
    }

    @Override
    protected String getKeyColumn() {
        // The key is Id, not a device field; getId is not overridden here, and fetch gives the id
        // its value from the row.
        return "Id";
    }

    @Override
    protected SqliteAonCheckLogs create() {
        // A blank instance, every field null, for fetch to fill.
        return new SqliteAonCheckLogs();
    }

    @Override
    protected void fetch(SqliteAonCheckLogs item, Cursor c) {
        // Columns are looked up by name, so their order in the select is free, but
        // getColumnIndexOrThrow throws IllegalArgumentException if any of the eleven, Id included,
        // is missing.
        item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        item.setAonDeviceSN(c.getString(c.getColumnIndexOrThrow("AonDeviceSN")));
        item.setAonDeviceType(c.getString(c.getColumnIndexOrThrow("AonDeviceType")));
        item.setAonGprsStatus(c.getString(c.getColumnIndexOrThrow("AonGprsStatus")));
        item.setAonPingStatus(c.getString(c.getColumnIndexOrThrow("AonPingStatus")));
        item.setAonPingDateTime(c.getString(c.getColumnIndexOrThrow("AonPingDateTime")));
        item.setAonDoorStatus(c.getString(c.getColumnIndexOrThrow("AonDoorStatus")));
        item.setAonTempStatus(c.getString(c.getColumnIndexOrThrow("AonTempStatus")));
        item.setAonBatteryStatus(c.getString(c.getColumnIndexOrThrow("AonBatteryStatus")));
        item.setAonPowerStatus(c.getString(c.getColumnIndexOrThrow("AonPowerStatus")));
        item.setAonCommunicationStatus(c.getString(c.getColumnIndexOrThrow("AonCommunicationStatus")));
    }
}
