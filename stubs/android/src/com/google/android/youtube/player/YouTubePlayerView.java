/*
 * Stand-in for the YouTube Android Player API's player view. It renders nothing: on initialize it
 * hands the listener a player that keeps what it was told (the video loaded, the style, playing
 * or paused), so a caller can see which video the app asked for.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    public Player getPlayer() {
        return player;
    }

    public static final class Player implements YouTubePlayer {
        private String videoId;
        private PlayerStyle style;
        private boolean playing;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        public String getVideoId() {
            return videoId;
        }

        public PlayerStyle getPlayerStyle() {
            return style;
        }

        public boolean isPlaying() {
            return playing;
        }
    }
}
