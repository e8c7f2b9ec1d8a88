/*
 * Holds one scanned device: the identity fixed at construction (address, name, BLE type, RSSI,
 * timestamp) and the advertised status that setAdvertisedStatus fills in later, splitting a flags
 * word into four booleans. Until setAdvertisedStatus runs, the status fields keep their defaults:
 * an empty serial number, null type and model, zero numbers and false flags. The password is not
 * advertised; callers set it before SmartDeviceManager.connect, whose password step reads it.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;

/**
 * One advertising device as the scanner decoded it, and the password to connect with.
 */
public class SmartDevice {

    /**
     * The kind of device the advertisement was recognised as; fixed at construction and returned
     * by getBLEType.
     */
    public enum BLETYPE {
        SMART_DEVICE,
        DFU_DEVICE,
        BRIVOTEC_DEVICE,
        UNKNOWN
    }

    /**
     * Package-private so SmartDeviceManager can open the GATT connection on it with connectGatt.
     */
    final BluetoothDevice bluetoothDevice;
    private final String address;
    private final String name;
    private final BLETYPE bleType;
    private final int rssi;
    private final long timestamp;
    private SmartDeviceType smartDeviceType;
    /**
     * Empty rather than null until setAdvertisedStatus runs, so a device seen without that call
     * still has a usable serial number.
     */
    private String serialNumber = "";
    /**
     * Null until setPassword is called; SmartDeviceManager then sends an empty password.
     */
    private String password;
    private double firmwareVersion;
    private boolean doorOpen;
    private boolean powerStatus;
    private boolean communicationOkay;
    private boolean temperatureSensorFaulty;
    private int batteryLevel;
    private int gprsStatus;
    private int lastGprsActivityTimeInMinute;
    private SmartDeviceModel smartDeviceModel;

    /**
     * Needs a non-null bluetoothDevice, since the address is read from it here; a null name
     * becomes the empty string, so getName never returns null.
     */
    SmartDevice(BluetoothDevice bluetoothDevice, String name, BLETYPE bleType, int rssi, long timestamp) {
        this.bluetoothDevice = bluetoothDevice;
        this.address = bluetoothDevice.getAddress();
        this.name = name == null ? "" : name;
        this.bleType = bleType;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    /**
     * Fills the fields of the smart-device advertisement (see BluetoothLeScanner).
     */
    void setAdvertisedStatus(SmartDeviceType type, String serialNumber, double firmwareVersion, int flags, int batteryLevel,
                             int gprsStatus, int lastGprsActivityTimeInMinute, SmartDeviceModel smartDeviceModel) {
        this.smartDeviceType = type;
        this.serialNumber = serialNumber;
        this.firmwareVersion = firmwareVersion;
        // Each flag is one bit of the flags word, tested against the masks in BluetoothLeScanner;
        // e.g. flags with only FLAG_DOOR_OPEN set give doorOpen true and the other three false.
        this.doorOpen = (flags & BluetoothLeScanner.FLAG_DOOR_OPEN) != 0;
        this.powerStatus = (flags & BluetoothLeScanner.FLAG_MAINS_POWER) != 0;
        this.communicationOkay = (flags & BluetoothLeScanner.FLAG_COMMUNICATION_OK) != 0;
        this.temperatureSensorFaulty = (flags & BluetoothLeScanner.FLAG_TEMPERATURE_SENSOR_FAULTY) != 0;
        this.batteryLevel = batteryLevel;
        this.gprsStatus = gprsStatus;
        this.lastGprsActivityTimeInMinute = lastGprsActivityTimeInMinute;
        this.smartDeviceModel = smartDeviceModel;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The address the cloud knows the device by; empty when it is the Bluetooth address.
     */
    public String getCloudAddress() {
        return "";
    }

    public String getName() {
        return name;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public SmartDeviceType getSmartDeviceType() {
        return smartDeviceType;
    }

    /**
     * Returns 0 while the type is unknown (null); no SmartDeviceType uses id 0, so 0 cannot be
     * mistaken for a real type.
     */
    public int getSmartDeviceTypeId() {
        return smartDeviceType == null ? 0 : smartDeviceType.getSmartDeviceTypeId();
    }

    /**
     * Brivotec devices do not advertise their type: the app sets it from the part number.
     */
    public void setBrivotecSmartDeviceType(SmartDeviceType smartDeviceType) {
        // Replaces any type set by setAdvertisedStatus; getSmartDeviceTypeId follows the new
        // value.
        this.smartDeviceType = smartDeviceType;
    }

    public BLETYPE getBLEType() {
        return bleType;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean isDoorOpen() {
        return doorOpen;
    }

    /**
     * True when FLAG_MAINS_POWER was set in the advertised flags.
     */
    public boolean isPowerStatus() {
        return powerStatus;
    }

    public boolean isCommunicationOkay() {
        return communicationOkay;
    }

    public boolean isTemperatureSensorFaulty() {
        return temperatureSensorFaulty;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getGprsStatus() {
        return gprsStatus;
    }

    public int getLastGprsActivityTimeInMinute() {
        return lastGprsActivityTimeInMinute;
    }

    public SmartDeviceModel getSmartDeviceModel() {
        return smartDeviceModel;
    }
}
