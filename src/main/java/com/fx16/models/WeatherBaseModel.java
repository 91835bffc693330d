/*
 * Holds the "meta" and "objects" parts of a weather reply, where each entry is a
 * WeatherObjectsModel. It flattens both into a Parcel so they can be passed between components.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherBaseModel implements Parcelable{
    @SerializedName("objects")
    ArrayList<WeatherObjectsModel> weatherObjectsModel = new ArrayList<>();
    @SerializedName("meta")
    MetaModel metaModel;

    public WeatherBaseModel() {
    }

    protected WeatherBaseModel(Parcel in) {
        this.metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        // Reading must follow writeToParcel's order, metadata and then the typed list; a null
        // metaModel that was written as a null marker comes back as null.
        this.weatherObjectsModel = in.createTypedArrayList(WeatherObjectsModel.CREATOR);
    }

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public ArrayList<WeatherObjectsModel> getWeatherObjectsModel() {
        return weatherObjectsModel;
    }

    public void setWeatherObjectsModel(ArrayList<WeatherObjectsModel> weatherObjectsModel) {
        this.weatherObjectsModel = weatherObjectsModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.metaModel, flags);
        // writeTypedList stores the count and each entry's fields, and createTypedArrayList reads
        // them back using WeatherObjectsModel.CREATOR.
        dest.writeTypedList(this.weatherObjectsModel);
    }

    public static final Parcelable.Creator<WeatherBaseModel> CREATOR = new Parcelable.Creator<WeatherBaseModel>() {
        @Override
        public WeatherBaseModel createFromParcel(Parcel source) {
            return new WeatherBaseModel(source);
        }

        @Override
        public WeatherBaseModel[] newArray(int size) {
            return new WeatherBaseModel[size];
        }
    };
}
