/*
 * Describes an ad slot: the engine name from the "ad_engine" key, a position index and a resource
 * URI, with both string getters turning null into "". The Parcel constructor reads adEngine, index
 * and resourceUri in the same order that writeToParcel writes them, so adding a field means
 * changing both methods together.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NativeAd implements Parcelable{
    @SerializedName("ad_engine")
    private String adEngine;
    private int index;
    private String resourceUri;

    public String getAdEngine() {
        return adEngine==null?"":adEngine;
    }

    public void setAdEngine(String adEngine) {
        this.adEngine = adEngine;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getResourceUri() {
        return resourceUri==null?"":resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adEngine);
        dest.writeInt(this.index);
        dest.writeString(this.resourceUri);
    }

    public NativeAd() {
    }

    /**
     * This order must mirror writeToParcel; reading the int before the first string would shift
     * every later value into the wrong field.
     */
    protected NativeAd(Parcel in) {
        this.adEngine = in.readString();
        this.index = in.readInt();
        this.resourceUri = in.readString();
    }

    public static final Creator<NativeAd> CREATOR = new Creator<NativeAd>() {
        @Override
        public NativeAd createFromParcel(Parcel source) {
            return new NativeAd(source);
        }

        @Override
        public NativeAd[] newArray(int size) {
            return new NativeAd[size];
        }
    };
}
