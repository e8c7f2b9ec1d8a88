/*
 * Maps ClientConfig rows (an Id and a client id and name) for the SQLiteModel base. Since Id is
 * never written, saving a fresh item inserts a row and stores the new row id, and deleting a fresh
 * item empties the whole table.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the ClientConfig table: the clients the logged-in user may work for.
 */
public final class SqLiteClientConfigModel extends SQLiteModel<SqLiteClientConfigModel> {
    private int ClientId;
    private String ClientName;

    public int getClientId() {
        return ClientId;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("ClientId", ClientId);
        values.put("ClientName", ClientName);
        return values;
    }

    @Override
    protected String getTableName() {
        return "ClientConfig";
    }

    @Override
    protected String getKeyColumn() {
        // Saving with Id above 0 updates by this key; ClientId is not a key, so one ClientId can
        // appear in several rows.
        return "Id";
    }

    @Override
    protected SqLiteClientConfigModel create() {
        return new SqLiteClientConfigModel();
    }

    @Override
    protected void fetch(SqLiteClientConfigModel item, Cursor c) {
        item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        // getInt turns a NULL ClientId into 0.
        item.setClientId(c.getInt(c.getColumnIndexOrThrow("ClientId")));
        item.setClientName(c.getString(c.getColumnIndexOrThrow("ClientName")));
    }
}
