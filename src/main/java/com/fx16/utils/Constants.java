package com.fx16.utils;

import android.os.Environment;

import java.io.File;

public class Constants {

    /**
     * Offline cache folder of the text news lists, on external storage. TextNewsFragment keeps one
     * file per menu in it, named main menu name + sub menu name.
     */
    public static final File FX16_NEWS_PATH = new File(Environment.getExternalStorageDirectory(), "Fx16/News");

    /**
     * Shared link of an audio item; %s takes its id. It matches the deep-link filter of
     * AudioDetailActivity, which reads the id back from the "id" query parameter.
     */
    public static final String DEEPLINK_AUDIO = "http://fxapp.example/audio/?id=%s";
}
