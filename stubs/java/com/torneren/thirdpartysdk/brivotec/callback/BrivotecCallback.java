// Stand-in for the Brivotec SDK facade's callback, written from its implementer FactoryBrivotecAssociation.
package com.torneren.thirdpartysdk.brivotec.callback;

import com.zendeto.androidlelibrary.ble.SmartDevice;

public interface BrivotecCallback {

    /**
     * @param isConnectionFailed the link dropped or could not be made, rather than closed by disconnect()
     */
    void onBrivotecConnectionStateChanged(SmartDevice smartDevice, boolean isCPConnected, boolean isConnected, boolean isConnectionFailed);

    void onBrivotecCoolerMessage(SmartDevice smartDevice, String message);

    void onNewPasswordSet(SmartDevice smartDevice, boolean success);

    void onTimeStampChanged(SmartDevice smartDevice, boolean success);

    /** The device refused the password given to Connect. */
    void isPasswordFailed(SmartDevice smartDevice);
}
