/*
 * Plays one YouTube video in its own activity, starting from a stored position. onCreate reads the
 * video id and start position from the intent extras and builds the player view. onResume
 * initializes the player and attaches a YoutubeActivityPlayerListener, and onDestroy detaches it
 * and releases the view. The listener reads videoId and progress to load the video and writes
 * progress back, so the two share this activity's state.
 */
package de.daldarel.profiberaterapp.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import com.pierfrancescosoffritti.youtubeplayer.R
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView
import org.jetbrains.anko.find
import org.jetbrains.anko.frameLayout

class YoutubeActivity : ProfiActivity() {

	private var youTubePlayerView: YouTubePlayerView? = null

	private var youTubePlayer: YouTubePlayer? = null

	private var listener: AbstractYouTubePlayerListener? = null

	var videoId: String? = null

	var progress = 0.0f

	var seekBar: SeekBar? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Without extras, videoId stays null and progress stays 0.0f.
		this.intent.extras?.apply {
			this@YoutubeActivity.videoId = this.getString("video_id")
			this@YoutubeActivity.progress = this.getFloat("progress", 0.0f)
		}

		setContentView(frameLayout {

			this@YoutubeActivity.youTubePlayerView = youTubePlayerView {

				seekBar = find(R.id.seek_bar)
				playerUIController.showFullscreenButton(false)

			}
		})

	}

	override fun onResume() {
		super.onResume()

		// This runs on every resume. Each callback detaches the previous listener before
		// replacing youTubePlayer and listener, and onDestroy detaches the latest one.
		youTubePlayerView?.initialize({
			listener?.let { old -> youTubePlayer?.removeListener(old) }
			youTubePlayer = it
			listener = YoutubeActivityPlayerListener(it, this)
			it.addListener(listener!!)
		}, false)


	}



	/**
	 * The listener is removed before pause(), so the pause below never reaches its onStateChange.
	 */
	override fun onDestroy() {
		listener?.let {
			youTubePlayer?.removeListener(it)
		}
		youTubePlayer?.pause()
		youTubePlayerView?.release()

		super.onDestroy()
	}

	companion object {

		/**
		 * Only video_id is stored, so onCreate's getFloat falls back to 0.0f and playback starts
		 * at position 0.
		 */
		fun newIntent(context: Context, videoId: String): Intent {

			val extras = Bundle().apply {
				this.putString("video_id", videoId)
			}

			return Intent(context, YoutubeActivity::class.java).apply {
				this.putExtras(extras)
			}

		}
	}
}
