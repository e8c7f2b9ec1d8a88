/*
 * Maps one SmartDeviceTypeConfig row to and from an object for SQLiteModel. The row ties a smart
 * device type to a client, with hardware numbers, the latest firmware as a float and a
 * configuration text column. GetColumnValues writes ten value columns and leaves out the Id key,
 * while fetch reads the Id through setId along with those ten columns. The configuration text can
 * be set through setSmartDeviceTypeConfig or setConfiguration; both write the same field.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the SmartDeviceTypeConfig table: the configuration (JSON text) of a device type
 * for a client.
 */
public final class SqLiteSmartDeviceTypeConfigModel extends SQLiteModel<SqLiteSmartDeviceTypeConfigModel> {
    /**
     * SmartDeviceTypeId and ClientId are plain value columns, separate from the Id key column that
     * getKeyColumn names.
     */
    private int SmartDeviceTypeId;
    private String SmartDeviceType;
    private int ClientId;
    private String Client;
    private String Reference;
    private String SerialNumberPrefix;
    private int HwMajor;
    private int HwMinor;
    /**
     * LatestFirmware is a float in this class but a double in SqLiteSmartDeviceTypeModel. A value
     * such as 1.1 is held to float precision here, so comparing it exactly with that model's
     * double can fail.
     */
    private float LatestFirmware;
    private String SmartDeviceTypeConfig;

    public int getSmartDeviceTypeId() {
        return SmartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        SmartDeviceTypeId = smartDeviceTypeId;
    }

    public void setSmartDeviceType(String smartDeviceType) {
        SmartDeviceType = smartDeviceType;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    public void setClient(String client) {
        Client = client;
    }

    public void setReference(String reference) {
        Reference = reference;
    }

    public void setSerialNumberPrefix(String serialNumberPrefix) {
        SerialNumberPrefix = serialNumberPrefix;
    }

    public void setHwMajor(int hwMajor) {
        HwMajor = hwMajor;
    }

    public void setHwMinor(int hwMinor) {
        HwMinor = hwMinor;
    }

    public void setLatestFirmware(float latestFirmware) {
        LatestFirmware = latestFirmware;
    }

    public String getSmartDeviceTypeConfig() {
        return SmartDeviceTypeConfig;
    }

    public void setSmartDeviceTypeConfig(String smartDeviceTypeConfig) {
        SmartDeviceTypeConfig = smartDeviceTypeConfig;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("SmartDeviceTypeId", SmartDeviceTypeId);
        values.put("SmartDeviceType", SmartDeviceType);
        values.put("ClientId", ClientId);
        values.put("Client", Client);
        values.put("Reference", Reference);
        values.put("SerialNumberPrefix", SerialNumberPrefix);
        values.put("HwMajor", HwMajor);
        values.put("HwMinor", HwMinor);
        // Put as a Float and read back with Cursor.getFloat in fetch, so the float type holds on
        // both sides.
        values.put("LatestFirmware", LatestFirmware);
        values.put("SmartDeviceTypeConfig", SmartDeviceTypeConfig);
        return values;
    }

    @Override
    protected String getTableName() {
        return "SmartDeviceTypeConfig";
    }

    @Override
    protected String getKeyColumn() {
        // Id is the key, while SmartDeviceTypeId is a separate value column. A type id alone does
        // not pick out a row, since the same type can appear once for each client.
        return "Id";
    }

    @Override
    protected SqLiteSmartDeviceTypeConfigModel create() {
        return new SqLiteSmartDeviceTypeConfigModel();
    }

    @Override
    protected void fetch(SqLiteSmartDeviceTypeConfigModel item, Cursor c) {
        item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        item.setSmartDeviceTypeId(c.getInt(c.getColumnIndexOrThrow("SmartDeviceTypeId")));
        item.setSmartDeviceType(c.getString(c.getColumnIndexOrThrow("SmartDeviceType")));
        item.setClientId(c.getInt(c.getColumnIndexOrThrow("ClientId")));
        item.setClient(c.getString(c.getColumnIndexOrThrow("Client")));
        item.setReference(c.getString(c.getColumnIndexOrThrow("Reference")));
        item.setSerialNumberPrefix(c.getString(c.getColumnIndexOrThrow("SerialNumberPrefix")));
        item.setHwMajor(c.getInt(c.getColumnIndexOrThrow("HwMajor")));
        item.setHwMinor(c.getInt(c.getColumnIndexOrThrow("HwMinor")));
        item.setLatestFirmware(c.getFloat(c.getColumnIndexOrThrow("LatestFirmware")));
        // The configuration text is read as a string and stored in the object without being
        // parsed.
        item.setSmartDeviceTypeConfig(c.getString(c.getColumnIndexOrThrow("SmartDeviceTypeConfig")));
    }

    /** Stores the configuration JSON text. */
    public void setConfiguration(String configuration) {
        // Shares its field with setSmartDeviceTypeConfig, so whichever of the two is called last
        // decides what GetColumnValues writes to the SmartDeviceTypeConfig column.
        SmartDeviceTypeConfig = configuration;
    }
}
