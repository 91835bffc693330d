package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Paging info for the notification list; only the "next" link is mapped.
 */
public class NotificationMetaModel implements Parcelable{
    @SerializedName("next")
    String nextUrl;

    /**
     * Returns "" when the link is absent, so callers cannot tell an absent link from an empty one.
     */
    public String getNextUrl() {
        return (nextUrl==null?"":nextUrl);
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nextUrl);
    }

    public NotificationMetaModel() {
    }

    protected NotificationMetaModel(Parcel in) {
        this.nextUrl = in.readString();
    }

    public static final Creator<NotificationMetaModel> CREATOR = new Creator<NotificationMetaModel>() {
        @Override
        public NotificationMetaModel createFromParcel(Parcel source) {
            return new NotificationMetaModel(source);
        }

        @Override
        public NotificationMetaModel[] newArray(int size) {
            return new NotificationMetaModel[size];
        }
    };
}
