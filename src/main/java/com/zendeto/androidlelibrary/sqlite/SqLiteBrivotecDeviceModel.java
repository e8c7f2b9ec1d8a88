/*
 * Maps one BrivotecDevice row to fields and back for the SQLiteModel base, which does the database
 * work. GetColumnValues writes every column except Id. So the first save of a fresh item inserts a
 * row and takes the new row id as its Id, and later saves of that item update the same row. fetch
 * reads Id and every column back, turning the Uploaded integer into a boolean. ClientId, PoolId
 * and the beacon values travel as text, matching the TEXT columns.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * Row model for the BrivotecDevice table: Brivotec device associations kept until uploaded.
 */
public final class SqLiteBrivotecDeviceModel extends SQLiteModel<SqLiteBrivotecDeviceModel> {
    /**
     * Read with getInt, so a NULL SmartDeviceId column comes back as 0.
     */
    private int SmartDeviceId;
    private String CoolerId;
    private String MacAddress;
    private String SerialNumber;
    private String Password;
    private String ProductionDate;
    private String Revision;
    private String AssociatedOn;
    private String ClientId;
    private String PoolId;
    private String IBeaconMajor;
    private String IBeaconMinor;
    private String IBeaconUUID;
    private String EddystoneUID;
    private String EddystoneNameSpace;
    /**
     * Written as 1 or 0 and read back as true only for exactly 1.
     */
    private boolean Uploaded;

    public int getSmartDeviceId() {
        return SmartDeviceId;
    }

    public void setSmartDeviceId(int smartDeviceId) {
        SmartDeviceId = smartDeviceId;
    }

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

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getProductionDate() {
        return ProductionDate;
    }

    public void setProductionDate(String productionDate) {
        ProductionDate = productionDate;
    }

    public String getRevision() {
        return Revision;
    }

    public void setRevision(String revision) {
        Revision = revision;
    }

    public String getAssociatedOn() {
        return AssociatedOn;
    }

    public void setAssociatedOn(String associatedOn) {
        AssociatedOn = associatedOn;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public String getPoolId() {
        return PoolId;
    }

    public void setPoolId(String poolId) {
        PoolId = poolId;
    }

    public String getIBeaconMajor() {
        return IBeaconMajor;
    }

    public void setIBeaconMajor(String iBeaconMajor) {
        IBeaconMajor = iBeaconMajor;
    }

    public String getIBeaconMinor() {
        return IBeaconMinor;
    }

    public void setIBeaconMinor(String iBeaconMinor) {
        IBeaconMinor = iBeaconMinor;
    }

    public String getIBeaconUUID() {
        return IBeaconUUID;
    }

    public void setIBeaconUUID(String iBeaconUUID) {
        IBeaconUUID = iBeaconUUID;
    }

    public String getEddystoneUID() {
        return EddystoneUID;
    }

    public void setEddystoneUID(String eddystoneUID) {
        EddystoneUID = eddystoneUID;
    }

    public String getEddystoneNameSpace() {
        return EddystoneNameSpace;
    }

    public void setEddystoneNameSpace(String eddystoneNameSpace) {
        EddystoneNameSpace = eddystoneNameSpace;
    }

    public void setUploaded(boolean uploaded) {
        Uploaded = uploaded;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        // Written as a number even when it was never set, so an unset item stores 0 rather than
        // NULL.
        values.put("SmartDeviceId", SmartDeviceId);
        values.put("CoolerId", CoolerId);
        values.put("MacAddress", MacAddress);
        values.put("SerialNumber", SerialNumber);
        // Written as given, with no change on the way to the column.
        values.put("Password", Password);
        values.put("ProductionDate", ProductionDate);
        values.put("Revision", Revision);
        values.put("AssociatedOn", AssociatedOn);
        values.put("ClientId", ClientId);
        values.put("PoolId", PoolId);
        values.put("IBeaconMajor", IBeaconMajor);
        values.put("IBeaconMinor", IBeaconMinor);
        values.put("IBeaconUUID", IBeaconUUID);
        values.put("EddystoneUID", EddystoneUID);
        values.put("EddystoneNameSpace", EddystoneNameSpace);
        // fetch turns this back into a boolean by testing for 1.
        values.put("Uploaded", Uploaded ? 1 : 0);
        return values;
    }

    @Override
    protected String getTableName() {
        return "BrivotecDevice";
    }

    @Override
    protected String getKeyColumn() {
        // The AUTOINCREMENT rowid. A fresh item with Id 0 therefore inserts on save, and its
        // delete clears the whole table.
        return "Id";
    }

    @Override
    protected SqLiteBrivotecDeviceModel create() {
        return new SqLiteBrivotecDeviceModel();
    }

    @Override
    protected void fetch(SqLiteBrivotecDeviceModel item, Cursor c) {
        // Reading Id first lets a loaded item be saved back as an update of its own row instead of
        // a new insert.
        item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        item.setSmartDeviceId(c.getInt(c.getColumnIndexOrThrow("SmartDeviceId")));
        item.setCoolerId(c.getString(c.getColumnIndexOrThrow("CoolerId")));
        item.setMacAddress(c.getString(c.getColumnIndexOrThrow("MacAddress")));
        item.setSerialNumber(c.getString(c.getColumnIndexOrThrow("SerialNumber")));
        item.setPassword(c.getString(c.getColumnIndexOrThrow("Password")));
        item.setProductionDate(c.getString(c.getColumnIndexOrThrow("ProductionDate")));
        item.setRevision(c.getString(c.getColumnIndexOrThrow("Revision")));
        item.setAssociatedOn(c.getString(c.getColumnIndexOrThrow("AssociatedOn")));
        item.setClientId(c.getString(c.getColumnIndexOrThrow("ClientId")));
        item.setPoolId(c.getString(c.getColumnIndexOrThrow("PoolId")));
        item.setIBeaconMajor(c.getString(c.getColumnIndexOrThrow("IBeaconMajor")));
        item.setIBeaconMinor(c.getString(c.getColumnIndexOrThrow("IBeaconMinor")));
        item.setIBeaconUUID(c.getString(c.getColumnIndexOrThrow("IBeaconUUID")));
        item.setEddystoneUID(c.getString(c.getColumnIndexOrThrow("EddystoneUID")));
        item.setEddystoneNameSpace(c.getString(c.getColumnIndexOrThrow("EddystoneNameSpace")));
        // Any value other than 1, including NULL or 0, reads as not uploaded.
        item.setUploaded(c.getInt(c.getColumnIndexOrThrow("Uploaded")) == 1);
    }

    /** Every Brivotec association waiting for upload. */
    public List<SqLiteBrivotecDeviceModel> getAssociationData(Context context) {
        // list(context) applies no where clause, so rows already marked Uploaded are returned too,
        // in table order.
        return list(context);
    }

    /** Marks the pool pair used (1) or free (0); see SqLiteAssignedDeviceModel. */
    public boolean updatePoolPairStatus(Context context, int clientBeaconId, int isUsed) {
        // A fresh instance only carries the call; none of this item's fields is passed along.
        return new SqLiteAssignedDeviceModel().updatePoolPairStatus(context, clientBeaconId, isUsed);
    }

    @Override
    public String toString() {
        // Password and the iBeacon and Eddystone values are left out of this text.
        return "SqLiteBrivotecDeviceModel{Id=" + getId() + ", SmartDeviceId=" + SmartDeviceId + ", CoolerId='" + CoolerId
                + "', MacAddress='" + MacAddress + "', SerialNumber='" + SerialNumber + "', ProductionDate='" + ProductionDate
                + "', Revision='" + Revision + "', AssociatedOn='" + AssociatedOn + "', ClientId='" + ClientId
                + "', PoolId='" + PoolId + "', Uploaded=" + Uploaded + "}";
    }
}
