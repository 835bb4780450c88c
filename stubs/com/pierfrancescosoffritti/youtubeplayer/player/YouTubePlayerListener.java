// Stand-in for the old YouTube player's listener (com.pierfrancescosoffritti.youtubeplayer.player).
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerListener {

    void onReady();

    void onStateChange(int state);
}
