/*
 * Holds one video news item that Gson fills from a reply by the key on each field and that screens
 * pass to each other in an Intent as a Parcelable. Fields keep raw parsed values and the getters
 * substitute "", so a missing link or title arrives as an empty string, never null. writeToParcel
 * and the Parcel constructor must keep one field order.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One video news item. Every String getter returns "" for null.
 */
public class VideoNewsObjectModel implements Parcelable {
    /**
     * Stays 0 when the key is absent, since Gson sets only keys present in the reply.
     */
    @SerializedName("id")
    int id;
    @SerializedName("video_title")
    String videoTitle;
    @SerializedName("short_desc")
    String shortDesc;
    @SerializedName("display_date_time")
    String displayDate;
    @SerializedName("publish_date")
    String publishDate;
    @SerializedName("video_length")
    String videoLength;
    /**
     * Absolute image URL, used without a host prefix.
     */
    @SerializedName("video_thumbnail")
    String videoThumbnail;
    @SerializedName("section_name")
    String sectionName;
    /**
     * YouTube URL; the video id is the part after the last "=".
     */
    @SerializedName("video_link")
    String videoLink;
    @SerializedName("share_link")
    String shareLink;
    /**
     * Root-relative link of this item, used to fetch it again for sharing.
     */
    @SerializedName("resource_uri")
    String resourceUri;

    public int getId() {
        return id;
    }

    public String getVideoTitle() {
        return videoTitle == null ? "" : videoTitle;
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

    public String getVideoLength() {
        return videoLength == null ? "" : videoLength;
    }

    public String getVideoThumbnail() {
        return videoThumbnail == null ? "" : videoThumbnail;
    }

    public String getSectionName() {
        return sectionName == null ? "" : sectionName;
    }

    /**
     * Returned whole; the detail screen cuts the id out itself. For "watch?v=abc123" the last "="
     * gives "abc123"; a link with no "=" has lastIndexOf -1, so the whole string becomes the id,
     * and a missing link yields "".
     */
    public String getVideoLink() {
        return videoLink == null ? "" : videoLink;
    }

    public String getShareLink() {
        return shareLink == null ? "" : shareLink;
    }

    /**
     * Never null, so the share call always receives a string; an item without the key passes ""
     * on.
     */
    public String getResourceUri() {
        return resourceUri == null ? "" : resourceUri;
    }

    /**
     * Gson creates instances through this constructor; CREATOR uses the Parcel one.
     */
    public VideoNewsObjectModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields, not getters, so a null stays null through the parcel and the getters
        // still map it to "" afterwards.
        dest.writeInt(this.id);
        dest.writeString(this.videoTitle);
        dest.writeString(this.shortDesc);
        dest.writeString(this.displayDate);
        dest.writeString(this.publishDate);
        dest.writeString(this.videoLength);
        dest.writeString(this.videoThumbnail);
        dest.writeString(this.sectionName);
        dest.writeString(this.videoLink);
        dest.writeString(this.shareLink);
        dest.writeString(this.resourceUri);
    }

    /**
     * Mirrors writeToParcel. A new field must be inserted at the same position in both methods.
     */
    protected VideoNewsObjectModel(Parcel in) {
        this.id = in.readInt();
        this.videoTitle = in.readString();
        this.shortDesc = in.readString();
        this.displayDate = in.readString();
        this.publishDate = in.readString();
        this.videoLength = in.readString();
        this.videoThumbnail = in.readString();
        this.sectionName = in.readString();
        this.videoLink = in.readString();
        this.shareLink = in.readString();
        this.resourceUri = in.readString();
    }

    /**
     * Android finds this by the name CREATOR when unpacking an Intent extra such as the detail
     * screen's, so it must stay public static final.
     */
    public static final Parcelable.Creator<VideoNewsObjectModel> CREATOR = new Parcelable.Creator<VideoNewsObjectModel>() {
        @Override
        public VideoNewsObjectModel createFromParcel(Parcel source) {
            return new VideoNewsObjectModel(source);
        }

        @Override
        public VideoNewsObjectModel[] newArray(int size) {
            return new VideoNewsObjectModel[size];
        }
    };
}
