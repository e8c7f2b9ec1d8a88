/*
 * Tests the cellular association flows of three device types, each through its own serial-scan
 * screen. associate runs the helper's scanCellular with cooler 4000100017 and the scanned value.
 * It waits for the server to record an association, checks the cooler id and returns the row, so
 * each test can compare the stored serial. The last test registers the device on another cooler
 * beforehand and expects an error dialog instead.
 */
package com.melretia.factory.gmcfive;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melretia.factory.FlowTestHelper;
import com.melretia.factory.coelaon.FACOELAONSmartDeviceSNScan;
import com.melretia.factory.fdex3.FAFDEx3SmartDeviceSNScan;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GMC5, COEL AON and FDEx3: cooler serial, then the device serial through the barcode scanner, then the server association. */
@RunWith(RobolectricTestRunner.class)
public class CellularAssociationTest {
    @Rule
    public final FlowTestHelper h = new FlowTestHelper(true);

    @Before
    public void setUp() throws Exception {
        FlowTestHelper.bluetoothOn();
        FlowTestHelper.logIn();
    }

    /**
     * Reads the first server row, which is this flow's row only when no association existed
     * beforehand.
     */
    private FactoryServer.Row associate(SmartDeviceType type, Class<? extends Activity> screen, String scanned) throws Exception {
        h.scanCellular(type, screen, "4000100017", scanned);
        FlowTestHelper.waitFor(() -> !h.server.associations().isEmpty());
        assertEquals("4000100017", h.server.associations().get(0).str("CoolerId"));
        return h.server.associations().get(0);
    }

    @Test
    public void gmc5() throws Exception {
        assertEquals("356938035643825", associate(SmartDeviceType.SollatekGMC5, FAGMC5SmartDeviceSNScan.class, "356938035643825").str("SerialNumber"));
    }

    @Test
    public void coelAon() throws Exception {
        // The scanned AON value is a semicolon-separated record. The serial the server stores,
        // 123456789, is its second field without the leading zero.
        assertEquals("123456789", associate(SmartDeviceType.COEL_AON, FACOELAONSmartDeviceSNScan.class,
                "AON-1;0123456789;A1B2C3D4E5F6;A1B2C3D4E5F7;356938035643833;89012345678901234567").str("SerialNumber"));
    }

    @Test
    public void fdex3() throws Exception {
        // The FDEx3 serial is stored on the server exactly as scanned.
        assertEquals("3235800", associate(SmartDeviceType.SollatekFDEx3, FAFDEx3SmartDeviceSNScan.class, "3235800").str("SerialNumber"));
    }

    @Test
    public void deviceAlreadyAssociatedOnThePortalIsRefused() throws Exception {
        h.server.addAssociation("4000100025", "356938035643825", 10);
        h.scanCellular(SmartDeviceType.SollatekGMC5, FAGMC5SmartDeviceSNScan.class, "4000100017", "356938035643825");

        // Waits for a dialog whose text starts with "Error 52", the refusal shown for the
        // duplicate.
        FlowTestHelper.waitFor(() -> FlowTestHelper.latestDialogText().startsWith("Error 52"));
        // The first server row still names cooler 4000100025, so the refused attempt did not
        // overwrite the earlier association.
        assertEquals("4000100025", h.server.associations().get(0).str("CoolerId"));
    }
}
