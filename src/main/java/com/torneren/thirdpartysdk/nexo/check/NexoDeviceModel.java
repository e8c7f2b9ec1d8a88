/*
 * Carries the outcome of a Nexo beacon check: a validity flag plus the beacon id and status name.
 * It implements Parcelable so it can be passed through an Android Parcel.
 */
package com.torneren.thirdpartysdk.nexo.check;

import android.os.Parcel;
import android.os.Parcelable;

public class NexoDeviceModel implements Parcelable {

    /**
     * These defaults mean a model that was never filled in reads as invalid, with an empty id and
     * status.
     */
    private boolean isValid = false;

    private String nexoId = "";

    private String status = "";

    public static final Parcelable.Creator<NexoDeviceModel> CREATOR = new Creator<NexoDeviceModel>() {
        @Override
        public NexoDeviceModel createFromParcel(Parcel source) {
            return new NexoDeviceModel(source);
        }

        @Override
        public NexoDeviceModel[] newArray(int size) {
            return new NexoDeviceModel[size];
        }
    };

    public NexoDeviceModel() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: flag byte, id, then status.
     * Changing one order without the other corrupts the read.
     */
    protected NexoDeviceModel(Parcel in) {
        isValid = in.readByte() != 0;
        nexoId = in.readString();
        status = in.readString();
    }

    public boolean isValidDevice() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public String getNexoId() {
        return nexoId;
    }

    public void setNexoId(String nexoId) {
        this.nexoId = nexoId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isValid ? 1 : 0));
        dest.writeString(nexoId);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
