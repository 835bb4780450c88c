// Stand-in for the old YouTube player's player (com.pierfrancescosoffritti.youtubeplayer.player).
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayer {

    /** State reported to listeners when playback pauses. */
    int PAUSED = 2;

    void loadVideo(String videoId, float startSeconds);

    void pause();

    boolean addListener(YouTubePlayerListener listener);

    boolean removeListener(YouTubePlayerListener listener);
}
