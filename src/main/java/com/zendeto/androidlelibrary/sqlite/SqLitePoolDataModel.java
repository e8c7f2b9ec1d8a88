/*
 * Maps one PoolData row, a set of beacon identifiers from a batch, to and from an object for
 * SQLiteModel. ClientBeaconId serves as the key: getId returns it, and fetch sets it directly
 * without calling setId. GetColumnValues and getStatementColumns list the same eight columns in
 * the same order. The two getIBeaconPairFromPool methods read rows through the base class's list
 * and rawList and return the first result, or null when there is none.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * Row model for the PoolData table: the beacon identifier pairs of the chosen batch, keyed by
 * ClientBeaconId; IsUsed is 1 once a pair went into a device.
 */
public final class SqLitePoolDataModel extends SQLiteModel<SqLitePoolDataModel> {
    private String BatchId;
    /**
     * ClientBeaconId is an int, but getId widens it to long. A pair with ClientBeaconId 42
     * therefore reports id 42L.
     */
    private int ClientBeaconId;
    private int IbeaconMajor;
    private int IbeaconMinor;
    private String IbeaconUUID;
    private String EddystoneUID;
    private String EddystoneNameSpace;
    /**
     * IsUsed holds 0 or 1 as an int, with no boolean conversion. The lookup by "IsUsed = ?" binds
     * the text "0" and relies on SQLite's comparison to match integer 0.
     */
    private int IsUsed;

    public String getBatchId() {
        return BatchId;
    }

    public void setBatchId(String batchId) {
        BatchId = batchId;
    }

    public int getClientBeaconId() {
        return ClientBeaconId;
    }

    public void setClientBeaconId(int clientBeaconId) {
        ClientBeaconId = clientBeaconId;
    }

    public int getIbeaconMajor() {
        return IbeaconMajor;
    }

    public void setIbeaconMajor(int ibeaconMajor) {
        IbeaconMajor = ibeaconMajor;
    }

    public int getIbeaconMinor() {
        return IbeaconMinor;
    }

    public void setIbeaconMinor(int ibeaconMinor) {
        IbeaconMinor = ibeaconMinor;
    }

    public String getIbeaconUUID() {
        return IbeaconUUID;
    }

    public void setIbeaconUUID(String ibeaconUUID) {
        IbeaconUUID = ibeaconUUID;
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

    public void setIsUsed(int isUsed) {
        IsUsed = isUsed;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("BatchId", BatchId);
        values.put("ClientBeaconId", ClientBeaconId);
        // The fields are spelled Ibeacon, but the columns are IBeacon, with a capital B; fetch
        // uses the same column spelling.
        values.put("IBeaconMajor", IbeaconMajor);
        values.put("IBeaconMinor", IbeaconMinor);
        values.put("IBeaconUUID", IbeaconUUID);
        values.put("EddystoneUID", EddystoneUID);
        values.put("EddystoneNameSpace", EddystoneNameSpace);
        values.put("IsUsed", IsUsed);
        return values;
    }

    /**
     * The order follows GetColumnValues exactly, with ClientBeaconId second rather than last, so
     * the key is not at the end of this statement.
     */
    @Override
    protected String[] getStatementColumns() {
        // the column order of the caller's INSERT OR REPLACE statement
        return new String[]{"BatchId", "ClientBeaconId", "IBeaconMajor", "IBeaconMinor", "IBeaconUUID", "EddystoneUID", "EddystoneNameSpace", "IsUsed"};
    }

    @Override
    protected String getTableName() {
        return "PoolData";
    }

    @Override
    protected String getKeyColumn() {
        return "ClientBeaconId";
    }

    /**
     * getId is derived from a field rather than stored, so fetch does not need setId. Calling
     * setId on this class does not change what getId returns.
     */
    @Override
    public long getId() {
        // the row key is the ClientBeaconId column
        return ClientBeaconId;
    }

    @Override
    protected SqLitePoolDataModel create() {
        return new SqLitePoolDataModel();
    }

    @Override
    protected void fetch(SqLitePoolDataModel item, Cursor c) {
        // Every column is looked up with getColumnIndexOrThrow, so any cursor handed to fetch,
        // including one from the raw SQL overload, must select all eight of these columns.
        item.setBatchId(c.getString(c.getColumnIndexOrThrow("BatchId")));
        item.setClientBeaconId(c.getInt(c.getColumnIndexOrThrow("ClientBeaconId")));
        item.setIbeaconMajor(c.getInt(c.getColumnIndexOrThrow("IBeaconMajor")));
        item.setIbeaconMinor(c.getInt(c.getColumnIndexOrThrow("IBeaconMinor")));
        item.setIbeaconUUID(c.getString(c.getColumnIndexOrThrow("IBeaconUUID")));
        item.setEddystoneUID(c.getString(c.getColumnIndexOrThrow("EddystoneUID")));
        item.setEddystoneNameSpace(c.getString(c.getColumnIndexOrThrow("EddystoneNameSpace")));
        item.setIsUsed(c.getInt(c.getColumnIndexOrThrow("IsUsed")));
    }

    /** The first unused beacon identifier pair of the pool, or null when none is left. */
    public SqLitePoolDataModel getIBeaconPairFromPool(Context context) {
        // Asks the base class for rows whose IsUsed is 0, passing 1 as the second argument, and
        // returns element 0. An empty result returns null, so callers must check for null before
        // using the pair.
        List<SqLitePoolDataModel> list = list(context, 1, "IsUsed = ?", new String[]{"0"});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first pair the given select statement returns, or null. */
    public SqLitePoolDataModel getIBeaconPairFromPool(Context context, String sql) {
        // The statement runs with no bind arguments, so any values must already be written into
        // sql. It has to select every column fetch reads, or fetch throws
        // IllegalArgumentException.
        List<SqLitePoolDataModel> list = rawList(context, sql, null);
        return list.isEmpty() ? null : list.get(0);
    }
}
