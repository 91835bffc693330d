/*
 * Maps one entry of the "objects" list in PlainTextBaseModel: the text from "breaking_news_text",
 * the updated and display times, an id and a language. Every string getter returns "" for null, so
 * an item with missing keys still yields empty strings rather than null. Parcelling writes the
 * fields in its own order, and the Parcel constructor follows that order.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlainTextSubModel implements Parcelable{
    @SerializedName("breaking_news_text")
    String plainText;
    @SerializedName("updated_datetime")
    String updatedTime;
    /**
     * id and language have no annotation, so Gson matches them against JSON keys taken from these
     * field names by its naming policy.
     */
    int id;
    String language;
    @SerializedName("display_date_time")
    String displayDate;

    public PlainTextSubModel() {
    }

    public String getPlainText() {
        return plainText==null?"":plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public String getUpdatedTime() {
        return updatedTime==null?"":updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguage() {
        return language==null?"":language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDisplayDate() {
        return displayDate==null?"":displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.plainText);
        dest.writeString(this.updatedTime);
        // displayDate is written before id even though it is declared last. The constructor reads
        // in this same order, so moving a line in one method but not the other would mix up the
        // string and int slots.
        dest.writeString(this.displayDate);
        dest.writeInt(this.id);
        dest.writeString(this.language);
    }

    protected PlainTextSubModel(Parcel in) {
        this.plainText = in.readString();
        this.updatedTime = in.readString();
        this.displayDate = in.readString();
        this.id = in.readInt();
        this.language = in.readString();
    }

    public static final Creator<PlainTextSubModel> CREATOR = new Creator<PlainTextSubModel>() {
        @Override
        public PlainTextSubModel createFromParcel(Parcel source) {
            return new PlainTextSubModel(source);
        }

        @Override
        public PlainTextSubModel[] newArray(int size) {
            return new PlainTextSubModel[size];
        }
    };
}
