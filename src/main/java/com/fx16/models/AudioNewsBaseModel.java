/*
 * Holds one page of audio news as Gson reads it from JSON, a "meta" block plus an "objects" list
 * of AudioNewsObjectModel, and carries it between Android components as a Parcelable. CREATOR
 * rebuilds an instance through the parcel constructor, which must read the fields in the order
 * that writeToParcel writes them.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * metaModel, then audioNewsObjects, go through the parcel.
 */
public class AudioNewsBaseModel implements Parcelable {
    @SerializedName("meta")
    MetaModel metaModel;
    @SerializedName("objects")
    LinkedList<AudioNewsObjectModel> audioNewsObjects = new LinkedList<>();

    protected AudioNewsBaseModel(Parcel in) {
        // A meta written as null through writeParcelable is read back as null.
        metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        in.readTypedList(audioNewsObjects, AudioNewsObjectModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(metaModel, flags);
        dest.writeTypedList(audioNewsObjects);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<AudioNewsBaseModel> CREATOR = new Creator<AudioNewsBaseModel>() {
        @Override
        public AudioNewsBaseModel createFromParcel(Parcel in) {
            return new AudioNewsBaseModel(in);
        }

        @Override
        public AudioNewsBaseModel[] newArray(int size) {
            return new AudioNewsBaseModel[size];
        }
    };

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public LinkedList<AudioNewsObjectModel> getAudioNewsObjects() {
        return audioNewsObjects;
    }

    public void setAudioNewsObjects(LinkedList<AudioNewsObjectModel> audioNewsObjects) {
        this.audioNewsObjects = audioNewsObjects;
    }
}
