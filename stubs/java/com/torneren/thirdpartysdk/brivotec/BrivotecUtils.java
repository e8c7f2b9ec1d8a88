// Stand-in for the Brivotec (Carel) SDK facade: connects over BLE (Android's GATT API) and logs in, sets time and password through BrivotecBLEDevice.
package com.torneren.thirdpartysdk.brivotec;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.CarelbCU;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BrivotecUtils {
    private static final String TAG = "BrivotecUtils";
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Activity activity;
    private boolean passwordSupport;
    private BrivotecCallback callback;

    private SmartDevice smartDevice;
    private BluetoothGatt gatt;
    private BrivotecBLEDevice brivotecBLEDevice;
    private String password;
    private volatile boolean isDisconnectRequested = false;

    /**
     * @param unused          the callers pass false; nothing here depends on it
     * @param passwordSupport the device asks for a password after connecting
     */
    public void onCreate(Activity activity, boolean unused, boolean passwordSupport, BrivotecCallback callback) {
        this.activity = activity;
        this.passwordSupport = passwordSupport;
        this.callback = callback;
    }

    public void onDestroy() {
        disconnect();
        worker.shutdownNow();
        callback = null;
    }

    public void Connect(SmartDevice device, String partNumber, String password) {
        this.smartDevice = device;
        this.password = password;
        isDisconnectRequested = false;
        try {
            BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(device.getAddress().trim());
            message("Connecting " + partNumber);
            gatt = bluetoothDevice.connectGatt(activity, false, gattCallback);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            post(() -> callback.onBrivotecConnectionStateChanged(device, false, false, true));
        }
    }

    public void disconnect() {
        isDisconnectRequested = true;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /** Logs in again with this password; a second refusal drops the link. */
    public void writePasswordBT(String password) {
        worker.execute(() -> login(password, true));
    }

    public void startWriteTimestampTask() {
        worker.execute(() -> {
            boolean ok = false;
            try {
                int seconds = (int) (System.currentTimeMillis() / 1000);
                ok = brivotecBLEDevice != null
                        && new CarelbCU().setTimestamp(brivotecBLEDevice, seconds, BrivotecBLEDevice.SLAVE_ID).first == 400;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            boolean success = ok;
            post(() -> callback.onTimeStampChanged(smartDevice, success));
        });
    }

    public void setNewPassword(String newPassword) {
        worker.execute(() -> {
            boolean ok = write(BrivotecBLEDevice.REG_NEW_PASSWORD, newPassword);
            post(() -> callback.onNewPasswordSet(smartDevice, ok));
        });
    }

    public BrivotecBLEDevice getBrivotecBLEDevice() {
        return brivotecBLEDevice;
    }

    /**
     * The family comes from the part number: "IJ…" IJ, "PJ…" PJ; "M2" in it marks the second generation.
     * Null for any other part number.
     */
    public static SmartDeviceType getSmartDeviceType(String partNumber) {
        if (partNumber == null) {
            return null;
        }
        String part = partNumber.trim().toUpperCase(Locale.US);
        boolean m2 = part.contains("M2");
        if (part.startsWith("PJ")) {
            return m2 ? SmartDeviceType.BrivotecPJBTM2 : SmartDeviceType.BrivotecPJBT;
        }
        if (part.startsWith("IJ")) {
            return m2 ? SmartDeviceType.BrivotecIJBTM2 : SmartDeviceType.BrivotecIJBT;
        }
        return null;
    }

    /** Second-generation (M2) devices are protected by a password. */
    public static boolean isPasswordSupport(String partNumber) {
        SmartDeviceType type = getSmartDeviceType(partNumber);
        return type == SmartDeviceType.BrivotecPJBTM2 || type == SmartDeviceType.BrivotecIJBTM2;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            MyBugfender.Log.d(TAG, "onConnectionStateChange status " + status + " state " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                message("Discovering services");
                bluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                bluetoothGatt.close();
                if (gatt == bluetoothGatt) {
                    gatt = null;
                }
                brivotecBLEDevice = null;
                boolean failed = !isDisconnectRequested;
                post(() -> callback.onBrivotecConnectionStateChanged(smartDevice, false, false, failed));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            BluetoothGattService service = bluetoothGatt.getService(BrivotecBLEDevice.SERVICE_UUID);
            BluetoothGattCharacteristic write = service == null ? null : service.getCharacteristic(BrivotecBLEDevice.WRITE_UUID);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(BrivotecBLEDevice.NOTIFY_UUID);
            if (write == null || notify == null) {
                message("Not a Brivotec device");
                bluetoothGatt.disconnect();
                return;
            }
            bluetoothGatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            }
            brivotecBLEDevice = new BrivotecBLEDevice(bluetoothGatt, write);
            worker.execute(() -> login(password, false));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
            BrivotecBLEDevice device = brivotecBLEDevice;
            if (device != null && BrivotecBLEDevice.NOTIFY_UUID.equals(characteristic.getUuid())) {
                device.onNotify(characteristic.getValue());
            }
        }
    };

    private void login(String loginPassword, boolean isRetry) {
        if (!passwordSupport || write(BrivotecBLEDevice.REG_LOGIN, loginPassword)) {
            message("Connected");
            post(() -> callback.onBrivotecConnectionStateChanged(smartDevice, true, true, false));
        } else if (isRetry) {
            message("Password refused again");
            isDisconnectRequested = false;
            if (gatt != null) {
                gatt.disconnect();
            }
        } else {
            post(() -> callback.isPasswordFailed(smartDevice));
        }
    }

    /** Writes a password (8 bytes ASCII, zero padded) to a register; true when the device accepts it. */
    private boolean write(int register, String text) {
        BrivotecBLEDevice device = brivotecBLEDevice;
        if (device == null || text == null) {
            return false;
        }
        try {
            byte[] bytes = Arrays.copyOf(text.getBytes(StandardCharsets.US_ASCII), 8);
            return device.write16(register, bytes, BrivotecBLEDevice.SLAVE_ID).first == 161;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private void message(String text) {
        MyBugfender.Log.d(TAG, text);
        post(() -> callback.onBrivotecCoolerMessage(smartDevice, text));
    }

    /** Callbacks reach the screen on its UI thread, and not after onDestroy. */
    private void post(Runnable runnable) {
        Activity current = activity;
        if (current != null) {
            current.runOnUiThread(() -> {
                if (callback != null) {
                    runnable.run();
                }
            });
        }
    }
}
