/*
 * Builds a device type's default settings from one JSONObject in the constructor, the class's only
 * method, into public fields that callers read directly. Every key is optional: optString falls
 * back to the given default and optInt to 0 unless a fallback is passed, so a missing key never
 * throws. Several fields take their values from keys of other names. Each frame flag is read once
 * and copied into both of its fields.
 */
package com.zendeto.androidlelibrary.webservice;

import org.json.JSONObject;

/**
 * A device type's default settings, read from the configuration JSON the server sends for it (the
 * keys of config.model.SmartDeviceTypeConfig; numbers may come as text). Callers overwrite the
 * identity fields (UUID, major, minor, namespace, instance, URL) with the device's own values and
 * write the rest into the device. Frame flags are 1 (on) or 0 (off); both spellings of a flag hold
 * the same value.
 */
public class SmartDeviceDefaultConfiguration {
    /**
     * Only iBeaconUUID defaults to null when its key is missing; the other strings default to ""
     * or, for BatteryModeTimeOut, "0".
     */
    public String iBeaconUUID;
    public String UIDNameSpace;
    public String UIDInstanceId;
    public String URLstring;
    public String BatteryModeTimeOut;

    /**
     * int settings: optInt gives 0 for a missing key or one whose value is not a number.
     */
    public int MajorVersion;
    public int MinorVersion;
    public int GlobalTXPower;
    public int RSSIat1meter;
    /**
     * Short fields are filled by casting optInt's result, which keeps only the low 16 bits: 40000
     * becomes -25536, while values up to 32767 pass unchanged.
     */
    public short AdvertisementFrequency;
    public int HealthInterval;
    public int EnvironmentEventInterval;
    public int SmartTrackAONHealthInterval;
    public int GPRSInterval;
    public int GPSInterval;
    public int WifiWithoutMotionInterval;
    public int WifiWithMotionInterval;
    public int StopMovementDetectInterval;

    public int IBeaconTXPower;
    public int IBeaconEnergySavingTXPower;
    public short IBeaconAdvertisementInterval;
    public short IBeaconEnergySavingAdvertiseInterval;
    public int EddyStoneUIDTXPower;
    public int EddyStoneUIDEnergySavingTXPower;
    public short EddyStoneUIDAdvertisementInterval;
    public short EddyStoneUIDEnergySavingAdvertiseInterval;
    public int EddyStoneURLTXPower;
    public int EddyStoneURLEnergySavingTXPower;
    public short EddyStoneURLAdvertisementInterval;
    public short EddyStoneURLEnergySavingAdvertiseInterval;
    public int EddyStoneTLMTXPower;
    public int EddyStoneTLMEnergySavingTXPower;
    public short EddyStoneTLMAdvertisementInterval;
    public short EddyStoneTLMEnergySavingAdvertiseInterval;

    /**
     * Each line pairs two spellings of one flag; the constructor assigns both from a single key,
     * so they agree after construction.
     */
    public int iBeaconFrame, iBeaconframe;
    public int iBeaconFrameEnergySaving, iBeaconframeEnergySaving;
    public int uidFrame, UIDFrame;
    public int urlFrame, URLframe;
    public int tlmFrame, TLMFrame;
    public int eddyStoneUIDEnergySaving, eddyStoneUIDenergySaving;
    public int eddyStoneURLEnergySaving, eddyStoneURLenergySaving;
    public int eddyStoneTLMEnergySaving, eddyStoneTLMenergySaving;

    public SmartDeviceDefaultConfiguration(JSONObject json) {
        iBeaconUUID = json.optString("iBeaconUUID", null);
        UIDNameSpace = json.optString("UIDNameSpace", "");
        UIDInstanceId = json.optString("UIDInstanceId", "");
        URLstring = json.optString("URLstring", "");
        BatteryModeTimeOut = json.optString("BatteryModeTimeOut", "0");

        MajorVersion = json.optInt("MajorVersion");
        MinorVersion = json.optInt("MinorVersion");
        GlobalTXPower = json.optInt("GlobalTXPower");
        RSSIat1meter = json.optInt("RSSIat1meter");
        // AdvertisementFrequency is read from the key AdvertisementInterval, then cut to a short.
        AdvertisementFrequency = (short) json.optInt("AdvertisementInterval");
        HealthInterval = json.optInt("HealthInterval");
        // EnvironmentEventInterval comes from the key HealthEventInterval.
        EnvironmentEventInterval = json.optInt("HealthEventInterval");
        // Falls back to HealthInterval, which is why that line runs first: with HealthInterval 300
        // and no SmartTrackAONHealthInterval key, this is 300 too.
        SmartTrackAONHealthInterval = json.optInt("SmartTrackAONHealthInterval", HealthInterval);
        GPRSInterval = json.optInt("GPRSInterval");
        GPSInterval = json.optInt("GPSInterval");
        // Both Wifi intervals are read from the GPS keys, GPSWithoutMotionInterval and
        // GPSWithMotionInterval.
        WifiWithoutMotionInterval = json.optInt("GPSWithoutMotionInterval");
        WifiWithMotionInterval = json.optInt("GPSWithMotionInterval");
        StopMovementDetectInterval = json.optInt("StopMovementDetectInterval");

        IBeaconTXPower = json.optInt("IBeaconTXPower");
        IBeaconEnergySavingTXPower = json.optInt("IBeaconEnergySavingTXPower");
        // Each frame type has a TX power and an interval for normal and energy-saving modes; every
        // interval goes through the same short cast.
        IBeaconAdvertisementInterval = (short) json.optInt("IBeaconAdvertisementInterval");
        IBeaconEnergySavingAdvertiseInterval = (short) json.optInt("IBeaconEnergySavingAdvertiseInterval");
        EddyStoneUIDTXPower = json.optInt("EddyStoneUIDTXPower");
        EddyStoneUIDEnergySavingTXPower = json.optInt("EddyStoneUIDEnergySavingTXPower");
        EddyStoneUIDAdvertisementInterval = (short) json.optInt("EddyStoneUIDAdvertisementInterval");
        EddyStoneUIDEnergySavingAdvertiseInterval = (short) json.optInt("EddyStoneUIDEnergySavingAdvertiseInterval");
        EddyStoneURLTXPower = json.optInt("EddyStoneURLTXPower");
        EddyStoneURLEnergySavingTXPower = json.optInt("EddyStoneURLEnergySavingTXPower");
        EddyStoneURLAdvertisementInterval = (short) json.optInt("EddyStoneURLAdvertisementInterval");
        EddyStoneURLEnergySavingAdvertiseInterval = (short) json.optInt("EddyStoneURLEnergySavingAdvertiseInterval");
        EddyStoneTLMTXPower = json.optInt("EddyStoneTLMTXPower");
        EddyStoneTLMEnergySavingTXPower = json.optInt("EddyStoneTLMEnergySavingTXPower");
        EddyStoneTLMAdvertisementInterval = (short) json.optInt("EddyStoneTLMAdvertisementInterval");
        EddyStoneTLMEnergySavingAdvertiseInterval = (short) json.optInt("EddyStoneTLMEnergySavingAdvertiseInterval");

        // Chained assignment: one key fills both fields, e.g. "iBeaconframe": 1 sets iBeaconFrame
        // and iBeaconframe to 1, and a missing key sets both to 0.
        iBeaconFrame = iBeaconframe = json.optInt("iBeaconframe");
        iBeaconFrameEnergySaving = iBeaconframeEnergySaving = json.optInt("iBeaconframeEnergySaving");
        // Only the spelling given here is looked up as a key; the paired field name is never read
        // from the JSON.
        uidFrame = UIDFrame = json.optInt("UIDFrame");
        urlFrame = URLframe = json.optInt("URLframe");
        tlmFrame = TLMFrame = json.optInt("TLMFrame");
        eddyStoneUIDEnergySaving = eddyStoneUIDenergySaving = json.optInt("eddyStoneUIDenergySaving");
        eddyStoneURLEnergySaving = eddyStoneURLenergySaving = json.optInt("eddyStoneURLenergySaving");
        eddyStoneTLMEnergySaving = eddyStoneTLMenergySaving = json.optInt("eddyStoneTLMenergySaving");
    }
}
