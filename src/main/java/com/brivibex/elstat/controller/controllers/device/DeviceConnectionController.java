/*
 * Runs BLE device discovery, connection, disconnection and Bluetooth adapter recovery for the
 * controller. Each public request method creates a request, queues its work on one of the
 * controller's executors, and returns the request id at once. Results go back through
 * commitRequestLoading, commitRequestSuccess and commitRequestError. Device state and attempt
 * history are read and written through the device info controller's sync API. The inner
 * DeviceConnectionControllerSync class holds the blocking counterparts, chiefly connectDevice, an
 * eleven-step pipeline whose success starts two self-rescheduling loops (keep-alive and RSSI
 * polling) that stop once the device is no longer CONNECTED.
 */
package com.brivibex.elstat.controller.controllers.device;

import com.brivibex.elstat.ble.NexoBleDeviceDiscoveryCallback;
import com.brivibex.elstat.ble.NexoBleError;
import com.brivibex.elstat.ble.NexoParameterReader;
import com.brivibex.elstat.ble.device.NexoBluetoothDeviceConnection;
import com.brivibex.elstat.controller.BasicController;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.controller.RolesHelper;
import com.brivibex.elstat.controller.controllers.LogController;
import com.brivibex.elstat.model.BluetoothFirmwareVersion;
import com.brivibex.elstat.model.NexoParameter;
import com.brivibex.elstat.model.commissioning.AssetData;
import com.brivibex.elstat.model.device.ConnectionAttemptRecord;
import com.brivibex.elstat.model.device.DeviceConnectionProgress;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoDeviceInfo.NexoDeviceState;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.model.service.NexoControllerAssets;
import com.brivibex.elstat.request.Event;
import com.brivibex.elstat.request.RequestError;
import com.brivibex.elstat.request.Requests;
import com.brivibex.elstat.sdk.R;
import com.brivibex.elstat.utils.ObjectHelper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Asynchronous entry points for connection work. Each method returns right away, and the blocking
 * part runs either on the executors obtained from the controller or inside the inner sync class.
 */
public class DeviceConnectionController extends BasicController {
    /**
     * The single sync helper for this controller. Because it is an inner class, it shares the
     * outer request-commit helpers and controller access.
     */
    private DeviceConnectionControllerSync mSync = new DeviceConnectionControllerSync();

    public DeviceConnectionController(Controller controller) {
        super(controller);
    }

    public DeviceConnectionControllerSync getSync() {
        return mSync;
    }

    /**
     * Runs on the device scan executor. The cached device list is first committed as loading, so
     * callers see known devices before any scan. A real BLE scan happens only when that cache is
     * null or empty, or when force is set. Otherwise the cached list becomes the success result
     * straight away.
     */
    public int requestDiscoverDevices(boolean force) {
        final Requests.DiscoverDevicesRequest request = getController().getRequestManager().createRequest(Requests.DiscoverDevicesRequest.class);
        getController().getDeviceScanExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<NexoDeviceInfo> prefetchedDevices = getController().getDeviceInfoController().getSync().retrieveDiscoveredDevices();

                // A null prefetched list is still committed as loading here; the null case is
                // handled by the scan condition that follows.
                commitRequestLoading(request, prefetchedDevices);

                if (prefetchedDevices == null || prefetchedDevices.isEmpty() || force) {
                    final int deviceDataUpdateThrottleMilliseconds = getResources().getInteger(R.integer.BLE_DEVICE_DATA_UPDATE_THROTTLE_MILLISECONDS);
                    try {
                        getController().getNexoBleManager().discoverDevices(new NexoBleDeviceDiscoveryCallback() {
                            // Starts at 0, so the first update is never skipped: current time
                            // minus 0 is far larger than any throttle value.
                            private long mLastUpdateTimestamp;

                            @Override
                            public boolean shouldSkipUpdate() {
                                // Throttles intermediate list updates. For example, with a 1000 ms
                                // throttle and the last update delivered at time t, a callback at
                                // t+400 is skipped and one at t+1200 goes through.
                                return System.currentTimeMillis() - mLastUpdateTimestamp < deviceDataUpdateThrottleMilliseconds;
                            }

                            @Override
                            public void onDeviceListUpdate(List<NexoDeviceInfo> discoveredDevices) {
                                // The timestamp is refreshed only when an update is actually
                                // delivered, so skipped callbacks don't extend the throttle
                                // window.
                                mLastUpdateTimestamp = System.currentTimeMillis();
                                commitRequestLoading(request, discoveredDevices);
                            }
                        });
                        // Success is committed as soon as discoverDevices returns. The list is
                        // re-read from the device info store, not taken from the last callback.
                        commitRequestSuccess(request, getController().getDeviceInfoController().getSync().retrieveDiscoveredDevices());
                    } catch (NexoBleError e) {
                        // Scan errors are not tied to one device, so handleBleError gets a null
                        // identifier.
                        commitRequestError(request, getController().handleBleError(null, e));
                    }
                } else {
                    commitRequestSuccess(request, prefetchedDevices);
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Returns the cached discovered devices without scanning, on the request executor rather than
     * the scan executor.
     */
    public int requestDiscoveredDevices() {
        final Requests.DiscoveredDevicesRequest request = getController().getRequestManager().createRequest(Requests.DiscoveredDevicesRequest.class);
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                commitRequestSuccess(request, getController().getDeviceInfoController().getSync().retrieveDiscoveredDevices());
            }
        });
        return request.getRequestId();
    }

    /**
     * Fire-and-forget, with no request id. Every discovered device, connected or not, goes through
     * the full requestDisconnectDevice path with the ALL_DEVICES_DISCONNECTION cause.
     */
    public void requestDisconnectAllDevices() {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<NexoDeviceInfo> deviceInfos = getController().getDeviceInfoController().getSync().retrieveDiscoveredDevices();
                for (NexoDeviceInfo deviceInfo: deviceInfos) {
                    requestDisconnectDevice(deviceInfo.getNexoIdentifier(),
                            LogController.OperationCause.ALL_DEVICES_DISCONNECTION);
                }
            }
        });
    }

    /**
     * A null target state means the clean-up step records the device as DISCONNECTED.
     */
    public void requestDisconnectDevice(final NexoIdentifier nexoIdentifier, final LogController.OperationCause operationCause) {
        requestDisconnectDevice(nexoIdentifier, null, operationCause);
    }

    /**
     * Splits a disconnect into two tasks. The clean-up runs on the request executor and aborts
     * pending work and updates state. The actual link teardown runs on the connection executor.
     * The clean-up is submitted first.
     */
    public void requestDisconnectDevice(final NexoIdentifier nexoIdentifier,
                                        final NexoDeviceState withState,
                                        final LogController.OperationCause operationCause) {
        requestClearUpForDisconnection(nexoIdentifier, withState, operationCause);
        getController().getDeviceConnectionExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getSync().disconnectDevice(nexoIdentifier, withState, operationCause);
            }
        });
    }

    /**
     * Aborts any connection process in progress, cancels the complete-identifier search and the
     * current procedure for the device tag, and then writes the final state. The device info may
     * be null here; it is passed to abortConnectionProcess as is.
     */
    private void requestClearUpForDisconnection(final NexoIdentifier nexoIdentifier,
                                                final NexoDeviceState withState,
                                                final LogController.OperationCause operationCause) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                NexoDeviceInfo deviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                getController().getNexoBleManager().getConnectionManager().abortConnectionProcess(
                        nexoIdentifier,
                        deviceInfo,
                        operationCause
                );
                getController().getNexoBleManager().cancelFindCompleteIdentifierProcedure(nexoIdentifier);
                getController().getNexoBleManager().cancelCurrentProcedure(nexoIdentifier.getTag());
                // When withState is null the device is marked DISCONNECTED; otherwise the caller's
                // state is stored, for example one that must survive the disconnect.
                getController().getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier,
                        withState == null ? NexoDeviceState.DISCONNECTED : withState);
            }
        });
    }

    /**
     * Plain connect without switching relays on. Any error from the sync path is turned into a
     * request error through handleBleError.
     */
    public int requestConnectDevice(final NexoIdentifier nexoIdentifier) {
        final Requests.ConnectDeviceRequest request = getController().getRequestManager().createRequest(Requests.ConnectDeviceRequest.class);
        getController().getDeviceConnectionExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getSync().connectDevice(nexoIdentifier, request, null, false, false);
                } catch (NexoBleError e) {
                    commitRequestError(request, getController().handleBleError(nexoIdentifier, e));
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Same as the plain connect, but relays are switched on as the last pipeline step. Either flag
     * also marks the device as connected for identification.
     */
    public int requestConnectDevice(final NexoIdentifier nexoIdentifier, final boolean turnOnLight, final boolean turnOnBuzzer) {
        final Requests.ConnectDeviceRequest request = getController().getRequestManager().createRequest(Requests.ConnectDeviceRequest.class);
        getController().getDeviceConnectionExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getSync().connectDevice(nexoIdentifier, request, null, turnOnLight, turnOnBuzzer);
                } catch (NexoBleError e) {
                    commitRequestError(request, getController().handleBleError(nexoIdentifier, e));
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Recycles the request first. Once the request no longer counts as active, the isActive checks
     * inside connectDevice stop the pipeline with PROCEDURE_CANCELLED at the next step or retry.
     * After that, any connection process already in flight is aborted.
     */
    public void requestAbortConnection(final int connectionRequestId, final NexoIdentifier nexoIdentifier) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getController().getRequestManager().recycleRequest(connectionRequestId);
                getController().getNexoBleManager().getConnectionManager().abortConnectionProcess(
                        nexoIdentifier,
                        getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier),
                    LogController.OperationCause.CONNECTION_REQUEST_ABORTED);
            }
        });
    }

    /**
     * Idempotent connect. If the device is already CONNECTED, its current info is returned as
     * success without touching the radio. A null info or any other state goes through the full
     * connectDevice pipeline.
     */
    public int requestEstablishConnection(final NexoIdentifier nexoIdentifier) {
        final Requests.ConnectDeviceRequest request = getController().getRequestManager().createRequest(Requests.ConnectDeviceRequest.class);
        getController().getDeviceConnectionExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NexoDeviceInfo deviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                    if (deviceInfo == null || deviceInfo.getDeviceState() != NexoDeviceState.CONNECTED) {
                        getSync().connectDevice(nexoIdentifier, request, null, false, false);
                    } else {
                        commitRequestSuccess(request, null, deviceInfo);
                    }
                } catch (NexoBleError e) {
                    commitRequestError(request, getController().handleBleError(nexoIdentifier, e));
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Reports three-step progress. Active devices are disconnected first: those disconnects are
     * only queued, not awaited. Then optionally Wi-Fi is turned off, Bluetooth is switched off,
     * and Bluetooth is switched back on. Each step gets the same per-step timeout, and the first
     * error stops the sequence.
     */
    public int requestBluetoothRecovery(final boolean turnOffWifi) {
        final Requests.BluetoothRecoveryRequest request = getController().getRequestManager().createRequest(Requests.BluetoothRecoveryRequest.class);
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<NexoDeviceInfo> activeDevices = getController().getDeviceInfoController().getSync().retrieveActiveDevices();
                for (NexoDeviceInfo activeDevice: activeDevices) {
                    requestDisconnectDevice(activeDevice.getNexoIdentifier(),
                            LogController.OperationCause.BLUETOOTH_RECOVERY_LEFTOVERS_CLEARING);
                }

                // Progress goes 0/3 before any step and 3/3 on success. Step 1 is reported even
                // when Wi-Fi is left alone.
                commitRequestLoading(request, 0, 3);
                int timeoutSeconds = getResources().getInteger(R.integer.BT_RECOVERY_STEP_TIMEOUT_SECONDS);
                try {
                    if (turnOffWifi) getController().getNexoBleManager().turnOffWiFi(timeoutSeconds);
                    commitRequestLoading(request, 1, 3);
                    // Off must come before on so the adapter actually restarts; each switch waits
                    // up to timeoutSeconds.
                    getController().getNexoBleManager().switchBluetooth(timeoutSeconds, false);
                    commitRequestLoading(request, 2, 3);
                    getController().getNexoBleManager().switchBluetooth(timeoutSeconds, true);
                    commitRequestSuccess(request, 3, 3);
                } catch (NexoBleError e) {
                    commitRequestError(request, getController().handleBleError(null, e));
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Only ensures Bluetooth is on. Unlike recovery, no devices are disconnected and nothing is
     * switched off first.
     */
    public int requestBluetoothConnect() {
        final Requests.BluetoothConnectRequest request = getController().getRequestManager().createRequest(Requests.BluetoothConnectRequest.class);
        // The timeout is read on the calling thread here, whereas the other methods read their
        // resources inside the task.
        final int timeoutSeconds = getResources().getInteger(R.integer.BT_RECOVERY_STEP_TIMEOUT_SECONDS);
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getController().getNexoBleManager().switchBluetooth(timeoutSeconds, true);
                    commitRequestSuccess(request, null, null);
                } catch (NexoBleError e) {
                    commitRequestError(request, getController().handleBleError(null, e));
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Keep-alive loop. Each run is scheduled on the scheduled executor and then handed to the
     * device executor for this tag. It polls the device period only when sensor data has not
     * arrived recently. It reschedules itself after the normal keep-alive period for as long as
     * the device stays CONNECTED. immediate=true makes the first run start with zero delay.
     */
    private void keepAlive(final NexoIdentifier nexoIdentifier, boolean immediate) {
        getController().getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A missing record or any state other than CONNECTED ends the loop,
                            // because no new run is scheduled.
                            NexoDeviceInfo deviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                            if (deviceInfo != null && deviceInfo.getDeviceState() == NexoDeviceState.CONNECTED) {
                                // Polls when there has never been a sensor update, or when the
                                // last one is older than the blockage period. For example, with a
                                // 60 s period an update 30 s ago gives last+60000 > now, so the
                                // poll is skipped. An update 90 s ago gives last+60000 < now, so
                                // getPeriod is called.
                                if (deviceInfo.getLastSensorDataUpdate() == null
                                        || deviceInfo.getLastSensorDataUpdate().getTime() +
                                            getResources().getInteger(R.integer.BLE_KEEP_ALIVE_BLOCKAGE_IN_SERVICE_MODE_PERIOD_SECONDS) * 1000
                                                <
                                            new Date().getTime()) {
                                    // If the device is updating sensor data itself, the call is superfluous
                                    int period = getController().getNexoBleManager().getProceduresManager().getPeriod(nexoIdentifier);
                                    // The polled period is stored the same way as in
                                    // updateDevicePeriod during connection.
                                    getController().getDeviceInfoController().getSync().updateDevicePeriod(nexoIdentifier, period);
                                }
                                // Rescheduled whether or not the poll ran, always with the normal
                                // delay. If getPeriod throws, this line is never reached and the
                                // loop ends.
                                keepAlive(nexoIdentifier, false);
                            }
                        } catch (NexoBleError noExceptionsExpectedHere) {
                            /* Do nothing */
                        }
                    }
                });
            }
        }, immediate ? 0 : getResources().getInteger(R.integer.BLE_KEEP_ALIVE_CONNECTION_PERIOD_SECONDS), TimeUnit.SECONDS);
    }

    /**
     * RSSI polling loop. The first run and every later run wait the configured RSSI period and
     * execute on the dedicated RSSI executor. It repeats only while the device is CONNECTED and
     * updateRSSI succeeds; a thrown error skips the reschedule and ends the loop.
     */
    private void keepUpdatingRSSI(final NexoIdentifier deviceIdentifier) {
        getController().getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                getController().getDeviceRSSIUpdateExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NexoDeviceInfo deviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(deviceIdentifier);
                            if (deviceInfo != null && deviceInfo.getDeviceState() == NexoDeviceState.CONNECTED) {
                                getController().getNexoBleManager().getConnectionManager().updateRSSI(deviceIdentifier);
                                keepUpdatingRSSI(deviceIdentifier);
                            }
                        } catch (NexoBleError noExceptionExpected) {
                            // Do nothing
                        }
                    }
                });
            }
        }, getResources().getInteger(R.integer.BLE_KEEP_UPDATING_RSSI_PERIOD_SECONDS), TimeUnit.SECONDS);
    }

    /**
     * Blocking counterparts of the request methods. They run on the executors above or are called
     * directly by other controllers, which can pass an ExecutionProgressListener instead of a
     * request.
     */
    public class DeviceConnectionControllerSync {
        /**
         * Plain sleep used as a settling delay. An interrupt ends the pause early without being
         * rethrown.
         */
        public void stabilityPause(long milliseconds) {
            try {
                Thread.sleep(milliseconds);
            } catch (InterruptedException ignored) { }
        }

        /**
         * Connects and prepares a device in eleven reported steps and returns its refreshed info.
         * With a request, errors are committed to it and null is returned. Without one, the
         * NexoBleError is rethrown to the caller. Cancellation through an inactive request
         * surfaces as PROCEDURE_CANCELLED and is neither recorded nor committed.
         */
        public NexoDeviceInfo connectDevice(NexoIdentifier nexoIdentifier,
                                            Requests.ConnectDeviceRequest request,
                                            ExecutionProgressListener progressListener,
                                            boolean turnOnLight,
                                            boolean turnOnBuzzer) throws NexoBleError {
            // Switch off the relays of other devices connected for the identification and disconnect them
            disconnectConnectedForIdentification(nexoIdentifier);

            // Shortcut for a device already connected for identification and in CONNECTED,
            // AUTO_COMMISSIONING or SYNCING. For example, connecting again to a device whose light
            // was turned on to find it just turns the light and buzzer off, clears the flag and
            // returns the current info without reconnecting. Other states fall through to a full
            // connect.
            if (getController().getDeviceInfoController().getSync().isConnectedForIdentification(nexoIdentifier)) {
                NexoDeviceState deviceState = getController().getDeviceInfoController().getSync().getDeviceState(nexoIdentifier);
                if (deviceState != null) {
                    switch (deviceState) {
                        case CONNECTED:
                        case AUTO_COMMISSIONING:
                        case SYNCING:
                            getController().getDeviceServiceController().requestSetRelayLight(nexoIdentifier, false);
                            getController().getDeviceServiceController().requestSetRelayBuzzer(nexoIdentifier, false);
                            getController().getDeviceInfoController().getSync().updateConnectedForIdentification(nexoIdentifier, false);
                            NexoDeviceInfo deviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                            if (request != null) commitRequestSuccess(request, null, deviceInfo);
                            return deviceInfo;
                        default: break;
                    }
                }
            }

            // Created before any step so that both the success path and the error path can finish
            // it and store it as one attempt.
            ConnectionAttemptRecord connectionAttemptRecord = new ConnectionAttemptRecord(nexoIdentifier);

            final int BT_RESET_TIMEOUT_SECONDS = getResources().getInteger(R.integer.BT_RECOVERY_STEP_TIMEOUT_SECONDS);
            final int FIND_DEVICE_TIMEOUT_SECONDS = getResources().getInteger(R.integer.BLE_FIND_DEVICE_TIMEOUT);
            final int CONNECT_DEVICE_TIMEOUT_SECONDS = getResources().getInteger(R.integer.BLE_CONNECTION_TIMEOUT_SECONDS);
            final int DISCOVER_SERVICES_TIMEOUT_SECONDS = getResources().getInteger(R.integer.BLE_DISCOVER_SERVICES_TIMEOUT_SECONDS);
            final int PROCEDURE_BASE_TIMEOUT_SECONDS = getResources().getInteger(R.integer.BLE_PROCEDURE_BASE_TIMEOUT_SECONDS);
            // Twice the base, for example a base of 10 s gives 20 s. It is used for the I/O setup
            // step and the firmware step.
            final int PROCEDURE_EXTENDED_TIMEOUT_SECONDS = PROCEDURE_BASE_TIMEOUT_SECONDS * 2;

            try {
                // Any leftover connection for this device is closed first, so each attempt starts
                // from a fresh link.
                getController().getNexoBleManager().getConnectionManager().closeActiveConnection(nexoIdentifier);
                getController().getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceState.CONNECTING);

                // Obtain device circumstances
                int rssi = getController().getDeviceInfoController().getSync().getRssi(nexoIdentifier);
                // These two flags affect only the progress objects sent to the request; they don't
                // change which steps run.
                boolean hadRecentlyFailedDiscoveryTrials = getController().getDeviceInfoController().getSync()
                        .hasDiscoveryFailedRecently(nexoIdentifier, 3);
                // Recent connection failures are flagged only when the signal level derived from
                // the stored RSSI is 2 or less.
                boolean hadRecentlyFailedConnectionTrials = NexoDeviceInfo.rssiToSingalLevel(rssi) <= 2 &&
                        getController().getDeviceInfoController().getSync().hasConnectionFailedRecently(nexoIdentifier, 3);

                // stepIndex is post-incremented at each of the eleven calls below, so the steps
                // report 0 through 10 of 11.
                int stepIndex = 0;
                int stepCount = 11;

                // The reported timeout is doubled because a reset can switch Bluetooth off and
                // then on, each with its own timeout.
                processStepForConnectionRequest(request, progressListener, BT_RESET_TIMEOUT_SECONDS * 2,
                        stepIndex++, stepCount, hadRecentlyFailedDiscoveryTrials, hadRecentlyFailedConnectionTrials);
                getSync().checkBluetoothResetForConnection(nexoIdentifier, BT_RESET_TIMEOUT_SECONDS);

                processStepForConnectionRequest(request, progressListener, FIND_DEVICE_TIMEOUT_SECONDS,
                        stepIndex++, stepCount, hadRecentlyFailedDiscoveryTrials, hadRecentlyFailedConnectionTrials);
                getSync().checkRediscoveryForConnection(nexoIdentifier, FIND_DEVICE_TIMEOUT_SECONDS);

                // CONNECTING is set again because the reset step may have marked every active
                // device, this one included, as DISCONNECTED.
                getController().getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceState.CONNECTING);
                // The identification flag is set before connecting, so the shortcut and the
                // clean-up in disconnectConnectedForIdentification can see this device.
                getController().getDeviceInfoController().getSync().updateConnectedForIdentification(nexoIdentifier, (turnOnBuzzer || turnOnLight));
                processStepForConnectionRequest(request, progressListener, CONNECT_DEVICE_TIMEOUT_SECONDS,
                        stepIndex++, stepCount, hadRecentlyFailedDiscoveryTrials, hadRecentlyFailedConnectionTrials);
                getSync().connectBluetoothDevice(request, nexoIdentifier, CONNECT_DEVICE_TIMEOUT_SECONDS);

                processStepForConnectionRequest(request, progressListener, DISCOVER_SERVICES_TIMEOUT_SECONDS,
                        stepIndex++, stepCount, hadRecentlyFailedDiscoveryTrials, hadRecentlyFailedConnectionTrials);
                getSync().discoverDeviceServices(nexoIdentifier, DISCOVER_SERVICES_TIMEOUT_SECONDS);

                // The extended timeout matches establishDeviceIoCharacteristics, which spends half
                // of it waiting and half setting up I/O.
                processStepForConnectionRequest(request, progressListener, PROCEDURE_EXTENDED_TIMEOUT_SECONDS,
                        stepIndex++, stepCount, hadRecentlyFailedDiscoveryTrials, hadRecentlyFailedConnectionTrials);
                getSync().establishDeviceIoCharacteristics(nexoIdentifier, PROCEDURE_EXTENDED_TIMEOUT_SECONDS);

                processStepForConnectionRequest(request, progressListener, PROCEDURE_BASE_TIMEOUT_SECONDS,
                        stepIndex++, stepCount, hadRecentlyFailedDiscoveryTrials, hadRecentlyFailedConnectionTrials);
                getSync().updateDeviceRssi(nexoIdentifier);

                processStepForConnectionRequest(request, progressListener, PROCEDURE_EXTENDED_TIMEOUT_SECONDS,
                        stepIndex++, stepCount, hadRecentlyFailedDiscoveryTrials, hadRecentlyFailedConnectionTrials);
                getSync().updateFirmwareInfo(nexoIdentifier);

                processStepForConnectionRequest(request, progressListener, PROCEDURE_BASE_TIMEOUT_SECONDS,
                        stepIndex++, stepCount, hadRecentlyFailedDiscoveryTrials, hadRecentlyFailedConnectionTrials);
                getSync().updateDevicePeriod(nexoIdentifier);

                processStepForConnectionRequest(request, progressListener, PROCEDURE_BASE_TIMEOUT_SECONDS,
                        stepIndex++, stepCount, hadRecentlyFailedDiscoveryTrials, hadRecentlyFailedConnectionTrials);
                getSync().updateCommissioningInfo(nexoIdentifier);

                processStepForConnectionRequest(request, progressListener, PROCEDURE_BASE_TIMEOUT_SECONDS,
                        stepIndex++, stepCount, hadRecentlyFailedDiscoveryTrials, hadRecentlyFailedConnectionTrials);
                getSync().readRequiredParams(nexoIdentifier);

                processStepForConnectionRequest(request, progressListener, PROCEDURE_BASE_TIMEOUT_SECONDS,
                        stepIndex++, stepCount, hadRecentlyFailedDiscoveryTrials, hadRecentlyFailedConnectionTrials);
                getSync().switchRelays(nexoIdentifier, turnOnLight, turnOnBuzzer);

                // The attempt is recorded as a success only after every step, relay switching
                // included, has returned.
                connectionAttemptRecord.finishWithSuccess();
                getController().getDeviceInfoController().getSync().recordConnectionAttempt(connectionAttemptRecord);

                NexoDeviceInfo deviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                // The request is committed before the background loops start, so the caller gets
                // the result without waiting for them.
                if (request != null) commitRequestSuccess(request, null, deviceInfo);

                // Both loops start only after a full success. Each stops by itself once the stored
                // state leaves CONNECTED.
                keepAlive(nexoIdentifier, true);
                keepUpdatingRSSI(nexoIdentifier);
                return deviceInfo;
            } catch (NexoBleError e) {
                // Every failure, cancellation included, closes the link and leaves the device
                // DISCONNECTED.
                getController().getNexoBleManager().getConnectionManager().closeActiveConnection(nexoIdentifier);
                getController().getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceState.DISCONNECTED);
                if (e.getErrorType() != NexoBleError.NexoBleErrorType.PROCEDURE_CANCELLED) {
                    connectionAttemptRecord.finishWithError(e);
                    getController().getDeviceInfoController().getSync().recordConnectionAttempt(connectionAttemptRecord);
                    if (request != null) {
                        // Only an unauthorized-access failure is passed through handleBleError.
                        // Every other error type is reported to the request as BLE_DISCONNECTED
                        // for this device.
                        if (e.getErrorType() == NexoBleError.NexoBleErrorType.UNAUTHORIZED_ACCESS) {
                            commitRequestError(request, getController().handleBleError(nexoIdentifier, e));
                        } else {
                            commitRequestError(request, new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier));
                        }
                    }
                }

                // Request-driven callers get null because the outcome is already committed. Direct
                // callers receive the original error, including PROCEDURE_CANCELLED.
                if (request != null) {
                    return null;
                } else {
                    throw e;
                }
            }
        }

        /**
         * Runs only for users whose roles allow repair tools. It reads three parameters by index
         * from the device, resolves each one's configuration, converts the raw values to Celsius
         * numbers and stores them together. Any read error propagates and fails the connection.
         */
        private void readRequiredParams(NexoIdentifier nexoIdentifier) throws NexoBleError {
            if (RolesHelper.canAccessRepairTools(getController().getCredentialsController().getSync().getAuthenticatedUser().getUserRoles())) {
                NexoParameter requiredParam = getController().getNexoBleManager().getProceduresManager().getNexoParameter(nexoIdentifier, 11);
                requiredParam.resolveConfiguration(requiredParam.getConfiguration());

                NexoParameter requiredParam2 = getController().getNexoBleManager().getProceduresManager().getNexoParameter(nexoIdentifier, 21);
                requiredParam2.resolveConfiguration(requiredParam2.getConfiguration());

                NexoParameter requiredParam3 = getController().getNexoBleManager().getProceduresManager().getNexoParameter(nexoIdentifier, 22);
                requiredParam3.resolveConfiguration(requiredParam3.getConfiguration());

                float requiredLowAlarm = NexoParameterReader.intValueToNumberValue(requiredParam, NexoControllerAssets.TemperatureUnit.CELSIUS, requiredParam.getValue());
                float requiredLowAlarm2 = NexoParameterReader.intValueToNumberValue(requiredParam2, NexoControllerAssets.TemperatureUnit.CELSIUS, requiredParam2.getValue());
                float requiredHighAlarm = NexoParameterReader.intValueToNumberValue(requiredParam3, NexoControllerAssets.TemperatureUnit.CELSIUS, requiredParam3.getValue());

                getController().getDeviceInfoController().getSync().updateLastKnownRepairAlarmsRequiredParameters(nexoIdentifier,
                        requiredLowAlarm, requiredLowAlarm2, requiredHighAlarm);
            }
        }

        /**
         * Every device other than the one being connected that is still flagged for identification
         * gets its flag cleared, its buzzer and light relays switched off (relay errors are
         * ignored), a blocking disconnect, and then a queued clean-up that marks it DISCONNECTED.
         */
        private void disconnectConnectedForIdentification(NexoIdentifier authorizedNexoIdentifier) {
            List<NexoDeviceInfo> prevConnectedForIdentification = getController().getDeviceInfoController().getSync().retrieveConnectedForIdentification();
            for (NexoDeviceInfo deviceInfo: prevConnectedForIdentification) {
                if (!ObjectHelper.equals(deviceInfo.getNexoIdentifier(), authorizedNexoIdentifier)) {
                    getController().getDeviceInfoController().getSync().updateConnectedForIdentification(deviceInfo.getNexoIdentifier(), false);
                    try {
                        getController().getDeviceServiceController().getSync().setRelayBuzzer(deviceInfo.getNexoIdentifier(), false);
                        getController().getDeviceServiceController().getSync().setRelayLight(deviceInfo.getNexoIdentifier(), false);
                    } catch (NexoBleError ignored) {}
                    disconnectDevice(deviceInfo.getNexoIdentifier(), null, LogController.OperationCause.OTHER_DEVICE_CONNECTING);
                    requestClearUpForDisconnection(deviceInfo.getNexoIdentifier(), null, LogController.OperationCause.OTHER_DEVICE_CONNECTING);
                }
            }
        }

        /**
         * Only switches relays on, and asynchronously through the service controller. Switching
         * them off happens in the identification shortcut and in
         * disconnectConnectedForIdentification.
         */
        private void switchRelays(NexoIdentifier nexoIdentifier, boolean turnOnLight, boolean turnOnBuzzer) {
            if (turnOnLight) getController().getDeviceServiceController().requestSetRelayLight(nexoIdentifier, true);
            if (turnOnBuzzer) getController().getDeviceServiceController().requestSetRelayBuzzer(nexoIdentifier, true);
        }

        /**
         * Reports the start of a step and serves as the cancellation point before it. A request
         * takes precedence over a listener, and an inactive request throws PROCEDURE_CANCELLED.
         * For step index 4 of 11, the reported range is 4/11 ≈ 0.364 to 5/11 ≈ 0.455. An extended
         * listener gets the same range plus the timeout. A plain listener gets only the start
         * fraction.
         */
        private void processStepForConnectionRequest(final Requests.ConnectDeviceRequest request, ExecutionProgressListener executionProgressListener,
                                                     int timeoutSeconds, int stepIndex, int stepCount,
                                                     boolean hasDiscoveryFailedRecently, boolean hasConnectionFailedRecently) throws NexoBleError {
            if (request != null) {
                if (getController().getRequestManager().isActive(request.getRequestId())) {
                    commitRequestLoading(request, new DeviceConnectionProgress(
                            timeoutSeconds,
                            (float) stepIndex / (float) stepCount,
                            (float) (stepIndex + 1) / (float) stepCount,
                            hasDiscoveryFailedRecently,
                            hasConnectionFailedRecently
                    ));
                } else {
                    throw new NexoBleError(NexoBleError.NexoBleErrorType.PROCEDURE_CANCELLED);
                }
            } else if (executionProgressListener instanceof ExecutionProgressExtendedListener) {
                ((ExecutionProgressExtendedListener)executionProgressListener).onExtendedExecutionProgress(
                    timeoutSeconds,
                    (float) stepIndex / (float) stepCount,
                    (float) (stepIndex + 1) / (float) stepCount);
            } else if (executionProgressListener != null) {
                executionProgressListener.onExecutionProgress((float) stepIndex / (float) stepCount);
            }
        }

        /**
         * Restarts the adapter when Bluetooth is off or the device's recent history matches any of
         * the three checks below. Before the toggle, all active connections are closed and marked
         * DISCONNECTED so that the stored states match the restart.
         */
        private void checkBluetoothResetForConnection(NexoIdentifier nexoIdentifier, int timeoutSeconds) throws NexoBleError {
            // Force Bluetooth restart for known troublemakers (several recent repeating connection problems)
            if (!getController().getNexoBleManager().isBluetoothTurnedOn() ||
                    getController().getDeviceInfoController().getSync().hasDiscoveryFailedRecently(nexoIdentifier, 2) ||
                    getController().getDeviceInfoController().getSync().hasConnectionTimeoutRecently(nexoIdentifier, 4) ||
                    getController().getDeviceInfoController().getSync().hasConnectionFailedRecently(nexoIdentifier, 6)) {

                List<NexoDeviceInfo> activeDevices = getController().getDeviceInfoController().getSync().retrieveActiveDevices();
                for (NexoDeviceInfo activeDevice: activeDevices) {
                    getController().getNexoBleManager().getConnectionManager().closeActiveConnection(activeDevice.getNexoIdentifier());
                    getController().getDeviceInfoController().getSync().updateDeviceState(activeDevice.getNexoIdentifier(), NexoDeviceState.DISCONNECTED);
                }

                getController().getNexoBleManager().switchBluetooth(timeoutSeconds, false);
                getController().getNexoBleManager().switchBluetooth(timeoutSeconds, true);
            }
        }

        /**
         * Rescans for the device when no MAC address is known or when recent timeouts or failures
         * match the checks below. Clearing the address first drops the stale value that
         * connectBluetoothDevice would otherwise read.
         */
        private void checkRediscoveryForConnection(NexoIdentifier nexoIdentifier, int timeoutSeconds) throws NexoBleError {
            String currentMacAddress = getController().getDeviceInfoController().getSync().getCurrentMacAddress(nexoIdentifier);
            if (currentMacAddress == null
                    || getController().getDeviceInfoController().getSync().hasConnectionTimeoutRecently(nexoIdentifier, 1)
                    || getController().getDeviceInfoController().getSync().hasConnectionFailedRecently(nexoIdentifier, 3)) {
                getController().getDeviceInfoController().getSync().clearMacAddress(nexoIdentifier);
                getController().getNexoBleManager().findDevice(nexoIdentifier, timeoutSeconds);
            }
        }

        /**
         * Retries the link up to the configured maximum while the request, if any, stays active.
         * Each try gets timeoutSeconds / maxTryCount with integer division: for example 30/3 gives
         * 10 s each, and 20/3 gives 6 s, dropping the remainder. If the maximum were 0, the loop
         * body would never run, so no division happens and the method ends by throwing
         * DEVICE_DISCONNECTED_STATE_FROM_OS.
         */
        private void connectBluetoothDevice(Requests.ConnectDeviceRequest request, NexoIdentifier nexoIdentifier,
                                            int timeoutSeconds) throws NexoBleError {
            int tryCount = 0;
            int maxTryCount = getResources().getInteger(R.integer.BLE_CONNECTION_MAX_RETRIES);
            int timeoutCount = 0;
            int otherErrorsCount = 0;
            while (tryCount++ < maxTryCount
                    && (request == null || getController().getRequestManager().isActive(request.getRequestId()))) {
                try {
                    // State is reset to CONNECTING on every try because a failed try may have
                    // changed it.
                    getController().getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceState.CONNECTING);
                    // The MAC address is re-read on each try, so an address set by rediscovery is
                    // picked up.
                    getController().getNexoBleManager().getConnectionManager().connectDevice(
                            nexoIdentifier,
                            getController().getDeviceInfoController().getSync().getCurrentMacAddress(nexoIdentifier),
                            timeoutSeconds / maxTryCount
                    );
                    return; // Success
                } catch (NexoBleError e) {
                    if (e.getErrorType() == NexoBleError.NexoBleErrorType.TIMEOUT) {
                        ++timeoutCount;
                    } else {
                        ++otherErrorsCount;
                    }
                    // A failed try's link is closed so that the next try starts clean.
                    getController().getNexoBleManager().getConnectionManager().closeActiveConnection(nexoIdentifier);
                }
            }
            // request cancelled
            if (request != null && !getController().getRequestManager().isActive(request.getRequestId())) {
                // Cancellation is checked before error counting, so an aborted request always ends
                // with PROCEDURE_CANCELLED, whatever the earlier failures were.
                throw new NexoBleError(NexoBleError.NexoBleErrorType.PROCEDURE_CANCELLED);
            }

            // All attempts failed; report the prevailing error type
            if (timeoutCount > otherErrorsCount) {
                // For example, with 3 tries, 2 timeouts and 1 other error give TIMEOUT. A tie such
                // as 1 and 1 falls to the disconnected-state error.
                throw new NexoBleError(NexoBleError.NexoBleErrorType.TIMEOUT);
            } else {
                throw new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED_STATE_FROM_OS);
            }
        }

        /**
         * Logs the device state after service discovery succeeds. connectDevice ignores the
         * returned connection.
         */
        private NexoBluetoothDeviceConnection discoverDeviceServices(NexoIdentifier nexoIdentifier, int timeoutSeconds) throws NexoBleError {
            NexoBluetoothDeviceConnection nexoBluetoothDeviceConnection
                    = getController().getNexoBleManager().getConnectionManager().discoverDeviceServices(nexoIdentifier, timeoutSeconds);
            getController().getLogController().requestLogDeviceConnectionState(nexoIdentifier, getController().getDeviceInfoController().getSync().getDeviceState(nexoIdentifier));
            return nexoBluetoothDeviceConnection;
        }

        /**
         * Splits the given timeout into a wait and a setup. For example, 20 s gives a 10000 ms
         * sleep and then 10 s for I/O setup. An odd value such as 15 s gives a 7500 ms sleep and 7
         * s of setup, because of integer division.
         */
        private NexoBluetoothDeviceConnection establishDeviceIoCharacteristics(NexoIdentifier nexoIdentifier, int timeoutSeconds) throws NexoBleError {
            try {
                Thread.sleep((timeoutSeconds * 1000) / 2); // Wait half of the timeout before setting up I/O
            }catch (InterruptedException ignored){}
            NexoBluetoothDeviceConnection nexoBluetoothDeviceConnection
                    = getController().getNexoBleManager().getConnectionManager().establishIoCharacteristics(nexoIdentifier, timeoutSeconds / 2);
            getController().getLogController().requestLogDeviceConnectionState(nexoIdentifier, getController().getDeviceInfoController().getSync().getDeviceState(nexoIdentifier));
            return nexoBluetoothDeviceConnection;
        }

        /**
         * connectDevice ignores the returned value; the step serves only to refresh RSSI through
         * the connection manager.
         */
        private int updateDeviceRssi(NexoIdentifier nexoIdentifier) throws NexoBleError {
            int rssi = getController().getNexoBleManager().getConnectionManager().updateRSSI(nexoIdentifier);
            return rssi;
        }

        /**
         * The device firmware version is always read and stored. The Bluetooth firmware version is
         * read only when the resource flag enables it.
         */
        private void updateFirmwareInfo(NexoIdentifier nexoIdentifier) throws NexoBleError {
            String nexusFirmwareVersion = getController().getNexoBleManager().getProceduresManager().getDeviceFirmwareVersion(nexoIdentifier);
            getController().getDeviceInfoController().getSync().updateFirmwareVersion(nexoIdentifier, nexusFirmwareVersion);

            if (getResources().getBoolean(R.bool.BLE_READ_BT_FIRMWARE_VERSION)) {
                BluetoothFirmwareVersion bluetoothFirmwareVersion = getController().getNexoBleManager().getProceduresManager().getBluetoothFirmwareVersion(nexoIdentifier);
                getController().getDeviceInfoController().getSync().updateBluetoothFirmwareVersion(nexoIdentifier, bluetoothFirmwareVersion);
            }
        }

        /**
         * The same poll that keepAlive repeats later, run once during connection.
         */
        private void updateDevicePeriod(NexoIdentifier nexoIdentifier) throws NexoBleError {
            int period = getController().getNexoBleManager().getProceduresManager().getPeriod(nexoIdentifier);
            getController().getDeviceInfoController().getSync().updateDevicePeriod(nexoIdentifier, period);
        }

        /**
         * Checks ownership before storing commissioning data. A customer id of 0 on the asset
         * counts as unowned and is allowed. Any other id must equal the logged-in user's customer
         * id. For example, user 42 and asset 17 mark the device as unauthorized and throw
         * UNAUTHORIZED_ACCESS, which connectDevice passes through handleBleError.
         */
        private void updateCommissioningInfo(NexoIdentifier nexoIdentifier) throws NexoBleError {
            int assetOwnerId = getController().getCredentialsController().getSync().getAuthenticatedUser().getCustomerId();

            AssetData assetData = getController().getCommissioningController().getSync().getAssetData(nexoIdentifier);
            if (assetData.getCustomerId() != 0
                    && assetData.getCustomerId() != assetOwnerId) {
                getController().getDeviceInfoController().getSync().updateUnauthorizedAccess(nexoIdentifier, true);
                throw new NexoBleError(NexoBleError.NexoBleErrorType.UNAUTHORIZED_ACCESS);
            }

            // Assets whose customer id is in the old OEM format have its encoding updated on the
            // device before their details are stored.
            if (assetData.isCustomerIdInOldOemFormat()) {
                getController().getCommissioningController().getSync().updateOemCustomerIdEncoding(nexoIdentifier, assetData);
            }

            getController().getDeviceInfoController().getSync().updateCommissioningType(
                    nexoIdentifier, assetData.getAssetId(), assetData.getCommissioningTypeMarker());
            getController().getDeviceInfoController().getSync().updateAssetOwnerId(nexoIdentifier, assetData.getCustomerId());

            getController().getDeviceInfoController().getSync().updateNexoNodeState(nexoIdentifier,
                    getController().getCommissioningController().getSync().getNodeState(nexoIdentifier));

            // Listeners are notified only after type, owner and node state are all stored, so the
            // event carries the updated info.
            getController().getLocationController().notifyDevicesCommissioningStateChanged();
            getController().getRequestManager().postEvent(Event.createDeviceDetailsReadEvent(
                    getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier)
            ));
        }

        /**
         * Ensures the device is CONNECTED for a caller that has no connection request. It fails at
         * once with BLE_DISCONNECTED when the device is unknown. Otherwise it calls connectDevice
         * with no request, so errors are thrown, until the device is CONNECTED. Errors are
         * swallowed until the retry count exceeds the configured maximum: with a maximum of 3,
         * failures 1 to 3 retry and the 4th is thrown.
         */
        public NexoDeviceInfo establishConnectionForRequest(NexoIdentifier nexoIdentifier, ExecutionProgressListener executionProgressListener) throws RequestError {
            NexoDeviceInfo deviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
            if (deviceInfo == null) {
                throw new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier);
            } else {
                if (deviceInfo.getDeviceState() != NexoDeviceState.CONNECTED) {
                    int retryCount = 0;
                    while (deviceInfo.getDeviceState() != NexoDeviceState.CONNECTED) {
                        try {
                            retryCount++;
                            deviceInfo = getSync().connectDevice(nexoIdentifier, null, executionProgressListener, false, false);
                        } catch (NexoBleError nexoBleError) {
                            if (retryCount > getResources().getInteger(R.integer.BLE_CONNECTION_MAX_RETRIES)) {
                                throw getController().handleBleError(nexoIdentifier, nexoBleError);
                            }
                        }
                    }
                }
                return deviceInfo;
            }
        }

        /**
         * Tears down the link through the connection manager. The disconnected event is posted
         * only when that call returns normally; errors are ignored and no event is posted.
         */
        public void disconnectDevice(NexoIdentifier nexoIdentifier,
                                     NexoDeviceState withState,
                                     LogController.OperationCause operationCause) {
            try {
                getController().getNexoBleManager().getConnectionManager().disconnectDevice(nexoIdentifier, withState, operationCause);
                getController().getRequestManager().postEvent(Event.createDeviceDisconnectedEvent(nexoIdentifier));
            } catch (NexoBleError ignored) {
            }
        }
    }
}
