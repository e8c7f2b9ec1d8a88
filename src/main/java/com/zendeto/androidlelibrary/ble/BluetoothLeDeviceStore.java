package com.zendeto.androidlelibrary.ble;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices one scanner has seen, one entry per address, the latest advertisement winning.
 */
public class BluetoothLeDeviceStore {
    private final List<SmartDevice> deviceList = new ArrayList<>();

    /**
     * Keeps the device; returns true when its address was not in the store yet.
     */
    synchronized boolean addDevice(SmartDevice device) {
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getAddress().equalsIgnoreCase(device.getAddress())) {
                deviceList.set(i, device);
                return false;
            }
        }
        deviceList.add(device);
        return true;
    }

    synchronized void clear() {
        deviceList.clear();
    }

    /**
     * A copy: the diagnostic screen's adapter refills the list it holds from this one, in place.
     */
    public synchronized List<SmartDevice> getDeviceList() {
        return new ArrayList<>(deviceList);
    }
}
