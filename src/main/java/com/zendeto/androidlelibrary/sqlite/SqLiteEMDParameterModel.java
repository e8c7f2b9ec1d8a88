/*
 * Maps one EMDParameterData row to and from an object for SQLiteModel. GetColumnValues turns the
 * six parameter fields into ContentValues keyed by column name, and fetch fills an instance made
 * by create from the cursor's current row. getTableName and getKeyColumn give the base class the
 * table name and its Id key. The Id is not put into the values; it enters the object only through
 * fetch's setId call.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the EMDParameterData table, keyed by Id, the parameter's address.
 */
public final class SqLiteEMDParameterModel extends SQLiteModel<SqLiteEMDParameterModel> {
    private String ParameterName;
    /**
     * ParameterByte, ParameterMinValue and ParameterMaxValue travel as ints both ways: put with
     * Integer values and read back with Cursor.getInt.
     */
    private int ParameterByte;
    private int ParameterMinValue;
    private int ParameterMaxValue;
    private String ParameterUnit;
    private String ParameterDataType;

    public void setParameterName(String parameterName) {
        ParameterName = parameterName;
    }

    public void setParameterByte(int parameterByte) {
        ParameterByte = parameterByte;
    }

    public void setParameterMinValue(int parameterMinValue) {
        ParameterMinValue = parameterMinValue;
    }

    public void setParameterMaxValue(int parameterMaxValue) {
        ParameterMaxValue = parameterMaxValue;
    }

    public void setParameterUnit(String parameterUnit) {
        ParameterUnit = parameterUnit;
    }

    public void setParameterDataType(String parameterDataType) {
        ParameterDataType = parameterDataType;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Each key is a column name and must be spelled exactly as fetch reads it, since the two
        // methods are the only link between the fields and the table.
        ContentValues values = new ContentValues();
        values.put("ParameterName", ParameterName);
        values.put("ParameterByte", ParameterByte);
        values.put("ParameterMinValue", ParameterMinValue);
        values.put("ParameterMaxValue", ParameterMaxValue);
        values.put("ParameterUnit", ParameterUnit);
        values.put("ParameterDataType", ParameterDataType);
        return values;
    }

    @Override
    protected String getTableName() {
        return "EMDParameterData";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteEMDParameterModel create() {
        return new SqLiteEMDParameterModel();
    }

    @Override
    protected void fetch(SqLiteEMDParameterModel item, Cursor c) {
        // getColumnIndexOrThrow makes a cursor that lacks any of these seven columns fail with
        // IllegalArgumentException, instead of quietly leaving a field at its default.
        item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        item.setParameterName(c.getString(c.getColumnIndexOrThrow("ParameterName")));
        item.setParameterByte(c.getInt(c.getColumnIndexOrThrow("ParameterByte")));
        item.setParameterMinValue(c.getInt(c.getColumnIndexOrThrow("ParameterMinValue")));
        item.setParameterMaxValue(c.getInt(c.getColumnIndexOrThrow("ParameterMaxValue")));
        item.setParameterUnit(c.getString(c.getColumnIndexOrThrow("ParameterUnit")));
        item.setParameterDataType(c.getString(c.getColumnIndexOrThrow("ParameterDataType")));
    }
}
