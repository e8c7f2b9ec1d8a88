/*
 * Maps one GMC4V2ParameterData row to and from an object for SQLiteModel. Its seven parameter
 * fields are text under gmc4v2-prefixed column names. GetColumnValues puts those seven fields and
 * then the key gmc4v2Id, taken from getId. getStatementColumns lists the same eight names in the
 * same order, and fetch reads them back, sending gmc4v2Id through setId.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the GMC4V2ParameterData table, keyed by gmc4v2Id (the parameter's place in the asset list).
 */
public final class SqLiteGMC4V2ParameterModel extends SQLiteModel<SqLiteGMC4V2ParameterModel> {
    private String Name;
    private String Key;
    private String Unit;
    /**
     * Min and Max are text, not numbers. A caller checking a value against them has to parse both
     * sides first, since "100" is smaller than "20" as a string.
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
        values.put("gmc4v2Name", Name);
        values.put("gmc4v2Key", Key);
        values.put("gmc4v2Unit", Unit);
        values.put("gmc4v2Min", Min);
        values.put("gmc4v2Max", Max);
        values.put("gmc4v2Group", Group);
        values.put("gmc4v2Value", Value);
        // Writing the id into the values means a saved row carries its list position as gmc4v2Id,
        // the same column fetch later reads into setId.
        values.put("gmc4v2Id", getId());
        return values;
    }

    /**
     * The names line up one for one with the put order above, key last. Moving a name in one list
     * and not the other would pair each value with a different column.
     */
    @Override
    protected String[] getStatementColumns() {
        // the column order of the caller's INSERT OR REPLACE statement
        return new String[]{"gmc4v2Name", "gmc4v2Key", "gmc4v2Unit", "gmc4v2Min", "gmc4v2Max", "gmc4v2Group", "gmc4v2Value", "gmc4v2Id"};
    }

    @Override
    protected String getTableName() {
        return "GMC4V2ParameterData";
    }

    @Override
    protected String getKeyColumn() {
        return "gmc4v2Id";
    }

    @Override
    protected SqLiteGMC4V2ParameterModel create() {
        return new SqLiteGMC4V2ParameterModel();
    }

    @Override
    protected void fetch(SqLiteGMC4V2ParameterModel item, Cursor c) {
        // getColumnIndexOrThrow makes a missing gmc4v2 column fail with IllegalArgumentException
        // rather than leaving that field null.
        item.setId(c.getLong(c.getColumnIndexOrThrow("gmc4v2Id")));
        item.setName(c.getString(c.getColumnIndexOrThrow("gmc4v2Name")));
        item.setKey(c.getString(c.getColumnIndexOrThrow("gmc4v2Key")));
        item.setUnit(c.getString(c.getColumnIndexOrThrow("gmc4v2Unit")));
        item.setMin(c.getString(c.getColumnIndexOrThrow("gmc4v2Min")));
        item.setMax(c.getString(c.getColumnIndexOrThrow("gmc4v2Max")));
        item.setGroup(c.getString(c.getColumnIndexOrThrow("gmc4v2Group")));
        item.setValue(c.getString(c.getColumnIndexOrThrow("gmc4v2Value")));
    }
}
