// Stand-in for the Brivotec (Carel) BLE SDK's device-profile base class, written from its subclass CarelbCU.
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.util.Pair;

import org.json.JSONObject;

public abstract class BrivotecPJEZSmall {

    public abstract Pair<Integer, Float> getTemperature(BrivotecBLEDevice device, int slaveId) throws InterruptedException;

    public abstract Pair<Integer, Void> setSetpoint(BrivotecBLEDevice device, float temperature, int slaveId) throws InterruptedException;

    public abstract Pair<Integer, Float> getSetpoint(BrivotecBLEDevice device, int slaveId) throws InterruptedException;

    public abstract Pair<Integer, Void> setTimestamp(BrivotecBLEDevice device, int timestamp, int slaveId) throws InterruptedException;

    public abstract Pair<Integer, Integer> getTimestamp(BrivotecBLEDevice device, int slaveId) throws InterruptedException;

    public abstract Pair<Integer, Void> setTimezone(BrivotecBLEDevice device, String timezone, int slaveId) throws InterruptedException;

    public abstract Pair<Integer, String> getTimezone(BrivotecBLEDevice device, int slaveId) throws InterruptedException;

    public abstract Pair<Integer, Void> refreshEEPROM(BrivotecBLEDevice device, int slaveId) throws InterruptedException;

    public abstract Pair<Integer, Void> resetLogs(BrivotecBLEDevice device, int slaveId) throws InterruptedException;

    protected abstract StringBuilder extractCSVrow(Byte[] log, int offset);

    protected abstract JSONObject decodeEventLogRecord(int offset, int length, Byte[] log, int timestampIndex, int type);

    protected abstract JSONObject getPeriodicLogRecordDecodeJson(Byte[] raw, int offset);

    protected abstract String getCSVHeader();

    public abstract String getCSVNULL();
}
