/*
 * Wraps the next-page link of a paged response and sends it through a Parcel as a single string.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Paging info shared by the paged lists; only the "next" link is mapped.
 */
public class MetaModel implements Parcelable{
    @SerializedName("next")
    String nextUrl;

    /**
     * Returns "" instead of null, so a missing link reads as empty and callers need no null check.
     */
    public String getNextUrl() {
        return (nextUrl==null?"":nextUrl);
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nextUrl);
    }

    public MetaModel() {
    }

    /**
     * Reads the one string that writeToParcel wrote; a null link stays null in the field, and only
     * the getter turns it into "".
     */
    protected MetaModel(Parcel in) {
        this.nextUrl = in.readString();
    }

    public static final Creator<MetaModel> CREATOR = new Creator<MetaModel>() {
        @Override
        public MetaModel createFromParcel(Parcel source) {
            return new MetaModel(source);
        }

        @Override
        public MetaModel[] newArray(int size) {
            return new MetaModel[size];
        }
    };
}
