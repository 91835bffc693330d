/*
 * Holds one paged menu response as Gson reads it: the "meta" object becomes a MetaModel with the
 * next-page link, and the "objects" array becomes a list of MainMenuItem. As a Parcelable, the
 * whole response can move between Android components, because writeToParcel and the Parcel
 * constructor handle the same two fields in the same order.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuBaseModel implements Parcelable {


        @SerializedName("meta")
        MetaModel metaModel;

        @SerializedName("objects")
        ArrayList<MainMenuItem> mainMenuItems=new ArrayList<>();

    public MenuBaseModel() {
    }

    /**
     * Reads in the order writeToParcel wrote, meta first and then the list; a null meta or a null
     * list comes back as null.
     */
    protected MenuBaseModel(Parcel in) {
        metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        mainMenuItems = in.createTypedArrayList(MainMenuItem.CREATOR);
    }

    public static final Creator<MenuBaseModel> CREATOR = new Creator<MenuBaseModel>() {
        @Override
        public MenuBaseModel createFromParcel(Parcel in) {
            return new MenuBaseModel(in);
        }

        @Override
        public MenuBaseModel[] newArray(int size) {
            return new MenuBaseModel[size];
        }
    };

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public ArrayList<MainMenuItem> getMainMenuItems() {
        return mainMenuItems;
    }

    public void setMainMenuItems(ArrayList<MainMenuItem> mainMenuItems) {
        this.mainMenuItems = mainMenuItems;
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
}
