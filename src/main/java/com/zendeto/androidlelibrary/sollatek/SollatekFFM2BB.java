package com.zendeto.androidlelibrary.sollatek;

/**
 * State of a Sollatek FFM2BB controller: regulation temperature in °C and its sensor fault.
 */
public class SollatekFFM2BB {
    int regulationTemp;
    boolean regulationFaulty;

    public int getRegulationTemp() {
        return regulationTemp;
    }

    public boolean isRegulationFaulty() {
        return regulationFaulty;
    }
}
