/*
 * Holds the banner settings response, a "meta" block and an "objects" list of BannerSubModel. Gson
 * fills it through the no-argument constructor, or it is rebuilt from a Parcel. writeToParcel
 * writes the meta and then the list, and the parcel constructor reads them back in that same
 * order.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerBaseModel implements Parcelable {

    @SerializedName("meta")
    MetaModel metaModel;
    @SerializedName("objects")
    ArrayList<BannerSubModel> mainMenuItems = new ArrayList<>();


    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public ArrayList<BannerSubModel> getMainMenuItems() {
        return mainMenuItems;
    }

    public void setMainMenuItems(ArrayList<BannerSubModel> mainMenuItems) {
        this.mainMenuItems = mainMenuItems;
    }

    protected BannerBaseModel(Parcel in) {
        metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        // createTypedArrayList builds a new list that replaces the initial empty one. A list
        // written as null is read back as null.
        mainMenuItems = in.createTypedArrayList(BannerSubModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(metaModel, flags);
        dest.writeTypedList(mainMenuItems);
    }

    public static final Creator<BannerBaseModel> CREATOR = new Creator<BannerBaseModel>() {
        @Override
        public BannerBaseModel createFromParcel(Parcel source) {
            return new BannerBaseModel(source);
        }

        @Override
        public BannerBaseModel[] newArray(int size) {
            return new BannerBaseModel[size];
        }
    };

    /**
     * Gson uses this constructor and then sets the fields from the JSON.
     */
    public BannerBaseModel() {
    }
}
