/*
 * Reads and writes one controller model's temperature, setpoint, clock and timezone through the
 * device's register calls, and decodes its periodic and event log records. Each device method
 * returns a Pair of an outcome code and a value; the value may be null. On a read, the first
 * element of the reply is compared with an expected code, and a match selects the success outcome.
 * setTimestamp and setTimezone each write their data and then flip coil 0, so both share that coil
 * and each call inverts it once more. Periodic records use a 14-byte layout, decoded the same way
 * for CSV rows and for JSON.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.util.Pair;

import com.brivotec.carelbtlesdk.tasks.LogUtils;

import java.nio.ByteBuffer;
import java.util.Locale;

import org.json.JSONObject;

public class CarelbCU extends BrivotecPJEZSmall {

    @Override
    public Pair<Integer, Float> getTemperature(BrivotecBLEDevice device, int slaveId) throws InterruptedException {
        int ret = 0;
        Float value = null;
        // Register 43 holds the temperature in tenths of a degree, and only its first two bytes
        // are decoded.
        Pair<Integer, byte[]> msgRet01 = device.read03(43, 1, slaveId);
        int msg = msgRet01.first;
        byte[] b_resp01 = msgRet01.second;
        if (msg == 31){
            if (b_resp01!= null){
                ByteBuffer wf = ByteBuffer.wrap(b_resp01);
                wf.position(0);
                // The short is signed and big-endian, so bytes 0xFF 0x38 give -200, which becomes
                // -20.0.
                value = (float) wf.getShort() / 10.0f;
            }
            // A 31 reply returns 800 even when the payload is null, so callers can get success
            // with a null value.
            ret = 800;
        }else {
            ret = 801;
        }


        return new Pair<>(ret, value);
    }

    @Override
    public Pair<Integer, Void> setSetpoint(BrivotecBLEDevice device, float temperature, int slaveId) throws InterruptedException {
        int ret = 0;
        // The cast truncates toward zero, so 4.56 becomes 45 (0x002D) and the device stores 4.5.
        // Only a 161 reply counts as success.
        if ((device.write16(42, ByteBuffer.allocate(2).putShort((short) (temperature * 10.0f)).array(), slaveId).first ).equals(161) ){ ret = 600;}
        else {ret = 601;}
        return new Pair<>(ret, null);
    }

    @Override
    public Pair<Integer, Float> getSetpoint(BrivotecBLEDevice device, int slaveId) throws InterruptedException {
        int ret = 0;
        Float value = null;
        // This is the same register that setSetpoint writes, and it uses the same tenths scaling.
        Pair<Integer, byte[]> msgRet01 = device.read03(42, 1, slaveId);
        int msg = msgRet01.first;
        byte[] b_resp01 = msgRet01.second;
        if (msg == 31){
            if (b_resp01 != null){
                ByteBuffer wf = ByteBuffer.wrap(b_resp01);
                wf.position(0);
                value = (float) wf.getShort() / 10.0f;

            }
            ret = 700;
        }else{
            ret = 701;
        }
        return new Pair<>(ret, value);
    }

    @Override
    protected StringBuilder extractCSVrow(Byte[] log, int offset) {
        StringBuilder stringBuilder = new StringBuilder();
        float actualSetpoint =  LogUtils.decodeFloat(log, offset + 0);
        float internalTemp =  LogUtils.decodeFloat(log, offset + 4);
        int comp = (int) (LogUtils.decodeByte(log, offset + 8)) & 0xFF;
        int compStart =(int) (LogUtils.decodeByte(log, offset + 9)) & 0xFF;
        int doorLong = (int) (LogUtils.decodeByte(log, offset + 10)) & 0xFF;
        int doorShort = (int) (LogUtils.decodeShort(log, offset + 11)) & 0xFFFF;
        int light = (int) (LogUtils.decodeByte(log, offset + 13)) & 0xFF;

        // The row starts with a comma and ends with a newline, and fills the seven data columns
        // after TIMESTAMP in getCSVHeader.
        stringBuilder.append(String.format(Locale.US,", %.2f,", actualSetpoint))
                .append(String.format(Locale.US," %.2f,", internalTemp))
                .append(String.format(Locale.US," %d,", comp))
                .append(String.format(Locale.US," %d,", compStart))
                .append(String.format(Locale.US," %d,", doorLong))
                .append(String.format(Locale.US," %d,", doorShort))
                .append(String.format(Locale.US," %d\n", light));

        return stringBuilder;
    }

    @Override
    protected JSONObject decodeEventLogRecord(int offset, int length, Byte[] log, int timestampIndex, int type) {
        JSONObject objDec = new JSONObject();
        try {
            // Timestamps are stored as 4-byte slots, so slot 3 starts at byte 12.
            objDec.put("DT", LogUtils.decodeTimestamp(log, timestampIndex * 4));
            // Any type other than 1, 2 or 3 leaves only DT in the object.
            switch (type) {
                case 1:
                    objDec.put("LOG_St", String.format(Locale.US, "%.2f", LogUtils.decodeFloat(log, offset)));
                    break;
                case 2:
                    objDec.put("LOG_Alarm", String.format(Locale.US, "%d", (int) (LogUtils.decodeByte(log, offset)) & 0xFF));
                    objDec.put("LOG_AlarmStatus", LogUtils.decodeBoolean(log, offset + 1));
                    break;
                case 3:
                    objDec.put("LOG_BlackOut", String.format(Locale.US, "%d", (int) (LogUtils.decodeShort(log, offset)) & 0xFF));
                    break;
            }
        } catch (Exception ex) {
            // A decode failure is only printed, and the object is returned with whatever keys were
            // already put.
            ex.printStackTrace();
        }
        return objDec;
    }


    @Override
    public Pair<Integer, Void> setTimestamp(BrivotecBLEDevice device, int timestamp, int slaveId) throws InterruptedException {
        int ret = 0;
        // Big-endian order, so 0x01020304 becomes bytes 1, 2, 3, 4.
        byte[] data = new byte[Integer.BYTES];
        data[0] = (byte) (timestamp >> 24);
        data[1] = (byte) (timestamp >> 16);
        data[2] = (byte) (timestamp >> 8);
        data[3] = (byte) (timestamp);


        // The time is written before the coil is read, so it may already be stored when the method
        // later returns 401.
        boolean writeTime = ((device.write16(0, data, slaveId)).first).equals(161);
        Pair<Integer, byte[]> msgRet01 = device.read01(0, 1, slaveId);
        // If the coil read does not reply 11, the method stops here without flipping the coil.
        if (msgRet01.first != 11){
            return new Pair<>(401, null);
        }
        // Toggle the timestamp state coil
        boolean writeFlag;
        // A zero first byte writes true and any other value writes false; only a 51 reply counts.
        if (msgRet01.second[0] == 0)
            writeFlag = (device.write05(0, true, slaveId).first).equals(51);
        else
            writeFlag = (device.write05(0, false, slaveId).first).equals(51);

        // Both writes have already run, so the non-short-circuit & changes nothing. A 400 needs
        // both to succeed.
        if (writeTime & writeFlag){
            ret = 400;
        }else{
            ret = 401;
        }

        return new Pair<>(ret, null);
    }

    @Override
    public Pair<Integer, Integer> getTimestamp(BrivotecBLEDevice device, int slaveId) throws InterruptedException {
        int ret = 0;
        Integer timestamp = null;
        // Two registers give the four bytes of the timestamp.
        Pair<Integer, byte[]> msgRet04 = device.read04(0, 2, slaveId);
        int msg = msgRet04.first;
        byte[] b_resp04 = msgRet04.second;
        if (msg == 41){
            if (b_resp04 != null){

                // Only byte 0 is left unmasked, because its sign lands in the top bits anyway. For
                // example, 0x01 0x02 0x03 0x04 gives 0x01020304.
                timestamp = (b_resp04[0] << 24)
                        | ((b_resp04[1] & 0xFF) << 16)
                        | ((b_resp04[2] & 0xFF) << 8)
                        | (b_resp04[3] & 0xFF);
            }
            ret = 500;
        }else{
            ret = 501;
        }
        return new Pair<>(ret, timestamp);
    }

    @Override
    public Pair<Integer, Void> setTimezone(BrivotecBLEDevice device, String timezone, int slaveId) throws InterruptedException {
        int ret = 0;
        // The field is a fixed 40 bytes. Longer names are cut after 40 characters and shorter ones
        // are padded with zero bytes.
        byte[] data = new byte[40];
        int i = 0;
        // Characters are stored with the bytes of each pair swapped
        while (i < timezone.length() && i < data.length) {
            // "UTC" becomes T, U, 0, C: the odd last character goes to the second slot and leaves
            // its partner zero.
            data[i + 1] = (byte) timezone.charAt(i);
            if (i + 1 < timezone.length())
                data[i] = (byte) timezone.charAt(i + 1);
            i += 2;
        }
        // Written from register 2, then coil 0 is flipped just as in setTimestamp.
        boolean write = (device.write16(2, data, slaveId).first).equals(161);

        Pair<Integer, byte[]> msgRet01 = device.read01(0, 1, slaveId);

        if (msgRet01.first != 11){
            return new Pair<>(101, null);
        }

        boolean writeFlag;
        if (msgRet01.second[0] == 0)
            writeFlag = (device.write05(0, true, slaveId).first).equals(51);
        else
            writeFlag = (device.write05(0, false, slaveId).first).equals(51);

        if (write & writeFlag){
            ret = 100;
        }else{
            ret = 101;
        }
        return new Pair<>(ret, null);
    }

    @Override
    public Pair<Integer, String> getTimezone(BrivotecBLEDevice device, int slaveId) throws InterruptedException {
        int ret = 0;
        String value = null;
        Pair<Integer, byte[]> msgRet01 = device.read03(2, 40, slaveId);
        int msg = msgRet01.first;
        byte[] b_resp01 = msgRet01.second;


        if (msg == 31){
            // This undoes the pair swap from setTimezone, so T, U, 0, C becomes U, T, C, 0.
            for (int k = 0; k < b_resp01.length; k += 2) {
                byte cam = b_resp01[k];
                b_resp01[k] = b_resp01[k + 1];
                b_resp01[k + 1] = cam;
            }

            // trim drops the zero padding as well as spaces, because it removes every character at
            // or below a space.
            value = new String(b_resp01).trim();
            ret = 200;


        }else{
            ret = 201;
        }
        return new Pair<>(ret, value);
    }

    @Override
    public Pair<Integer, Void> refreshEEPROM(BrivotecBLEDevice device, int slaveId) throws InterruptedException {
        // Returns a fixed outcome code without contacting the device.
        return new Pair<>(1020, null);
    }

    @Override
    public Pair<Integer, Void> resetLogs(BrivotecBLEDevice device, int slaveId) throws InterruptedException {
        // Like refreshEEPROM, this only returns its code and sends nothing.
        return new Pair<>(1030, null);
    }

    @Override
    protected JSONObject getPeriodicLogRecordDecodeJson(Byte[] raw, int offset) {
        JSONObject obj = new JSONObject();
        try {

            float actualSetpoint =  LogUtils.decodeFloat(raw, offset + 0);
            float internalTemp =  LogUtils.decodeFloat(raw, offset + 4);
            int comp = (int) (LogUtils.decodeByte(raw, offset + 8)) & 0xFF;
            int compStart =(int) (LogUtils.decodeByte(raw, offset + 9)) & 0xFF;
            int doorLong = (int) (LogUtils.decodeByte(raw, offset + 10)) & 0xFF;
            int doorShort = (int) (LogUtils.decodeShort(raw, offset + 11)) & 0xFFFF;
            int light = (int) (LogUtils.decodeByte(raw, offset + 13)) & 0xFF;

            obj.put("A_S_POINT", String.format(Locale.US, "%.2f", actualSetpoint));
            obj.put("TEMP", String.format(Locale.US, "%.2f", internalTemp));

            obj.put("COMP", comp);

            obj.put("COMP_S", compStart);

            obj.put("DL", doorLong);
                obj.put("DS", doorShort);

                obj.put("LIGHT", light);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return obj;
    }

    @Override
    protected String getCSVHeader() {
        // One TIMESTAMP column followed by seven data columns, in the order extractCSVrow writes
        // them.
        return "TIMESTAMP, LOG_ACTUAL_SET_POINT, LOG_TEMPERATURE, LOG_COMPRESSOR, LOG_COMPRESSOR_START, LOG_DOOR_LONG, LOG_DOOR_SHORT, LOG_LIGHT \n";
    }

    @Override
    public String getCSVNULL() {
        // Seven NULL fields, one for each data column, which stand in for a record that could not
        // be read.
        return ",NULL,NULL,NULL,NULL,NULL,NULL,NULL\n";
    }


}
