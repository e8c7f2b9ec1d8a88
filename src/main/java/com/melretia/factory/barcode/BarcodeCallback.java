/*
 * Callback contract with two no-argument hooks, one for an error and one to start a scan.
 */
package com.melretia.factory.barcode;

public interface BarcodeCallback {
    void onError();
    void startScan();
}
