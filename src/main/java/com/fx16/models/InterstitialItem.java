/*
 * Describes one interstitial ad setting: its ad engine, resource URI and section details. Gson
 * reads it from snake_case keys, and it moves between components as a Parcelable. Each getter maps
 * a null field to an empty string, so callers see "" for a missing key. writeToParcel and the
 * parcel constructor handle the three strings in the same order.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InterstitialItem implements Parcelable {
    @SerializedName("ad_engine")
    private String adEngine;
    @SerializedName("resource_uri")
    private String resourceUri;
    @SerializedName("section_details")
    private String sectionDetails;

    public String getAdEngine() {
        return adEngine==null?"":adEngine;
    }

    public void setAdEngine(String adEngine) {
        this.adEngine = adEngine;
    }

    public String getResourceUri() {
        return resourceUri==null?"":resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public String getSectionDetails() {
        return sectionDetails == null?"":sectionDetails;
    }

    public void setSectionDetails(String sectionDetails) {
        this.sectionDetails = sectionDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw fields are written, so a null survives the parcel round trip as null, and the
        // getters still return "" for it.
        dest.writeString(this.adEngine);
        dest.writeString(this.resourceUri);
        dest.writeString(this.sectionDetails);
    }

    /**
     * Needed by Gson. The fields stay null until the JSON sets them.
     */
    public InterstitialItem() {
    }

    protected InterstitialItem(Parcel in) {
        this.adEngine = in.readString();
        this.resourceUri = in.readString();
        this.sectionDetails = in.readString();
    }

    public static final Parcelable.Creator<InterstitialItem> CREATOR = new Parcelable.Creator<InterstitialItem>() {
        @Override
        public InterstitialItem createFromParcel(Parcel source) {
            return new InterstitialItem(source);
        }

        @Override
        public InterstitialItem[] newArray(int size) {
            return new InterstitialItem[size];
        }
    };
}
