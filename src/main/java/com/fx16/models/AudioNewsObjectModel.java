/*
 * Holds one audio news item as Gson parses it from a reply, matching each field to its JSON key,
 * and carries it between screens as a Parcelable. Fields keep the raw parsed values, nulls
 * included, and only the String getters turn a null into "", so a parcel round trip preserves
 * nulls while readers never see one.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One audio news item. Every String getter returns "" for null.
 */
public class AudioNewsObjectModel implements Parcelable {
    /**
     * Stays 0 when the reply lacks the key, since Gson sets only the fields it finds.
     */
    @SerializedName("id")
    int id;
    @SerializedName("audio_title")
    String audioTitle;
    @SerializedName("short_desc")
    String shortDesc;
    @SerializedName("display_date_time")
    String displayDate;
    @SerializedName("publish_date")
    String publishDate;
    /**
     * Path relative to the media host, which the callers prefix.
     */
    @SerializedName("audio_thumbnail")
    String audioThumbnail;
    /**
     * Absolute stream URL.
     */
    @SerializedName("audio_link")
    String audioLink;

    public int getId() {
        return id;
    }

    public String getAudioTitle() {
        return audioTitle == null ? "" : audioTitle;
    }

    public String getShortDesc() {
        return shortDesc == null ? "" : shortDesc;
    }

    public String getDisplayDate() {
        return displayDate == null ? "" : displayDate;
    }

    public String getPublishDate() {
        return publishDate == null ? "" : publishDate;
    }

    public String getAudioThumbnail() {
        return audioThumbnail == null ? "" : audioThumbnail;
    }

    public String getAudioLink() {
        return audioLink == null ? "" : audioLink;
    }

    /**
     * Gson builds instances through this no-argument constructor before setting the fields, while
     * CREATOR uses the Parcel constructor.
     */
    public AudioNewsObjectModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields, not the getters, so a null goes into the parcel as null and comes
        // back as null.
        dest.writeInt(this.id);
        dest.writeString(this.audioTitle);
        dest.writeString(this.shortDesc);
        dest.writeString(this.displayDate);
        dest.writeString(this.publishDate);
        dest.writeString(this.audioThumbnail);
        dest.writeString(this.audioLink);
    }

    /**
     * Mirrors writeToParcel. A new field must be inserted at the same position in both methods.
     */
    protected AudioNewsObjectModel(Parcel in) {
        this.id = in.readInt();
        this.audioTitle = in.readString();
        this.shortDesc = in.readString();
        this.displayDate = in.readString();
        this.publishDate = in.readString();
        this.audioThumbnail = in.readString();
        this.audioLink = in.readString();
    }

    /**
     * Android looks this up by the name CREATOR when rebuilding the item from an Intent or Bundle,
     * so it must stay public static final.
     */
    public static final Parcelable.Creator<AudioNewsObjectModel> CREATOR = new Parcelable.Creator<AudioNewsObjectModel>() {
        @Override
        public AudioNewsObjectModel createFromParcel(Parcel source) {
            return new AudioNewsObjectModel(source);
        }

        @Override
        public AudioNewsObjectModel[] newArray(int size) {
            return new AudioNewsObjectModel[size];
        }
    };
}
