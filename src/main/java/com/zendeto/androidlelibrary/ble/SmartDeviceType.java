/*
 * Maps each device type to its numeric id and serial-number prefix, and groups types into families
 * with static predicates. Ids are unique but not contiguous, so fromId scans values() and returns
 * null for an unused id such as 0 or 21; the int overloads go through fromId, so an unknown id
 * yields false rather than an exception. isGateway builds on isSollatekAONDevice and
 * isSTMSupported on isSmartCameraVision, so adding a type to the inner predicate changes the outer
 * one too.
 */
package com.zendeto.androidlelibrary.ble;

/**
 * Smart device types with the numeric id the server and the local tables use, and the prefix that
 * goes before the zero-padded serial number in the device name.
 */
public enum SmartDeviceType {
    /**
     * Each id must stay unique, since fromId returns the first type that matches.
     */
    ImberaCMD(1, "ICMD"),
    SollatekGBR4(2, "SGBR4"),
    SmartTag2G(3, "ST2G"),
    SmartTag3G(4, "ST3G"),
    SollatekFFMB(5, "SFFMB"),
    SollatekGBR3(6, "SGBR3"),
    SollatekGBR1(7, "SGBR1"),
    SollatekFFM2BB(8, "SFFM2BB"),
    SollatekFFX(9, "SFFX"),
    SmartBeaconV1R1(10, "SB11"),
    SollatekJEA(11, "SJEA"),
    SmartVisionV6R2(12, "SV62"),
    SmartTag4G(13, "ST4G"),
    SmartHub4G(14, "SH4G"),
    SmartTagM4G(15, "STM4"),
    SmartTag4GV2(16, "S4V2"),
    SmartTagSwire(17, "STSW"),
    SmartTag5G(18, "ST5G"),
    SmartTag5GS(19, "ST5S"),
    SmartVisionV7R1(20, "SV71"),
    StockGateway(43, "SGW"),
    TemperatureGateway(44, "TGW"),
    SmartTrackAON(45, "STAON"),
    SmartHubCATM(46, "SHCM"),
    StockSensorIR(47, "SSIR"),
    SmartTagLoRa(52, "STLR"),
    SmartTagAON(53, "STAO"),
    SmartBLETracker(54, "SBT"),
    CoolerVending(59, "CV"),
    SollatekGMC43(60, "SGMC43"),
    SollatekFDE(61, "SFDE"),
    SollatekFDEx2_V2(62, "SFDEX2"),
    SmartTag3G_V3(63, "S3V3"),
    SmartTag4G_V3(64, "S4V3"),
    SmartTag4GS_V3(65, "S4S3"),
    SmartTag5G_V3(66, "S5V3"),
    SmartTag5GS_V3(67, "S5S3"),
    PencilSmartVision(68, "PSV"),
    SollatekGMC4(69, "SGMC4"),
    IceCamAON(72, "ICA"),
    SollatekFCAx3BB(73, "SFCAX3"),
    SollatekFDEx3(75, "SFDEX3"),
    BrivotecPJBT(76, "PJBT"),
    BrivotecPJBTM2(77, "PJM2"),
    BrivotecIJBT(78, "IJBT"),
    DoitBeacon(79, "DOIT"),
    SollatekFFXY(80, "SFFXY"),
    TemperatureTracker(81, "TT"),
    BrivotecIJBTM2(82, "IJM2"),
    SingleCam(84, "SC"),
    IceCamVision(85, "ICV"),
    SollatekFFXV2(89, "SFFXV2"),
    SollatekFFXYV2(90, "SFFXYV2"),
    SmartTrackAON4G(93, "STAON4G"),
    SollatekFFM4BB(95, "SFFM4BB"),
    SollatekGMC4V2(96, "SGMC4V2"),
    SollatekGMC5(97, "SGMC5"),
    COEL_AON(98, "COEL");

    private final int smartDeviceTypeId;
    private final String serialNumberPrefix;

    SmartDeviceType(int smartDeviceTypeId, String serialNumberPrefix) {
        this.smartDeviceTypeId = smartDeviceTypeId;
        this.serialNumberPrefix = serialNumberPrefix;
    }

    public int getSmartDeviceTypeId() {
        return smartDeviceTypeId;
    }

    public String getSerialNumberPrefix() {
        return serialNumberPrefix;
    }

    /**
     * The type with the given id, or null when no type has it.
     */
    public static SmartDeviceType fromId(int smartDeviceTypeId) {
        // Linear scan in declaration order; the first type with the id wins.
        for (SmartDeviceType type : values()) {
            if (type.smartDeviceTypeId == smartDeviceTypeId) {
                return type;
            }
        }
        // e.g. fromId(0) and fromId(21) return null, which the predicates below treat as belonging
        // to no family.
        return null;
    }

    /**
     * Smart tags: the SmartTag* family except SmartTagAON, which has a screen of its own.
     */
    public static boolean isSmartTag(SmartDeviceType type) {
        // A switch on a null enum would throw NullPointerException, so null, e.g. from fromId of
        // an unknown id, is answered here.
        if (type == null) {
            return false;
        }
        switch (type) {
            case SmartTag2G:
            case SmartTag3G:
            case SmartTag3G_V3:
            case SmartTag4G:
            case SmartTag4GV2:
            case SmartTag4G_V3:
            case SmartTag4GS_V3:
            case SmartTag5G:
            case SmartTag5GS:
            case SmartTag5G_V3:
            case SmartTag5GS_V3:
            case SmartTagM4G:
            case SmartTagSwire:
            case SmartTagLoRa:
                return true;
            default:
                return false;
        }
    }

    /**
     * e.g. isSmartTag(4) is true (SmartTag3G), isSmartTag(53) is false (SmartTagAON) and
     * isSmartTag(21) is false, as no type has that id.
     */
    public static boolean isSmartTag(int smartDeviceTypeId) {
        return isSmartTag(fromId(smartDeviceTypeId));
    }

    public static boolean isBrivotecDevice(int smartDeviceTypeId) {
        SmartDeviceType type = fromId(smartDeviceTypeId);
        // True only for the Brivotec types with ids 76, 77, 78 and 82; an unknown id gives false.
        return type == BrivotecPJBT || type == BrivotecPJBTM2 || type == BrivotecIJBT || type == BrivotecIJBTM2;
    }

    /**
     * Devices with a cellular modem of their own, which report a GPRS status.
     */
    public static boolean isGateway(int smartDeviceTypeId) {
        SmartDeviceType type = fromId(smartDeviceTypeId);
        // Besides the listed types, each Sollatek always-on controller counts, e.g. id 60
        // (SollatekGMC43) is true through isSollatekAONDevice while id 9 (SollatekFFX) is false.
        return type == StockGateway || type == TemperatureGateway || type == SmartHub4G || type == SmartHubCATM
                || type == SmartTrackAON || type == SmartTrackAON4G || type == SmartTagAON || type == IceCamAON
                || type == SollatekGMC5 || type == COEL_AON || isSollatekAONDevice(type);
    }

    public static boolean isDoitBeacon(SmartDeviceType type) {
        return type == DoitBeacon;
    }

    public static boolean isSmartCameraVision(SmartDeviceType type) {
        // IceCamAON is both a vision device and a gateway.
        return type == SmartVisionV6R2 || type == SmartVisionV7R1 || type == PencilSmartVision
                || type == SingleCam || type == IceCamVision || type == IceCamAON;
    }

    /**
     * Devices with an STM co-processor that takes its own firmware image.
     */
    public static boolean isSTMSupported(SmartDeviceType type) {
        // Same set as isSmartCameraVision, e.g. true for SingleCam and false for null.
        return isSmartCameraVision(type);
    }

    /**
     * Sollatek controllers with a cellular modem (always on).
     */
    public static boolean isSollatekAONDevice(SmartDeviceType type) {
        // e.g. SollatekFDE (61) is included, SollatekFFX (9) is not.
        return type == SollatekFDE || type == SollatekFDEx2_V2 || type == SollatekFDEx3 || type == SollatekGMC43
                || type == SollatekFFM2BB || type == SollatekFFXY || type == SollatekGMC4V2;
    }

    /**
     * Vision (camera) devices with a cellular modem (always on).
     */
    public static boolean isVisionAONDevice(SmartDeviceType type) {
        // Only IceCamAON, which isGateway also lists.
        return type == IceCamAON;
    }
}
