/*
 * Maps one share entry, with its app link, resource URI and share message, from snake_case JSON
 * keys, and each getter returns "" instead of null. It does not implement Parcelable, unlike most
 * models in this package.
 */
package com.fx16.models;

import com.google.gson.annotations.SerializedName;

public class ShareDetail {
    @SerializedName("app_link")
    private String appLink;

    @SerializedName("resource_uri")
    private String resourceUri;

    @SerializedName("share_message")
    private String shareMessage;

    public String getAppLink() {
        return appLink==null?"":appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getResourceUri() {
        return resourceUri==null?"":resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public String getShareMessage() {
        return shareMessage==null?"":shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }
}
