package com.fx16.models;

import com.google.gson.annotations.SerializedName;

public class VideoInfo {
    @SerializedName("dd_link")
    String ddLink;
    @SerializedName("fallback_link")
    String fallBackLink;

    /**
     * Returns the raw value, which may be null. getFallBackLink instead substitutes "".
     */
    public String getddLink() {
        return ddLink;
    }

    public void setddLink(String ddLink) {
        this.ddLink = ddLink;
    }

    public String getFallBackLink() {
        return fallBackLink == null ? "" : fallBackLink;
    }

    public void setFallBackLink(String fallBackLink) {
        this.fallBackLink = fallBackLink;
    }
}
