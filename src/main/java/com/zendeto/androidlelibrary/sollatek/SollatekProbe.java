package com.zendeto.androidlelibrary.sollatek;

/**
 * Probe one temperature of a Sollatek FDE, FDEx2 V2 or GMC43 controller, in tenths of °C.
 */
public class SollatekProbe {
    int probOneTemp;

    public int getProbOneTemp() {
        return probOneTemp;
    }
}
