// Stand-in for the YouTube Android Player API's YouTubePlayerView: an empty FrameLayout, made
// from layout XML, that renders no video. initialize() hands the listener, on the main looper, a
// StandInPlayer that remembers the video it was told to load and reports it to its listeners.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private StandInPlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (player == null) {
            player = new StandInPlayer();
        }
        StandInPlayer initialized = player;
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationSuccess(this, initialized, false));
    }

    /** The player handed out by initialize(), or null before that. */
    public StandInPlayer getPlayer() {
        return player;
    }

    /**
     * The stand-in player: it renders nothing. loadVideo remembers the id and reports, on the main
     * looper, onLoading, onLoaded(id), onVideoStarted to the state listener and onBuffering(true) to
     * the playback listener, then, after a buffering time, onPlaying.
     */
    public static final class StandInPlayer implements YouTubePlayer {
        private static final long BUFFERING_MILLIS = 300;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String videoId;
        private boolean fullscreen;
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;

        StandInPlayer() {
        }

        /** The id given to the last loadVideo, or null. */
        public String getVideoId() {
            return videoId;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            main.post(() -> {
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                    stateListener.onVideoStarted();
                }
                if (playbackListener != null) {
                    playbackListener.onBuffering(true);
                }
            });
            main.postDelayed(() -> {
                if (playbackListener != null && videoId.equals(this.videoId)) {
                    playbackListener.onPlaying();
                }
            }, BUFFERING_MILLIS);
        }

        /** A change of fullscreen is reported to the fullscreen listener. */
        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) {
                return;
            }
            this.fullscreen = fullscreen;
            main.post(() -> {
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(fullscreen);
                }
            });
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        /** No video is rendered, so its duration is unknown: 0. */
        @Override
        public int getDurationMillis() {
            return 0;
        }
    }
}
