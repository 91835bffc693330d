/*
 * Describes the live TV stream as Gson maps it from a reply. Title, description, thumbnail and
 * fallback link read as "" when absent, while the main link is returned raw; both links have
 * setters so a caller can swap them after parsing.
 */
package com.fx16.models;

import com.google.gson.annotations.SerializedName;

public class LiveTv {
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("thumbnail")
    String thumbnail;
    @SerializedName("dd_link")
    String ddLink;
    @SerializedName("fallback_link")
    String fallBackLink;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    /**
     * Path relative to the image host, which the caller prefixes.
     */
    public String getThumbnail() {
        return thumbnail == null ? "" : thumbnail;
    }

    /**
     * Returns the raw value, which may be null. getFallBackLiveTvLink instead substitutes "".
     */
    public String getLiveTvLink() {
        return ddLink;
    }

    /**
     * Passing null makes getLiveTvLink return null again.
     */
    public void setLiveTvLink(String ddLink) {
        this.ddLink = ddLink;
    }

    public String getFallBackLiveTvLink() {
        return fallBackLink == null ? "" : fallBackLink;
    }

    /**
     * Passing null makes the getter return "" again.
     */
    public void setFallBackLiveTvLink(String fallBackLink) {
        this.fallBackLink = fallBackLink;
    }
}
