package com.zendeto.androidlelibrary.sollatek;

/**
 * State of a Sollatek GMC4 V2 controller read from its advertisement: regulation temperature in °C.
 */
public class SollatekGMC4V2 {
    private int regulationTemp;
    private boolean probeOneFaulty;

    public int getRegulationTemp() {
        return regulationTemp;
    }

    public void setRegulationTemp(int regulationTemp) {
        this.regulationTemp = regulationTemp;
    }

    public boolean isProbeOneFaulty() {
        return probeOneFaulty;
    }

    public void setProbeOneFaulty(boolean probeOneFaulty) {
        this.probeOneFaulty = probeOneFaulty;
    }
}
