/*
 * Maps one notification entry from the "objects" list of NotificationBaseModel, with its time,
 * ids, links, shareable flag, type and message text. The string getters turn null into "", so
 * callers can display or compare values without null checks, and the int ids read 0 when the JSON
 * omits them. The entry is parcelled field by field so a notification list can pass between
 * Android components.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationSubModel implements Parcelable{
    @SerializedName("created_date_time")
    String createdDate;
    @SerializedName("id")
    int id;
    @SerializedName("link")
    String targetLink;
    @SerializedName("share_link")
    String shareLink;
    @SerializedName("shareable")
    boolean isShareable;
    @SerializedName("type")
    String notificatioType;
    @SerializedName("message")
    String notificationText;
    @SerializedName("reference_id")
    int refId;

    public String getCreatedDate() {
        return createdDate==null?"":createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTargetLink() {
        return targetLink==null?"":targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }

    public boolean isShareable() {
        return isShareable;
    }

    public void setShareable(boolean shareable) {
        isShareable = shareable;
    }

    public String getNotificatioType() {
        return notificatioType==null?"":notificatioType;
    }

    public void setNotificatioType(String notificatioType) {
        this.notificatioType = notificatioType;
    }

    public String getNotificationText() {
        return notificationText==null?"":notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public String getShareLink() {
        return shareLink==null?"":shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public NotificationSubModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order puts refId straight after id, which differs from the declaration order.
        // Only the match with the Parcel constructor matters, so any new field must go into both
        // methods at the same position.
        dest.writeString(this.createdDate);
        dest.writeInt(this.id);
        dest.writeInt(this.refId);
        dest.writeString(this.targetLink);
        dest.writeString(this.shareLink);
        // The boolean is sent as a byte, 1 for true and 0 for false, and the constructor turns it
        // back with a non-zero test.
        dest.writeByte(this.isShareable ? (byte) 1 : (byte) 0);
        dest.writeString(this.notificatioType);
        dest.writeString(this.notificationText);
    }

    /**
     * Reads exactly the sequence that writeToParcel wrote: one string, two ints, two strings, a
     * byte, then two strings. Swapping id and refId here would still parse, but it would silently
     * exchange the two values.
     */
    protected NotificationSubModel(Parcel in) {
        this.createdDate = in.readString();
        this.id = in.readInt();
        this.refId = in.readInt();
        this.targetLink = in.readString();
        this.shareLink = in.readString();
        this.isShareable = in.readByte() != 0;
        this.notificatioType = in.readString();
        this.notificationText = in.readString();
    }

    public static final Creator<NotificationSubModel> CREATOR = new Creator<NotificationSubModel>() {
        @Override
        public NotificationSubModel createFromParcel(Parcel source) {
            return new NotificationSubModel(source);
        }

        @Override
        public NotificationSubModel[] newArray(int size) {
            return new NotificationSubModel[size];
        }
    };
}
