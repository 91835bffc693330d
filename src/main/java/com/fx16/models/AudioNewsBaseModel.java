package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * Only metaModel goes through the parcel. audioNewsObjects is not written, so an unparceled
 * instance has the empty list from the field initializer.
 */
public class AudioNewsBaseModel implements Parcelable {
    @SerializedName("meta")
    MetaModel metaModel;
    /**
     * Filled by Gson from the "objects" array. A JSON null replaces the empty default.
     */
    @SerializedName("objects")
    LinkedList<AudioNewsObjectModel> audioNewsObjects = new LinkedList<>();

    protected AudioNewsBaseModel(Parcel in) {
        metaModel = in.readParcelable(MetaModel.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(metaModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextNewsBaseModel> CREATOR = new Creator<TextNewsBaseModel>() {
        @Override
        public TextNewsBaseModel createFromParcel(Parcel in) {
            return new TextNewsBaseModel(in);
        }

        @Override
        public TextNewsBaseModel[] newArray(int size) {
            return new TextNewsBaseModel[size];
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
