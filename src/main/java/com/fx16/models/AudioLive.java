package com.fx16.models;

import com.google.gson.annotations.SerializedName;

/**
 * The live audio stream. Every getter returns "" for null.
 */
public class AudioLive {
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("thumbnail")
    String thumbnail;
    @SerializedName("live_audio_link")
    String liveAudioLink;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    /**
     * Path relative to the media host, which the caller prefixes.
     */
    public String getThumbnail() {
        return thumbnail == null ? "" : thumbnail;
    }

    public String getLiveAudioLink() {
        return liveAudioLink == null ? "" : liveAudioLink;
    }
}
