/*
 * Maps rows of the WhiteListDevice table to and from objects for the generic SQLiteModel base,
 * keyed by SmartDeviceId, which getId also returns. It holds the device columns of
 * UnassignedDevice except UserId, plus PasswordFlag, CoolerId and DoubleDoorStatus, for 25 in all.
 * GetColumnValues and getStatementColumns list those 25 in the same order, and fetch reads them
 * back by name into an instance from create. A new column therefore has to be added to all three
 * lists.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the WhiteListDevice table: the associated devices, whose passwords open them,
 * keyed by SmartDeviceId.
 */
public final class SqLiteWhiteListDeviceModel extends SQLiteModel<SqLiteWhiteListDeviceModel> {
    /**
     * The row key: getKeyColumn names this column and getId widens it to long.
     */
    private int SmartDeviceId;
    private int SmartDeviceTypeId;
    private String SerialNumber;
    private String MacAddress;
    private String IBeaconUuid;
    /**
     * Major and minor are ints, so an unset value is written as 0, not NULL.
     */
    private int IBeaconMajor;
    private int IBeaconMinor;
    private String EddystoneUid;
    private String EddystoneNameSpace;
    private String EddystoneURL;
    private String PrimarySASToken;
    /**
     * Spelled Secondry in Java but stored in, and read from, the column SecondarySASToken.
     */
    private String SecondrySASToken;
    /**
     * Set by callers or by fetch and written out by GetColumnValues; no getter reads it.
     */
    private int PasswordFlag;
    /**
     * Plain-text passwords, copied unchanged between the fields and their columns.
     */
    private String DefaultPassword;
    private String PasswordGroup1;
    private String PasswordGroup2;
    private String PasswordGroup3;
    private String PasswordGroup4;
    private String PasswordGroup5;
    /**
     * Present here but not in UnassignedDevice, as are PasswordFlag and DoubleDoorStatus.
     */
    private String CoolerId;
    private String LastRecordEventTime;
    /**
     * ShippingId, StaticMac and DoubleDoorStatus have no setters, so within this class only fetch
     * assigns them, and an instance from create writes them as NULL.
     */
    private String ShippingId;
    private String AccessToken;
    private String StaticMac;
    private String DoubleDoorStatus;

    public int getSmartDeviceId() {
        return SmartDeviceId;
    }

    public void setSmartDeviceId(int smartDeviceId) {
        SmartDeviceId = smartDeviceId;
    }

    public int getSmartDeviceTypeId() {
        return SmartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        SmartDeviceTypeId = smartDeviceTypeId;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public String getIBeaconUuid() {
        return IBeaconUuid;
    }

    public void setIBeaconUuid(String iBeaconUuid) {
        IBeaconUuid = iBeaconUuid;
    }

    public int getIBeaconMajor() {
        return IBeaconMajor;
    }

    public void setIBeaconMajor(int iBeaconMajor) {
        IBeaconMajor = iBeaconMajor;
    }

    public int getIBeaconMinor() {
        return IBeaconMinor;
    }

    public void setIBeaconMinor(int iBeaconMinor) {
        IBeaconMinor = iBeaconMinor;
    }

    public String getEddystoneUid() {
        return EddystoneUid;
    }

    public void setEddystoneUid(String eddystoneUid) {
        EddystoneUid = eddystoneUid;
    }

    public String getEddystoneNameSpace() {
        return EddystoneNameSpace;
    }

    public void setEddystoneNameSpace(String eddystoneNameSpace) {
        EddystoneNameSpace = eddystoneNameSpace;
    }

    public String getEddystoneURL() {
        return EddystoneURL;
    }

    public void setEddystoneURL(String eddystoneURL) {
        EddystoneURL = eddystoneURL;
    }

    public String getPrimarySASToken() {
        return PrimarySASToken;
    }

    public void setPrimarySASToken(String primarySASToken) {
        PrimarySASToken = primarySASToken;
    }

    public String getSecondrySASToken() {
        return SecondrySASToken;
    }

    public void setSecondrySASToken(String secondrySASToken) {
        SecondrySASToken = secondrySASToken;
    }

    public void setPasswordFlag(int passwordFlag) {
        PasswordFlag = passwordFlag;
    }

    public String getDefaultPassword() {
        return DefaultPassword;
    }

    public void setDefaultPassword(String defaultPassword) {
        DefaultPassword = defaultPassword;
    }

    public String getPasswordGroup1() {
        return PasswordGroup1;
    }

    public void setPasswordGroup1(String passwordGroup1) {
        PasswordGroup1 = passwordGroup1;
    }

    public String getPasswordGroup2() {
        return PasswordGroup2;
    }

    public void setPasswordGroup2(String passwordGroup2) {
        PasswordGroup2 = passwordGroup2;
    }

    public String getPasswordGroup3() {
        return PasswordGroup3;
    }

    public void setPasswordGroup3(String passwordGroup3) {
        PasswordGroup3 = passwordGroup3;
    }

    public String getPasswordGroup4() {
        return PasswordGroup4;
    }

    public void setPasswordGroup4(String passwordGroup4) {
        PasswordGroup4 = passwordGroup4;
    }

    public String getPasswordGroup5() {
        return PasswordGroup5;
    }

    public void setPasswordGroup5(String passwordGroup5) {
        PasswordGroup5 = passwordGroup5;
    }

    public String getCoolerId() {
        return CoolerId;
    }

    public void setCoolerId(String coolerId) {
        CoolerId = coolerId;
    }

    public String getLastRecordEventTime() {
        return LastRecordEventTime;
    }

    public void setLastRecordEventTime(String lastRecordEventTime) {
        LastRecordEventTime = lastRecordEventTime;
    }

    public String getShippingId() {
        return ShippingId;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        // Keys must equal the table's column names. ContentValues is keyed by name, so the order
        // here is only for matching getStatementColumns by eye.
        values.put("SmartDeviceId", SmartDeviceId);
        values.put("SmartDeviceTypeId", SmartDeviceTypeId);
        values.put("SerialNumber", SerialNumber);
        values.put("MacAddress", MacAddress);
        values.put("IBeaconUuid", IBeaconUuid);
        values.put("IBeaconMajor", IBeaconMajor);
        values.put("IBeaconMinor", IBeaconMinor);
        values.put("EddystoneUid", EddystoneUid);
        values.put("EddystoneNameSpace", EddystoneNameSpace);
        values.put("EddystoneURL", EddystoneURL);
        values.put("PrimarySASToken", PrimarySASToken);
        values.put("SecondarySASToken", SecondrySASToken);
        // PasswordFlag is an int, so an instance never given a flag writes 0.
        values.put("PasswordFlag", PasswordFlag);
        values.put("DefaultPassword", DefaultPassword);
        values.put("PasswordGroup1", PasswordGroup1);
        values.put("PasswordGroup2", PasswordGroup2);
        values.put("PasswordGroup3", PasswordGroup3);
        values.put("PasswordGroup4", PasswordGroup4);
        values.put("PasswordGroup5", PasswordGroup5);
        values.put("CoolerId", CoolerId);
        values.put("LastRecordEventTime", LastRecordEventTime);
        // ShippingId, StaticMac and DoubleDoorStatus hold whatever fetch last read, or null on an
        // instance from create.
        values.put("ShippingId", ShippingId);
        values.put("AccessToken", AccessToken);
        values.put("StaticMac", StaticMac);
        values.put("DoubleDoorStatus", DoubleDoorStatus);
        return values;
    }

    /**
     * Must list the same 25 names in the same order as GetColumnValues. Keeping the two in step is
     * what lets one model feed both the statement and ContentValues writes.
     */
    @Override
    protected String[] getStatementColumns() {
        // the column order of the caller's INSERT OR REPLACE statement
        return new String[]{"SmartDeviceId", "SmartDeviceTypeId", "SerialNumber", "MacAddress", "IBeaconUuid", "IBeaconMajor", "IBeaconMinor", "EddystoneUid", "EddystoneNameSpace", "EddystoneURL", "PrimarySASToken", "SecondarySASToken", "PasswordFlag", "DefaultPassword", "PasswordGroup1", "PasswordGroup2", "PasswordGroup3", "PasswordGroup4", "PasswordGroup5", "CoolerId", "LastRecordEventTime", "ShippingId", "AccessToken", "StaticMac", "DoubleDoorStatus"};
    }

    @Override
    protected String getTableName() {
        return "WhiteListDevice";
    }

    @Override
    protected String getKeyColumn() {
        // fetch reads no Id column and never calls setId, so SmartDeviceId is the only key these
        // objects carry.
        return "SmartDeviceId";
    }

    /**
     * Widens the int key, e.g. SmartDeviceId 7 gives 7L; it is 0 until setSmartDeviceId or fetch
     * sets it.
     */
    @Override
    public long getId() {
        // the row key is the SmartDeviceId column
        return SmartDeviceId;
    }

    @Override
    protected SqLiteWhiteListDeviceModel create() {
        // A blank instance, all fields null or 0, for fetch to fill.
        return new SqLiteWhiteListDeviceModel();
    }

    @Override
    protected void fetch(SqLiteWhiteListDeviceModel item, Cursor c) {
        // Columns are found by name, so the select may order them freely, but
        // getColumnIndexOrThrow throws IllegalArgumentException if any of the 25 is missing.
        item.setSmartDeviceId(c.getInt(c.getColumnIndexOrThrow("SmartDeviceId")));
        item.setSmartDeviceTypeId(c.getInt(c.getColumnIndexOrThrow("SmartDeviceTypeId")));
        item.setSerialNumber(c.getString(c.getColumnIndexOrThrow("SerialNumber")));
        item.setMacAddress(c.getString(c.getColumnIndexOrThrow("MacAddress")));
        item.setIBeaconUuid(c.getString(c.getColumnIndexOrThrow("IBeaconUuid")));
        item.setIBeaconMajor(c.getInt(c.getColumnIndexOrThrow("IBeaconMajor")));
        item.setIBeaconMinor(c.getInt(c.getColumnIndexOrThrow("IBeaconMinor")));
        item.setEddystoneUid(c.getString(c.getColumnIndexOrThrow("EddystoneUid")));
        item.setEddystoneNameSpace(c.getString(c.getColumnIndexOrThrow("EddystoneNameSpace")));
        item.setEddystoneURL(c.getString(c.getColumnIndexOrThrow("EddystoneURL")));
        item.setPrimarySASToken(c.getString(c.getColumnIndexOrThrow("PrimarySASToken")));
        // Reads the SecondarySASToken column into the field spelled SecondrySASToken.
        item.setSecondrySASToken(c.getString(c.getColumnIndexOrThrow("SecondarySASToken")));
        // PasswordFlag comes back through getInt, the only int column here besides the two ids,
        // major and minor.
        item.setPasswordFlag(c.getInt(c.getColumnIndexOrThrow("PasswordFlag")));
        item.setDefaultPassword(c.getString(c.getColumnIndexOrThrow("DefaultPassword")));
        item.setPasswordGroup1(c.getString(c.getColumnIndexOrThrow("PasswordGroup1")));
        item.setPasswordGroup2(c.getString(c.getColumnIndexOrThrow("PasswordGroup2")));
        item.setPasswordGroup3(c.getString(c.getColumnIndexOrThrow("PasswordGroup3")));
        item.setPasswordGroup4(c.getString(c.getColumnIndexOrThrow("PasswordGroup4")));
        item.setPasswordGroup5(c.getString(c.getColumnIndexOrThrow("PasswordGroup5")));
        item.setCoolerId(c.getString(c.getColumnIndexOrThrow("CoolerId")));
        item.setLastRecordEventTime(c.getString(c.getColumnIndexOrThrow("LastRecordEventTime")));
        // Assigned directly on item, which Java permits because fetch belongs to the same class;
        // ShippingId, StaticMac and DoubleDoorStatus have no setters.
        item.ShippingId = c.getString(c.getColumnIndexOrThrow("ShippingId"));
        item.setAccessToken(c.getString(c.getColumnIndexOrThrow("AccessToken")));
        item.StaticMac = c.getString(c.getColumnIndexOrThrow("StaticMac"));
        item.DoubleDoorStatus = c.getString(c.getColumnIndexOrThrow("DoubleDoorStatus"));
    }
}
