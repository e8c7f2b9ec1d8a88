package com.zendeto.androidlelibrary.sollatek;

import com.zendeto.androidlelibrary.ble.SmartDeviceType;

/**
 * The controller status a Sollatek device advertises, decoded for its type. Status bytes: [0..1]
 * the temperature, signed 16-bit little-endian (tenths of °C for FDE, FDEx2 V2 and GMC43, whole °C
 * for FFM2BB, FFXY and GMC4 V2); [2] bit 0 the sensor fault (regulation sensor, for GMC4 V2 probe
 * one). Only the part of the device's type is filled; the others read 0 and not faulty.
 */
public class SollatekDeviceModel {
    private final SollatekProbe sollatekFDE = new SollatekProbe();
    private final SollatekProbe sollatekFDEx2V2 = new SollatekProbe();
    private final SollatekProbe sollatekGMC43 = new SollatekProbe();
    private final SollatekFFM2BB sollatekFFM2BB = new SollatekFFM2BB();
    private final SollatekFFXY sollatekFFXY = new SollatekFFXY();
    private final SollatekGMC4V2 sollatekGMC4V2 = new SollatekGMC4V2();

    public SollatekDeviceModel(SmartDeviceType type, byte[] status) {
        if (status == null || status.length < 3)
            return;
        int temperature = (short) ((status[0] & 0xFF) | ((status[1] & 0xFF) << 8));
        boolean faulty = (status[2] & 0x01) != 0;
        if (type == SmartDeviceType.SollatekFDE) {
            sollatekFDE.probOneTemp = temperature;
        } else if (type == SmartDeviceType.SollatekFDEx2_V2) {
            sollatekFDEx2V2.probOneTemp = temperature;
        } else if (type == SmartDeviceType.SollatekGMC43) {
            sollatekGMC43.probOneTemp = temperature;
        } else if (type == SmartDeviceType.SollatekFFM2BB) {
            sollatekFFM2BB.regulationTemp = temperature;
            sollatekFFM2BB.regulationFaulty = faulty;
        } else if (type == SmartDeviceType.SollatekFFXY) {
            sollatekFFXY.regulationTemp = temperature;
            sollatekFFXY.regulationFaulty = faulty;
        } else if (type == SmartDeviceType.SollatekGMC4V2) {
            sollatekGMC4V2.regulationTemp = temperature;
            sollatekGMC4V2.probeOneFaulty = faulty;
        }
    }

    public SollatekProbe getSollatekFDE() {
        return sollatekFDE;
    }

    public SollatekProbe getSollatekFDEx2V2() {
        return sollatekFDEx2V2;
    }

    public SollatekProbe getSollatekGMC43() {
        return sollatekGMC43;
    }

    public SollatekFFM2BB getSollatekFFM2BB() {
        return sollatekFFM2BB;
    }

    public SollatekFFXY getSollatekFFXY() {
        return sollatekFFXY;
    }

    public SollatekGMC4V2 getSollatekGMC4V2() {
        return sollatekGMC4V2;
    }
}
