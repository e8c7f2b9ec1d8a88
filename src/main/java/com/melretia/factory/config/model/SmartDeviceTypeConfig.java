/*
 * Carries one device type's settings, as Gson binds them from the object under key
 * "SmartDeviceTypeConfig" in SmartDeviceTypeConfigBase. Every value is a String holding the
 * reply's text, so a JSON number such as 30 becomes "30", and nothing here parses, validates or
 * converts units. Keys fall into groups by prefix: general intervals and power; frame settings for
 * the iBeacon, URL, UID and TLM groups, each with energy-saving variants; a start and end time;
 * and GPRS, GPS and movement intervals. Accessors only read or replace their own field, with no
 * shared state or required call order.
 */
package com.melretia.factory.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmartDeviceTypeConfig {

    /**
     * Separate from the "HealthInterval" key bound further down; a reply may set either, both or
     * neither, and neither falls back to the other.
     */
    @SerializedName("HealthEventInterval")
    @Expose
    private String healthEventInterval;

    /**
     * General advertisement interval, followed by the global power key; the per-frame groups below
     * keep their own interval and power keys, and nothing here picks between them.
     */
    @SerializedName("AdvertisementInterval")
    @Expose
    private String advertisementInterval;

    @SerializedName("GlobalTXPower")
    @Expose
    private String globalTXPower;

    /**
     * This key begins with a lowercase i while "IBeaconAdvertisementInterval" and "IBeaconTXPower"
     * begin with an uppercase I; Gson matches names exactly, so a reply using the other casing
     * leaves the field null.
     */
    @SerializedName("iBeaconframe")
    @Expose
    private String iBeaconframe;

    /**
     * Held as raw text with no format or length check.
     */
    @SerializedName("iBeaconUUID")
    @Expose
    private String iBeaconUUID;

    /**
     * Kept as text, so comparing two versions with String.compareTo puts "10" before "9"; parse to
     * a number first when order matters.
     */
    @SerializedName("MajorVersion")
    @Expose
    private String majorVersion;

    @SerializedName("MinorVersion")
    @Expose
    private String minorVersion;

    /**
     * Any sign or unit suffix in the reply is kept as-is because the value is never parsed.
     */
    @SerializedName("RSSIat1meter")
    @Expose
    private String rSSIat1meter;

    @SerializedName("IBeaconAdvertisementInterval")
    @Expose
    private String iBeaconAdvertisementInterval;

    @SerializedName("IBeaconTXPower")
    @Expose
    private String iBeaconTXPower;

    /**
     * Energy-saving variant of the frame above, with its own interval and power keys in the next
     * two fields rather than reusing the normal ones.
     */
    @SerializedName("iBeaconframeEnergySaving")
    @Expose
    private String iBeaconframeEnergySaving;

    @SerializedName("IBeaconEnergySavingAdvertiseInterval")
    @Expose
    private String iBeaconEnergySavingAdvertiseInterval;

    @SerializedName("IBeaconEnergySavingTXPower")
    @Expose
    private String iBeaconEnergySavingTXPower;

    @SerializedName("URLframe")
    @Expose
    private String uRLframe;

    /**
     * Stored exactly as received; nothing checks length, scheme or encoding.
     */
    @SerializedName("URLstring")
    @Expose
    private String uRLstring;

    @SerializedName("EddyStoneURLAdvertisementInterval")
    @Expose
    private String eddyStoneURLAdvertisementInterval;

    @SerializedName("EddyStoneURLTXPower")
    @Expose
    private String eddyStoneURLTXPower;

    /**
     * Lowercase e again, while its sibling keys start with EddyStone; the same pattern repeats for
     * "eddyStoneUIDenergySaving" and "eddyStoneTLMenergySaving", so copy key casing exactly when
     * adding fields.
     */
    @SerializedName("eddyStoneURLenergySaving")
    @Expose
    private String eddyStoneURLenergySaving;

    @SerializedName("EddyStoneURLEnergySavingAdvertiseInterval")
    @Expose
    private String eddyStoneURLEnergySavingAdvertiseInterval;

    @SerializedName("EddyStoneURLEnergySavingTXPower")
    @Expose
    private String eddyStoneURLEnergySavingTXPower;

    /**
     * UIDFrame starts a group whose namespace and instance id follow; like the other frame keys it
     * is kept as text whatever JSON type the reply uses.
     */
    @SerializedName("UIDFrame")
    @Expose
    private String uIDFrame;

    /**
     * Namespace and instance id are plain strings; nothing checks their length or hex content.
     */
    @SerializedName("UIDNameSpace")
    @Expose
    private String uIDNameSpace;

    @SerializedName("UIDInstanceId")
    @Expose
    private String uIDInstanceId;

    @SerializedName("EddyStoneUIDAdvertisementInterval")
    @Expose
    private String eddyStoneUIDAdvertisementInterval;

    @SerializedName("EddyStoneUIDTXPower")
    @Expose
    private String eddyStoneUIDTXPower;

    @SerializedName("eddyStoneUIDenergySaving")
    @Expose
    private String eddyStoneUIDenergySaving;

    @SerializedName("EddyStoneUIDEnergySavingAdvertiseInterval")
    @Expose
    private String eddyStoneUIDEnergySavingAdvertiseInterval;

    @SerializedName("EddyStoneUIDEnergySavingTXPower")
    @Expose
    private String eddyStoneUIDEnergySavingTXPower;

    /**
     * Unlike the URL and UID groups, this group has no identifier keys, only the frame flag,
     * interval, power and energy-saving settings.
     */
    @SerializedName("TLMFrame")
    @Expose
    private String tLMFrame;

    @SerializedName("EddyStoneTLMAdvertisementInterval")
    @Expose
    private String eddyStoneTLMAdvertisementInterval;

    @SerializedName("EddyStoneTLMTXPower")
    @Expose
    private String eddyStoneTLMTXPower;

    @SerializedName("eddyStoneTLMenergySaving")
    @Expose
    private String eddyStoneTLMenergySaving;

    @SerializedName("EddyStoneTLMEnergySavingAdvertiseInterval")
    @Expose
    private String eddyStoneTLMEnergySavingAdvertiseInterval;

    @SerializedName("EddyStoneTLMEnergySavingTXPower")
    @Expose
    private String eddyStoneTLMEnergySavingTXPower;

    /**
     * Start and end are separate unparsed strings; nothing here checks their format or that the
     * start comes before the end.
     */
    @SerializedName("StartTime")
    @Expose
    private String startTime;

    @SerializedName("EndTime")
    @Expose
    private String endTime;

    /**
     * This and the following interval keys are independent; none is derived from another, and a
     * missing key leaves only its own field null.
     */
    @SerializedName("GPRSInterval")
    @Expose
    private String gPRSInterval;

    @SerializedName("GPSInterval")
    @Expose
    private String gPSInterval;

    @SerializedName("HealthInterval")
    @Expose
    private String healthInterval;

    @SerializedName("GPSWithoutMotionInterval")
    @Expose
    private String gPSWithoutMotionInterval;

    /**
     * The with-motion and without-motion GPS intervals are separate keys; nothing here chooses
     * between them based on movement.
     */
    @SerializedName("GPSWithMotionInterval")
    @Expose
    private String gPSWithMotionInterval;

    @SerializedName("StopMovementDetectInterval")
    @Expose
    private String stopMovementDetectInterval;

    /**
     * Gson reads and writes the fields directly by reflection, not through these accessors, so
     * renaming a getter or setter never changes the JSON mapping.
     */
    public String getHealthEventInterval() {
        return healthEventInterval;
    }

    /**
     * Setters store whatever is passed, null included; with Gson's default settings a null field
     * is left out when the object is serialized.
     */
    public void setHealthEventInterval(String healthEventInterval) {
        this.healthEventInterval = healthEventInterval;
    }

    public String getAdvertisementInterval() {
        return advertisementInterval;
    }

    public void setAdvertisementInterval(String advertisementInterval) {
        this.advertisementInterval = advertisementInterval;
    }

    public String getGlobalTXPower() {
        return globalTXPower;
    }

    public void setGlobalTXPower(String globalTXPower) {
        this.globalTXPower = globalTXPower;
    }

    /**
     * The lowercase i after get follows the field name; compare getIBeaconAdvertisementInterval,
     * which uses an uppercase I, so callers must match each accessor's exact spelling.
     */
    public String getiBeaconframe() {
        return iBeaconframe;
    }

    public void setiBeaconframe(String iBeaconframe) {
        this.iBeaconframe = iBeaconframe;
    }

    public String getiBeaconUUID() {
        return iBeaconUUID;
    }

    public void setiBeaconUUID(String iBeaconUUID) {
        this.iBeaconUUID = iBeaconUUID;
    }

    public String getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(String majorVersion) {
        this.majorVersion = majorVersion;
    }

    public String getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }

    /**
     * Returns the text as bound, or null when the reply had no "RSSIat1meter" key.
     */
    public String getRSSIat1meter() {
        return rSSIat1meter;
    }

    public void setRSSIat1meter(String rSSIat1meter) {
        this.rSSIat1meter = rSSIat1meter;
    }

    public String getIBeaconAdvertisementInterval() {
        return iBeaconAdvertisementInterval;
    }

    public void setIBeaconAdvertisementInterval(String iBeaconAdvertisementInterval) {
        this.iBeaconAdvertisementInterval = iBeaconAdvertisementInterval;
    }

    public String getIBeaconTXPower() {
        return iBeaconTXPower;
    }

    public void setIBeaconTXPower(String iBeaconTXPower) {
        this.iBeaconTXPower = iBeaconTXPower;
    }

    public String getiBeaconframeEnergySaving() {
        return iBeaconframeEnergySaving;
    }

    public void setiBeaconframeEnergySaving(String iBeaconframeEnergySaving) {
        this.iBeaconframeEnergySaving = iBeaconframeEnergySaving;
    }

    public String getIBeaconEnergySavingAdvertiseInterval() {
        return iBeaconEnergySavingAdvertiseInterval;
    }

    public void setIBeaconEnergySavingAdvertiseInterval(String iBeaconEnergySavingAdvertiseInterval) {
        this.iBeaconEnergySavingAdvertiseInterval = iBeaconEnergySavingAdvertiseInterval;
    }

    public String getIBeaconEnergySavingTXPower() {
        return iBeaconEnergySavingTXPower;
    }

    public void setIBeaconEnergySavingTXPower(String iBeaconEnergySavingTXPower) {
        this.iBeaconEnergySavingTXPower = iBeaconEnergySavingTXPower;
    }

    /**
     * Returns the URL group's frame setting as text; reading it does not consult URLstring or any
     * other field.
     */
    public String getURLframe() {
        return uRLframe;
    }

    public void setURLframe(String uRLframe) {
        this.uRLframe = uRLframe;
    }

    public String getURLstring() {
        return uRLstring;
    }

    public void setURLstring(String uRLstring) {
        this.uRLstring = uRLstring;
    }

    public String getEddyStoneURLAdvertisementInterval() {
        return eddyStoneURLAdvertisementInterval;
    }

    public void setEddyStoneURLAdvertisementInterval(String eddyStoneURLAdvertisementInterval) {
        this.eddyStoneURLAdvertisementInterval = eddyStoneURLAdvertisementInterval;
    }

    public String getEddyStoneURLTXPower() {
        return eddyStoneURLTXPower;
    }

    public void setEddyStoneURLTXPower(String eddyStoneURLTXPower) {
        this.eddyStoneURLTXPower = eddyStoneURLTXPower;
    }

    public String getEddyStoneURLenergySaving() {
        return eddyStoneURLenergySaving;
    }

    public void setEddyStoneURLenergySaving(String eddyStoneURLenergySaving) {
        this.eddyStoneURLenergySaving = eddyStoneURLenergySaving;
    }

    public String getEddyStoneURLEnergySavingAdvertiseInterval() {
        return eddyStoneURLEnergySavingAdvertiseInterval;
    }

    public void setEddyStoneURLEnergySavingAdvertiseInterval(String eddyStoneURLEnergySavingAdvertiseInterval) {
        this.eddyStoneURLEnergySavingAdvertiseInterval = eddyStoneURLEnergySavingAdvertiseInterval;
    }

    public String getEddyStoneURLEnergySavingTXPower() {
        return eddyStoneURLEnergySavingTXPower;
    }

    public void setEddyStoneURLEnergySavingTXPower(String eddyStoneURLEnergySavingTXPower) {
        this.eddyStoneURLEnergySavingTXPower = eddyStoneURLEnergySavingTXPower;
    }

    /**
     * UID group accessors, like all others here, keep no link between fields, so setting UIDFrame
     * leaves the namespace and instance id untouched.
     */
    public String getUIDFrame() {
        return uIDFrame;
    }

    public void setUIDFrame(String uIDFrame) {
        this.uIDFrame = uIDFrame;
    }

    public String getUIDNameSpace() {
        return uIDNameSpace;
    }

    public void setUIDNameSpace(String uIDNameSpace) {
        this.uIDNameSpace = uIDNameSpace;
    }

    public String getUIDInstanceId() {
        return uIDInstanceId;
    }

    public void setUIDInstanceId(String uIDInstanceId) {
        this.uIDInstanceId = uIDInstanceId;
    }

    public String getEddyStoneUIDAdvertisementInterval() {
        return eddyStoneUIDAdvertisementInterval;
    }

    public void setEddyStoneUIDAdvertisementInterval(String eddyStoneUIDAdvertisementInterval) {
        this.eddyStoneUIDAdvertisementInterval = eddyStoneUIDAdvertisementInterval;
    }

    public String getEddyStoneUIDTXPower() {
        return eddyStoneUIDTXPower;
    }

    public void setEddyStoneUIDTXPower(String eddyStoneUIDTXPower) {
        this.eddyStoneUIDTXPower = eddyStoneUIDTXPower;
    }

    public String getEddyStoneUIDenergySaving() {
        return eddyStoneUIDenergySaving;
    }

    public void setEddyStoneUIDenergySaving(String eddyStoneUIDenergySaving) {
        this.eddyStoneUIDenergySaving = eddyStoneUIDenergySaving;
    }

    public String getEddyStoneUIDEnergySavingAdvertiseInterval() {
        return eddyStoneUIDEnergySavingAdvertiseInterval;
    }

    public void setEddyStoneUIDEnergySavingAdvertiseInterval(String eddyStoneUIDEnergySavingAdvertiseInterval) {
        this.eddyStoneUIDEnergySavingAdvertiseInterval = eddyStoneUIDEnergySavingAdvertiseInterval;
    }

    public String getEddyStoneUIDEnergySavingTXPower() {
        return eddyStoneUIDEnergySavingTXPower;
    }

    public void setEddyStoneUIDEnergySavingTXPower(String eddyStoneUIDEnergySavingTXPower) {
        this.eddyStoneUIDEnergySavingTXPower = eddyStoneUIDEnergySavingTXPower;
    }

    /**
     * TLM group accessor; returns null, not a default, when the key was absent.
     */
    public String getTLMFrame() {
        return tLMFrame;
    }

    public void setTLMFrame(String tLMFrame) {
        this.tLMFrame = tLMFrame;
    }

    public String getEddyStoneTLMAdvertisementInterval() {
        return eddyStoneTLMAdvertisementInterval;
    }

    public void setEddyStoneTLMAdvertisementInterval(String eddyStoneTLMAdvertisementInterval) {
        this.eddyStoneTLMAdvertisementInterval = eddyStoneTLMAdvertisementInterval;
    }

    public String getEddyStoneTLMTXPower() {
        return eddyStoneTLMTXPower;
    }

    public void setEddyStoneTLMTXPower(String eddyStoneTLMTXPower) {
        this.eddyStoneTLMTXPower = eddyStoneTLMTXPower;
    }

    public String getEddyStoneTLMenergySaving() {
        return eddyStoneTLMenergySaving;
    }

    public void setEddyStoneTLMenergySaving(String eddyStoneTLMenergySaving) {
        this.eddyStoneTLMenergySaving = eddyStoneTLMenergySaving;
    }

    public String getEddyStoneTLMEnergySavingAdvertiseInterval() {
        return eddyStoneTLMEnergySavingAdvertiseInterval;
    }

    public void setEddyStoneTLMEnergySavingAdvertiseInterval(String eddyStoneTLMEnergySavingAdvertiseInterval) {
        this.eddyStoneTLMEnergySavingAdvertiseInterval = eddyStoneTLMEnergySavingAdvertiseInterval;
    }

    public String getEddyStoneTLMEnergySavingTXPower() {
        return eddyStoneTLMEnergySavingTXPower;
    }

    public void setEddyStoneTLMEnergySavingTXPower(String eddyStoneTLMEnergySavingTXPower) {
        this.eddyStoneTLMEnergySavingTXPower = eddyStoneTLMEnergySavingTXPower;
    }

    /**
     * Returns the raw start time text; converting it to a time value, and choosing its format,
     * falls to the caller.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the interval as text, so code doing arithmetic with it must parse it and handle null
     * or non-numeric values itself.
     */
    public String getGPRSInterval() {
        return gPRSInterval;
    }

    public void setGPRSInterval(String gPRSInterval) {
        this.gPRSInterval = gPRSInterval;
    }

    public String getGPSInterval() {
        return gPSInterval;
    }

    public void setGPSInterval(String gPSInterval) {
        this.gPSInterval = gPSInterval;
    }

    public String getHealthInterval() {
        return healthInterval;
    }

    public void setHealthInterval(String healthInterval) {
        this.healthInterval = healthInterval;
    }

    public String getGPSWithoutMotionInterval() {
        return gPSWithoutMotionInterval;
    }

    public void setGPSWithoutMotionInterval(String gPSWithoutMotionInterval) {
        this.gPSWithoutMotionInterval = gPSWithoutMotionInterval;
    }

    public String getGPSWithMotionInterval() {
        return gPSWithMotionInterval;
    }

    public void setGPSWithMotionInterval(String gPSWithMotionInterval) {
        this.gPSWithMotionInterval = gPSWithMotionInterval;
    }

    /**
     * Like every accessor here it neither parses nor caches, so each call returns the field's
     * current value.
     */
    public String getStopMovementDetectInterval() {
        return stopMovementDetectInterval;
    }

    public void setStopMovementDetectInterval(String stopMovementDetectInterval) {
        this.stopMovementDetectInterval = stopMovementDetectInterval;
    }

}
