package com.fx16.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of is_bookmarked: "result" is "true" or "false". Returns "" for null.
 */
public class BookmarkStatus {
    @SerializedName("result")
    String result;

    public String getResult() {
        return result == null ? "" : result;
    }
}
