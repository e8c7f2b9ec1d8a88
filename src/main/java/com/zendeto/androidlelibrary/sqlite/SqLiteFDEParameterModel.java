/*
 * Maps one FDEParameterData row to and from an object for SQLiteModel. All seven parameter fields
 * are text. Unlike models keyed by a separate Id, this one writes its key as well: GetColumnValues
 * adds fdeId from getId, and fetch reads fdeId back through setId. getStatementColumns gives the
 * base class the same eight column names, in the same order as they are put.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the FDEParameterData table, keyed by fdeId (the parameter's place in the asset list).
 */
public final class SqLiteFDEParameterModel extends SQLiteModel<SqLiteFDEParameterModel> {
    private String Name;
    private String Key;
    private String Unit;
    /**
     * Min and Max are kept as strings, so comparing them as stored compares text: "10" sorts
     * before "9" because '1' comes before '9'. Parse them before any numeric check.
     */
    private String Min;
    private String Max;
    private String Group;
    private String Value;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setKey(String key) {
        Key = key;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setMin(String min) {
        Min = min;
    }

    public void setMax(String max) {
        Max = max;
    }

    public void setGroup(String group) {
        Group = group;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("fdeName", Name);
        values.put("fdeKey", Key);
        values.put("fdeUnit", Unit);
        values.put("fdeMin", Min);
        values.put("fdeMax", Max);
        values.put("fdeGroup", Group);
        values.put("fdeValue", Value);
        // The key goes into the values last, matching the last entry of getStatementColumns, so a
        // written row keeps its place in the list as fdeId.
        values.put("fdeId", getId());
        return values;
    }

    /**
     * These eight names follow the put order of GetColumnValues one for one; when a column is
     * added or moved, change both lists together so the order stays aligned.
     */
    @Override
    protected String[] getStatementColumns() {
        // the column order of the caller's INSERT OR REPLACE statement
        return new String[]{"fdeName", "fdeKey", "fdeUnit", "fdeMin", "fdeMax", "fdeGroup", "fdeValue", "fdeId"};
    }

    @Override
    protected String getTableName() {
        return "FDEParameterData";
    }

    @Override
    protected String getKeyColumn() {
        return "fdeId";
    }

    @Override
    protected SqLiteFDEParameterModel create() {
        return new SqLiteFDEParameterModel();
    }

    @Override
    protected void fetch(SqLiteFDEParameterModel item, Cursor c) {
        // fdeId is read first and goes through setId, so the object's id is the same value
        // GetColumnValues will write back as fdeId.
        item.setId(c.getLong(c.getColumnIndexOrThrow("fdeId")));
        item.setName(c.getString(c.getColumnIndexOrThrow("fdeName")));
        item.setKey(c.getString(c.getColumnIndexOrThrow("fdeKey")));
        item.setUnit(c.getString(c.getColumnIndexOrThrow("fdeUnit")));
        item.setMin(c.getString(c.getColumnIndexOrThrow("fdeMin")));
        item.setMax(c.getString(c.getColumnIndexOrThrow("fdeMax")));
        item.setGroup(c.getString(c.getColumnIndexOrThrow("fdeGroup")));
        item.setValue(c.getString(c.getColumnIndexOrThrow("fdeValue")));
    }
}
