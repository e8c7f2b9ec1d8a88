package com.brivibex.elstat.ble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.utils.StringHelper;

public class NexoDeviceParser {

    private static final String NAME_PREFIX = "NEXO>00";
    private static final String NAME_WITH_CUSTOMER_ID_PREFIX = "NEXO";
    private static final int NAME_LENGTH = 17; // = 4(prefix) + 3(customerId) + 10(sn)
    private static final int CUSTOMER_ID_LENGTH = 3;


    /**
     * Validate bluetooth device name, collect unique identifier and othe info from name.
     *
     * @param customerId   current customer id from message.
     *
     * @param bluetoothName bluetooth device name.
     * @return returns NexoIdentifier if device supported by sdk, otherwise returns null;
     */
    public static NexoIdentifier parseBluetoothName(int customerId, String bluetoothName) {

        // check Nexo
        if (bluetoothName != null && bluetoothName.length() == NAME_LENGTH) {

            // NAME_PREFIX also starts with NAME_WITH_CUSTOMER_ID_PREFIX, so it is tested first;
            // names with it are accepted whatever the customer id.
            if (bluetoothName.startsWith(NAME_PREFIX) && StringHelper.matchesLetterOrDigit(bluetoothName.substring(7))) {

                return new NexoIdentifier(bluetoothName, convertNameToSerialNumber(bluetoothName));

            } else if (bluetoothName.startsWith(NAME_WITH_CUSTOMER_ID_PREFIX) && StringHelper.matchesLetterOrDigit(bluetoothName.substring(7))) {

                // An id of 0 means the name carries none, so the device is accepted for any
                // customer.
                int nameCustomerId = getCustomerId(bluetoothName);
                // check customer id if bluetooth name customer id is set
                if (nameCustomerId == 0 || nameCustomerId == customerId) {
                    return new NexoIdentifier(bluetoothName, convertNameToSerialNumber(bluetoothName));
                }
            }
        }

        return null;
    }


    /**
     * Validate bluetooth device name, collect unique identifier and other info from name
     *
     * @param bluetoothName bluetooth device name
     * @return returns NexoIdentifier if device supported by sdk, otherwise returns null;
     */
    public static NexoIdentifier parseBluetoothName(String bluetoothName) {

        // check Nexo
        if (bluetoothName != null && bluetoothName.length() == NAME_LENGTH) {

            if (bluetoothName.startsWith(NAME_PREFIX) && StringHelper.matchesLetterOrDigit(bluetoothName.substring(7))) {

                return new NexoIdentifier(bluetoothName, convertNameToSerialNumber(bluetoothName));

            } else if (bluetoothName.startsWith(NAME_WITH_CUSTOMER_ID_PREFIX) && StringHelper.matchesLetterOrDigit(bluetoothName.substring(7))) {

                // This overload does not filter on the customer id.
                return new NexoIdentifier(bluetoothName, convertNameToSerialNumber(bluetoothName));
            }
        }

        return null;
    }

    /**
     * A null device name yields a null serial, which TextUtils.equals matches only to a null
     * serial.
     */
    public static boolean matchSerialNumbers(NexoIdentifier deviceIdentifier, BluetoothDevice device) {
        return TextUtils.equals(deviceIdentifier.getSerialNumber(), convertNameToSerialNumber(device.getName()));
    }

    public static boolean isCommissioned(NexoIdentifier deviceIdentifier) {

        String bluetoothName = deviceIdentifier.getName();

        // check Nexo
        if (bluetoothName != null && bluetoothName.length() == NAME_LENGTH) {

            if (bluetoothName.startsWith(NAME_PREFIX) && StringHelper.matchesLetterOrDigit(bluetoothName.substring(7))) {

                return false;

            } else if (bluetoothName.startsWith(NAME_WITH_CUSTOMER_ID_PREFIX) && StringHelper.matchesLetterOrDigit(bluetoothName.substring(7))) {

                // commissioned only when a customer id is set in the name
                int nameCustomerId = getCustomerId(bluetoothName);
                // A missing or non-numeric id reads as 0 and counts as not commissioned.
                return nameCustomerId > 0;
            }
        }

        return false;
    }

    /**
     * Get customer id from name.
     *
     * @param bluetoothName name of bluetooth device.
     * @return customer id. If there is no customer id in name, then return 0.
     */
    private static int getCustomerId(String bluetoothName) {
        String customerIdString;

        if (bluetoothName != null) {

            // Characters 4 to 6 hold the customer id; every caller first checks for a 17-character
            // name, so this stays in bounds.
            customerIdString = bluetoothName.substring(NAME_WITH_CUSTOMER_ID_PREFIX.length(), NAME_WITH_CUSTOMER_ID_PREFIX.length() + CUSTOMER_ID_LENGTH);

            // ASCII prefix
            if (customerIdString.charAt(0) == '&' || customerIdString.charAt(0) == '#') {
                // An id after '&' or '#' is computed from the two character codes, e.g. "&AB"
                // gives (65 - 64) * 40 + (66 - 64) = 42.
                return ((int) customerIdString.charAt(1) - 64) * 40 + ((int) customerIdString.charAt(2) - 64);
            } else {
                try {
                    // Digits such as "007" give 7; text that is not a number gives 0, the same as
                    // having no id.
                    return Integer.valueOf(customerIdString);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }


    /**
     * Convert bluetooth device name to its serial number.
     *
     * @param bluetoothName bluetooth device name to be converted.
     * @return device serial number, calculated on base of bluetooth device name. If format of
     * bluetoothName does not match expected format, return bluetoothName.
     */
    private static String convertNameToSerialNumber(String bluetoothName) {
        if (bluetoothName != null) {
            if (bluetoothName.startsWith(NAME_PREFIX)) {
                // The serial number is the last 10 characters of the 17-character name.
                return bluetoothName.substring(7);
            } else if (bluetoothName.startsWith(NAME_WITH_CUSTOMER_ID_PREFIX) && bluetoothName.length() >= 7) {
                return bluetoothName.substring(7);
            } else {
                return bluetoothName;
            }
        }
        return null;
    }

}
