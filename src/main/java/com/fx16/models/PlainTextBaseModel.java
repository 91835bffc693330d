/*
 * Holds a paged list of plain-text items. Unlike the other paged models, the next-page link sits
 * at the top level under "next" instead of inside a "meta" object. It parcels the link as a string
 * followed by the typed list, and the constructor reads them back in that order.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlainTextBaseModel implements Parcelable{
    @SerializedName("next")
    String nextUrl;

    @SerializedName("objects")
    ArrayList<PlainTextSubModel> plainTextArrayList=new ArrayList<>();

    public PlainTextBaseModel() {
    }

    protected PlainTextBaseModel(Parcel in) {
        nextUrl = in.readString();
        plainTextArrayList = in.createTypedArrayList(PlainTextSubModel.CREATOR);
    }

    public static final Creator<PlainTextBaseModel> CREATOR = new Creator<PlainTextBaseModel>() {
        @Override
        public PlainTextBaseModel createFromParcel(Parcel in) {
            return new PlainTextBaseModel(in);
        }

        @Override
        public PlainTextBaseModel[] newArray(int size) {
            return new PlainTextBaseModel[size];
        }
    };

    public String getNextUrl() {
        // A missing link comes back as "", so an isEmpty() test alone tells whether one was given.
        return (nextUrl==null?"":nextUrl);
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public ArrayList<PlainTextSubModel> getPlainTextArrayList() {
        return plainTextArrayList;
    }

    public void setPlainTextArrayList(ArrayList<PlainTextSubModel> plainTextArrayList) {
        this.plainTextArrayList = plainTextArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nextUrl);
        dest.writeTypedList(this.plainTextArrayList);
    }
}
