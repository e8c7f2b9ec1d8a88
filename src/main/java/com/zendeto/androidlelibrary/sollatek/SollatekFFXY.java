package com.zendeto.androidlelibrary.sollatek;

/**
 * State of a Sollatek FFXY controller read from its advertisement: regulation temperature in °C.
 */
public class SollatekFFXY {
    private int regulationTemp;
    private boolean regulationFaulty;

    public int getRegulationTemp() {
        return regulationTemp;
    }

    public void setRegulationTemp(int regulationTemp) {
        this.regulationTemp = regulationTemp;
    }

    public boolean isRegulationFaulty() {
        return regulationFaulty;
    }

    public void setRegulationFaulty(boolean regulationFaulty) {
        this.regulationFaulty = regulationFaulty;
    }
}
