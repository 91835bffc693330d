/*
 * Gson target for a reply with "objects" and "meta". Unlike the other base models it is not
 * Parcelable, and twitterItems stays null when the reply has no "objects" key.
 */
package com.fx16.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TwitterBaseModel {
    @SerializedName("objects")
    ArrayList<TwitterItem> twitterItems;
    @SerializedName("meta")
    MetaModel metaModel;

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public ArrayList<TwitterItem> getTwitterItems() {
        return twitterItems;
    }

    public void setTwitterItems(ArrayList<TwitterItem> twitterItems) {
        this.twitterItems = twitterItems;
    }
}
