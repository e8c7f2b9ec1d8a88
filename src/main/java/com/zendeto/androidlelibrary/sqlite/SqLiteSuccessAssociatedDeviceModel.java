/*
 * Maps rows of the SuccessAssociatedDevice table to and from objects for the generic SQLiteModel
 * base. GetColumnValues turns the seven data fields into ContentValues for a write. create makes a
 * blank instance and fetch fills it from one cursor row, while getTableName and getKeyColumn name
 * the table and its Id key. getChildDataList selects one day's rows through the base's rawList,
 * and getTotalSuccessAndFailCount runs an aggregate query given by the caller and returns its
 * first row as text.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bugfender.sdk.MyBugfender;

import java.util.HashMap;
import java.util.List;

/**
 * Row model for the SuccessAssociatedDevice table: the local log of successful associations.
 * SuccessDateTime is local time, "yyyy-MM-dd HH:mm:ss.SSS".
 */
public final class SqLiteSuccessAssociatedDeviceModel extends SQLiteModel<SqLiteSuccessAssociatedDeviceModel> {
    /**
     * Log tag for the failure caught in getTotalSuccessAndFailCount.
     */
    private static final String TAG = "SqLiteSuccessAssociatedDeviceModel";

    private String CoolerId;
    private String MacAddress;
    private int StoreId;
    private int SmartDeviceId;
    private String AssociatedOn;
    private String Response;
    private String SuccessDateTime;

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

    public String getSuccessDateTime() {
        return SuccessDateTime;
    }

    public void setSuccessDateTime(String successDateTime) {
        SuccessDateTime = successDateTime;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Id is not among the values; only fetch touches it, copying it into the instance through
        // setId.
        ContentValues values = new ContentValues();
        values.put("CoolerId", CoolerId);
        values.put("MacAddress", MacAddress);
        values.put("StoreId", StoreId);
        values.put("SmartDeviceId", SmartDeviceId);
        values.put("AssociatedOn", AssociatedOn);
        values.put("Response", Response);
        values.put("SuccessDateTime", SuccessDateTime);
        return values;
    }

    @Override
    protected String getTableName() {
        return "SuccessAssociatedDevice";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteSuccessAssociatedDeviceModel create() {
        return new SqLiteSuccessAssociatedDeviceModel();
    }

    @Override
    protected void fetch(SqLiteSuccessAssociatedDeviceModel item, Cursor c) {
        // Each column is found by name, so the select may list columns in any order, but
        // getColumnIndexOrThrow throws IllegalArgumentException if any of these eight is missing.
        item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        item.setCoolerId(c.getString(c.getColumnIndexOrThrow("CoolerId")));
        item.setMacAddress(c.getString(c.getColumnIndexOrThrow("MacAddress")));
        item.setStoreId(c.getInt(c.getColumnIndexOrThrow("StoreId")));
        item.setSmartDeviceId(c.getInt(c.getColumnIndexOrThrow("SmartDeviceId")));
        item.setAssociatedOn(c.getString(c.getColumnIndexOrThrow("AssociatedOn")));
        item.setResponse(c.getString(c.getColumnIndexOrThrow("Response")));
        item.setSuccessDateTime(c.getString(c.getColumnIndexOrThrow("SuccessDateTime")));
    }

    /** The rows of one day ("yyyy-MM-dd"): every row whose SuccessDateTime contains it. */
    @Override
    public List<SqLiteSuccessAssociatedDeviceModel> getChildDataList(Context context, String day) {
        // The day is wrapped in % wildcards and bound as an argument, so it may sit anywhere in
        // SuccessDateTime. Since that text begins with the date, a full yyyy-MM-dd value picks
        // that day's rows, and an empty day gives %% and matches every non-null row.
        return rawList(context, "select * from SuccessAssociatedDevice where SuccessDateTime like ?", new String[]{"%" + day + "%"});
    }

    /** The first row of the query as column name to text (SuccessCount, FailCount); empty when none. */
    public HashMap<String, String> getTotalSuccessAndFailCount(Context context, String sql) {
        // Returned empty when the query yields no row or throws before the first put.
        HashMap<String, String> counts = new HashMap<>();
        // try-with-resources closes the cursor even when reading fails; the query runs on
        // SQLiteHelper's readable database with no bound arguments.
        try (Cursor c = SQLiteHelper.getReadableDatabaseInstance(context).rawQuery(sql, null)) {
            if (c.moveToFirst()) {
                // Each column of the first row becomes one entry keyed by its name and read as
                // text, so a SuccessCount of 3 arrives as "3"; later rows are ignored.
                for (int i = 0; i < c.getColumnCount(); i++) {
                    counts.put(c.getColumnName(i), c.getString(i));
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so the caller gets a smaller or empty map rather
            // than an exception.
            MyBugfender.Log.e(TAG, e);
        }
        return counts;
    }
}
