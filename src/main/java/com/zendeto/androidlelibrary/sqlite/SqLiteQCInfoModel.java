/*
 * Maps one QCInfo row, the result of a single quality check, to and from an object for
 * SQLiteModel. GetColumnValues writes twelve text or int fields and four boolean flags, storing
 * each flag as 1 or 0. fetch reads the Id key through setId and turns each flag column back into a
 * boolean by comparing it to 1. Every field except QcType has a getter and a setter, and QcType
 * only has a setter.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the QCInfo table: one row per QC result; QCType tells which QC it was and
 * ErrorType is 1 when the check passed.
 */
public final class SqLiteQCInfoModel extends SQLiteModel<SqLiteQCInfoModel> {
    private String CoolerSN;
    private String BTSN;
    private String MacAddress;
    private int ErrorType;
    /**
     * The field is QcType but the column is QCType; GetColumnValues and fetch both use the column
     * spelling.
     */
    private int QcType;
    /**
     * Date and DateTime are separate text columns set by the caller. Nothing here derives one from
     * the other or checks their format.
     */
    private String Date;
    private String DateTime;
    private String Message;
    private String AssociatedCoolerSN;
    private String AssociatedSmartDeviceSN;
    private String AssociatedClient;
    private String SelectedClient;
    /**
     * The four check flags exist only as booleans in memory; in the table each one is an integer
     * column.
     */
    private boolean SDCheck;
    private boolean CoolerCheck;
    private boolean BrivotecCheck;
    private boolean GMC5Check;

    public String getCoolerSN() {
        return CoolerSN;
    }

    public void setCoolerSN(String coolerSN) {
        CoolerSN = coolerSN;
    }

    public String getBTSN() {
        return BTSN;
    }

    public void setBTSN(String bTSN) {
        BTSN = bTSN;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public int getErrorType() {
        return ErrorType;
    }

    public void setErrorType(int errorType) {
        ErrorType = errorType;
    }

    public void setQcType(int qcType) {
        QcType = qcType;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getAssociatedCoolerSN() {
        return AssociatedCoolerSN;
    }

    public void setAssociatedCoolerSN(String associatedCoolerSN) {
        AssociatedCoolerSN = associatedCoolerSN;
    }

    public String getAssociatedSmartDeviceSN() {
        return AssociatedSmartDeviceSN;
    }

    public void setAssociatedSmartDeviceSN(String associatedSmartDeviceSN) {
        AssociatedSmartDeviceSN = associatedSmartDeviceSN;
    }

    public String getAssociatedClient() {
        return AssociatedClient;
    }

    public void setAssociatedClient(String associatedClient) {
        AssociatedClient = associatedClient;
    }

    public String getSelectedClient() {
        return SelectedClient;
    }

    public void setSelectedClient(String selectedClient) {
        SelectedClient = selectedClient;
    }

    public boolean isSDCheck() {
        return SDCheck;
    }

    public void setSDCheck(boolean sDCheck) {
        SDCheck = sDCheck;
    }

    public boolean isCoolerCheck() {
        return CoolerCheck;
    }

    public void setCoolerCheck(boolean coolerCheck) {
        CoolerCheck = coolerCheck;
    }

    public boolean isBrivotecCheck() {
        return BrivotecCheck;
    }

    public void setBrivotecCheck(boolean brivotecCheck) {
        BrivotecCheck = brivotecCheck;
    }

    public boolean isGMC5Check() {
        return GMC5Check;
    }

    public void setGMC5Check(boolean gMC5Check) {
        GMC5Check = gMC5Check;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("CoolerSN", CoolerSN);
        values.put("BTSN", BTSN);
        values.put("MacAddress", MacAddress);
        values.put("ErrorType", ErrorType);
        values.put("QCType", QcType);
        values.put("Date", Date);
        values.put("DateTime", DateTime);
        values.put("Message", Message);
        values.put("AssociatedCoolerSN", AssociatedCoolerSN);
        values.put("AssociatedSmartDeviceSN", AssociatedSmartDeviceSN);
        values.put("AssociatedClient", AssociatedClient);
        values.put("SelectedClient", SelectedClient);
        // Each flag is written as 1 for true and 0 for false, the only two values this class
        // writes to these columns.
        values.put("SDCheck", SDCheck ? 1 : 0);
        values.put("CoolerCheck", CoolerCheck ? 1 : 0);
        values.put("BrivotecCheck", BrivotecCheck ? 1 : 0);
        values.put("GMC5Check", GMC5Check ? 1 : 0);
        return values;
    }

    @Override
    protected String getTableName() {
        return "QCInfo";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteQCInfoModel create() {
        return new SqLiteQCInfoModel();
    }

    @Override
    protected void fetch(SqLiteQCInfoModel item, Cursor c) {
        // Id is read here but never put by GetColumnValues, so the row's key comes only from the
        // table.
        item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
        item.setCoolerSN(c.getString(c.getColumnIndexOrThrow("CoolerSN")));
        item.setBTSN(c.getString(c.getColumnIndexOrThrow("BTSN")));
        item.setMacAddress(c.getString(c.getColumnIndexOrThrow("MacAddress")));
        item.setErrorType(c.getInt(c.getColumnIndexOrThrow("ErrorType")));
        item.setQcType(c.getInt(c.getColumnIndexOrThrow("QCType")));
        item.setDate(c.getString(c.getColumnIndexOrThrow("Date")));
        item.setDateTime(c.getString(c.getColumnIndexOrThrow("DateTime")));
        item.setMessage(c.getString(c.getColumnIndexOrThrow("Message")));
        item.setAssociatedCoolerSN(c.getString(c.getColumnIndexOrThrow("AssociatedCoolerSN")));
        item.setAssociatedSmartDeviceSN(c.getString(c.getColumnIndexOrThrow("AssociatedSmartDeviceSN")));
        item.setAssociatedClient(c.getString(c.getColumnIndexOrThrow("AssociatedClient")));
        item.setSelectedClient(c.getString(c.getColumnIndexOrThrow("SelectedClient")));
        // Only an exact 1 counts as true, so a stored 0, 2 or -1 reads back as false. A row
        // written by GetColumnValues always round-trips, because it only writes 0 or 1.
        item.setSDCheck(c.getInt(c.getColumnIndexOrThrow("SDCheck")) == 1);
        item.setCoolerCheck(c.getInt(c.getColumnIndexOrThrow("CoolerCheck")) == 1);
        item.setBrivotecCheck(c.getInt(c.getColumnIndexOrThrow("BrivotecCheck")) == 1);
        item.setGMC5Check(c.getInt(c.getColumnIndexOrThrow("GMC5Check")) == 1);
    }
}
