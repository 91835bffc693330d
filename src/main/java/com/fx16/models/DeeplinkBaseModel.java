/*
 * Holds a deep link's base URL and section, which Gson reads from the "base_url" and "section"
 * keys. The getters return the raw fields, so a missing key reads as null.
 */
package com.fx16.models;

import com.google.gson.annotations.SerializedName;

public class DeeplinkBaseModel {

    @SerializedName("base_url")
    String deeplinkUrl;
    @SerializedName("section")
    String section;

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
