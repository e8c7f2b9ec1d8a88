package com.zendeto.androidlelibrary.sollatek;

/**
 * State of a Sollatek GMC4 V2 controller: regulation temperature in °C and the probe one fault.
 */
public class SollatekGMC4V2 {
    int regulationTemp;
    boolean probeOneFaulty;

    public int getRegulationTemp() {
        return regulationTemp;
    }

    public boolean isProbeOneFaulty() {
        return probeOneFaulty;
    }
}
