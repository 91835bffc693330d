/*
 * Pairs a MetaModel with a LinkedList of TextNewsObjectsModel entries, as Gson reads them from the
 * "meta" and "objects" keys. It flattens both into a Parcel in the same order that the Parcel
 * constructor reads them back.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class TextNewsBaseModel implements Parcelable {
    @SerializedName("meta")
    MetaModel metaModel;
    @SerializedName("objects")
    LinkedList<TextNewsObjectsModel> textNewsObjects = new LinkedList<>();

    protected TextNewsBaseModel(Parcel in) {
        metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        // The field initializer has already made an empty list, and readTypedList fills that same
        // list using TextNewsObjectsModel.CREATOR instead of making a new one.
        in.readTypedList(textNewsObjects, TextNewsObjectsModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null metaModel is written as a null marker, so readParcelable returns null for it.
        dest.writeParcelable(metaModel, flags);
        dest.writeTypedList(textNewsObjects);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public LinkedList<TextNewsObjectsModel> getTextNewsObjects() {
        return textNewsObjects;
    }

    public void setTextNewsObjects(LinkedList<TextNewsObjectsModel> textNewsObjects) {
        this.textNewsObjects = textNewsObjects;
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
}
