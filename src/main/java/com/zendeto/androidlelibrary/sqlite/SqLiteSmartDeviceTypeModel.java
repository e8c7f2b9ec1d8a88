/*
 * Holds one smart device type, read by Gson from server records and mapped to and from a
 * SmartDeviceType row through SQLiteModel. Each field's @SerializedName matches its field name,
 * and GetColumnValues uses the same names as column names, so a server key, a field and a column
 * share one name. The one exception is ZIPFileName, which also accepts the key BINFileName. Four
 * capability flags are stored as 1 or 0 and read back by comparing with 1. fetch also reads the Id
 * key through setId, while GetColumnValues never writes it.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

/**
 * Row model for the SmartDeviceType table, keyed by Id (the smart device type id). Also read by
 * Gson from the server's smart device type records.
 */
public final class SqLiteSmartDeviceTypeModel extends SQLiteModel<SqLiteSmartDeviceTypeModel> {
    /**
     * Gson sets these fields directly by reflection using the annotated key, so the setters are
     * not needed for parsing JSON.
     */
    @SerializedName("SmartDeviceTypeId")
    private int SmartDeviceTypeId;

    @SerializedName("Name")
    private String Name;

    /**
     * The four Has flags are JSON booleans on the server side and 1/0 integers in the table; their
     * getters are named getHas rather than is.
     */
    @SerializedName("HasCabinetHealth")
    private boolean HasCabinetHealth;

    @SerializedName("HasPowerSensor")
    private boolean HasPowerSensor;

    @SerializedName("HasGPS")
    private boolean HasGPS;

    @SerializedName("HasVision")
    private boolean HasVision;

    @SerializedName("Reference")
    private String Reference;

    @SerializedName("SerialNumberPrefix")
    private String SerialNumberPrefix;

    @SerializedName("HwMajor")
    private int HwMajor;

    @SerializedName("HwMinor")
    private int HwMinor;

    /**
     * LatestFirmware is a double, while LatestSTMFirmware is a float. Each keeps its own type
     * through put and through getDouble or getFloat in fetch.
     */
    @SerializedName("LatestFirmware")
    private double LatestFirmware;

    @SerializedName("CreatedOn")
    private String CreatedOn;

    @SerializedName("ModifiedOn")
    private String ModifiedOn;

    @SerializedName("FileName")
    private String FileName;

    @SerializedName("LatestSTMFirmware")
    private float LatestSTMFirmware;

    @SerializedName("STMFileName")
    private String STMFileName;

    /**
     * MacAddressFrom and MacAddressTo are stored as text, with no parsing or range check.
     */
    @SerializedName("MacAddressFrom")
    private String MacAddressFrom;

    @SerializedName("MacAddressTo")
    private String MacAddressTo;

    /**
     * Gson fills ZIPFileName from either the "ZIPFileName" or the "BINFileName" key. If a record
     * carries both, Gson keeps whichever it reads last.
     */
    @SerializedName(value = "ZIPFileName", alternate = {"BINFileName"})
    private String ZIPFileName;

    public int getSmartDeviceTypeId() {
        return SmartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        SmartDeviceTypeId = smartDeviceTypeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean getHasCabinetHealth() {
        return HasCabinetHealth;
    }

    public void setHasCabinetHealth(boolean hasCabinetHealth) {
        HasCabinetHealth = hasCabinetHealth;
    }

    public boolean getHasPowerSensor() {
        return HasPowerSensor;
    }

    public void setHasPowerSensor(boolean hasPowerSensor) {
        HasPowerSensor = hasPowerSensor;
    }

    public boolean getHasGPS() {
        return HasGPS;
    }

    public void setHasGPS(boolean hasGPS) {
        HasGPS = hasGPS;
    }

    public boolean getHasVision() {
        return HasVision;
    }

    public void setHasVision(boolean hasVision) {
        HasVision = hasVision;
    }

    public String getReference() {
        return Reference;
    }

    public void setReference(String reference) {
        Reference = reference;
    }

    public String getSerialNumberPrefix() {
        return SerialNumberPrefix;
    }

    public void setSerialNumberPrefix(String serialNumberPrefix) {
        SerialNumberPrefix = serialNumberPrefix;
    }

    public int getHwMajor() {
        return HwMajor;
    }

    public void setHwMajor(int hwMajor) {
        HwMajor = hwMajor;
    }

    public int getHwMinor() {
        return HwMinor;
    }

    public void setHwMinor(int hwMinor) {
        HwMinor = hwMinor;
    }

    public double getLatestFirmware() {
        return LatestFirmware;
    }

    public void setLatestFirmware(double latestFirmware) {
        LatestFirmware = latestFirmware;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public float getLatestSTMFirmware() {
        return LatestSTMFirmware;
    }

    public void setLatestSTMFirmware(float latestSTMFirmware) {
        LatestSTMFirmware = latestSTMFirmware;
    }

    public String getSTMFileName() {
        return STMFileName;
    }

    public void setSTMFileName(String sTMFileName) {
        STMFileName = sTMFileName;
    }

    public String getMacAddressFrom() {
        return MacAddressFrom;
    }

    public void setMacAddressFrom(String macAddressFrom) {
        MacAddressFrom = macAddressFrom;
    }

    public String getMacAddressTo() {
        return MacAddressTo;
    }

    public void setMacAddressTo(String macAddressTo) {
        MacAddressTo = macAddressTo;
    }

    public String getZIPFileName() {
        return ZIPFileName;
    }

    public void setZIPFileName(String zIPFileName) {
        ZIPFileName = zIPFileName;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("SmartDeviceTypeId", SmartDeviceTypeId);
        values.put("Name", Name);
        // Each flag is written as 1 for true or 0 for false, so a type with GPS and no vision
        // stores HasGPS 1 and HasVision 0.
        values.put("HasCabinetHealth", HasCabinetHealth ? 1 : 0);
        values.put("HasPowerSensor", HasPowerSensor ? 1 : 0);
        values.put("HasGPS", HasGPS ? 1 : 0);
        values.put("HasVision", HasVision ? 1 : 0);
        values.put("Reference", Reference);
        values.put("SerialNumberPrefix", SerialNumberPrefix);
        values.put("HwMajor", HwMajor);
        values.put("HwMinor", HwMinor);
        // Put as a Double, so the full double precision is written, unlike the float
        // LatestSTMFirmware below.
        values.put("LatestFirmware", LatestFirmware);
        values.put("CreatedOn", CreatedOn);
        values.put("ModifiedOn", ModifiedOn);
        values.put("FileName", FileName);
        values.put("LatestSTMFirmware", LatestSTMFirmware);
        values.put("STMFileName", STMFileName);
        values.put("MacAddressFrom", MacAddressFrom);
        values.put("MacAddressTo", MacAddressTo);
        values.put("ZIPFileName", ZIPFileName);
        return values;
    }

    @Override
    protected String getTableName() {
        return "SmartDeviceType";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteSmartDeviceTypeModel create() {
        return new SqLiteSmartDeviceTypeModel();
    }

    @Override
    protected void fetch(SqLiteSmartDeviceTypeModel item, Cursor c) {
        // Id is read through setId, apart from SmartDeviceTypeId on the next line; the two are
        // distinct columns.
        item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        item.setSmartDeviceTypeId(c.getInt(c.getColumnIndexOrThrow("SmartDeviceTypeId")));
        item.setName(c.getString(c.getColumnIndexOrThrow("Name")));
        // A flag is true only when the stored value is exactly 1, so any other integer reads back
        // as false.
        item.setHasCabinetHealth(c.getInt(c.getColumnIndexOrThrow("HasCabinetHealth")) == 1);
        item.setHasPowerSensor(c.getInt(c.getColumnIndexOrThrow("HasPowerSensor")) == 1);
        item.setHasGPS(c.getInt(c.getColumnIndexOrThrow("HasGPS")) == 1);
        item.setHasVision(c.getInt(c.getColumnIndexOrThrow("HasVision")) == 1);
        item.setReference(c.getString(c.getColumnIndexOrThrow("Reference")));
        item.setSerialNumberPrefix(c.getString(c.getColumnIndexOrThrow("SerialNumberPrefix")));
        item.setHwMajor(c.getInt(c.getColumnIndexOrThrow("HwMajor")));
        item.setHwMinor(c.getInt(c.getColumnIndexOrThrow("HwMinor")));
        // getDouble matches the double field, so a value written by GetColumnValues reads back at
        // the same precision.
        item.setLatestFirmware(c.getDouble(c.getColumnIndexOrThrow("LatestFirmware")));
        item.setCreatedOn(c.getString(c.getColumnIndexOrThrow("CreatedOn")));
        item.setModifiedOn(c.getString(c.getColumnIndexOrThrow("ModifiedOn")));
        item.setFileName(c.getString(c.getColumnIndexOrThrow("FileName")));
        item.setLatestSTMFirmware(c.getFloat(c.getColumnIndexOrThrow("LatestSTMFirmware")));
        item.setSTMFileName(c.getString(c.getColumnIndexOrThrow("STMFileName")));
        item.setMacAddressFrom(c.getString(c.getColumnIndexOrThrow("MacAddressFrom")));
        item.setMacAddressTo(c.getString(c.getColumnIndexOrThrow("MacAddressTo")));
        item.setZIPFileName(c.getString(c.getColumnIndexOrThrow("ZIPFileName")));
    }

    /** The update path names the firmware file BIN file; it is the ZIPFileName column. */
    public void setBINFileName(String binFileName) {
        // Writes the same field as setZIPFileName, so a BIN file name set here is saved under the
        // ZIPFileName column and returned by getZIPFileName.
        ZIPFileName = binFileName;
    }
}
