/*
 * Holds the top and bottom banner settings for one entry: an engine name and a dependency count
 * for each position, read by Gson from snake_case keys. The engine getters turn a missing value
 * into an empty string, and the counts stay 0 when their keys are absent. In a Parcel it is
 * written as int, string, int, string, bottom pair first, and read back in the same order.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BannerSubModel implements Parcelable {

    @SerializedName("bottom_banner_dependency_count")
    int bottomBannerCount;
    @SerializedName("bottom_banner_engine")
    String bottomBannerEngine;
    @SerializedName("top_banner_dependency_count")
    int topBannerCount;
    @SerializedName("top_banner_engine")
    String topBannerEngine;

    public int getBottomBannerCount() {
        return bottomBannerCount;
    }

    public void setBottomBannerCount(int bottomBannerCount) {
        this.bottomBannerCount = bottomBannerCount;
    }

    public String getBottomBannerEngine() {
        // Callers can compare the result without a null check. The field itself may still be null,
        // and it is written to the parcel as null.
        return bottomBannerEngine==null?"":bottomBannerEngine;
    }

    public void setBottomBannerEngine(String bottomBannerEngine) {
        this.bottomBannerEngine = bottomBannerEngine;
    }

    public int getTopBannerCount() {
        return topBannerCount;
    }

    public void setTopBannerCount(int topBannerCount) {
        this.topBannerCount = topBannerCount;
    }

    public String getTopBannerEngine() {
        return topBannerEngine==null?"":topBannerEngine;
    }

    public void setTopBannerEngine(String topBannerEngine) {
        this.topBannerEngine = topBannerEngine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is bottom count, bottom engine, top count, top engine. The parcel constructor
        // must read in exactly this order, or the values shift into the wrong fields.
        dest.writeInt(this.bottomBannerCount);
        dest.writeString(this.bottomBannerEngine);
        dest.writeInt(this.topBannerCount);
        dest.writeString(this.topBannerEngine);
    }

    /**
     * Used by Gson. Counts it leaves unset stay 0 and engines stay null.
     */
    public BannerSubModel() {
    }

    protected BannerSubModel(Parcel in) {
        this.bottomBannerCount = in.readInt();
        this.bottomBannerEngine = in.readString();
        this.topBannerCount = in.readInt();
        this.topBannerEngine = in.readString();
    }

    public static final Parcelable.Creator<BannerSubModel> CREATOR = new Parcelable.Creator<BannerSubModel>() {
        @Override
        public BannerSubModel createFromParcel(Parcel source) {
            return new BannerSubModel(source);
        }

        @Override
        public BannerSubModel[] newArray(int size) {
            return new BannerSubModel[size];
        }
    };
}
