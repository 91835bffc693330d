/*
 * Describes one tweet entry as Gson reads it from JSON and as it is passed between components
 * through a Parcel. Each String getter maps null to an empty string, while id and twitterTextId
 * fall back to 0. writeToParcel and the Parcel constructor walk all twelve fields in one fixed
 * order, starting with displayDateTime, and CREATOR uses that constructor to rebuild instances.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TwitterItem implements Parcelable{

    @SerializedName("display_date_time")
    private  String displayDateTime;
    /**
     * With no SerializedName annotation, Gson matches this field to the JSON key "id"; language
     * and source below work the same way.
     */
    private int id;
    private String language;
    @SerializedName("media_url")
    private String mediaUrl;
    @SerializedName("other_url")
    private String otherUrl;
    @SerializedName("publish_date_time")
    private String publishDateTime;
    @SerializedName("resource_uri")
    private String resourceUri;
    private String source;
    @SerializedName("sync_datetime")
    private String syncDateTime;
    @SerializedName("twitter_text")
    private String twitterText;
    /**
     * Held as a double, so it is written with writeDouble and read with readDouble; reading it as
     * any other type on one side would misalign every field after it.
     */
    @SerializedName("twitter_text_id")
    private double twitterTextId;
    @SerializedName("twitter_url")
    private String twitterUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns "" when the reply had no language value, so callers need no null check.
     */
    public String getLanguage() {
        return language == null ? "" : language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMediaUrl() {
        return mediaUrl == null ? "" : mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getOtherUrl() {
        return otherUrl == null ? "" : otherUrl;
    }

    public void setOtherUrl(String otherUrl) {
        this.otherUrl = otherUrl;
    }

    public String getPublishDateTime() {
        return publishDateTime == null ? "" : publishDateTime;
    }

    public void setPublishDateTime(String publishDateTime) {
        this.publishDateTime = publishDateTime;
    }

    public String getResourceUri() {
        return resourceUri == null ? "" : resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSyncDateTime() {
        return syncDateTime == null ? "" : syncDateTime;
    }

    public void setSyncDateTime(String syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    public String getTwitterText() {
        return twitterText == null ? "" : twitterText;
    }

    public void setTwitterText(String twitterText) {
        this.twitterText = twitterText;
    }

    public double getTwitterTextId() {
        return twitterTextId;
    }

    public void setTwitterTextId(double twitterTextId) {
        this.twitterTextId = twitterTextId;
    }

    public String getTwitterUrl() {
        return twitterUrl == null ? "" : twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }


    /**
     * Same null-to-empty rule as the other String getters, applied to the display_date_time value.
     */
    public String getDisplayDateTime() {
        return displayDateTime == null ? "" : displayDateTime;
    }

    public void setDisplayDateTime(String displayDateTime) {
        this.displayDateTime = displayDateTime;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: a string, an int, eight strings, a double, then a
        // string. The Parcel constructor reads the same sequence, so a new field must be added at
        // the same position in both methods.
        dest.writeString(this.displayDateTime);
        dest.writeInt(this.id);
        dest.writeString(this.language);
        dest.writeString(this.mediaUrl);
        dest.writeString(this.otherUrl);
        dest.writeString(this.publishDateTime);
        dest.writeString(this.resourceUri);
        dest.writeString(this.source);
        dest.writeString(this.syncDateTime);
        dest.writeString(this.twitterText);
        dest.writeDouble(this.twitterTextId);
        dest.writeString(this.twitterUrl);
    }

    /**
     * Lets Gson and callers create an empty item with every field at null or 0.
     */
    public TwitterItem() {
    }

    /**
     * Mirrors writeToParcel step for step; a Parcel stores no field names, so position alone
     * decides which value lands in which field.
     */
    protected TwitterItem(Parcel in) {
        this.displayDateTime = in.readString();
        this.id = in.readInt();
        this.language = in.readString();
        this.mediaUrl = in.readString();
        this.otherUrl = in.readString();
        this.publishDateTime = in.readString();
        this.resourceUri = in.readString();
        this.source = in.readString();
        this.syncDateTime = in.readString();
        this.twitterText = in.readString();
        this.twitterTextId = in.readDouble();
        this.twitterUrl = in.readString();
    }

    /**
     * Lets Parcel rebuild TwitterItem objects and arrays of them, for example inside a parent's
     * typed list.
     */
    public static final Parcelable.Creator<TwitterItem> CREATOR = new Parcelable.Creator<TwitterItem>() {
        @Override
        public TwitterItem createFromParcel(Parcel source) {
            return new TwitterItem(source);
        }

        @Override
        public TwitterItem[] newArray(int size) {
            return new TwitterItem[size];
        }
    };
}
