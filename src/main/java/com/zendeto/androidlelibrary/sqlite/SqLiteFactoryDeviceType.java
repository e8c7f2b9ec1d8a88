/*
 * Maps one FactoryDeviceType row, a device type tied to a manufacturer, to and from an object for
 * SQLiteModel. GetColumnValues writes DeviceId, ManufacturerId and DeviceName, while fetch also
 * reads the Id key column into setId.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the FactoryDeviceType table: the device types of each manufacturer, filtered by
 * the ManufacturerId column.
 */
public final class SqLiteFactoryDeviceType extends SQLiteModel<SqLiteFactoryDeviceType> {
    private int DeviceId;
    /**
     * The field name lacks the "r" of the column name ManufacturerId; both GetColumnValues and
     * fetch use the column spelling, so the pair stays consistent.
     */
    private int ManufactureId;
    private String DeviceName;

    public int getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(int deviceId) {
        DeviceId = deviceId;
    }

    public void setManufactureId(int manufactureId) {
        ManufactureId = manufactureId;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("DeviceId", DeviceId);
        values.put("ManufacturerId", ManufactureId);
        values.put("DeviceName", DeviceName);
        return values;
    }

    @Override
    protected String getTableName() {
        return "FactoryDeviceType";
    }

    @Override
    protected String getKeyColumn() {
        // The key column Id is separate from DeviceId: Id is only read by fetch, and DeviceId is
        // stored as an ordinary value column.
        return "Id";
    }

    @Override
    protected SqLiteFactoryDeviceType create() {
        return new SqLiteFactoryDeviceType();
    }

    @Override
    protected void fetch(SqLiteFactoryDeviceType item, Cursor c) {
        item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        item.setDeviceId(c.getInt(c.getColumnIndexOrThrow("DeviceId")));
        item.setManufactureId(c.getInt(c.getColumnIndexOrThrow("ManufacturerId")));
        // DeviceName is the only text column; the two ids are read with getInt.
        item.setDeviceName(c.getString(c.getColumnIndexOrThrow("DeviceName")));
    }
}
