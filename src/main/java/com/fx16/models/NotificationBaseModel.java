/*
 * Parcels a notification page between Android components by writing the MetaModel and then the
 * NotificationSubModel list, and rebuilds it from a Parcel in that same order.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Paged notification list. "meta" holds the next-page link and "objects" holds the entries. It has
 * the same shape as MenuBaseModel, with the same MetaModel for its meta.
 */
public class NotificationBaseModel implements Parcelable {
        @SerializedName("meta")
        MetaModel metaModel;

        @SerializedName("objects")
        ArrayList<NotificationSubModel> notificationSubModels=new ArrayList<>();

    public NotificationBaseModel() {
    }

    protected NotificationBaseModel(Parcel in) {
        // MetaModel's class loader is passed so that readParcelable can resolve the class name
        // stored by writeParcelable; a null meta comes back as null.
        metaModel = in.readParcelable(MetaModel.class.getClassLoader());
        notificationSubModels = in.createTypedArrayList(NotificationSubModel.CREATOR);
    }

    public static final Creator<NotificationBaseModel> CREATOR = new Creator<NotificationBaseModel>() {
        @Override
        public NotificationBaseModel createFromParcel(Parcel in) {
            return new NotificationBaseModel(in);
        }

        @Override
        public NotificationBaseModel[] newArray(int size) {
            return new NotificationBaseModel[size];
        }
    };

    public MetaModel getMetaModel() {
            return metaModel;
        }

        public void setMetaModel(MetaModel metaModel) {
            this.metaModel = metaModel;
        }

        /**
         * Returns the stored list itself, so a caller's edits change this model and what it later
         * parcels.
         */
        public ArrayList<NotificationSubModel> getNotificationSubModels() {
            return notificationSubModels;
        }

        public void setNotificationSubModels(ArrayList<NotificationSubModel> notificationSubModels) {
            this.notificationSubModels = notificationSubModels;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(metaModel, flags);
            dest.writeTypedList(notificationSubModels);
        }
    }
