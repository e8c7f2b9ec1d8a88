package com.zendeto.androidlelibrary.model;

/**
 * One tag record a smart device reports with its data (element type of SmartDeviceCallback.onData).
 */
public class BLETagModel {
}
