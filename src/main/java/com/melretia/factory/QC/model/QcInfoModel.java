/*
 * Mutable holder for one QC record that pairs a BTSN, a CoolerSN and a status string; setters
 * store values as given, and getters return them unchanged with no checks or defaults.
 */
package com.melretia.factory.QC.model;

public class QcInfoModel {

    private String BTSN;
    private String CoolerSN;
    private String status;

    public String getCoolerSN() {
        return CoolerSN;
    }

    public void setCoolerSN(String coolerSN) {
        CoolerSN = coolerSN;
    }

    public String getBTSN() {
        return BTSN;
    }

    public void setBTSN(String BTSN) {
        this.BTSN = BTSN;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
