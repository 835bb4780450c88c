/*
 * Connects player callbacks to YoutubeActivity: when ready it loads the activity's videoId at its
 * progress, and on state 2 it stores the seek bar position as progress.
 */
package de.daldarel.profiberaterapp.util

import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer

class YoutubeActivityPlayerListener(
	private val youTubePlayer: YouTubePlayer,
	private val activity: YoutubeActivity) : AbstractYouTubePlayerListener() {

	override fun onReady() {
		val videoId = activity.videoId
		val progress = activity.progress

		youTubePlayer.loadVideo(videoId, progress)

	}

	override fun onStateChange(state: Int) {

		// remember the current seek bar position so playback can resume there
		if(state == 2) {
			// A missing seek bar stores 0.0f.
			activity.progress = activity.seekBar?.progress?.toFloat() ?: 0.0f

		}
	}
}
