package com.zendeto.androidlelibrary.sollatek;

/**
 * The Sollatek readings decoded from one advertisement; the part of the device's type is filled,
 * the others stay at their empty defaults.
 */
public class SollatekDeviceModel {
    private final SollatekProbeTemperature sollatekFDE = new SollatekProbeTemperature();
    private final SollatekProbeTemperature sollatekFDEx2V2 = new SollatekProbeTemperature();
    private final SollatekProbeTemperature sollatekGMC43 = new SollatekProbeTemperature();
    private final SollatekFFM2BB sollatekFFM2BB = new SollatekFFM2BB();
    private final SollatekFFXY sollatekFFXY = new SollatekFFXY();
    private final SollatekGMC4V2 sollatekGMC4V2 = new SollatekGMC4V2();

    public SollatekProbeTemperature getSollatekFDE() {
        return sollatekFDE;
    }

    public SollatekProbeTemperature getSollatekFDEx2V2() {
        return sollatekFDEx2V2;
    }

    public SollatekProbeTemperature getSollatekGMC43() {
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
