// Stand-in for the old YouTube player's view (com.pierfrancescosoffritti.youtubeplayer.player): a video player is not
// rebuilt; the view shows the loaded video's id above a seek bar at the start position, and pausing reports PAUSED.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pierfrancescosoffritti.youtubeplayer.R;
import com.pierfrancescosoffritti.youtubeplayer.ui.PlayerUIController;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer, PlayerUIController {

    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private final TextView title;
    private final SeekBar seekBar;

    public YouTubePlayerView(Context context) {
        super(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        seekBar = new SeekBar(context);
        seekBar.setId(R.id.seek_bar);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public PlayerUIController getPlayerUIController() {
        return this;
    }

    @Override
    public void showFullscreenButton(boolean show) {
    }

    /** Hands this view on as the player, then tells every listener that it is ready. */
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        initListener.onInitSuccess(this);
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onReady();
        }
    }

    @Override
    public void loadVideo(String videoId, float startSeconds) {
        title.setText(videoId);
        seekBar.setProgress((int) startSeconds);
    }

    @Override
    public void pause() {
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onStateChange(PAUSED);
        }
    }

    @Override
    public boolean addListener(YouTubePlayerListener listener) {
        return !listeners.contains(listener) && listeners.add(listener);
    }

    @Override
    public boolean removeListener(YouTubePlayerListener listener) {
        return listeners.remove(listener);
    }

    /** Drops every listener; the view plays nothing after it. */
    public void release() {
        listeners.clear();
    }
}
