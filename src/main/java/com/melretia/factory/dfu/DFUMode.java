/*
 * Three named constants, NONE, BOOTLOADER and APPLICATION, with no fields or behavior.
 */
package com.melretia.factory.dfu;

public enum DFUMode {
    NONE, BOOTLOADER, APPLICATION
}
