package com.zendeto.androidlelibrary.ble;

/**
 * What a scan looks for. The installation scans report only devices of the type being installed.
 */
public enum ScanType {
    SmartDevices,
    SmartAndDFUDevice,
    SmartTrackBLE,
    SmartTrackAONInstallation,
    FFMBInstallation,
    FFXInstallation,
    FFXYInstallation,
    JEAInstallation
}
