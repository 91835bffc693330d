package com.fx16.models;

import com.google.gson.annotations.SerializedName;

/**
 * The registered user, stored as JSON in prefs. SplashActivity parses the server reply with a plain
 * Gson and Fx16DataManager stores it with an underscore naming policy, so every field names its key
 * here and both read the same JSON. A fresh user has the flags of the registration params: images
 * on, night mode off, push on.
 */
public class User {
    @SerializedName("user_id")
    String userId;
    @SerializedName("push_id")
    String pushId;
    @SerializedName("night_mode_flag")
    boolean nightModeFlag = false;
    @SerializedName("load_news_image_flag")
    boolean loadNewsImageFlag = true;
    @SerializedName("push_message_flag")
    boolean pushMessageFlag = true;

    /**
     * Returns the raw value, which is null until registration succeeded.
     */
    public String getUserId() {
        return userId;
    }

    public String getPushId() {
        return pushId == null ? "" : pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public boolean isNightModeFlag() {
        return nightModeFlag;
    }

    public void setNightModeFlag(boolean nightModeFlag) {
        this.nightModeFlag = nightModeFlag;
    }

    public boolean isLoadNewsImageFlag() {
        return loadNewsImageFlag;
    }

    public void setLoadNewsImageFlag(boolean loadNewsImageFlag) {
        this.loadNewsImageFlag = loadNewsImageFlag;
    }

    public boolean isPushMessageFlag() {
        return pushMessageFlag;
    }

    public void setPushMessageFlag(boolean pushMessageFlag) {
        this.pushMessageFlag = pushMessageFlag;
    }
}
