/*
 * Maps DeviceManufacturer rows for the SQLiteModel base: Id, a manufacturer id and a name. The
 * Java field and accessors say ManufactureId, but the column they map to is ManufacturerId. Saving
 * a fresh item inserts it and stores the new Id, and deleting a fresh item clears the whole table.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the DeviceManufacturer table: the manufacturers of the login response.
 */
public final class SqLiteDeviceManufacturer extends SQLiteModel<SqLiteDeviceManufacturer> {
    /**
     * Stored in the ManufacturerId column; rename the field and that column name in
     * GetColumnValues and fetch together.
     */
    private int ManufactureId;
    private String ManufacturerName;

    public int getManufactureId() {
        return ManufactureId;
    }

    public void setManufactureId(int manufactureId) {
        ManufactureId = manufactureId;
    }

    public String getManufacturerName() {
        return ManufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        ManufacturerName = manufacturerName;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        // The key is ManufacturerId (with an r), while the field is ManufactureId.
        values.put("ManufacturerId", ManufactureId);
        values.put("ManufacturerName", ManufacturerName);
        return values;
    }

    @Override
    protected String getTableName() {
        return "DeviceManufacturer";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteDeviceManufacturer create() {
        return new SqLiteDeviceManufacturer();
    }

    @Override
    protected void fetch(SqLiteDeviceManufacturer item, Cursor c) {
        item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        // getInt turns a NULL ManufacturerId into 0.
        item.setManufactureId(c.getInt(c.getColumnIndexOrThrow("ManufacturerId")));
        item.setManufacturerName(c.getString(c.getColumnIndexOrThrow("ManufacturerName")));
    }
}
