/*
 * Holds a MetaModel and a list of VideoNewsObjectModel entries that Gson reads from "meta" and
 * "objects". It passes both through a Parcel, writing them in the same order that they are read
 * back.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoNewsBaseModel implements Parcelable{
    @SerializedName("objects")
    ArrayList<VideoNewsObjectModel> videoNewsObjects = new ArrayList<>();
    @SerializedName("meta")
    MetaModel metaModel;

    public VideoNewsBaseModel() {
    }

    protected VideoNewsBaseModel(Parcel in) {
        this.metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        // createTypedArrayList builds a new list from the parcel and replaces the empty one from
        // the field initializer; each entry is made by VideoNewsObjectModel.CREATOR.
        this.videoNewsObjects = in.createTypedArrayList(VideoNewsObjectModel.CREATOR);
    }

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public ArrayList<VideoNewsObjectModel> getVideoNewsObjects() {
        return videoNewsObjects;
    }

    public void setVideoNewsObjects(ArrayList<VideoNewsObjectModel> videoNewsObjects) {
        this.videoNewsObjects = videoNewsObjects;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The metadata goes first because the Parcel constructor reads it first; writeParcelable
        // also stores the class name, which readParcelable resolves with MetaModel's class loader.
        dest.writeParcelable(this.metaModel, flags);
        dest.writeTypedList(this.videoNewsObjects);
    }

    public static final Parcelable.Creator<VideoNewsBaseModel> CREATOR = new Parcelable.Creator<VideoNewsBaseModel>() {
        @Override
        public VideoNewsBaseModel createFromParcel(Parcel source) {
            return new VideoNewsBaseModel(source);
        }

        @Override
        public VideoNewsBaseModel[] newArray(int size) {
            return new VideoNewsBaseModel[size];
        }
    };
}
