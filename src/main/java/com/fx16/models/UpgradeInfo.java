package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * App update details. update_type is one of "No update", "Normal update" or "Force update".
 * Parcelable because UpgradeBaseModel writes the list with writeList. Getters return "" for null.
 */
public class UpgradeInfo implements Parcelable {
    @SerializedName("update_type")
    String updateType;
    @SerializedName("message")
    String message;

    public String getUpdateType() {
        return updateType == null ? "" : updateType;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public UpgradeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.updateType);
        dest.writeString(this.message);
    }

    protected UpgradeInfo(Parcel in) {
        this.updateType = in.readString();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<UpgradeInfo> CREATOR = new Parcelable.Creator<UpgradeInfo>() {
        @Override
        public UpgradeInfo createFromParcel(Parcel source) {
            return new UpgradeInfo(source);
        }

        @Override
        public UpgradeInfo[] newArray(int size) {
            return new UpgradeInfo[size];
        }
    };
}
