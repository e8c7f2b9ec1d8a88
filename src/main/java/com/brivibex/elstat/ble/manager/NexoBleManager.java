/*
 * Coordinates Bluetooth LE work for devices: scanning, finding a device or its complete
 * identifier, switching Wi-Fi and Bluetooth, reading RSSI and resolving per-device command
 * results. Every blocking operation goes through activeWait, which holds a per-tag semaphore, runs
 * a start callback, then blocks until some other thread releases the same tag or the policy's wait
 * time runs out, and finally runs a final callback. Scan results, broadcast receivers, cancel
 * calls and RSSI reads are the releasing side: they mark the current command's state and release
 * the tag that a waiter is blocked on. Afterwards, resolveCurrentCommandResult turns the stored
 * command state into a result or an error and clears it.
 */
package com.brivibex.elstat.ble.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Debug;

import com.brivibex.elstat.ble.NexoBleDeviceDiscoveryCallback;
import com.brivibex.elstat.ble.NexoBleError;
import com.brivibex.elstat.ble.NexoDeviceParser;
import com.brivibex.elstat.ble.command.NexoCommand;
import com.brivibex.elstat.ble.command.NexoConnectDeviceCommand;
import com.brivibex.elstat.ble.command.NexoProcedureCommand;
import com.brivibex.elstat.cache.MainPreferences;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.model.device.TargetTag;
import com.brivibex.elstat.sdk.R;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class NexoBleManager {

    /**
     * Names for wait targets: plain TargetTag objects built from them serve the global waits
     * (Wi-Fi, Bluetooth switch, discovery scan), while identifier-specific tags come from
     * NexoIdentifier.getTag with the same names.
     */
    public static final String TARGET_DISCOVER_DEVICES = "TARGET_DISCOVER_DEVICES";
    public static final String TARGET_FIND_COMPLETE_IDENTIFIER = "TARGET_FIND_COMPLETE_IDENTIFIER";
    public static final String TARGET_UPDATE_RSSI = "TARGET_UPDATE_RSSI";
    public static final String TARGET_TURN_OFF_WIFI = "TARGET_TURN_OFF_WIFI";
    public static final String TARGET_BLUETOOTH_SWITCH = "TARGET_BLUETOOTH_SWITCH";

    /**
     * Default wait for findDevice and findCompleteNexoIdentifier, read once from resources;
     * findDevice falls back to it when given zero or a negative number of seconds.
     */
    private final int mFindDeviceTimeout;

    private Controller mController;

    private NexoBleProceduresManager mProceduresManager;
    private NexoBleConnectionManager mConnectionManager;

    /**
     * One semaphore per tag, created lazily with 2 permits; 2 available means idle, and a waiter
     * needs all 2 to enter and again to finish waiting.
     */
    private Map<TargetTag, Semaphore> mSemaphoreMap;
    /**
     * Lazily created single-thread scheduled executor per tag, so work queued for one tag runs one
     * task at a time; the map itself is exposed through getDeviceExecutorMap.
     */
    private Map<TargetTag, ScheduledExecutorService> mDeviceExecutorMap;
    /**
     * Command currently in flight for each tag, read by the timeout callback, the cancel methods
     * and resolveCurrentCommandResult; a null command removes the entry.
     */
    private Map<TargetTag, NexoCommand> mCurrentCommandMap;
    /**
     * Tags of finds that are waiting right now; processScannedDevice only releases a find tag that
     * is in this set, and each find removes its tag in a finally block.
     */
    private Set<TargetTag> mDevicesToFindSet;

    /**
     * Shared final callback for command waits: it acts only on exit (timed out or interrupted) and
     * only if the tag still has a command. A multipacket procedure that stops receiving counts as
     * complete, so it becomes SUCCESS; any other command becomes ERROR with a TIMEOUT error for
     * resolveCurrentCommandResult to throw.
     */
    private ActiveWaitCallback mTimeoutCheckCallback = new ActiveWaitCallback() {
        @Override
        public void execute(TargetTag targetTag, boolean exit) throws NexoBleError {
            NexoCommand currentCommand = getCurrentCommand(targetTag);
            if (exit && currentCommand != null) {
                if (currentCommand instanceof NexoProcedureCommand
                        && ((NexoProcedureCommand) currentCommand).isMultipacketResponse()) {
                    currentCommand.setState(NexoCommand.NexoCommandState.SUCCESS);
                    releaseActiveWaitPartially(targetTag);
                } else {
                    currentCommand.setState(NexoCommand.NexoCommandState.ERROR);
                    currentCommand.setError(
                            new NexoBleError(NexoBleError.NexoBleErrorType.TIMEOUT));
                }
            }
        }
    };

    public NexoBleManager(Controller controller) {
        mController = controller;
        mProceduresManager = new NexoBleProceduresManager(this);
        mConnectionManager = new NexoBleConnectionManager(this);
        mSemaphoreMap = new ConcurrentHashMap<TargetTag, Semaphore>();
        mDeviceExecutorMap = new ConcurrentHashMap<TargetTag, ScheduledExecutorService>();
        mCurrentCommandMap = new ConcurrentHashMap<TargetTag, NexoCommand>();
        mDevicesToFindSet = Collections.newSetFromMap(new ConcurrentHashMap<TargetTag, Boolean>());
        mFindDeviceTimeout = mController.getContext().getResources().getInteger(
                R.integer.BLE_FIND_DEVICE_TIMEOUT);
    }

    /**
     * The check and the put run under the map lock, so two threads asking for a new tag at once
     * share one semaphore instead of each making its own.
     */
    private Semaphore getSemaphore(TargetTag targetTag) {
        synchronized (mSemaphoreMap) {
            if (!mSemaphoreMap.containsKey(targetTag)) {
                mSemaphoreMap.put(targetTag, new Semaphore(2));
            }
            return mSemaphoreMap.get(targetTag);
        }
    }

    /**
     * Same check-then-create under the map lock as getSemaphore, so each tag gets exactly one
     * executor.
     */
    public ScheduledExecutorService getDeviceExecutor(TargetTag targetTag) {
        synchronized (mDeviceExecutorMap) {
            if (!mDeviceExecutorMap.containsKey(targetTag)) {
                mDeviceExecutorMap.put(targetTag, Executors.newSingleThreadScheduledExecutor());
            }
            return mDeviceExecutorMap.get(targetTag);
        }
    }

    public Map<TargetTag, ScheduledExecutorService> getDeviceExecutorMap() {
        return mDeviceExecutorMap;
    }

    protected NexoCommand getCurrentCommand(TargetTag targetTag) {
        return mCurrentCommandMap.get(targetTag);
    }

    /**
     * Passing null clears the tag's command, which resolveCurrentCommandResult then reports as
     * PROCEDURE_CANCELLED.
     */
    protected void setCurrentCommand(TargetTag targetTag, NexoCommand currentCommand) {
        if (currentCommand == null) {
            mCurrentCommandMap.remove(targetTag);
        } else {
            mCurrentCommandMap.put(targetTag, currentCommand);
        }
    }

    //region Discover Devices

    public void discoverDevices(NexoBleDeviceDiscoveryCallback callback) throws NexoBleError {
        // assertBluetoothAdapter first tries to switch Bluetooth on, and verifyBluetoothAdapter
        // then throws BLUETOOTH_DISABLED if the adapter is still missing or off.
        BluetoothAdapter adapter = assertBluetoothAdapter();
        verifyBluetoothAdapter(adapter);
        // Blocks the caller for the scan period from resources, unless the discovery tag is
        // released earlier.
        startBLEScan(
                getController().getContext().getResources().getInteger(
                        R.integer.BLE_DISCOVER_DEVICES_PERIOD_SECONDS),
                callback,
                adapter);
    }

    // endregion

    //region Turn Off WiFi

    public synchronized void turnOffWiFi(int timeoutSeconds) throws NexoBleError {
        // Synchronized on the manager, like switchBluetooth, so only one radio switch runs at a
        // time; when Wi-Fi is already off it returns at once without waiting.
        final WifiManager wifiManager = (WifiManager) getController().getContext()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            // Releases the wait once the broadcast reports DISABLED; a broadcast with no state
            // extra reads as UNKNOWN and is ignored.
            final BroadcastReceiver wifiStateCallback = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_DISABLED) {
                        releaseActiveWaitFully(new TargetTag(TARGET_TURN_OFF_WIFI));
                    }
                }
            };

            IntentFilter intentFilter =
                    new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            // The receiver is registered before activeWait starts, so a state change caused by
            // setWifiEnabled cannot arrive before anyone is listening.
            getController().getContext().registerReceiver(wifiStateCallback, intentFilter);

            activeWait(new TargetTag(TARGET_TURN_OFF_WIFI),
                    getSingleTryPolicy(timeoutSeconds),
                    new ActiveWaitCallback() {
                        @Override
                        public void execute(TargetTag targetTag, boolean exit)
                                throws NexoBleError {
                            wifiManager.setWifiEnabled(false);
                        }
                    },
                    new ActiveWaitCallback() {
                        // Runs as the final callback whether the wait succeeded, timed out or was
                        // interrupted, so the receiver is always unregistered.
                        @Override
                        public void execute(TargetTag targetTag, boolean exit)
                                throws NexoBleError {
                            getController().getContext().unregisterReceiver(wifiStateCallback);
                        }
                    });
        }
    }
    // endregion

    // region Turn On/Off Bluetooth
    public synchronized void switchBluetooth(int timeoutSeconds, boolean turnOn)
            throws NexoBleError {
        // A missing manager or adapter throws BLUETOOTH_DISABLED; when the adapter is already in
        // the requested state nothing is registered and the call returns at once.
        final BluetoothManager bluetoothManager = (BluetoothManager) getController().getContext()
                .getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager == null || bluetoothManager.getAdapter() == null) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.BLUETOOTH_DISABLED);
        }
        if (bluetoothManager.getAdapter().isEnabled() != turnOn) {
            final BroadcastReceiver bluetoothStateCallback = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing state extra reads as 0, which matches neither STATE_ON nor
                    // STATE_OFF, so it never releases the wait.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if ((turnOn && state == BluetoothAdapter.STATE_ON)
                            || (!turnOn && state == BluetoothAdapter.STATE_OFF)) {
                        releaseActiveWaitFully(new TargetTag(TARGET_BLUETOOTH_SWITCH));
                    }
                }
            };

            IntentFilter intentFilter =
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Registered before enable or disable is called, for the same reason as in
            // turnOffWiFi.
            getController().getContext().registerReceiver(bluetoothStateCallback, intentFilter);

            activeWait(new TargetTag(TARGET_BLUETOOTH_SWITCH),
                    getSingleTryPolicy(timeoutSeconds),
                    new ActiveWaitCallback() {
                        @Override
                        public void execute(TargetTag targetTag, boolean exit)
                                throws NexoBleError {
                            if (turnOn) {
                                bluetoothManager.getAdapter().enable();
                            } else {
                                bluetoothManager.getAdapter().disable();
                            }
                        }
                    },
                    new ActiveWaitCallback() {
                        @Override
                        public void execute(TargetTag targetTag, boolean exit)
                                throws NexoBleError {
                            getController().getContext().unregisterReceiver(bluetoothStateCallback);
                        }
                    });
        }
    }
    // endregion

    //region BLE Device Scan

    private void startBLEScan(int scanSeconds, NexoBleDeviceDiscoveryCallback callback,
            BluetoothAdapter adapter) throws NexoBleError {
        // Each scan result is handed to processScannedDevice, which moves the work onto the
        // request executor so the scan callback thread is not held up.
        final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi,
                    final byte[] scanRecord) {
                processScannedDevice(device, rssi, callback);
            }
        };

        // The start callback starts the scan and the final callback stops it, so the scan lasts
        // until the discovery tag is released or scanSeconds pass.
        activeWait(new TargetTag(TARGET_DISCOVER_DEVICES),
                getSingleTryPolicy(scanSeconds),
                new ActiveWaitCallback() {
                    @Override
                    public void execute(TargetTag targetTag, boolean exit) throws NexoBleError {
                        startBLEScan(adapter, scanCallback);
                    }
                },
                new ActiveWaitCallback() {
                    @Override
                    public void execute(TargetTag targetTag, boolean exit) throws NexoBleError {
                        stopBLEScan(adapter, scanCallback);
                    }
                });
    }

    private void startBLEScan(BluetoothAdapter adapter, BluetoothAdapter.LeScanCallback callback)
            throws NexoBleError {
        try {
            // Tries to switch Bluetooth on (this can wait up to the recovery timeout) before
            // starting; an IllegalStateException from the adapter is reported as
            // BLUETOOTH_DISABLED.
            turnOnBluetooth();
            adapter.startLeScan(callback);
        } catch (IllegalStateException e) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.BLUETOOTH_DISABLED);
        }


    }

    private void stopBLEScan(BluetoothAdapter adapter, BluetoothAdapter.LeScanCallback callback)
            throws NexoBleError {
        try {
            // Turning Bluetooth on here happens before the scan is stopped.
            if (MainPreferences.isAutoSync(mController.getContext())) {
                // keep Bluetooth turned on while auto-sync is enabled
                turnOnBluetooth();
            }

            adapter.stopLeScan(callback);
        } catch (IllegalStateException e) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.BLUETOOTH_DISABLED);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Any NexoBleError from the switch is swallowed, so callers must still check the adapter state
     * themselves, as verifyBluetoothAdapter does.
     */
    protected void turnOnBluetooth() {
        try {
            switchBluetooth(
                    getController().getContext().getResources().getInteger
                            (R.integer.BT_RECOVERY_STEP_TIMEOUT_SECONDS), true);
        } catch (NexoBleError nexoBleError) {
            // ok if Bluetooth was not turned on
        }
    }

    /**
     * Runs asynchronously on the controller's request executor; the device name is parsed against
     * the authenticated user's customer id, and nothing beyond that parse happens unless the user
     * is authenticated and the name parses to an identifier.
     */
    public void processScannedDevice(final BluetoothDevice device, final int rsii,
            final NexoBleDeviceDiscoveryCallback callback) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                NexoIdentifier nexoIdentifier = NexoDeviceParser.parseBluetoothName(
                        getController().getCredentialsController().getSync().getAuthenticatedUser()
                                .getCustomerId(), device.getName());

                if (getController().getCredentialsController().getSync().isAuthenticated()
                        && nexoIdentifier != null) {
                    // Only the first sighting of an identifier not yet marked discovered is
                    // logged; every sighting still updates the seen state and appends an RSSI
                    // event.
                    if (!getController().getDeviceInfoController().getSync()
                            .isDiscovered(nexoIdentifier)) {
                        getController().getLogController().requestLogNexoDeviceDiscovered(
                                nexoIdentifier, device.getAddress());
                    }

                    getController().getDeviceInfoController().getSync()
                            .notifyOfSeenDevice(nexoIdentifier, rsii, device.getAddress());
                    getController().getLocationController().requestAppendRSSIEvent(nexoIdentifier,
                            rsii);

                    // The listener gets the full discovered list on every sighting unless it asks
                    // to skip updates.
                    if (callback != null && !callback.shouldSkipUpdate()) {
                        callback.onDeviceListUpdate(
                                getController().getDeviceInfoController().getSync()
                                        .retrieveDiscoveredDevices());
                    }

                    // Wakes a findDevice waiting on this identifier; the tag only counts while the
                    // find has registered it in mDevicesToFindSet.
                    if (mDevicesToFindSet.contains(nexoIdentifier.getTag(TARGET_DISCOVER_DEVICES))) {
                        releaseActiveWaitFully(nexoIdentifier.getTag(TARGET_DISCOVER_DEVICES));
                    }

                    // The scanned identifier is reduced to its partial form because
                    // findCompleteNexoIdentifier waits on the tag of the partial identifier it was
                    // given.
                    NexoIdentifier completeIdentifier = nexoIdentifier.convertToPartial();
                    if (mDevicesToFindSet.contains(
                            completeIdentifier.getTag(TARGET_FIND_COMPLETE_IDENTIFIER))) {
                        releaseActiveWaitFully(
                                completeIdentifier.getTag(TARGET_FIND_COMPLETE_IDENTIFIER));
                    }
                }

            }
        });
    }

    // endregion

    //region Find Device

    public NexoDeviceInfo findDevice(final NexoIdentifier nexoIdentifier) throws NexoBleError {
        // Zero seconds means the resource default timeout.
        return findDevice(nexoIdentifier, 0);
    }

    public NexoDeviceInfo findDevice(final NexoIdentifier nexoIdentifier, int seconds)
            throws NexoBleError {
        // Example: findDevice(id) passes 0, which becomes mFindDeviceTimeout; findDevice(id, 5)
        // waits 5 seconds.
        seconds = seconds <= 0 ? mFindDeviceTimeout : seconds;
        // The start callback marks the device SEARCHING and registers its tag so a scan result can
        // release it; the wait ends on a matching scan, cancelFindProcedure or the timeout.
        activeWait(nexoIdentifier.getTag(TARGET_DISCOVER_DEVICES),
                getSingleTryPolicy(seconds),
                new ActiveWaitCallback() {
                    @Override
                    public void execute(TargetTag targetTag, boolean exit)
                            throws NexoBleError {
                        getController().getDeviceInfoController().getSync().updateDeviceState(
                                nexoIdentifier,
                                NexoDeviceInfo.NexoDeviceState.SEARCHING);
                        mDevicesToFindSet.add(targetTag);
                    }
                },
                getTimeoutCheckCallback());

        try {
            // The outcome is decided by the discovered state, not by why the wait ended: a timeout
            // with the device discovered still returns its info, and a cancel without it throws
            // NOT_FOUND.
            if (!getController().getDeviceInfoController().getSync()
                    .isDiscovered(nexoIdentifier)) {
                throw new NexoBleError(NexoBleError.NexoBleErrorType.NOT_FOUND);
            } else {
                return getController().getDeviceInfoController().getSync()
                        .retrieveNexoDeviceInfo(nexoIdentifier);
            }

        } finally {
            // in case of device not being found
            mDevicesToFindSet.remove(nexoIdentifier.getTag(TARGET_DISCOVER_DEVICES));
        }
    }
    // endregion

    //region FindCompleteNexoIdentifier

    public NexoIdentifier findCompleteNexoIdentifier(NexoIdentifier nexoIdentifier)
            throws NexoBleError {
        // If a stored device already matches the partial identifier, it is returned without any
        // wait.
        NexoDeviceInfo deviceInfo = getController().getDeviceInfoController().getSync()
                .retrieveNexoDeviceInfoWithPartial(nexoIdentifier);
        if (deviceInfo != null) {
            return deviceInfo.getNexoIdentifier();
        } else {
            // Waits on the partial identifier's tag until a scan finds a device whose partial form
            // matches it, the find is cancelled, or mFindDeviceTimeout passes.
            activeWait(nexoIdentifier.getTag(TARGET_FIND_COMPLETE_IDENTIFIER),
                    getSingleTryPolicy(mFindDeviceTimeout),
                    new ActiveWaitCallback() {
                        @Override
                        public void execute(TargetTag targetTag, boolean exit)
                                throws NexoBleError {
                            mDevicesToFindSet.add(targetTag);
                        }
                    },
                    getTimeoutCheckCallback());

            // Looked up again after the wait, since the scan stores the device before it releases
            // the tag.
            deviceInfo = getController().getDeviceInfoController().getSync()
                    .retrieveNexoDeviceInfoWithPartial(nexoIdentifier);

            try {
                if (deviceInfo == null) {
                    throw new NexoBleError(NexoBleError.NexoBleErrorType.NOT_FOUND);
                }

                return deviceInfo.getNexoIdentifier();
            } finally {
                mDevicesToFindSet.remove(nexoIdentifier.getTag(TARGET_FIND_COMPLETE_IDENTIFIER));
            }
        }
    }
    // endregion

    //region Cancel Procedure
    public void cancelFindProcedure(NexoIdentifier nexoIdentifier) {
        if (nexoIdentifier != null) {
            releaseActiveWaitFully(nexoIdentifier.getTag(TARGET_DISCOVER_DEVICES));
        }
    }

    public void cancelFindCompleteIdentifierProcedure(NexoIdentifier nexoIdentifier) {
        // The tag is built from the partial form to match the one findCompleteNexoIdentifier waits
        // on, so the caller may pass either form.
        if (nexoIdentifier != null) {
            releaseActiveWaitFully(
                    nexoIdentifier.convertToPartial().getTag(TARGET_FIND_COMPLETE_IDENTIFIER));
        }
    }

    /**
     * Marks the command CANCELLED before releasing, so the woken waiter's
     * resolveCurrentCommandResult throws PROCEDURE_CANCELLED; a connection command on the same tag
     * is left alone.
     */
    public void cancelCurrentProcedure(TargetTag targetTag) {
        // ensuring that the procedure executing is not connection
        if (getCurrentCommand(targetTag) instanceof NexoProcedureCommand) {
            getCurrentCommand(targetTag).setState(NexoCommand.NexoCommandState.CANCELLED);
            releaseActiveWaitFully(targetTag);
        }
    }

    /**
     * Counterpart of cancelCurrentProcedure that only acts on a connection command.
     */
    public void cancelConnectionProcedure(TargetTag targetTag) {
        // ensuring that the procedure executing is connection
        if (getCurrentCommand(targetTag) instanceof NexoConnectDeviceCommand) {
            getCurrentCommand(targetTag).setState(NexoCommand.NexoCommandState.CANCELLED);
            releaseActiveWaitFully(targetTag);
        }
    }

    //endregion

    //region Update RSSI Value
    public void finishCurrentCommandSuccesfully(final NexoIdentifier nexoIdentifier) {
        // Uses the identifier's default tag; the release happens even when no command is stored,
        // so a waiter on that tag still wakes up.
        NexoCommand currentCommand = getCurrentCommand(nexoIdentifier.getTag());
        if (currentCommand != null) {
            currentCommand.setState(NexoCommand.NexoCommandState.SUCCESS);
        }
        releaseActiveWaitFully(nexoIdentifier.getTag());
    }

    public void processRssiRead(NexoIdentifier nexoIdentifier, int rssi) {
        // Looks up the command waiting under the identifier's RSSI tag, which may be null when no
        // RSSI read is pending.
        processRssiRead(nexoIdentifier, getCurrentCommand(nexoIdentifier.getTag(TARGET_UPDATE_RSSI)), rssi);
    }

    private void processRssiRead(NexoIdentifier nexoIdentifier, NexoCommand command, int rssi) {
        // The reading is stored and logged even with no pending command; the command is marked
        // SUCCESS before the release, so the waiter sees the final state.
        getController().getDeviceInfoController().requestUpdateRssi(nexoIdentifier, rssi);
        getController().getLocationController().requestAppendRSSIEvent(nexoIdentifier, rssi);

        if (command != null) {
            command.setState(NexoCommand.NexoCommandState.SUCCESS);
        }
        releaseActiveWaitFully(nexoIdentifier.getTag(TARGET_UPDATE_RSSI));
    }
    //endregion

    public NexoBleProceduresManager getProceduresManager() {
        return mProceduresManager;
    }

    public NexoBleConnectionManager getConnectionManager() {
        return mConnectionManager;
    }

    protected Controller getController() {
        return mController;
    }

    protected ActiveWaitCallback getTimeoutCheckCallback() {
        return mTimeoutCheckCallback;
    }

    //region Synchronization Methods

    protected void releaseActiveWaitFully(TargetTag targetTag) {
        // Tops the tag back up to its 2 idle permits, which satisfies a pending tryAcquire(2) at
        // once.
        releaseUpToIdle(targetTag, 2);
    }

    /**
     * Adds up to the given number of permits without raising the tag above its idle count of 2.
     */
    private void releaseUpToIdle(TargetTag targetTag, int permits) {
        // Under the semaphore's lock, reading the available count and releasing happen together.
        // Example: with 0 available, two concurrent full releases add 2 and then 0, not 4; with 1
        // available, a full release adds only 1.
        Semaphore semaphore = getSemaphore(targetTag);
        synchronized (semaphore) {
            int missing = 2 - semaphore.availablePermits();
            if (missing > 0) {
                semaphore.release(Math.min(permits, missing));
            }
        }
    }

    /**
     * Adds a single permit, which on its own does not satisfy a waiter that needs 2 permits.
     */
    protected void releaseActiveWaitPartially(TargetTag targetTag) {
        releaseUpToIdle(targetTag, 1);
    }

    /**
     * Each call returns a new policy, because a single-try policy allows only one try over its
     * whole life.
     */
    protected ActiveWaitRetryPolicy getSingleTryPolicy(int seconds) {
        return new ActiveWaitSingleTryPolicy(seconds, TimeUnit.SECONDS);
    }

    /**
     * When a debugger is attached, the debugging timeout from resources replaces the base one.
     */
    protected ActiveWaitRetryPolicy getSingleTryPolicy() {
        if (Debug.isDebuggerConnected()) {
            return new ActiveWaitSingleTryPolicy(getController().getContext().getResources()
                    .getInteger(R.integer.BLE_PROCEDURE_DEBUGGING_TIMEOUT_SECONDS),
                    TimeUnit.SECONDS);
        }
        return new ActiveWaitSingleTryPolicy(getController().getContext().getResources()
                .getInteger(R.integer.BLE_PROCEDURE_BASE_TIMEOUT_SECONDS),
                TimeUnit.SECONDS);
    }

    /**
     * Same as getSingleTryPolicy but with the extended timeout from resources when no debugger is
     * attached.
     */
    protected ActiveWaitRetryPolicy getSingleTryTimeoutExtendedPolicy() {
        if (Debug.isDebuggerConnected()) {
            return new ActiveWaitSingleTryPolicy(getController().getContext().getResources()
                    .getInteger(R.integer.BLE_PROCEDURE_DEBUGGING_TIMEOUT_SECONDS),
                    TimeUnit.SECONDS);
        }

        return new ActiveWaitSingleTryPolicy(getController().getContext().getResources()
                .getInteger(R.integer.BLE_PROCEDURE_EXTENDED_TIMEOUT_SECONDS),
                TimeUnit.SECONDS);
    }

    /**
     * Blocks the calling thread. Taking both permits first makes waits on one tag run one after
     * another, because a second caller blocks here until the first one's finally restores the idle
     * count.
     */
    protected void activeWait(TargetTag targetTag,
            ActiveWaitRetryPolicy retryPolicy,
            ActiveWaitCallback callback,
            ActiveWaitCallback finalCallback)
            throws NexoBleError {
        try {
            getSemaphore(targetTag).acquire(2);
            boolean acquired = false;
            while (!acquired && retryPolicy.canRetry()) {
                // Clears any permits released since the acquire, so each try waits only for
                // releases that happen after its callback starts.
                getSemaphore(targetTag).drainPermits();
                if (callback != null) {
                    callback.execute(targetTag, false);
                }

                // The command is read once per try; the inner loop keeps waiting while this same
                // command is RECEIVING and changed state within the last wait period. Example: 10
                // second wait, still RECEIVING, last change 3 seconds ago, so it waits another
                // period; last change 12 seconds ago, so it stops.
                NexoCommand currentCommand = getCurrentCommand(targetTag);
                do {
                    acquired = getSemaphore(targetTag).tryAcquire(2, retryPolicy.getWaitTime(),
                            retryPolicy.getWaitTimeUnit());
                    // we will only do an exit if the command is not receiving data
                    // or it's receiving data but not in the threshold of "last change state"
                } while (currentCommand != null
                        && currentCommand.getState() == NexoCommand.NexoCommandState.RECEIVING
                        && new Date().getTime() - currentCommand.getLastStateChangeTimestamp()
                        < retryPolicy.getWaitTimeUnit().toMillis(retryPolicy.getWaitTime()));
            }

            if (finalCallback != null) {
                // exit is true when no try got the permits, that is, the wait timed out.
                finalCallback.execute(targetTag, !acquired);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the final callback still runs with exit true, so
            // receivers are unregistered and commands marked as in a timeout.
            Thread.currentThread().interrupt();
            if (finalCallback != null) {
                finalCallback.execute(targetTag, true);
            }
        } finally {
            // Restores the idle count of 2 in every outcome, so the next activeWait on this tag
            // can acquire.
            releaseUpToIdle(targetTag, 2);
        }
    }

    /**
     * Maps the stored command state to a result: ERROR rethrows the command's own error, and
     * SUCCESS calls the callback only if the command has the expected class. A SUCCESS of the
     * wrong class, or a RECEIVING state, ends as UNKNOWN.
     */
    protected <T, C extends NexoCommand> T resolveCurrentCommandResult(TargetTag targetTag,
            ResolveCommandCallback<T, C> callback, Class<C> commandClass) throws NexoBleError {
        try {
            NexoCommand currentCommand = getCurrentCommand(targetTag);
            if (currentCommand == null) {
                throw new NexoBleError(NexoBleError.NexoBleErrorType.PROCEDURE_CANCELLED);
            }

            if (currentCommand.getState() == NexoCommand.NexoCommandState.ERROR) {
                throw currentCommand.getError();
            } else if (currentCommand.getState() == NexoCommand.NexoCommandState.SUCCESS &&
                    commandClass.isInstance(currentCommand)) {
                return callback.resolveCommand(commandClass.cast(currentCommand));
            } else if (currentCommand.getState() == NexoCommand.NexoCommandState.CANCELLED) {
                throw new NexoBleError(NexoBleError.NexoBleErrorType.PROCEDURE_CANCELLED);
            } else if (currentCommand.getState() == NexoCommand.NexoCommandState.STARTED) {
                throw new NexoBleError(NexoBleError.NexoBleErrorType.PROCEDURE_INCORRECT_STATE);
            } else {
                throw new NexoBleError(NexoBleError.NexoBleErrorType.UNKNOWN);
            }
        } finally {
            // The command is cleared whatever happens, so a second resolve on the same tag finds
            // null and throws PROCEDURE_CANCELLED.
            setCurrentCommand(targetTag, null);
        }
    }

    //endregion

    //region Service methods

    public boolean isBluetoothTurnedOn() {
        // Tries to switch Bluetooth on before checking, so this check can change the radio state
        // and block up to the recovery timeout.
        try {
            verifyBluetoothAdapter(assertBluetoothAdapter());
        } catch (NexoBleError nexoBleError) {
            return false;
        }

        return true;
    }

    /**
     * Can return null when the device has no adapter; callers pass the result to
     * verifyBluetoothAdapter, which treats null as disabled.
     */
    protected BluetoothAdapter assertBluetoothAdapter() {
        turnOnBluetooth();
        BluetoothManager bluetoothManager =
                (BluetoothManager) mController.getContext()
                        .getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getAdapter();
    }

    private static void verifyBluetoothAdapter(BluetoothAdapter adapter) throws NexoBleError {
        if (adapter == null || !adapter.isEnabled()) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.BLUETOOTH_DISABLED);
        }
    }
    //endregion

    //region Helper Classes

    protected interface ResolveCommandCallback<T, C extends NexoCommand> {
        T resolveCommand(C command) throws NexoBleError;
    }

    /**
     * exit is false when the callback starts a try; in a final callback it is true for a timeout
     * or interrupt and false when the tag was released.
     */
    protected interface ActiveWaitCallback {
        void execute(TargetTag targetTag, boolean exit) throws NexoBleError;
    }

    /**
     * canRetry is asked before each try and moves the policy forward; the wait time and unit bound
     * each tryAcquire and the RECEIVING grace period.
     */
    protected interface ActiveWaitRetryPolicy {
        boolean canRetry();

        int getWaitTime();

        TimeUnit getWaitTimeUnit();
    }

    /**
     * Allows exactly one try: canRetry returns true once and false from then on, so a reused
     * instance runs no try and its final callback gets exit true. The flag is unsynchronized,
     * which is fine because each instance is used by only one activeWait call.
     */
    private static class ActiveWaitSingleTryPolicy implements ActiveWaitRetryPolicy {
        private boolean mCanRetry = true;
        private final int mWaitTime;
        private final TimeUnit mWaitTimeUnit;

        private ActiveWaitSingleTryPolicy(int waitTime, TimeUnit timeUnit) {
            mWaitTime = waitTime;
            mWaitTimeUnit = timeUnit;
        }

        @Override
        public boolean canRetry() {
            if (mCanRetry) {
                mCanRetry = false;
                return true;
            }

            return false;
        }

        @Override
        public int getWaitTime() {
            return mWaitTime;
        }

        @Override
        public TimeUnit getWaitTimeUnit() {
            return mWaitTimeUnit;
        }
    }

    //endregion
}
