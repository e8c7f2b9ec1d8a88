/*
 * Manages GATT connections to devices: it opens a connection, discovers services, enables read
 * notifications, reads RSSI, writes data and closes connections. Each asynchronous operation runs
 * inside mBleManager.activeWait. There it registers a command as the current one for a target tag
 * and starts the GATT request. resolveCurrentCommandResult then reads the outcome from that
 * command once the wait is released or times out. The inner GATT callback looks up the current
 * command for the device's tag, checks that the gatt belongs to the command's identifier, marks
 * the command SUCCESS or ERROR, updates the device state and releases the wait. Open connections
 * live in mActiveConnections from connectDevice until closeActiveConnection, and the later steps
 * (discovery, I/O setup, RSSI, write) fail with DEVICE_DISCONNECTED when no entry exists.
 */
package com.brivibex.elstat.ble.manager;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.res.Resources;

import com.brivibex.elstat.ble.NexoBleError;
import com.brivibex.elstat.ble.NexoDeviceParser;
import com.brivibex.elstat.ble.command.NexoCommand;
import com.brivibex.elstat.ble.command.NexoConnectDeviceCommand;
import com.brivibex.elstat.ble.command.NexoRSSICommand;
import com.brivibex.elstat.ble.device.NexoBluetoothDeviceConnection;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.controller.controllers.LogController;
import com.brivibex.elstat.model.device.ExpiringData;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.model.device.TargetTag;
import com.brivibex.elstat.sdk.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NexoBleConnectionManager {

    /**
     * A single instance is shared by every connection, since mGattCallback is passed to each
     * createConnection. Each branch that resolves a command releases the wait on failure as well
     * as on success, so the blocked caller gets an error at once instead of waiting for the
     * timeout.
     */
    private class NexoGattCallback extends BluetoothGattCallback {

        /**
         * The OS report is always logged first, and the status argument is only logged, never
         * checked. A pending connect command is resolved from newState alone. With no connect
         * command pending, only a DISCONNECTED report has an effect.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // LOG (OS callback)
            mController.getLogController().requestLogDeviceConnectionStateChangedByOs(gatt.getDevice(), status, newState);

            // The tag comes from the gatt device, falling back to the identifier stored for its
            // MAC address, so it matches the tag that connectDevice waited on.
            TargetTag targetTag = createTargetTag(gatt);

            NexoCommand command = mBleManager.getCurrentCommand(targetTag);

            // Only a connect command is resolved here. An RSSI read pending on the suffixed tag is
            // not found under this plain tag.
            if (command instanceof NexoConnectDeviceCommand) {
                NexoIdentifier nexoIdentifier = ((NexoConnectDeviceCommand)command).getNexoIdentifier();

                // A mismatch means this gatt event belongs to another device than the one the
                // command is connecting, so the command fails with NOT_FOUND.
                if (verifyNexoIdentifier(nexoIdentifier, gatt)) {
                    // Only CONNECTED and DISCONNECTED are handled. Intermediate states such as
                    // connecting leave the command pending and the wait running until timeout or a
                    // later callback.
                    switch (newState) {
                        case BluetoothProfile.STATE_CONNECTED:
                        case BluetoothProfile.STATE_DISCONNECTED:
                            // On connect the device state is only CONNECTING. It becomes CONNECTED
                            // later, in onDescriptorWrite, after notifications are enabled.
                            if (newState == BluetoothProfile.STATE_CONNECTED) {
                                // Connected
                                // UPDATE => DeviceInfo, Command
                                mController.getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceInfo.NexoDeviceState.CONNECTING);
                                command.setState(NexoCommand.NexoCommandState.SUCCESS);
                            }
                            else {
                                // Disconnected
                                // UPDATE => DeviceInfo, Command
                                mController.getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceInfo.NexoDeviceState.DISCONNECTED);

                                // A disconnect during a pending connect fails the command with an
                                // OS disconnect error, which is distinct from the NOT_FOUND used
                                // for identity mismatches.
                                command.setState(NexoCommand.NexoCommandState.ERROR);
                                command.setError(new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED_STATE_FROM_OS));
                            }

                            // Release uses the command's own identifier tag. The mismatch branch
                            // below releases the gatt-derived tag instead.
                            mBleManager.releaseActiveWaitFully(nexoIdentifier.getTag());
                            break;
                    }
                }
                else {
                    // Release the callback from waitfor semaphore
                    command.setState(NexoCommand.NexoCommandState.ERROR);
                    command.setError(new NexoBleError(NexoBleError.NexoBleErrorType.NOT_FOUND));
                    mBleManager.releaseActiveWaitFully(targetTag);
                }
            }
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Obtain this state in other circumstances
                NexoIdentifier nexoIdentifier = retrieveNexoIdentifier(gatt);

                // If neither the device name nor the MAC maps to a known identifier, the
                // unsolicited disconnect is ignored.
                if (nexoIdentifier != null) {
                    // A disconnect outside a connect command is handed to the connection
                    // controller with an OS-reported cause rather than being handled here.
                    mController.getDeviceConnectionController().requestDisconnectDevice(nexoIdentifier, LogController.OperationCause.OS_REPORTED_DISCONNETED_STATE);
                }
            }
        }

        /**
         * Resolves the connect command registered by discoverDeviceServices. A failed discovery
         * status is reported as NOT_FOUND, the same as an identity mismatch.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            TargetTag targetTag = createTargetTag(gatt);
            NexoCommand command = mBleManager.getCurrentCommand(targetTag);

            if (command instanceof NexoConnectDeviceCommand) {
                NexoIdentifier nexoIdentifier = ((NexoConnectDeviceCommand)command).getNexoIdentifier();

                // Both conditions are needed. A successful discovery on the wrong device still
                // fails the command.
                if (status == BluetoothGatt.GATT_SUCCESS && verifyNexoIdentifier(nexoIdentifier, gatt)) {
                    // Discovered
                    // UPDATE => DeviceInfo, Command
                    mController.getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceInfo.NexoDeviceState.CONNECTING);
                    // Success here only finishes the wait. The services are then recognized in the
                    // resolve callback of discoverDeviceServices.
                    command.setState(NexoCommand.NexoCommandState.SUCCESS);
                    mBleManager.releaseActiveWaitFully(nexoIdentifier.getTag());
                }
                else {
                    // Release the callback from waitfor semaphore
                    command.setState(NexoCommand.NexoCommandState.ERROR);
                    command.setError(new NexoBleError(NexoBleError.NexoBleErrorType.NOT_FOUND));
                    mBleManager.releaseActiveWaitFully(targetTag);
                }
            }
        }

        /**
         * RSSI reads use a tag with the suffix "TARGET_UPDATE_RSSI", so they wait apart from the
         * connection command on the plain tag. The string must stay identical to the one in
         * updateRSSI.
         */
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            TargetTag targetTag = createTargetTag(gatt, "TARGET_UPDATE_RSSI");
            NexoCommand command = mBleManager.getCurrentCommand(targetTag);

            if (command instanceof NexoRSSICommand) {
                NexoRSSICommand rssiCommand = (NexoRSSICommand)command;
                NexoIdentifier nexoIdentifier = rssiCommand.getNexoIdentifier();

                // Only after the identity check is the value pushed to device info and the
                // location controller, so a reading from another gatt is never recorded against
                // this device.
                if (verifyNexoIdentifier(nexoIdentifier, gatt)) {
                    // UPDATE => DeviceInfo
                    mController.getDeviceInfoController().requestUpdateRssi(nexoIdentifier, rssi);

                    // UPDATE => Location
                    mController.getLocationController().requestAppendRSSIEvent(nexoIdentifier, rssi);

                    // The value is stored on the command before SUCCESS and release, because
                    // resolveCurrentCommandResult in updateRSSI reads it from the command once the
                    // wait ends.
                    rssiCommand.setRssi(rssi);
                    command.setState(NexoCommand.NexoCommandState.SUCCESS);
                    mBleManager.releaseActiveWaitFully(nexoIdentifier.getTag("TARGET_UPDATE_RSSI"));
                }
                else {
                    // Release the callback from waitfor semaphore
                    command.setState(NexoCommand.NexoCommandState.ERROR);
                    command.setError(new NexoBleError(NexoBleError.NexoBleErrorType.NOT_FOUND));
                    mBleManager.releaseActiveWaitFully(targetTag);
                }
            }
        }

        /**
         * Writes are forwarded as-is to the procedures manager, with no command lookup or identity
         * check here.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            mBleManager.getProceduresManager().onCharacteristicWrite(gatt, characteristic, status);
        }

        /**
         * Incoming notifications go straight to the procedures manager, which handles responses
         * for procedures started through write.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            mBleManager.getProceduresManager().onCharacteristicChanged(gatt, characteristic);
        }

        /**
         * Final step of a connection, triggered by enableReadNotifications in
         * establishIoCharacteristics. Success needs a GATT success status, a live entry in
         * mActiveConnections, a matching identity, and the connection confirming that the
         * descriptor UUID is one it enabled.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            TargetTag targetTag = createTargetTag(gatt);
            NexoCommand command = mBleManager.getCurrentCommand(targetTag);

            if (command instanceof NexoConnectDeviceCommand) {
                if (status == BluetoothGatt.GATT_SUCCESS){
                    NexoIdentifier nexoIdentifier = ((NexoConnectDeviceCommand)command).getNexoIdentifier();
                    // The connection is read from the map, not from the command. If a concurrent
                    // close removed it, the command fails with NOT_FOUND.
                    NexoBluetoothDeviceConnection connection = mActiveConnections.get(nexoIdentifier);

                    if (connection != null && verifyNexoIdentifier(nexoIdentifier, gatt) && connection.verifyEnableReadNotifications(descriptor.getUuid())) {
                        // Connected
                        // UPDATE => DeviceInfo, Command
                        mController.getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceInfo.NexoDeviceState.CONNECTED);
                        command.setState(NexoCommand.NexoCommandState.SUCCESS);
                        mBleManager.releaseActiveWaitFully(nexoIdentifier.getTag());
                    }
                    else {
                        // Release the callback from waitfor semaphore
                        command.setState(NexoCommand.NexoCommandState.ERROR);
                        command.setError(new NexoBleError(NexoBleError.NexoBleErrorType.NOT_FOUND));
                        mBleManager.releaseActiveWaitFully(targetTag);
                    }
                }
                else {
                    // Descriptor write failed
                    command.setState(NexoCommand.NexoCommandState.ERROR);
                    // A failed descriptor write is reported as DEVICE_DISCONNECTED, unlike the
                    // NOT_FOUND used for a mismatch on a successful write.
                    command.setError(new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED));
                    mBleManager.releaseActiveWaitFully(targetTag);
                }
            }
        }
    };

    private Controller mController;
    private NexoBleManager mBleManager;
    /**
     * Keyed by identifier. It is written by caller threads and read from GATT callbacks, which
     * Android delivers on its own binder threads, so a concurrent map is used.
     */
    private Map<NexoIdentifier, NexoBluetoothDeviceConnection> mActiveConnections = new ConcurrentHashMap<>();
    private NexoGattCallback mGattCallback = new NexoGattCallback();
    /**
     * Default wait for connect, discovery and I/O setup when the caller passes no timeout or zero.
     */
    private final int mConnectionTimeoutSeconds;
    /**
     * Wait used only by updateRSSI.
     */
    private final int mProdcedureTimeoutSeconds;

    /**
     * Both timeouts are read once from integer resources, so the manager's controller must already
     * have a context.
     */
    public NexoBleConnectionManager(NexoBleManager bleManager) {
        mBleManager = bleManager;
        mController = mBleManager.getController();

        Resources rsc = mController.getContext().getResources();
        mConnectionTimeoutSeconds = rsc.getInteger(R.integer.BLE_CONNECTION_TIMEOUT_SECONDS);
        mProdcedureTimeoutSeconds = rsc.getInteger(R.integer.BLE_PROCEDURE_BASE_TIMEOUT_SECONDS);
    }

    /**
     * If the device yields an empty tag, the identifier stored for its MAC address is used.
     * Callbacks rely on this to find the tag that the caller waited on.
     */
    public TargetTag createTargetTag(BluetoothGatt gatt){
        TargetTag targetTag = new TargetTag(gatt.getDevice());

        if (targetTag.isEmpty()){
            // Recreate NexoIdentifier from MAC address
            NexoIdentifier identifier = mController.getDeviceInfoController().getSync().retrieveIdentifierFromMac(gatt.getDevice().getAddress());

            targetTag = new TargetTag(identifier);
        }

        return targetTag;
    }

    /**
     * Same lookup as the public overload, but the command suffix is carried into both paths. It
     * must stay in step with nexoIdentifier.getTag(command) on the waiting side.
     */
    private TargetTag createTargetTag(BluetoothGatt gatt, String command){
        TargetTag targetTag = new TargetTag(gatt.getDevice(), command);

        if (targetTag.isEmpty()){
            // Recreate NexoIdentifier from MAC address
            NexoIdentifier identifier = mController.getDeviceInfoController().getSync().retrieveIdentifierFromMac(gatt.getDevice().getAddress());

            targetTag = new TargetTag(identifier, command);
        }

        return targetTag;
    }

    /**
     * The identifier parsed from the Bluetooth name wins, and the stored MAC mapping is tried only
     * when parsing yields null. The result can still be null.
     */
    private NexoIdentifier retrieveNexoIdentifier(BluetoothGatt gatt) {
        NexoIdentifier identifier = NexoDeviceParser.parseBluetoothName(gatt.getDevice().getName());

        // Try to recreate NexoIdentifier from MAC address
        if (identifier == null) {
            identifier = mController.getDeviceInfoController().getSync().retrieveIdentifierFromMac(gatt.getDevice().getAddress());
        }

        return identifier;
    }

    /**
     * Matches either directly against the device or through the identifier stored for its MAC.
     * nexoIdentifier is dereferenced, so it must not be null.
     */
    private boolean verifyNexoIdentifier(NexoIdentifier nexoIdentifier, BluetoothGatt gatt) {
        return nexoIdentifier.match(gatt.getDevice()) || nexoIdentifier.equals(mController.getDeviceInfoController().getSync().retrieveIdentifierFromMac(gatt.getDevice().getAddress()));
    }

    public NexoBluetoothDeviceConnection connectDevice(NexoIdentifier nexoIdentifier) throws NexoBleError {
        // A null MAC means the MAC stored in device info is used.
        return connectDevice(nexoIdentifier, null, mConnectionTimeoutSeconds);
    }

    /**
     * Throws NOT_FOUND before any wait or logging when the identifier has no device info.
     * Otherwise it blocks in activeWait until the GATT callback releases the tag or the single-try
     * timeout expires.
     */
    public NexoBluetoothDeviceConnection connectDevice(final NexoIdentifier nexoIdentifier, String bluetoothMacAddress, int timeoutSeconds) throws NexoBleError {
        final NexoDeviceInfo nexoDeviceInfo = mController.getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);

        if (nexoDeviceInfo == null) throw new NexoBleError(NexoBleError.NexoBleErrorType.NOT_FOUND);

        // LOG
        mController.getLogController().requestLogDeviceOperation(nexoIdentifier, nexoDeviceInfo, LogController.NexoDeviceOperation.CONNECT, null);

        // Async operation
        final String finalMacAddress = bluetoothMacAddress;

        mBleManager.activeWait(nexoIdentifier.getTag(), mBleManager.getSingleTryPolicy(timeoutSeconds), new NexoBleManager.ActiveWaitCallback() {
            @Override
            public void execute(TargetTag targetTag, boolean signalRequired) throws NexoBleError {
                // The command is registered before the connection is created, so a state callback
                // that arrives immediately finds it as current.
                NexoConnectDeviceCommand command = new NexoConnectDeviceCommand(nexoIdentifier);
                mBleManager.setCurrentCommand(targetTag, command);

                // An explicit MAC overrides the stored one. The stored value is read through
                // ExpiringData.getValueSafely and may come back null.
                String macAddress = (finalMacAddress != null) ? finalMacAddress : ExpiringData.getValueSafely(nexoDeviceInfo.getMacAddress());

                if (macAddress != null) {
                    // The connection is put in the map right after creation, before the OS reports
                    // the connected state. abortConnectionProcess and onDescriptorWrite rely on
                    // that entry.
                    NexoBluetoothDeviceConnection deviceConnection = NexoBluetoothDeviceConnection.createConnection(mBleManager.getController().getContext(), macAddress, mBleManager.assertBluetoothAdapter(), mGattCallback);
                    command.setBluetoothConnection(deviceConnection);

                    // Add gatt new instance in a map until disconnect
                    mActiveConnections.put(nexoIdentifier, deviceConnection);
                }
                else {
                    // No usable MAC: the error is thrown inside the wait callback rather than
                    // before the wait.
                    throw new NexoBleError(NexoBleError.NexoBleErrorType.NOT_FOUND);
                }
            }
        }, mBleManager.getTimeoutCheckCallback());

        // Get connection and return it at the end of the callback
        return mBleManager.<NexoBluetoothDeviceConnection,NexoConnectDeviceCommand>resolveCurrentCommandResult(nexoIdentifier.getTag(), new NexoBleManager.ResolveCommandCallback<NexoBluetoothDeviceConnection, NexoConnectDeviceCommand>() {
            @Override
            public NexoBluetoothDeviceConnection resolveCommand(NexoConnectDeviceCommand command) throws NexoBleError {
                // Returns the connection attached to the command when it was created, once the
                // command is resolved.
                return command.getBluetoothConnection();
            }
        }, NexoConnectDeviceCommand.class);
    }

    public void disconnectDevice(NexoIdentifier nexoIdentifier, LogController.OperationCause cause) throws NexoBleError {
        // Delegates with no custom state, so the device ends as DISCONNECTED.
        disconnectDevice(nexoIdentifier, null, cause);
    }

    /**
     * A null identifier makes the call do nothing. Otherwise it logs, closes and unmaps the
     * connection, clears the stored MAC and sets the final state. After the clear, a later
     * connectDevice with no explicit MAC depends on a MAC being stored again.
     */
    public void disconnectDevice(NexoIdentifier nexoIdentifier, NexoDeviceInfo.NexoDeviceState customState, LogController.OperationCause cause) throws NexoBleError {
        if (nexoIdentifier != null) {
            // The device info may be null here; it is only passed to the log.
            NexoDeviceInfo nexoDeviceInfo = mController.getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);

            // LOG
            mController.getLogController().requestLogDeviceOperation(nexoIdentifier, nexoDeviceInfo, LogController.NexoDeviceOperation.DISCONNECT, cause);

            // Close
            closeActiveConnection(nexoIdentifier);

            // Clear MAC address
            mController.getDeviceInfoController().getSync().clearMacAddress(nexoIdentifier);

            // UPDATE => DeviceInfo
            mController.getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, (customState == null) ? NexoDeviceInfo.NexoDeviceState.DISCONNECTED : customState);
        }
    }

    /**
     * The entry is removed before closing, so callbacks no longer find the connection. A second
     * call for the same identifier finds nothing and does nothing.
     */
    public void closeActiveConnection(NexoIdentifier nexoIdentifier) {
        // Remove gatt instance
        NexoBluetoothDeviceConnection deviceConnection = mActiveConnections.remove(nexoIdentifier);

        if (deviceConnection != null) {
            deviceConnection.close();
        }
    }

    /**
     * A changed MAC is handled as an aborted connection, since the open gatt points at the old
     * address.
     */
    public void notifyMacAddressChanged(NexoIdentifier nexoIdentifier, NexoDeviceInfo deviceInfo) {
        abortConnectionProcess(nexoIdentifier, deviceInfo, LogController.OperationCause.DEVICE_MAC_CHANGED);
    }

    /**
     * The find procedure is cancelled every time. Logging, cancelling the connection wait and
     * closing happen only when a connection is registered for the identifier.
     */
    public void abortConnectionProcess(NexoIdentifier nexoIdentifier, NexoDeviceInfo nexoDeviceInfo, LogController.OperationCause cause) {
        // Cancel find command if running
        mBleManager.cancelFindProcedure(nexoIdentifier);

        if (mActiveConnections.containsKey(nexoIdentifier)) {
            // LOG
            mController.getLogController().requestLogDeviceOperation(nexoIdentifier, nexoDeviceInfo, LogController.NexoDeviceOperation.CONNECTION_CANCELLED, cause);

            // Release the callback from waitfor semaphore
            mBleManager.cancelConnectionProcedure(nexoIdentifier.getTag());

            // Close connection now
            closeActiveConnection(nexoIdentifier);
        }
    }

    public NexoBluetoothDeviceConnection discoverDeviceServices(NexoIdentifier nexoIdentifier) throws NexoBleError {
        // Zero selects the default connection timeout.
        return discoverDeviceServices(nexoIdentifier, 0);
    }

    /**
     * Requires a connection from connectDevice, otherwise verifyConnection throws
     * DEVICE_DISCONNECTED. Completion arrives in onServicesDiscovered under the same tag.
     */
    public NexoBluetoothDeviceConnection discoverDeviceServices(final NexoIdentifier nexoIdentifier, int timeoutSeconds) throws NexoBleError {
        NexoDeviceInfo nexoDeviceInfo = mController.getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);

        // LOG
        mController.getLogController().requestLogDeviceOperation(nexoIdentifier, nexoDeviceInfo, LogController.NexoDeviceOperation.DISCOVER_SERVICES, null);

        // Obtain timeout value (given or connection default)
        final int actualTimeoutSeconds = (timeoutSeconds == 0) ? mConnectionTimeoutSeconds : timeoutSeconds;

        // Async operation
        mBleManager.activeWait(nexoIdentifier.getTag(), mBleManager.getSingleTryPolicy(actualTimeoutSeconds), new NexoBleManager.ActiveWaitCallback() {
            // Only an active connection is required here. I/O is not checked yet, because
            // notifications are set up afterwards.
            @Override
            public void execute(TargetTag targetTag, boolean signalRequired) throws NexoBleError {
                // Connected gatt ?
                NexoBluetoothDeviceConnection deviceConnection = verifyConnection(nexoIdentifier, true, false);

                // Prepare command before discover
                NexoConnectDeviceCommand command = new NexoConnectDeviceCommand(nexoIdentifier);
                command.setBluetoothConnection(deviceConnection);
                // Registered before discoverServices so the discovery callback finds a connect
                // command for this tag.
                mBleManager.setCurrentCommand(targetTag, command);

                // Discovers services offered by a remote device as well as their characteristics and descriptors
                deviceConnection.discoverServices();
            }
        }, mBleManager.getTimeoutCheckCallback());

        // Get connection and return it at the end of the callback
        return mBleManager.<NexoBluetoothDeviceConnection,NexoConnectDeviceCommand>resolveCurrentCommandResult(nexoIdentifier.getTag(), new NexoBleManager.ResolveCommandCallback<NexoBluetoothDeviceConnection, NexoConnectDeviceCommand>() {
            // The services are recognized only after the callback succeeded. Errors from
            // recognition reach the caller from here.
            @Override
            public NexoBluetoothDeviceConnection resolveCommand(NexoConnectDeviceCommand command) throws NexoBleError {
                // Gatt connection
                return recognizeDeviceServices(command.getBluetoothConnection());
            }
        }, NexoConnectDeviceCommand.class);
    }

    public NexoBluetoothDeviceConnection establishIoCharacteristics(NexoIdentifier nexoIdentifier) throws NexoBleError {
        // Zero selects the default connection timeout.
        return establishIoCharacteristics(nexoIdentifier, 0);
    }

    /**
     * Expects discovery to have run first. It waits for onDescriptorWrite, which sets the device
     * state to CONNECTED on success.
     */
    public NexoBluetoothDeviceConnection establishIoCharacteristics(final NexoIdentifier nexoIdentifier, int timeoutSeconds) throws NexoBleError {
        NexoDeviceInfo nexoDeviceInfo = mController.getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);

        // LOG
        mController.getLogController().requestLogDeviceOperation(nexoIdentifier, nexoDeviceInfo, LogController.NexoDeviceOperation.ESTABLISH_IO_CHARACTERISTICS, null);

        // Obtain timeout value (given or connection default)
        final int actualTimeoutSeconds = (timeoutSeconds == 0) ? mConnectionTimeoutSeconds : timeoutSeconds;

        // Async operation
        mBleManager.activeWait(nexoIdentifier.getTag(), mBleManager.getSingleTryPolicy(actualTimeoutSeconds), new NexoBleManager.ActiveWaitCallback() {
            // Both the active and the I/O checks are requested before notifications are enabled.
            @Override
            public void execute(TargetTag targetTag, boolean signalRequired) throws NexoBleError {
                // Connected gatt ?
                NexoBluetoothDeviceConnection deviceConnection = verifyConnection(nexoIdentifier, true, true);

                // Prepare command before enabling notifications
                NexoConnectDeviceCommand command = new NexoConnectDeviceCommand(nexoIdentifier);
                command.setBluetoothConnection(deviceConnection);
                mBleManager.setCurrentCommand(targetTag, command);

                // Establish Nexo-specific characteristics
                deviceConnection.enableReadNotifications();
            }
        }, mBleManager.getTimeoutCheckCallback());

        // Get connection and return it at the end of the callback
        return mBleManager.<NexoBluetoothDeviceConnection,NexoConnectDeviceCommand>resolveCurrentCommandResult(nexoIdentifier.getTag(), new NexoBleManager.ResolveCommandCallback<NexoBluetoothDeviceConnection, NexoConnectDeviceCommand>() {
            @Override
            public NexoBluetoothDeviceConnection resolveCommand(NexoConnectDeviceCommand command) throws NexoBleError {
                // Gatt connection
                return command.getBluetoothConnection();
            }
        }, NexoConnectDeviceCommand.class);
    }

    /**
     * Uses the procedure timeout and the RSSI-suffixed tag. For example, onReadRemoteRssi with
     * rssi -70 stores -70 on the command, and this method returns -70.
     */
    public int updateRSSI(final NexoIdentifier nexoIdentifier) throws NexoBleError {
        // Async operation
        mBleManager.activeWait(nexoIdentifier.getTag("TARGET_UPDATE_RSSI"), mBleManager.getSingleTryPolicy(mProdcedureTimeoutSeconds), new NexoBleManager.ActiveWaitCallback() {
            @Override
            public void execute(TargetTag targetTag, boolean signalRequired) throws NexoBleError {
                // Prepare command before reading RSSI
                NexoRSSICommand command = new NexoRSSICommand(nexoIdentifier);
                // Unlike the connection steps, the command is registered before the connection
                // check.
                mBleManager.setCurrentCommand(targetTag, command);

                // Connected gatt ?
                NexoBluetoothDeviceConnection deviceConnection = verifyConnection(nexoIdentifier, true, true);

                // Read RSSI value from Gatt consumer
                deviceConnection.readRemoteRssi();
            }
        }, mBleManager.getTimeoutCheckCallback());

        // Get RSSI value at the end of the callback
        return mBleManager.<Integer,NexoRSSICommand>resolveCurrentCommandResult(nexoIdentifier.getTag("TARGET_UPDATE_RSSI"), new NexoBleManager.ResolveCommandCallback<Integer, NexoRSSICommand>() {
            @Override
            public Integer resolveCommand(NexoRSSICommand command) throws NexoBleError {
                // RSSI value
                return command.getRssi();
            }
        }, NexoRSSICommand.class);
    }

    /**
     * Returns once the bytes are handed to the connection. There is no wait here: the write result
     * arrives in onCharacteristicWrite and goes to the procedures manager.
     */
    public void write(NexoIdentifier nexoIdentifier, byte[] bytes) throws NexoBleError {
        NexoBluetoothDeviceConnection deviceConnection = verifyConnection(nexoIdentifier, true, true);
        deviceConnection.writeData(bytes);
    }

    ///////
    // Internal methods
    ///////

    private NexoBluetoothDeviceConnection recognizeDeviceServices(NexoBluetoothDeviceConnection deviceConnection) throws NexoBleError {
        // Returns the same connection, so the resolve callback in discoverDeviceServices can
        // return it directly.
        deviceConnection.recognizeDeviceServices();
        return deviceConnection;
    }

    /**
     * A missing map entry is reported as DEVICE_DISCONNECTED. Otherwise the connection itself
     * checks the requested active and I/O conditions and may throw.
     */
    protected NexoBluetoothDeviceConnection verifyConnection(NexoIdentifier nexoIdentifier, boolean verifyActive, boolean verifyIo) throws NexoBleError {
        NexoBluetoothDeviceConnection deviceConnection = mActiveConnections.get(nexoIdentifier);

        if (deviceConnection == null) throw new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED);

        deviceConnection.verifyConnection(verifyActive, verifyIo);

        return deviceConnection;
    }

}
