/*
 * Wraps a MetaModel and a list of UpgradeInfo entries taken from the "meta" and "objects" JSON
 * keys. It flattens both into a Parcel with the metadata first, and the Parcel constructor reads
 * them back in that order.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpgradeBaseModel implements Parcelable {
    @SerializedName("objects")
    ArrayList<UpgradeInfo> upgradeInfos = new ArrayList<>();
    @SerializedName("meta")
    MetaModel metaModel;

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public ArrayList<UpgradeInfo> getUpgradeInfos() {
        return upgradeInfos;
    }

    public void setUpgradeInfos(ArrayList<UpgradeInfo> upgradeInfos) {
        this.upgradeInfos = upgradeInfos;
    }

    public UpgradeBaseModel() {
    }

    protected UpgradeBaseModel(Parcel in) {
        this.metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        // readList adds into the list it is given, so an empty list is created first to receive
        // the entries.
        this.upgradeInfos = new ArrayList<UpgradeInfo>();
        // Pairs with writeList below; unlike a typed list, each element carries its own type
        // marker, and the UpgradeInfo class loader is used to resolve those types.
        in.readList(this.upgradeInfos, UpgradeInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.metaModel, flags);
        // writeList writes each element with writeValue, so every entry must be of a type that
        // Parcel can write.
        dest.writeList(this.upgradeInfos);
    }

    public static final Parcelable.Creator<UpgradeBaseModel> CREATOR = new Parcelable.Creator<UpgradeBaseModel>() {
        @Override
        public UpgradeBaseModel createFromParcel(Parcel source) {
            return new UpgradeBaseModel(source);
        }

        @Override
        public UpgradeBaseModel[] newArray(int size) {
            return new UpgradeBaseModel[size];
        }
    };
}
