package com.zendeto.androidlelibrary.sollatek;

/**
 * State of a Sollatek FFXY controller: regulation temperature in °C and its sensor fault.
 */
public class SollatekFFXY {
    int regulationTemp;
    boolean regulationFaulty;

    public int getRegulationTemp() {
        return regulationTemp;
    }

    public boolean isRegulationFaulty() {
        return regulationFaulty;
    }
}
