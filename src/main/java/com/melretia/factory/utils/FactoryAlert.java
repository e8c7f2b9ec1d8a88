/*
 * Seven alert codes, 50 to 56, the same numbers FactoryError gives ERROR_TYPE_FIFTY to
 * ERROR_TYPE_FIFTY_SIX.
 */
package com.melretia.factory.utils;

public class FactoryAlert {

    public static final int
            ALERT_FIFTY = 50,               //0x32
            ALERT_FIFTY_ONE = 51,           //0x33
            ALERT_FIFTY_TWO = 52,           //0x34
            ALERT_FIFTY_THREE = 53,         //0x35
            ALERT_FIFTY_FOUR = 54,          //0x36
            ALERT_FIFTY_FIVE = 55,          //0x37
            ALERT_FIFTY_SIX = 56;           //0x38
}
