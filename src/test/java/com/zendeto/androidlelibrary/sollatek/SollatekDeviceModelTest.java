/*
 * Checks that SollatekDeviceModel decodes a status byte array only into the part for the given
 * device type, leaving the other parts at their defaults.
 */
package com.zendeto.androidlelibrary.sollatek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import org.junit.Test;

public class SollatekDeviceModelTest {

    @Test
    public void statusIsDecodedIntoThePartOfTheDeviceType() {
        // -60 (0xFFC4) tenths of a degree, little-endian.
        SollatekDeviceModel fde = new SollatekDeviceModel(SmartDeviceType.SollatekFDE, new byte[]{(byte) 0xC4, (byte) 0xFF, 0});
        assertEquals(-60, fde.getSollatekFDE().getProbOneTemp());
        // The GMC43 part was never filled for an FDE model, so it reads 0.
        assertEquals(0, fde.getSollatekGMC43().getProbOneTemp());

        // The first two bytes are the little-endian regulation temperature (5), and a third byte
        // of 1 sets the fault flag. The FFM2BB part stays false because only the FFXY part was
        // decoded.
        SollatekDeviceModel ffxy = new SollatekDeviceModel(SmartDeviceType.SollatekFFXY, new byte[]{5, 0, 1});
        assertEquals(5, ffxy.getSollatekFFXY().getRegulationTemp());
        assertTrue(ffxy.getSollatekFFXY().isRegulationFaulty());
        assertFalse(ffxy.getSollatekFFM2BB().isRegulationFaulty());

        SollatekDeviceModel gmc = new SollatekDeviceModel(SmartDeviceType.SollatekGMC4V2, new byte[]{40, 0, 1});
        assertEquals(40, gmc.getSollatekGMC4V2().getRegulationTemp());
        // In the GMC4V2 layout the same third byte reads as the probe-one fault.
        assertTrue(gmc.getSollatekGMC4V2().isProbeOneFaulty());
    }
}
