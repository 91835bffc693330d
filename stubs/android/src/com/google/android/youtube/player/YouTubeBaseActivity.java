/*
 * Stand-in for the YouTube Android Player API's base activity (the player is an outside
 * renderer that cannot be had here). A plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
