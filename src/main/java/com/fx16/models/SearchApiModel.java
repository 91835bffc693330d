/*
 * Describes one search option from JSON: its id, its name, its action and action URL, and the
 * "message_when_blank" text. The getters turn every missing string into "", and the id reads 0
 * when absent, so no getter returns null. writeToParcel and the Parcel constructor move the five
 * fields in one fixed order, id first, so the option can be handed between Android components.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchApiModel implements Parcelable{
    int id;
    @SerializedName("message_when_blank")
    String messageWhenBlank;
    @SerializedName("search_action")
    String searchAction;
    @SerializedName("search_action_url")
    String searchActionUrl;
    @SerializedName("search_name")
    String searchName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageWhenBlank() {
        return messageWhenBlank==null?"":messageWhenBlank;
    }

    public void setMessageWhenBlank(String messageWhenBlank) {
        this.messageWhenBlank = messageWhenBlank;
    }

    public String getSearchAction() {
        return searchAction==null?"":searchAction;
    }

    public void setSearchAction(String searchAction) {
        this.searchAction = searchAction;
    }

    public String getSearchActionUrl() {
        return searchActionUrl==null?"":searchActionUrl;
    }

    public void setSearchActionUrl(String searchActionUrl) {
        this.searchActionUrl = searchActionUrl;
    }

    public String getSearchName() {
        return searchName==null?"":searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first, and the four strings follow in declaration order. The constructor
        // must keep this order, because a Parcel stores values by position and has no field names
        // to match on.
        dest.writeInt(this.id);
        dest.writeString(this.messageWhenBlank);
        dest.writeString(this.searchAction);
        dest.writeString(this.searchActionUrl);
        dest.writeString(this.searchName);
    }

    public SearchApiModel() {
    }

    protected SearchApiModel(Parcel in) {
        this.id = in.readInt();
        this.messageWhenBlank = in.readString();
        this.searchAction = in.readString();
        this.searchActionUrl = in.readString();
        this.searchName = in.readString();
    }

    public static final Creator<SearchApiModel> CREATOR = new Creator<SearchApiModel>() {
        @Override
        public SearchApiModel createFromParcel(Parcel source) {
            return new SearchApiModel(source);
        }

        @Override
        public SearchApiModel[] newArray(int size) {
            return new SearchApiModel[size];
        }
    };
}
