// Stand-in for the old YouTube player's listener base (com.pierfrancescosoffritti.youtubeplayer.player): every callback is empty.
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {

    @Override
    public void onReady() {
    }

    @Override
    public void onStateChange(int state) {
    }
}
