/*
 * Drives a connection through DISCONNECTED, CONNECTING, CONNECTED and READY from the
 * BluetoothGattCallback: each GATT step starts the next one from its completion callback, so the
 * setup runs as one chain. A single timeout runnable guards an attempt until the password reply
 * arrives; attemptFailed retries with a fresh connectGatt while attempts remain, whereas
 * failAndDrop and disconnect end without retrying. Notifications are parsed on the main-thread
 * handler, and callbacks to the listener are posted there too. Events of an older GATT are
 * filtered by comparing with the current gatt field, and linkLost ends a connection by closing the
 * GATT and reporting onDisconnect.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * GATT connection to one SmartDevice and the command transport over it.
 * <p>
 * On connect the manager discovers the services, enables notifications of RESPONSE_CHARACTERISTIC,
 * reads the firmware and hardware revision strings of the Device Information service and writes the
 * password to PASSWORD_CHARACTERISTIC; the device answers [0x00, status] and status 1 makes the link
 * ready (onConnect). A command is written to COMMAND_CHARACTERISTIC as [command index, payload...];
 * the device notifies [command index, status, data...], delivered as onCommandData. Callbacks run
 * on the main thread.
 */
public class SmartDeviceManager {
    public static final UUID SERVICE_UUID = UUID.fromString("0000a000-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND_CHARACTERISTIC = UUID.fromString("0000a001-0000-1000-8000-00805f9b34fb");
    public static final UUID RESPONSE_CHARACTERISTIC = UUID.fromString("0000a002-0000-1000-8000-00805f9b34fb");
    public static final UUID PASSWORD_CHARACTERISTIC = UUID.fromString("0000a003-0000-1000-8000-00805f9b34fb");
    /**
     * These four use the Bluetooth SIG base UUID with the standard numbers for the Device
     * Information service, the Firmware and Hardware Revision String characteristics, and the
     * Client Characteristic Configuration descriptor that turns notifications on.
     */
    public static final UUID DEVICE_INFORMATION_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_REVISION_CHARACTERISTIC = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID HARDWARE_REVISION_CHARACTERISTIC = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIGURATION_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** First byte of the device's answer to the password. */
    public static final int PASSWORD_REPLY = 0x00;

    private static final String TAG = "SmartDeviceManager";
    /**
     * CONNECTED means the GATT link is up but the password is not yet accepted; only READY lets
     * sendCommand write.
     */
    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2, READY = 3;

    private final Context context;
    private SmartDeviceCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Total attempts including the first; setMaxAttempts keeps it at least 1.
     */
    private int maxAttempts = 1;
    /**
     * Number of the attempt in progress, counted from 1 by startAttempt; setting it to maxAttempts
     * makes the next failure final.
     */
    private int attempt;
    private int state = DISCONNECTED;
    private SmartDevice device;
    private BluetoothGatt gatt;
    /**
     * Last command written and not yet answered; used only to name the command when
     * onCharacteristicWrite reports a failed write.
     */
    private Commands pendingCommand;
    private String firmwareNumber = "";
    /**
     * Starts with an empty file name so getHardwareRevisionInfo never returns null; connect does
     * not reset this or firmwareNumber, so they change only when the revision reads succeed.
     */
    private HardwareRevisionInfo hardwareRevisionInfo = new HardwareRevisionInfo("");

    /**
     * One Runnable instance so removeCallbacks cancels exactly this pending timeout; when it
     * fires, the attempt counts as failed.
     */
    private final Runnable connectionTimeout = () -> attemptFailed("Connection timed out");

    /**
     * Hardware revision of the connected device: names the boot code image it runs.
     */
    public static class HardwareRevisionInfo {
        private final String bootCodeFileName;

        HardwareRevisionInfo(String bootCodeFileName) {
            this.bootCodeFileName = bootCodeFileName;
        }

        public String getBootCodeFileName() {
            return bootCodeFileName;
        }
    }

    /**
     * @param factoryMode kept for the callers' form (true on the association screens, false for
     *                    DFU); the connection is the same
     */
    public SmartDeviceManager(Context context, SmartDeviceCallback callback, boolean factoryMode) {
        // The application context is kept so the manager holds no reference to an activity; it
        // serves connectGatt and the timeout preference.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void setMaxAttempts(int maxAttempts) {
        // e.g. 0 or -3 become 1, so at least one attempt is made.
        this.maxAttempts = Math.max(1, maxAttempts);
    }

    /**
     * Connects with device.getPassword(); the result is onConnect, or onDisconnect once every
     * attempt has failed (no answer within SPreferences.getDeviceConnectionTimeout seconds, link
     * lost, wrong password).
     */
    public void connect(SmartDevice device) {
        // Closing the earlier GATT first makes its late events fail the g != gatt check.
        closeGatt();
        this.device = device;
        this.attempt = 0;
        this.pendingCommand = null;
        startAttempt();
    }

    private void startAttempt() {
        // The counter rises before attemptFailed compares it; with maxAttempts 3 the messages read
        // Connecting (1/3), (2/3), (3/3), and the third failure is final.
        attempt++;
        state = CONNECTING;
        notifyStateChange("Connecting (" + attempt + "/" + maxAttempts + ")", false);
        // The earlier timeout is cancelled so each attempt gets the full preference time; e.g. a
        // preference of 10 posts the runnable 10000 ms ahead.
        handler.removeCallbacks(connectionTimeout);
        handler.postDelayed(connectionTimeout, SPreferences.getDeviceConnectionTimeout(context) * 1000L);
        try {
            // autoConnect false asks for a direct connection over the LE transport; an exception
            // from connectGatt counts as a failed attempt and may start the next one.
            gatt = device.bluetoothDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            attemptFailed("Connection failed");
        }
    }

    /**
     * Drops the link (restart: the device restarts on its own once it is dropped, as after
     * SET_DEVICE_IN_DFU); onDisconnect follows.
     */
    public void disconnect(boolean restart) {
        MyBugfender.Log.d(TAG, "disconnect restart => " + restart);
        handler.removeCallbacks(connectionTimeout);
        // Already disconnected: return without a second onDisconnect.
        if (state == DISCONNECTED) {
            return;
        }
        // While CONNECTING the link is not up, so linkLost closes the GATT directly instead of
        // calling gatt.disconnect.
        if (gatt != null && state != CONNECTING) {
            // A drop asked for here is not retried.
            attempt = maxAttempts;
            gatt.disconnect();
            // A link that is already gone gives no state change: finish here.
            if (state != DISCONNECTED) {
                linkLost();
            }
        } else {
            linkLost();
        }
    }

    public boolean isConnected() {
        return state == CONNECTED || state == READY;
    }

    public boolean isDisconnected() {
        return state == DISCONNECTED;
    }

    public boolean isReady() {
        return state == READY;
    }

    public SmartDevice getDevice() {
        return device;
    }

    public String getFirmwareNumber() {
        return firmwareNumber;
    }

    /**
     * e.g. "1.25" gives 1.25; empty or non-numeric text such as "V1.2" gives 0.
     */
    public float getFirmwareNumberFloat() {
        try {
            return Float.parseFloat(firmwareNumber);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public HardwareRevisionInfo getHardwareRevisionInfo() {
        return hardwareRevisionInfo;
    }

    /**
     * Sends the command; the device's answer, or a failure when it cannot be sent, comes as
     * onCommandData.
     */
    public void sendCommand(Commands command, byte[] payload) {
        // Failures reach the caller through onCommandData like replies, with status 0 and the
        // reason as data, so callers handle both on one path.
        if (state != READY || gatt == null) {
            deliverCommandFailure(command, "Device not ready");
            return;
        }
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(COMMAND_CHARACTERISTIC);
        if (characteristic == null) {
            deliverCommandFailure(command, "Command characteristic missing");
            return;
        }
        // The frame is the command index as one byte, then the payload; e.g. index 5 with payload
        // {1, 2} is written as {5, 1, 2}, and write(int) keeps only the low 8 bits of the index.
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(command.getCommandsIndex());
        if (payload != null) {
            frame.write(payload, 0, payload.length);
        }
        // Set before the write so a failure reported later in onCharacteristicWrite can name the
        // command; cleared again when the write is refused at once.
        pendingCommand = command;
        characteristic.setValue(frame.toByteArray());
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // writeCharacteristic returns false when the stack refuses the request, for example while
        // another GATT operation is still outstanding.
        if (!gatt.writeCharacteristic(characteristic)) {
            pendingCommand = null;
            deliverCommandFailure(command, "Write failed");
        }
    }

    /**
     * Closes the link without further callbacks.
     */
    public void onDestroy() {
        // removeCallbacksAndMessages drops the queued callbacks and the timeout, and the null
        // callback silences any posted later by late GATT events.
        callback = null;
        handler.removeCallbacksAndMessages(null);
        if (gatt != null && isConnected()) {
            gatt.disconnect();
        }
        closeGatt();
        // State is set directly rather than through linkLost, so no onDisconnect is reported.
        state = DISCONNECTED;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Events of a GATT that was closed or replaced are ignored.
            if (g != gatt) {
                return;
            }
            // A connected event with a non-success status matches neither branch and is ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                state = CONNECTED;
                notifyStateChange("Discovering services", false);
                if (!g.discoverServices()) {
                    attemptFailed("Service discovery failed");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop while connecting, or while CONNECTED with attempts left, is retried;
                // otherwise the connection ends. e.g. with maxAttempts 2, a drop during service
                // discovery on attempt 1 reconnects, on attempt 2 it reports onDisconnect.
                if (state == CONNECTING || (state == CONNECTED && attempt < maxAttempts)) {
                    attemptFailed("Connection failed (" + status + ")");
                } else {
                    linkLost();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // The response characteristic must exist and accept notifications; otherwise the
            // device is not treated as a smart device and the link is dropped without retry.
            BluetoothGattService service = g.getService(SERVICE_UUID);
            BluetoothGattCharacteristic response = service == null ? null : service.getCharacteristic(RESPONSE_CHARACTERISTIC);
            if (status != BluetoothGatt.GATT_SUCCESS || response == null || !g.setCharacteristicNotification(response, true)) {
                failAndDrop("Not a smart device");
                return;
            }
            // Without the configuration descriptor the chain continues as if the descriptor write
            // had succeeded.
            BluetoothGattDescriptor descriptor = response.getDescriptor(CLIENT_CONFIGURATION_DESCRIPTOR);
            if (descriptor == null) {
                onDescriptorWrite(g, null, BluetoothGatt.GATT_SUCCESS);
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!g.writeDescriptor(descriptor)) {
                failAndDrop("Notifications not enabled");
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // The write status is not checked; the next step is the firmware revision read, or the
            // password when that read cannot start.
            if (!readRevision(g, FIRMWARE_REVISION_CHARACTERISTIC)) {
                sendPassword(g);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            // Revision strings are read as ASCII and trimmed, e.g. the bytes of "2.10 " give
            // "2.10".
            String text = value == null ? "" : new String(value, StandardCharsets.US_ASCII).trim();
            // Firmware is read first, then hardware, then the password is sent; a read that cannot
            // start skips ahead to the password.
            if (FIRMWARE_REVISION_CHARACTERISTIC.equals(characteristic.getUuid())) {
                firmwareNumber = text;
                if (!readRevision(g, HARDWARE_REVISION_CHARACTERISTIC)) {
                    sendPassword(g);
                }
            } else if (HARDWARE_REVISION_CHARACTERISTIC.equals(characteristic.getUuid())) {
                hardwareRevisionInfo = new HardwareRevisionInfo(text);
                sendPassword(g);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Only a failed command write is reported here; successful writes wait for the
            // notified reply. A failed password write is not handled here, so the connection
            // timeout ends the attempt.
            if (status != BluetoothGatt.GATT_SUCCESS && COMMAND_CHARACTERISTIC.equals(characteristic.getUuid()) && pendingCommand != null) {
                Commands command = pendingCommand;
                pendingCommand = null;
                deliverCommandFailure(command, "Write failed (" + status + ")");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (RESPONSE_CHARACTERISTIC.equals(characteristic.getUuid())) {
                // The value is parsed on the main thread; the g == gatt check there drops replies
                // that arrive after the link was closed or replaced.
                byte[] value = characteristic.getValue();
                handler.post(() -> {
                    if (g == gatt) onResponse(value);
                });
            }
        }
    };

    /**
     * Reads a Device Information string; false when the device has no such characteristic.
     */
    private boolean readRevision(BluetoothGatt g, UUID uuid) {
        // Also false when the stack refuses the read, so the caller moves on to the password.
        BluetoothGattService info = g.getService(DEVICE_INFORMATION_SERVICE);
        BluetoothGattCharacteristic characteristic = info == null ? null : info.getCharacteristic(uuid);
        return characteristic != null && g.readCharacteristic(characteristic);
    }

    private void sendPassword(BluetoothGatt g) {
        // Relies on onServicesDiscovered having found SERVICE_UUID on this GATT.
        BluetoothGattCharacteristic characteristic = g.getService(SERVICE_UUID).getCharacteristic(PASSWORD_CHARACTERISTIC);
        // A null password is sent as an empty write; the password goes out as ASCII bytes.
        String password = device.getPassword() == null ? "" : device.getPassword();
        notifyStateChange("Authenticating", false);
        characteristic.setValue(password.getBytes(StandardCharsets.US_ASCII));
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        if (!g.writeCharacteristic(characteristic)) {
            failAndDrop("Password not sent");
        }
    }

    private void onResponse(byte[] value) {
        // Replies shorter than index plus status are dropped without a callback.
        if (value == null || value.length < 2) {
            return;
        }
        int index = value[0] & 0xFF;
        int status = value[1] & 0xFF;
        // Index 0 is the password reply only while CONNECTED; once READY, index 0 is looked up as
        // a command like any other.
        if (index == PASSWORD_REPLY && state == CONNECTED) {
            // Status 1 stops the timeout and makes the link READY; any other status, e.g. 0, drops
            // the link without retry.
            if (status == 1) {
                handler.removeCallbacks(connectionTimeout);
                state = READY;
                MyBugfender.Log.d(TAG, "Connected " + device.getAddress() + " firmware " + firmwareNumber);
                SmartDevice connected = device;
                handler.post(() -> {
                    if (callback != null) callback.onConnect(connected);
                });
            } else {
                failAndDrop("Wrong password");
            }
            return;
        }
        Commands command = Commands.fromIndex(index);
        if (command == null) {
            MyBugfender.Log.w(TAG, "Reply to unknown command " + index);
            return;
        }
        pendingCommand = null;
        String title = command.toString();
        String data;
        // For the MAC address, the bytes after index and status become colon-separated hex, e.g.
        // {0x00,0x1A,0x7D,0xDA,0x71,0x13} gives 00:1A:7D:DA:71:13; other replies become unbroken
        // hex, e.g. {0x0A,0xFF} gives 0AFF.
        if (command == Commands.GET_DFU_MACADDRESS) {
            title = "BLE MACAddress";
            StringBuilder mac = new StringBuilder();
            for (int i = 2; i < value.length; i++) {
                mac.append(i > 2 ? ":" : "").append(String.format(Locale.ENGLISH, "%02X", value[i] & 0xFF));
            }
            data = mac.toString();
        } else {
            StringBuilder hex = new StringBuilder();
            for (int i = 2; i < value.length; i++) {
                hex.append(String.format(Locale.ENGLISH, "%02X", value[i] & 0xFF));
            }
            data = hex.toString();
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // The raw stream keeps the whole notification, index and status included.
        raw.write(value, 0, value.length);
        deliverCommandData(command, title, data, status, raw);
    }

    private void deliverCommandFailure(Commands command, String reason) {
        MyBugfender.Log.w(TAG, command + " : " + reason);
        // Failures carry status 0 and an empty raw stream; a device reply with status 0 differs
        // from them in title, data and raw bytes.
        deliverCommandData(command, command.toString(), reason, 0, new ByteArrayOutputStream());
    }

    private void deliverCommandData(Commands command, String title, String data, int status, ByteArrayOutputStream raw) {
        CommandDataModel model = new CommandDataModel();
        model.Title = title;
        model.Data = data;
        model.StatusId = status;
        model.Command = command;
        model.CommandId = command.getCommandsIndex();
        ArrayList<CommandDataModel> list = new ArrayList<>();
        list.add(model);
        // The device is captured now so a later connect to another device does not change which
        // device the posted callback names.
        SmartDevice current = device;
        handler.post(() -> {
            if (callback != null) callback.onCommandData(current, list, raw);
        });
    }

    private void notifyStateChange(String text, boolean isSystemError) {
        SmartDevice current = device;
        handler.post(() -> {
            if (callback != null) callback.onConnectStateChange(current, text, isSystemError);
        });
    }

    /**
     * The link is up but unusable: no retry, drop it.
     */
    private void failAndDrop(String reason) {
        // Forcing attempt to maxAttempts keeps a later disconnect event from retrying; linkLost
        // then closes the GATT at once.
        MyBugfender.Log.w(TAG, reason);
        notifyStateChange(reason, true);
        attempt = maxAttempts;
        if (gatt != null) {
            gatt.disconnect();
        }
        if (state != DISCONNECTED) {
            linkLost();
        }
    }

    private void attemptFailed(String reason) {
        handler.removeCallbacks(connectionTimeout);
        // A timeout or failure arriving after the connection already ended is ignored.
        if (state == DISCONNECTED) {
            return;
        }
        MyBugfender.Log.w(TAG, reason + " (attempt " + attempt + ")");
        // Each retry uses a new GATT, so the old one is closed and its events fail the g != gatt
        // check.
        closeGatt();
        if (attempt < maxAttempts) {
            notifyStateChange(reason + ", retrying", true);
            startAttempt();
        } else {
            notifyStateChange(reason, true);
            linkLost();
        }
    }

    /**
     * Clears pendingCommand so no write failure is reported after onDisconnect; closing the GATT
     * here stops further events of this link.
     */
    private void linkLost() {
        handler.removeCallbacks(connectionTimeout);
        closeGatt();
        state = DISCONNECTED;
        pendingCommand = null;
        SmartDevice current = device;
        handler.post(() -> {
            if (callback != null) callback.onDisconnect(current);
        });
    }

    private void closeGatt() {
        if (gatt != null) {
            // The field is cleared before close so any event still arriving fails the g != gatt
            // check.
            BluetoothGatt g = gatt;
            gatt = null;
            g.close();
        }
    }
}
