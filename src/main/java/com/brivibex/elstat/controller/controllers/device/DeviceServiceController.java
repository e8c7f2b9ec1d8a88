/*
 * Drives relay switching, sensor reads and beacon or extra-service configuration on a device over
 * BLE, turning each operation into an asynchronous request. Every public request method creates a
 * typed request through the request manager and queues or schedules a task on the executor
 * obtained for the identifier's tag. It then returns the request id at once, and the task later
 * commits loading followed by success or error. Inside each task the cached device info must
 * report CONNECTED, or the request ends with BLE_DISCONNECTED. BLE failures become request errors
 * through the controller's handleBleError, and the inner sync class holds the blocking light and
 * buzzer writes that the async relay methods reuse.
 */
package com.brivibex.elstat.controller.controllers.device;

import android.text.TextUtils;

import com.brivibex.elstat.ble.NexoBleError;
import com.brivibex.elstat.ble.manager.NexoBleProceduresManager;
import com.brivibex.elstat.controller.BasicController;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.model.service.NexoControllerAssets;
import com.brivibex.elstat.model.service.NexoRelaysState;
import com.brivibex.elstat.model.service.NexoSensorInfo;
import com.brivibex.elstat.request.BasicRequest;
import com.brivibex.elstat.request.RequestError;
import com.brivibex.elstat.request.Requests;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DeviceServiceController extends BasicController {

    /**
     * One sync helper per controller; as an inner class it reaches the outer controller through
     * getController().
     */
    private DeviceServiceControllerSync mSync = new DeviceServiceControllerSync();

    public DeviceServiceController(Controller controller) {
        super(controller);
    }

    /**
     * Gives blocking access to the light and buzzer writes; requestSetRelayLight and
     * requestSetRelayBuzzer call these same methods from the device executor.
     */
    public DeviceServiceControllerSync getSync() {
        return mSync;
    }

    /**
     * Calls here block on BLE and throw NexoBleError instead of producing a request, and they do
     * not check the connection state themselves; the async wrappers do that first.
     */
    public class DeviceServiceControllerSync {

        /**
         * The cached light state is updated and the "LIGHT" switch logged only after the write
         * returns; a NexoBleError skips both.
         */
        public void setRelayLight(NexoIdentifier nexoIdentifier, boolean state) throws NexoBleError {
            getController().getNexoBleManager().getProceduresManager()
                    .setRelayLight(nexoIdentifier, state);
            // proactive state update
            getController().getDeviceInfoController().getSync()
                    .updateLightsState(nexoIdentifier, state);

            // service log
            getController().getServiceLogController().requestLogRelaySwitched(nexoIdentifier, "LIGHT", state);
        }

        /**
         * Same order as setRelayLight, but no service-log entry is made; the cached buzzer state
         * changes only after a successful write.
         */
        public void setRelayBuzzer(NexoIdentifier nexoIdentifier, boolean state) throws NexoBleError {
            getController().getNexoBleManager().getProceduresManager()
                    .setRelayBuzzer(nexoIdentifier, state);
            // proactive state update
            getController().getDeviceInfoController().getSync()
                    .updateBuzzerState(nexoIdentifier, state);
        }
    }


    // --- Extra Service Data ---

    public int requestSetExtraServiceData(
            final NexoIdentifier nexoIdentifier, final String uuid, final String major16BIt, final String minor16Bit, final String bluetoothSvcMask, final String bluetoothSvcExpInDays) {
        // Writes up to three independent groups, each only when its strings are non-empty: beacon
        // data needs uuid, major and minor all present, then the service mask, then the expiry
        // days. Groups left empty are not touched on the device, and if every group is empty the
        // request still succeeds with true.
        final Requests.SetExtraServiceDataRequest request =
                getController().getRequestManager().createRequest(Requests.SetExtraServiceDataRequest.class);

        // The request id is returned before this task runs, so callers follow the outcome only
        // through the request's committed states.
        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {
            @Override
            public void run() {
                // Loading is committed before the connection check, so a disconnected device still
                // sees loading followed by an error.
                commitRequestLoading(request);
                NexoDeviceInfo nexoDeviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                // A missing device info is treated the same as a device that is not connected.
                if (nexoDeviceInfo != null && nexoDeviceInfo.getDeviceState() == NexoDeviceInfo.NexoDeviceState.CONNECTED) {
                    try {
                        NexoBleProceduresManager nexoBleProceduresManager = getController().getNexoBleManager().getProceduresManager();
                        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(major16BIt) && !TextUtils.isEmpty(minor16Bit)) {
                            nexoBleProceduresManager.setBeaconData(nexoIdentifier, uuid, major16BIt, minor16Bit);
                        }

                        if (!TextUtils.isEmpty(bluetoothSvcMask))
                        {
                            // mask is given as a binary string
                            int BluetoothSvcMaskInt = Integer.valueOf(bluetoothSvcMask, 2);
                            // The mask string is parsed in base 2, so "101" becomes 5; the byte
                            // cast keeps only the low 8 bits, so "100000001" (257) is sent as 1. A
                            // string with other digits, such as "12", throws
                            // NumberFormatException.
                            nexoBleProceduresManager.setBluetoothServicesRaw(nexoIdentifier, (byte)BluetoothSvcMaskInt);
                        }

                        if (!TextUtils.isEmpty(bluetoothSvcExpInDays)) {
                            // Parsed as decimal, so "30" sends 30. This runs after the beacon and
                            // mask writes, so a bad value here fails the request after those
                            // writes may already have reached the device.
                            nexoBleProceduresManager.setBluetoothExpireDaysNumber(nexoIdentifier, Integer.valueOf(bluetoothSvcExpInDays));
                        }

                        commitRequestSuccess(request, true);
                    } catch (NumberFormatException e) {
                        // Unparseable mask or day strings end as INVALID_DATA rather than as a BLE
                        // error.
                        commitRequestError(request, new RequestError(RequestError.RequestErrorType.INVALID_DATA, nexoIdentifier));
                    } catch (NexoBleError e) {
                        // handleBleError maps the BLE failure to the request error that is
                        // reported to the caller.
                        commitRequestError(request, getController().handleBleError(nexoIdentifier, e));
                    }
                } else {
                    commitRequestError(request, new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier));
                }
            }
        });
        // Returned immediately; this id names the request whose states the queued task commits
        // later.
        return request.getRequestId();
    }

    /**
     * Reads the beacon config, the raw service mask and the expiry day count, in that order, as
     * the three success values.
     */
    public int requestExtraServiceData(final NexoIdentifier nexoIdentifier) {
        final Requests.ExtraServiceDataRequest request =
                getController().getRequestManager().createRequest(Requests.ExtraServiceDataRequest.class);

        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {
            @Override
            public void run() {
                commitRequestLoading(request);
                NexoDeviceInfo nexoDeviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                if (nexoDeviceInfo != null && nexoDeviceInfo.getDeviceState() == NexoDeviceInfo.NexoDeviceState.CONNECTED) {
                    try {
                        NexoBleProceduresManager nexoBleProceduresManager = getController().getNexoBleManager().getProceduresManager();
                        // Arguments are evaluated left to right before the commit, so any failing
                        // read aborts the request with no partial result.
                        commitRequestSuccess(request,
                                nexoBleProceduresManager.getBeaconConfig(nexoIdentifier),
                                nexoBleProceduresManager.getBluetoothServicesRaw(nexoIdentifier),
                                nexoBleProceduresManager.getBluetoothExpireDaysNumber(nexoIdentifier)

                        );
                    } catch (NexoBleError e) {
                        commitRequestError(request, getController().handleBleError(nexoIdentifier, e));
                    }
                } else {
                    commitRequestError(request, new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier));
                }
            }
        });
        return request.getRequestId();
    }


    // --- Device Sensor Data ---

    public int requestUpdateDeviceSensorData(final NexoIdentifier nexoIdentifier, final boolean skipRelayState, final int initialDelayInMillis) {
        // After initialDelayInMillis, collects sensor info and controller assets (relay
        // availability, temperature unit and, unless skipRelayState is true, the relay states)
        // from a connected device.
        final Requests.UpdateDeviceSensorDataRequest request =
                getController().getRequestManager().createRequest(Requests.UpdateDeviceSensorDataRequest.class);

        // Scheduled rather than executed, so the task starts no earlier than initialDelayInMillis;
        // 0 runs it as soon as the executor allows.
        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).schedule(new Runnable() {
            @Override
            public void run() {
                commitRequestLoading(request);
                NexoDeviceInfo nexoDeviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                if (nexoDeviceInfo != null && nexoDeviceInfo.getDeviceState() == NexoDeviceInfo.NexoDeviceState.CONNECTED) {
                    try {
                        // Service mode is entered before every read below, and nothing in this
                        // task leaves it again.
                        NexoBleProceduresManager nexoBleProceduresManager = getController().getNexoBleManager().getProceduresManager();
                        // we will read everything in Service Mode
                        nexoBleProceduresManager.enterServiceMode(nexoIdentifier);

                        // The firmware version from the cached device info is passed along to the
                        // sensor read.
                        NexoSensorInfo nexoSensorInfo = nexoBleProceduresManager.getSensorInfo(nexoIdentifier, nexoDeviceInfo.getFirmwareVersion());
                        // Stays 0, meaning Celsius, when this firmware cannot read parameters.
                        int temperatureUnitFromNexo = 0;
                        if (getController().getFirmwareHelper().canReadParameters(nexoIdentifier.getNexoType(), nexoDeviceInfo.getFirmwareVersion())) {
                            // parameter 12 holds the display temperature unit
                            temperatureUnitFromNexo = nexoBleProceduresManager.getNexoParameter(nexoIdentifier, 12).getValue();
                        }
                        NexoControllerAssets nexoControllerAssets = new NexoControllerAssets();
                        nexoControllerAssets.setRelayHeaterAvailable(getController().getFirmwareHelper().canUseRelayHeater(nexoIdentifier.getNexoType(), nexoDeviceInfo.getFirmwareVersion()));
                        nexoControllerAssets.setRelayBuzzerAvailable(getController().getFirmwareHelper().canUseRelayBuzzer(nexoIdentifier.getNexoType(), nexoDeviceInfo.getFirmwareVersion()));
                        // Any value above 0 selects Fahrenheit, so 1 gives FAHRENHEIT and 0 or a
                        // negative value gives CELSIUS.
                        nexoControllerAssets.setTemperatureUnit(temperatureUnitFromNexo > 0 ? NexoControllerAssets.TemperatureUnit.FAHRENHEIT : NexoControllerAssets.TemperatureUnit.CELSIUS);

                        // With skipRelayState true, no relays state is set on the assets here.
                        if (!skipRelayState) {
                            nexoControllerAssets.setNexoRelaysState(new NexoRelaysState());
                            nexoControllerAssets.getNexoRelaysState().setRelayCompressor(nexoBleProceduresManager.getRelayCompressor(nexoIdentifier));
                            nexoControllerAssets.getNexoRelaysState().setRelayFan(nexoBleProceduresManager.getRelayFan(nexoIdentifier));
                            nexoControllerAssets.getNexoRelaysState().setRelayLight(nexoBleProceduresManager.getRelayLight(nexoIdentifier));
                            // Heater and buzzer are read only when the firmware flags set above
                            // allow them; otherwise those fields stay as NexoRelaysState was
                            // constructed.
                            if (nexoControllerAssets.isRelayHeaterAvailable()) {
                                nexoControllerAssets.getNexoRelaysState().setRelayHeater(nexoBleProceduresManager.getRelayHeater(nexoIdentifier));
                            }
                            if (nexoControllerAssets.isRelayBuzzerAvailable()) {
                                nexoControllerAssets.getNexoRelaysState().setRelayBuzzer(nexoBleProceduresManager.getRelayBuzzer(nexoIdentifier));
                            }
                        }

                        // update time
                        getController().getDeviceInfoController().getSync().updateLastSensorDataUpdate(nexoIdentifier, new Date());

                        // The last-update time is stamped just before this commit and is skipped
                        // whenever any read throws.
                        commitRequestSuccess(request, nexoSensorInfo, nexoControllerAssets);
                    } catch (NexoBleError e) {
                        commitRequestError(request, getController().handleBleError(nexoIdentifier, e));
                    }
                } else {
                    commitRequestError(request, new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier));
                }
            }
        }, initialDelayInMillis, TimeUnit.MILLISECONDS);
        return request.getRequestId();
    }


    // --- Set Relay Light value ---

    public int requestSetRelayLight(NexoIdentifier nexoIdentifier, final boolean state) {
        // Light and buzzer go through the sync methods, so the async path also updates the cached
        // state, whereas compressor, fan and heater call the procedures manager directly.
        return requestSetRelayValue(nexoIdentifier, new SetRelayExecution() {
            @Override
            public void execute(final NexoIdentifier nexoIdentifier) throws NexoBleError {
                getSync().setRelayLight(nexoIdentifier, state);
            }
        }, state, Requests.SetRelayLightRequest.class);
    }

    // --- Set Relay Compressor value ---

    public int requestSetRelayCompressor(NexoIdentifier nexoIdentifier, final boolean state) {
        // Writes the compressor relay, then logs the switch as "COMP"; no cached state is updated.
        return requestSetRelayValue(nexoIdentifier, new SetRelayExecution() {
            @Override
            public void execute(final NexoIdentifier nexoIdentifier) throws NexoBleError {
                getController().getNexoBleManager().getProceduresManager()
                        .setRelayCompressor(nexoIdentifier, state);

                // service log
                getController().getServiceLogController().requestLogRelaySwitched(nexoIdentifier, "COMP", state);
            }
        }, state, Requests.SetRelayCompressorRequest.class);
    }

    // --- Set Relay Fan value ---

    public int requestSetRelayFan(NexoIdentifier nexoIdentifier, final boolean state) {
        // Writes the fan relay, then logs the switch as "FAN"; no cached state is updated.
        return requestSetRelayValue(nexoIdentifier, new SetRelayExecution() {
            @Override
            public void execute(final NexoIdentifier nexoIdentifier) throws NexoBleError {
                getController().getNexoBleManager().getProceduresManager()
                        .setRelayFan(nexoIdentifier, state);

                // service log
                getController().getServiceLogController().requestLogRelaySwitched(nexoIdentifier, "FAN", state);
            }
        }, state, Requests.SetRelayFanRequest.class);
    }

    // --- Set Relay Heater value ---

    public int requestSetRelayHeater(NexoIdentifier nexoIdentifier, final boolean state) {
        // Writes the heater relay, then logs the switch as "HEAT"; no cached state is updated.
        return requestSetRelayValue(nexoIdentifier, new SetRelayExecution() {
            @Override
            public void execute(final NexoIdentifier nexoIdentifier) throws NexoBleError {
                getController().getNexoBleManager().getProceduresManager()
                        .setRelayHeater(nexoIdentifier, state);

                // service log
                getController().getServiceLogController().requestLogRelaySwitched(nexoIdentifier, "HEAT", state);
            }
        }, state, Requests.SetRelayHeaterRequest.class);
    }

    // --- Set Relay Buzzer value ---

    public int requestSetRelayBuzzer(NexoIdentifier nexoIdentifier, final boolean state) {
        // Goes through the sync method so the cached buzzer state follows the write; no
        // service-log entry is made.
        return requestSetRelayValue(nexoIdentifier, new SetRelayExecution() {
            @Override
            public void execute(final NexoIdentifier nexoIdentifier) throws NexoBleError {
                getSync().setRelayBuzzer(nexoIdentifier, state);
            }
        }, state, Requests.SetRelayBuzzerRequest.class);
    }

    // --- Set Relay Value internal ---

    private int requestSetRelayValue(final NexoIdentifier nexoIdentifier, final SetRelayExecution relayExecution, final boolean state, Class<? extends BasicRequest<Boolean, Void, Void>> requestClass) {
        // Shared by every relay setter: it creates a request of the given class and, on the device
        // executor, runs relayExecution only when the device is connected.
        final BasicRequest<Boolean, Void, Void> request = getController().getRequestManager().createRequest(requestClass);

        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {
            @Override
            public void run() {
                commitRequestLoading(request);
                NexoDeviceInfo nexoDeviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                if (nexoDeviceInfo != null && nexoDeviceInfo.getDeviceState() == NexoDeviceInfo.NexoDeviceState.CONNECTED) {
                    try {
                        // Log entries inside relayExecution follow the write, so a thrown
                        // NexoBleError skips them.
                        relayExecution.execute(nexoIdentifier);

                        // Success carries the requested state, not a value read back from the
                        // device.
                        commitRequestSuccess(request, state);
                    } catch (NexoBleError e) {
                        commitRequestError(request, getController().handleBleError(nexoIdentifier, e));
                    }
                } else {
                    commitRequestError(request, new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier));
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Execution of set-relay operation
     */
    private interface SetRelayExecution {
        /**
         * One relay write plus its side effects; a thrown NexoBleError is turned into a request
         * error by requestSetRelayValue.
         */
        void execute(final NexoIdentifier nexoIdentifier) throws NexoBleError;
    }
}
