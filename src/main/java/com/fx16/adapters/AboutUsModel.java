package com.fx16.adapters;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the about-us reply. Returns "" for null.
 */
public class AboutUsModel {
    @SerializedName("about_us_text")
    String aboutUsText;

    public String getAboutUsText() {
        return aboutUsText == null ? "" : aboutUsText;
    }
}
