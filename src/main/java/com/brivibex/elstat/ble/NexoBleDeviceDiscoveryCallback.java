/*
 * Callback for updated lists of discovered devices, with an option to skip updates.
 */
package com.brivibex.elstat.ble;

import com.brivibex.elstat.model.device.NexoDeviceInfo;

import java.util.List;

public interface NexoBleDeviceDiscoveryCallback {
	public boolean shouldSkipUpdate();
	public void onDeviceListUpdate(List<NexoDeviceInfo> discoveredDevices);
}
