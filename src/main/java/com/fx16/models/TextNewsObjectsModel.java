/*
 * Holds one text news item, mapped field by field from its JSON key by Gson. As a Parcelable it is
 * flattened by writeToParcel and rebuilt by the Parcel constructor in one shared field order; as a
 * Serializable it goes through Java serialization, which writes the fields by name and does not
 * depend on that order.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One text news item. It is Parcelable for bundles and Serializable for the LinkedList that
 * TextNewsFragment puts into an Intent. String getters return "" for null, except the two image
 * links, which the list adapter null-checks.
 */
public class TextNewsObjectsModel implements Parcelable, Serializable {
    /**
     * Stays 0 when the reply has no id, since Gson sets only the keys it finds.
     */
    @SerializedName("id")
    int id;
    @SerializedName("news_title")
    String newsTitle;
    @SerializedName("news_body")
    String newsBody;
    @SerializedName("share_link")
    String shareLink;
    @SerializedName("display_date_time")
    String displayDate;
    @SerializedName("publish_date_time")
    String publishDateTime;
    @SerializedName("image_link")
    String imageLink;
    /**
     * Paired with image_link; getThumbnailFileLink returns it raw, so either link may be null
     * after parsing or unparcelling.
     */
    @SerializedName("thumbnail_file_link")
    String thumbnailFileLink;
    @SerializedName("thumbnail")
    String thumbnail;
    @SerializedName("section_name")
    String sectionName;

    public int getId() {
        return id;
    }

    public String getNewsTitle() {
        return newsTitle == null ? "" : newsTitle;
    }

    public String getNewsBody() {
        return newsBody == null ? "" : newsBody;
    }

    public String getShareLink() {
        return shareLink == null ? "" : shareLink;
    }

    public String getDisplayDate() {
        return displayDate == null ? "" : displayDate;
    }

    public String getPublishDateTime() {
        return publishDateTime == null ? "" : publishDateTime;
    }

    /**
     * Returns the raw value, which may be null.
     */
    public String getImageLink() {
        return imageLink;
    }

    /**
     * Returns the raw value, which may be null.
     */
    public String getThumbnailFileLink() {
        return thumbnailFileLink;
    }

    public String getThumbnail() {
        return thumbnail == null ? "" : thumbnail;
    }

    public String getSectionName() {
        return sectionName == null ? "" : sectionName;
    }

    /**
     * Gson creates instances through this no-argument constructor before it sets fields; the
     * Parcel constructor serves CREATOR.
     */
    public TextNewsObjectsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, so null image links survive the parcel as null, which the two raw
        // getters then return unchanged.
        dest.writeInt(this.id);
        dest.writeString(this.newsTitle);
        dest.writeString(this.newsBody);
        dest.writeString(this.shareLink);
        dest.writeString(this.displayDate);
        dest.writeString(this.publishDateTime);
        dest.writeString(this.imageLink);
        dest.writeString(this.thumbnailFileLink);
        dest.writeString(this.thumbnail);
        dest.writeString(this.sectionName);
    }

    /**
     * Mirrors writeToParcel. A new field must be inserted at the same position in both methods.
     */
    protected TextNewsObjectsModel(Parcel in) {
        this.id = in.readInt();
        this.newsTitle = in.readString();
        this.newsBody = in.readString();
        this.shareLink = in.readString();
        this.displayDate = in.readString();
        this.publishDateTime = in.readString();
        this.imageLink = in.readString();
        this.thumbnailFileLink = in.readString();
        this.thumbnail = in.readString();
        this.sectionName = in.readString();
    }

    /**
     * Found by its name when an Intent or Bundle is unpacked, so it must stay public static final.
     */
    public static final Parcelable.Creator<TextNewsObjectsModel> CREATOR = new Parcelable.Creator<TextNewsObjectsModel>() {
        @Override
        public TextNewsObjectsModel createFromParcel(Parcel source) {
            return new TextNewsObjectsModel(source);
        }

        @Override
        public TextNewsObjectsModel[] newArray(int size) {
            return new TextNewsObjectsModel[size];
        }
    };
}
