package com.zendeto.androidlelibrary.config;

/**
 * Commands a smart device takes over Bluetooth. The index is the command byte that starts every
 * command frame and comes back first in the device's reply.
 */
public enum Commands {
    SET_REAL_TIME_CLOCK(0x01),
    SET_INTERVAL(0x02),
    SET_ADVERTISING_PERIOD(0x03),
    SET_GLOBAL_TX_POWER(0x04),
    SET_EDDYSTONE(0x05),
    SET_SH_APN(0x06),
    SET_ASSOSIATION_PARAMETERS(0x07),
    SET_DEEP_SLEEP(0x08),
    WRITE_BATTERY_MODE_TIMEOUT(0x09),
    GET_DFU_MACADDRESS(0x0A),
    SET_DEVICE_IN_DFU(0x0B),
    READ_CALIBRATE_GYRO(0x0C);

    private final int commandsIndex;

    Commands(int commandsIndex) {
        this.commandsIndex = commandsIndex;
    }

    public int getCommandsIndex() {
        return commandsIndex;
    }

    /**
     * The command whose index is the given byte, or null when no command has it.
     */
    public static Commands fromIndex(int index) {
        for (Commands command : values()) {
            if (command.commandsIndex == (index & 0xFF)) {
                return command;
            }
        }
        return null;
    }
}
