// Stand-in smart device: a simulated Bluetooth LE peripheral on Robolectric's Bluetooth shadows that advertises like a device of one type and answers the app's commands; in DFU mode a legacy Nordic DFU bootloader (service 00001530-1212-EFDE-1523-785FEABCD123) that takes a new application image.
package com.melretia.stub.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEUtils;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.DefaultPassword;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * One simulated device, configured by its type: {@code StandInDevice.of(SmartDeviceType.SollatekFFMB,
 * "48:E6:95:00:00:10").install()}. It advertises its name (type prefix + serial number from the MAC),
 * type, firmware and status in the format BluetoothLeScanner decodes, accepts GATT connections with
 * its password (fresh: DefaultPassword.PWD_DEFAULT) and answers every command with the status a
 * device gives (1 done, 0 refused), keeping what was set. After SET_DEVICE_IN_DFU and the link drop
 * it advertises as "DFU-&lt;serial&gt;" on its static (DFU) MAC, where a legacy DFU bootloader takes an
 * application image as the Nordic DFU library sends it (start with the image sizes, init packet, image,
 * validate against the init packet's CRC-16, activate); it then restarts on its own MAC with the
 * firmware version the image carries (its last word, e.g. "9.07"). A Brivotec type advertises Brivotec
 * manufacturer data (its part number) and speaks the Carel register protocol of BrivotecBLEDevice
 * instead (login with "12345678" when fresh, new password, beacon ids, clock). Answers arrive through
 * the main looper, except Brivotec ones, which come at once on the writing thread.
 */
public class StandInDevice {

    private final SmartDeviceType type;
    private final String mac;
    private final String serialNumber;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Password of a fresh Brivotec (Carel) controller. */
    public static final String BRIVOTEC_DEFAULT_PASSWORD = "12345678";

    private String password = DefaultPassword.PWD_DEFAULT.getPassword();
    private String firmware = "9.07";
    private String bootCodeFileName = "";
    private String dfuMac;
    private String partNumber = "";
    private int rssi = -60;
    private int flags = BluetoothLeScanner.FLAG_MAINS_POWER | BluetoothLeScanner.FLAG_COMMUNICATION_OK;
    private int batteryLevel = 100;
    private int gprsStatus;
    private int lastGprsActivityMinutes = 5;
    private int temperature = 40;
    private int faults;
    private boolean inRange = true;
    private boolean dfuRequested;
    private boolean inDfuMode;
    private boolean advertising;
    private final Set<Commands> failing = EnumSet.noneOf(Commands.class);
    private final Set<Commands> silent = EnumSet.noneOf(Commands.class);
    private final Map<String, byte[]> settings = new HashMap<>();
    private final List<Commands> received = new ArrayList<>();
    private BluetoothDevice bluetoothDevice;
    private ScanResult advertisement;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic response;
    private final boolean brivotec;
    private final byte[] registers = new byte[2 * 512];
    private final boolean[] coils = new boolean[64];
    private boolean loggedIn;
    /** Legacy DFU bootloader: service, control point (op codes, notified answers) and packet characteristic. */
    static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    static final UUID DFU_CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    /** What the bootloader expects on the packet characteristic: 0 nothing, 1 image sizes, 2 init packet, 3 image. */
    private int dfuExpects;
    private int imageSize;
    private final ByteArrayOutputStream initPacket = new ByteArrayOutputStream();
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();

    private StandInDevice(SmartDeviceType type, String mac) {
        this.type = type;
        this.mac = mac.toUpperCase();
        this.serialNumber = serialFromMac(this.mac);
        this.brivotec = SmartDeviceType.isBrivotecDevice(type.getSmartDeviceTypeId());
        if (brivotec) {
            // Fresh Carel controllers take "12345678"; the part number names the family ("PJBTM2"...).
            password = BRIVOTEC_DEFAULT_PASSWORD;
            partNumber = type.name().substring("Brivotec".length());
        }
        // The static MAC a device reports for DFU: the address with the last byte raised by one.
        long value = Long.parseLong(this.mac.replace(":", ""), 16) + 1;
        this.dfuMac = String.format("%012X", value).replaceAll("(..)(?!$)", "$1:");
    }

    public static StandInDevice of(SmartDeviceType type, String mac) {
        return new StandInDevice(type, mac);
    }

    /** Serial number the MAC stands for (same rule as Utils.getMacToSerialWithPrefixZero). */
    static String serialFromMac(String mac) {
        long value = Long.parseLong(mac.replace(":", ""), 16);
        long serial = mac.startsWith("48:E6:95") ? value - 80155178344561L : value - 31657719406704L;
        return String.format("%08d", serial);
    }

    public StandInDevice withPassword(String password) { this.password = password; return this; }
    public StandInDevice withFirmware(String firmware) { this.firmware = firmware; return this; }
    public StandInDevice withBootCodeFileName(String name) { this.bootCodeFileName = name; return this; }
    public StandInDevice withPartNumber(String partNumber) { this.partNumber = partNumber; return this; }
    public StandInDevice withRssi(int rssi) { this.rssi = rssi; return this; }
    /** Status flags as BluetoothLeScanner.FLAG_* bits (door, mains power, communication, sensor fault). */
    public StandInDevice withStatus(int flags, int batteryLevel, int gprsStatus, int lastGprsActivityMinutes) {
        this.flags = flags;
        this.batteryLevel = batteryLevel;
        this.gprsStatus = gprsStatus;
        this.lastGprsActivityMinutes = lastGprsActivityMinutes;
        return this;
    }
    /** Sollatek controller temperature (0.1 °C for FDE/FDEx2_V2/GMC43, else °C) and fault bits (bit 0: sensor fault). */
    public StandInDevice withTemperature(int temperature, int faults) { this.temperature = temperature; this.faults = faults; return this; }
    /** The device refuses this command (status 0). */
    public StandInDevice failing(Commands command) { failing.add(command); return this; }
    /** The device never answers this command. */
    public StandInDevice silentOn(Commands command) { silent.add(command); return this; }

    /**
     * Switches the phone's Bluetooth on (BLE feature, adapter enabled) and starts advertising.
     */
    public StandInDevice install() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        bluetoothDevice = adapter.getRemoteDevice(mac);
        shadowOf(bluetoothDevice).setGattConnectionInterceptor(this::onNewGattConnection);
        shadowOf(adapter.getRemoteDevice(dfuMac)).setGattConnectionInterceptor(this::onNewGattConnection);
        advertising = true;
        advertise();
        return this;
    }

    /** Out of range: no advertisements reach the phone and connections are not answered. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        advertise();
    }

    /** Drops the open link from the device side. */
    public void dropLink() {
        if (gatt != null) {
            BluetoothGatt g = gatt;
            handler.post(() -> shadowOf(g).notifyDisconnection(g.getDevice().getAddress()));
        }
    }

    public String getMac() { return mac; }
    public String getSerialNumber() { return serialNumber; }
    public String getName() { return (inDfuMode ? "DFU-" : type.getSerialNumberPrefix()) + serialNumber; }
    public String getDfuMac() { return dfuMac; }
    public String getPassword() { return password; }
    public boolean isInDfuMode() { return inDfuMode; }
    public boolean isConnected() { return gatt != null; }
    /** Commands received, in order. */
    public List<Commands> getReceivedCommands() { return received; }
    /** Brivotec register bytes (big-endian, 2 per register) from the given register on. */
    public byte[] getRegisters(int address, int count) {
        return java.util.Arrays.copyOfRange(registers, address * 2, (address + count) * 2);
    }
    /** Last value set by a command; SET_EDDYSTONE and other commands with sub-commands are keyed "CMD/b0/b1". */
    public byte[] getSetting(String key) { return settings.get(key); }

    // ---- advertising

    private void advertise() {
        if (!advertising) {
            return;
        }
        BluetoothDevice device = inDfuMode ? BluetoothAdapter.getDefaultAdapter().getRemoteDevice(dfuMac) : bluetoothDevice;
        shadowOf(device).setName(getName());
        ScanRecord record = ScanRecord.parseFromBytes(advertisingData());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        Set<ScanResult> results = ReflectionHelpers.getField(scanner, "scanResults");
        if (advertisement != null) {
            results.remove(advertisement);
        }
        advertisement = new ScanResult(device, record, rssi, SystemClock.elapsedRealtimeNanos());
        if (!inRange) {
            return;
        }
        // Scans started from now on get it from the shadow; running scans hear it now.
        scanner.addScanResult(advertisement);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            ScanResult result = advertisement;
            handler.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
        }
    }

    private byte[] advertisingData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        byte[] name = getName().getBytes(StandardCharsets.US_ASCII);
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        if (!inDfuMode) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int company;
            if (SmartDeviceType.isBrivotecDevice(type.getSmartDeviceTypeId())) {
                company = BluetoothLeScanner.BRIVOTEC_MANUFACTURER_ID;
                byte[] part = partNumber.getBytes(StandardCharsets.US_ASCII);
                data.write(part, 0, part.length);
            } else {
                company = BluetoothLeScanner.MANUFACTURER_ID;
                long hundredths = Math.round(Double.parseDouble(firmware) * 100);
                data.write(type.getSmartDeviceTypeId());
                data.write((int) (hundredths / 100));
                data.write((int) (hundredths % 100));
                data.write(flags);
                data.write(batteryLevel);
                data.write(gprsStatus);
                data.write(lastGprsActivityMinutes);
                data.write(lastGprsActivityMinutes >> 8);
                if (type.name().startsWith("Sollatek")) {
                    data.write(temperature);
                    data.write(temperature >> 8);
                    data.write(faults);
                }
            }
            byte[] bytes = data.toByteArray();
            out.write(bytes.length + 3);
            out.write(0xFF);
            out.write(company);
            out.write(company >> 8);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    // ---- GATT server side

    private void onNewGattConnection(BluetoothGatt newGatt) {
        boolean onDfuMac = newGatt.getDevice().getAddress().equals(dfuMac);
        if (!inRange || inDfuMode != onDfuMac) {
            return;
        }
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        if (inDfuMode) {
            BluetoothGattService service = new BluetoothGattService(DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic controlPoint = notifying(DFU_CONTROL_POINT, BluetoothGattCharacteristic.PROPERTY_WRITE);
            service.addCharacteristic(controlPoint);
            service.addCharacteristic(new BluetoothGattCharacteristic(DFU_PACKET,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadow.addDiscoverableService(service);
            connectWith(shadow, newGatt, controlPoint);
            dfuExpects = 0;
            return;
        }
        if (brivotec) {
            BluetoothGattService service = new BluetoothGattService(BrivotecBLEDevice.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(BrivotecBLEDevice.WRITE_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            BluetoothGattCharacteristic notify = notifying(BrivotecBLEDevice.NOTIFY_UUID);
            service.addCharacteristic(notify);
            shadow.addDiscoverableService(service);
            connectWith(shadow, newGatt, notify);
            loggedIn = !partNumber.contains("M2");
            return;
        }
        BluetoothGattService service = new BluetoothGattService(SmartDeviceManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(SmartDeviceManager.COMMAND_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(SmartDeviceManager.PASSWORD_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = notifying(SmartDeviceManager.RESPONSE_CHARACTERISTIC);
        service.addCharacteristic(notify);
        BluetoothGattService info = new BluetoothGattService(SmartDeviceManager.DEVICE_INFORMATION_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(readable(SmartDeviceManager.FIRMWARE_REVISION_CHARACTERISTIC, firmware));
        info.addCharacteristic(readable(SmartDeviceManager.HARDWARE_REVISION_CHARACTERISTIC, bootCodeFileName));
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(info);
        connectWith(shadow, newGatt, notify);
    }

    private static BluetoothGattCharacteristic notifying(java.util.UUID uuid) {
        return notifying(uuid, 0);
    }

    private static BluetoothGattCharacteristic notifying(java.util.UUID uuid, int otherProperties) {
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | otherProperties, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(SmartDeviceManager.CLIENT_CONFIGURATION_DESCRIPTOR,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return notify;
    }

    /** Puts the device between the phone's GATT and the app's callback and accepts the link. */
    private void connectWith(ShadowBluetoothGatt shadow, BluetoothGatt newGatt, BluetoothGattCharacteristic notify) {
        shadow.allowCharacteristicNotification(notify);
        appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new DeviceSide());
        response = notify;
        gatt = newGatt;
        handler.post(() -> {
            if (gatt == newGatt) {
                shadow.notifyConnection(newGatt.getDevice().getAddress());
            }
        });
    }

    private static BluetoothGattCharacteristic readable(java.util.UUID uuid, String value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value.getBytes(StandardCharsets.US_ASCII));
        return characteristic;
    }

    /** Sits between the phone's GATT and the app's callback: sees what the app writes. */
    private final class DeviceSide extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                linkDropped(g);
            }
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            Thread writer = Thread.currentThread();
            if (writer == Looper.getMainLooper().getThread()) {
                appCallback.onDescriptorWrite(g, descriptor, status);
                return;
            }
            // The DFU service writes on its own thread and then waits for the answer: as on a phone, it comes after that.
            handler.post(() -> {
                while (writer.getState() == Thread.State.RUNNABLE) {
                    Thread.yield();
                }
                appCallback.onDescriptorWrite(g, descriptor, status);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            appCallback.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            appCallback.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            if (inDfuMode) {
                // The bootloader takes each write before the phone reports it sent (the DFU library sends the next one from that report).
                onDfuWrite(g, characteristic.getUuid(), value);
            }
            appCallback.onCharacteristicWrite(g, characteristic, status);
            if (SmartDeviceManager.PASSWORD_CHARACTERISTIC.equals(characteristic.getUuid())) {
                boolean ok = password.equals(new String(value, StandardCharsets.US_ASCII));
                reply(g, new byte[]{SmartDeviceManager.PASSWORD_REPLY, (byte) (ok ? 1 : 0)});
            } else if (SmartDeviceManager.COMMAND_CHARACTERISTIC.equals(characteristic.getUuid())) {
                onCommand(g, value);
            } else if (BrivotecBLEDevice.WRITE_UUID.equals(characteristic.getUuid())) {
                // The Carel SDK waits for the answer on the writing thread: answer at once.
                byte[] answer = onRegisterRequest(value);
                response.setValue(answer);
                appCallback.onCharacteristicChanged(g, response, answer);
            }
        }
    }

    private void linkDropped(BluetoothGatt g) {
        if (gatt != g) {
            return;
        }
        gatt = null;
        if (dfuRequested) {
            // The device restarts into its bootloader and advertises for the firmware update.
            dfuRequested = false;
            inDfuMode = true;
            handler.post(this::advertise);
        }
    }

    // ---- legacy DFU bootloader: answers on the control point are [0x10, op code, status]
    // (1 success, 2 invalid state, 3 not supported, 4 data size exceeds limit, 5 CRC error, 6 operation failed)

    private void onDfuWrite(BluetoothGatt g, UUID uuid, byte[] value) {
        if (DFU_PACKET.equals(uuid)) {
            if (dfuExpects == 1) {
                // Soft device, bootloader and application sizes (UINT32 LE): this bootloader takes an application alone.
                java.nio.ByteBuffer sizes = java.nio.ByteBuffer.wrap(value).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                boolean applicationOnly = value.length == 12 && sizes.getInt(0) == 0 && sizes.getInt(4) == 0 && sizes.getInt(8) > 0;
                imageSize = applicationOnly ? sizes.getInt(8) : 0;
                dfuExpects = 0;
                dfuAnswer(g, 1, applicationOnly ? 1 : 3);
            } else if (dfuExpects == 2) {
                initPacket.write(value, 0, value.length);
            } else if (dfuExpects == 3) {
                image.write(value, 0, value.length);
                if (image.size() >= imageSize) {
                    dfuExpects = 0;
                    dfuAnswer(g, 3, image.size() == imageSize ? 1 : 4);
                }
            }
            return;
        }
        switch (value[0]) {
            case 1:
                dfuExpects = 1;
                initPacket.reset();
                image.reset();
                break;
            case 2:
                if (value[1] == 0) {
                    dfuExpects = 2;
                } else {
                    // Device type, revision, application version (8 bytes), soft device list (count + 2 bytes each), CRC-16.
                    byte[] init = initPacket.toByteArray();
                    dfuExpects = 0;
                    dfuAnswer(g, 2, imageSize > 0 && init.length >= 12 && init.length == 12 + 2 * (init[8] & 0xFF | (init[9] & 0xFF) << 8) ? 1 : 6);
                }
                break;
            case 3:
                dfuExpects = imageSize > 0 && initPacket.size() > 0 ? 3 : 0;
                if (dfuExpects == 0) {
                    dfuAnswer(g, 3, 2);
                }
                break;
            case 4: {
                byte[] init = initPacket.toByteArray();
                byte[] crc = BrivotecBLEUtils.crc16CCITT(image.toByteArray(), image.size());
                boolean valid = image.size() == imageSize && init.length >= 2 && init[init.length - 2] == crc[1] && init[init.length - 1] == crc[0];
                dfuAnswer(g, 4, valid ? 1 : 5);
                break;
            }
            case 5: {
                // Activate and reset: the new application starts on the device's own MAC and reports its version.
                String text = new String(image.toByteArray(), StandardCharsets.US_ASCII).trim();
                firmware = text.substring(text.lastIndexOf(' ') + 1);
                inDfuMode = false;
                dropLink();
                handler.post(this::advertise);
                break;
            }
            case 6:
                dropLink();
                break;
            default:
                dfuAnswer(g, value[0], 3);
        }
    }

    private void dfuAnswer(BluetoothGatt g, int opCode, int status) {
        reply(g, new byte[]{0x10, (byte) opCode, (byte) status});
    }

    private void reply(BluetoothGatt g, byte[] value) {
        handler.post(() -> {
            if (gatt == g) {
                response.setValue(value);
                appCallback.onCharacteristicChanged(g, response, value);
            }
        });
    }

    // ---- Brivotec register protocol: [slave, function, address (2), ...], answered as a Carel controller

    private byte[] onRegisterRequest(byte[] f) {
        if (f == null || f.length < 6) {
            return new byte[]{0, (byte) 0x80, 0x03};
        }
        int function = f[1] & 0xFF;
        int address = ((f[2] & 0xFF) << 8) | (f[3] & 0xFF);
        int count = ((f[4] & 0xFF) << 8) | (f[5] & 0xFF);
        switch (function) {
            case 1: {
                if (address + count > coils.length) break;
                byte[] answer = new byte[3 + (count + 7) / 8];
                answer[0] = f[0];
                answer[1] = 1;
                answer[2] = (byte) ((count + 7) / 8);
                for (int i = 0; i < count; i++) {
                    if (coils[address + i]) answer[3 + i / 8] |= (byte) (1 << (i % 8));
                }
                return answer;
            }
            case 3:
            case 4: {
                if (!loggedIn || (address + count) * 2 > registers.length) break;
                byte[] answer = new byte[3 + count * 2];
                answer[0] = f[0];
                answer[1] = (byte) function;
                answer[2] = (byte) (count * 2);
                System.arraycopy(registers, address * 2, answer, 3, count * 2);
                return answer;
            }
            case 5:
                if (!loggedIn || address >= coils.length) break;
                coils[address] = (f[4] & 0xFF) == 0xFF;
                return java.util.Arrays.copyOf(f, 6);
            case 16: {
                if (f.length < 7 || (address + count) * 2 > registers.length) break;
                byte[] data = java.util.Arrays.copyOfRange(f, 7, f.length);
                if (address == BrivotecBLEDevice.REG_LOGIN) {
                    loggedIn = password.equals(text(data));
                    if (!loggedIn) break;
                } else if (!loggedIn) {
                    break;
                } else if (address == BrivotecBLEDevice.REG_NEW_PASSWORD) {
                    password = text(data);
                    handler.postDelayed(this::dropLink, 1000);   // the controller ends the session a moment after a password change
                } else {
                    System.arraycopy(data, 0, registers, address * 2, Math.min(data.length, count * 2));
                }
                return java.util.Arrays.copyOf(f, 6);
            }
            default:
                break;
        }
        return new byte[]{f[0], (byte) (function | 0x80), 0x02};
    }

    /** A zero-padded ASCII register text. */
    private static String text(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) end++;
        return new String(data, 0, end, StandardCharsets.US_ASCII);
    }

    // ---- commands

    private void onCommand(BluetoothGatt g, byte[] frame) {
        Commands command = frame.length == 0 ? null : Commands.fromIndex(frame[0]);
        if (command == null) {
            return;
        }
        received.add(command);
        if (silent.contains(command)) {
            return;
        }
        byte[] payload = java.util.Arrays.copyOfRange(frame, 1, frame.length);
        byte[] data = new byte[0];
        boolean ok = !failing.contains(command) && accepts(command, payload);
        if (ok) {
            settings.put(key(command, payload), payload);
            if (command == Commands.GET_DFU_MACADDRESS) {
                data = new byte[6];
                String[] parts = dfuMac.split(":");
                for (int i = 0; i < 6; i++) {
                    data[i] = (byte) Integer.parseInt(parts[i], 16);
                }
            } else if (command == Commands.SET_DEVICE_IN_DFU) {
                dfuRequested = true;
            } else if (command == Commands.READ_CALIBRATE_GYRO) {
                data = new byte[]{0};
            }
        }
        byte[] value = new byte[2 + data.length];
        value[0] = (byte) command.getCommandsIndex();
        value[1] = (byte) (ok ? 1 : 0);
        System.arraycopy(data, 0, value, 2, data.length);
        reply(g, value);
    }

    private static String key(Commands command, byte[] payload) {
        switch (command) {
            case SET_EDDYSTONE:
                return payload.length >= 2 ? command + "/" + payload[0] + "/" + payload[1] : command.toString();
            case SET_SH_APN:
            case SET_ASSOSIATION_PARAMETERS:
                return payload.length >= 1 ? command + "/" + payload[0] : command.toString();
            default:
                return command.toString();
        }
    }

    /** Payload checks a device makes, by command (lengths as the association screens build them). */
    private boolean accepts(Commands command, byte[] p) {
        switch (command) {
            case SET_REAL_TIME_CLOCK:
                return p.length == 4;
            case SET_INTERVAL:
            case SET_ADVERTISING_PERIOD:
                return p.length == 2;
            case SET_GLOBAL_TX_POWER:
                return p.length == 3;
            case WRITE_BATTERY_MODE_TIMEOUT:
                return p.length == 3 && (type == SmartDeviceType.SollatekJEA || type == SmartDeviceType.SollatekGBR1
                        || type == SmartDeviceType.SollatekGBR3 || type == SmartDeviceType.SollatekGBR4 || type == SmartDeviceType.SollatekFCAx3BB);
            case SET_EDDYSTONE:
                if (p.length < 2) {
                    return false;
                }
                if (p[1] == 3) {
                    return p.length == 8 && p[0] >= 2 && p[0] <= 5;
                }
                if (p[0] == 1 && p[1] == 1) return p.length == 10;
                if (p[0] == 2 && p[1] == 1) return p.length == 18;
                if (p[0] == 2 && p[1] == 2) return p.length == 7;
                if ((p[0] == 3 || p[0] == 4) && p[1] == 1) return p.length == 19;
                return false;
            case SET_SH_APN:
                // Task intervals of the cellular/Wi-Fi part: gateways and the FFX family have one.
                return (SmartDeviceType.isGateway(type.getSmartDeviceTypeId()) || type == SmartDeviceType.SollatekFFX)
                        && (p.length == 5 || p.length == 7) && (p[0] == 3 || p[0] == 4);
            case SET_ASSOSIATION_PARAMETERS:
                if (p.length >= 1 && p[0] == 3) return p.length >= 2 && p.length <= 19;
                return p.length == 6 && p[0] == 1 && p[1] == 1;
            case SET_DEEP_SLEEP:
                return p.length == 1 && (p[0] == 0 || p[0] == 1);
            case GET_DFU_MACADDRESS:
                return p.length == 1 && p[0] == 1;
            default:
                return true;
        }
    }
}
