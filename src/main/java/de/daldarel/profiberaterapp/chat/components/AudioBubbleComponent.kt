/*
 * Renders a chat audio message as a row with a play/pause button, a seek bar counted in seconds, a
 * position label and a timestamp. The component owns one MediaPlayer: the outer update block
 * creates it, the button starts and pauses it, and detaching from the window releases it. Playback
 * state goes back out as copies of the bound data with new isPlaying and currentPosition values,
 * which the update blocks read to set the icon, seek bar and label. The timer field marks the one
 * polling task whose ticks still count.
 */
package de.daldarel.profiberaterapp.chat.components

import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.pierfrancescosoffritti.youtubeplayer.R
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.seekBar
import org.jetbrains.anko.wrapContent

class AudioBubbleComponent : ChatBubbleComponent<ChatItem.ChatMessageItem.AudioItem>() {

    lateinit var seekBar: SeekBar
    /**
     * Stays null until an update carries data, and again after detach; when set, it is prepared
     * for audioFile.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The source the current player was prepared with, compared on each update to spot a changed
     * file.
     */
    private var audioFile: String? = null
    lateinit var audioDuration: AppCompatTextView

    /**
     * Ticks from any Timer no longer held here are ignored by the identity check inside the tick.
     */
    private var timer: Timer? = null

    override fun ReusableComponent.ComponentContext<Context, ChatItem.ChatMessageItem.AudioItem>.renderComponent(): LinearLayout {
        return linearLayout {
            setPadding(0, dip(8), dip(8), dip(8))

            // A row leaving the window, scrolled away or with the chat left, releases its player;
            // attached again, the update blocks below prepare a new one.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = notifyViewUpdates()
                override fun onViewDetachedFromWindow(v: View) {
                    // Playback stopped by detaching is written back as not playing at position 0,
                    // so the row shows the play icon when it returns.
                    if (mediaPlayer?.isPlaying == true) this@AudioBubbleComponent.data = data!!.copy(isPlaying = false, currentPosition = 0)
                    timer?.cancel()
                    timer = null
                    mediaPlayer?.release()
                    mediaPlayer = null
                }
            })

            appCompatImageView {
                horizontalPadding = dip(8)
                setOnClickListener {
                    // Clicks that arrive before a player exists do nothing.
                    mediaPlayer?.let {
                        if (it.isPlaying) {
                            it.pause()
                            timer?.cancel()
                            timer = null
                        } else {
                            it.start()

                            // This local shadows the field, so the field is assigned through the
                            // qualified name once scheduling is done.
                            val timer = Timer()
                            // Ticks every 1 ms on the Timer's own thread, not the UI thread, so
                            // each tick republishes the position as data through runOnUiThread.
                            timer.scheduleAtFixedRate(object : TimerTask() {
                                override fun run() {
                                    (ctx as? Activity)?.runOnUiThread {
                                    // A tick already posted to the UI thread can run after a pause
                                    // or replacement has cleared the field; this check keeps it
                                    // from overwriting data.
                                    if (this@AudioBubbleComponent.timer !== timer) return@runOnUiThread
                                    if (it.isPlaying) {
                                        // MediaPlayer reports milliseconds, so 73500 ms becomes
                                        // position 73.
                                        this@AudioBubbleComponent.data = data!!.copy(currentPosition = it.currentPosition / 1000)
                                    } else {
                                        // Playback that ended on its own stops polling and resets
                                        // the position to 0.
                                        this@AudioBubbleComponent.timer?.cancel()
                                        this@AudioBubbleComponent.timer = null
                                        this@AudioBubbleComponent.data = data!!.copy(isPlaying = it.isPlaying, currentPosition = 0)
                                    }
                                    }
                                }
                            }, 0L, 1L)
                            this@AudioBubbleComponent.timer = timer
                        }

                        // isPlaying is read after start or pause, so it is true after starting and
                        // false after pausing.
                        this@AudioBubbleComponent.data = data!!.copy(isPlaying = it.isPlaying)
                    }
                }

                onUpdate { data: ChatItem.ChatMessageItem.AudioItem? ->
                    imageResource = if (data != null && !data.isPlaying) {
                        android.R.drawable.ic_media_play
                    } else {
                        android.R.drawable.ic_media_pause
                    }
                }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER_VERTICAL
            }

            relativeLayout {
                seekBar = seekBar {
                    id = R.id.seek_bar
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            // Only drags by the user seek; progress set by the update blocks does
                            // not send the player back. Progress 42 seeks to 42000 ms.
                            if (fromUser) {
                                mediaPlayer?.seekTo(progress * 1000)
                                updateCurrentPositionTextView(progress, ctx)
                            }
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        }
                    })
                    onUpdate { data: ChatItem.ChatMessageItem.AudioItem? ->
                        data?.run {
                            // Position 0 leaves the bar as it is; the outer update block handles
                            // the reset to 0.
                            if (currentPosition > 0) {
                                seekBar.progress = currentPosition
                            }
                        }
                    }
                }.lparams(matchParent, wrapContent) {
                    centerVertically()
                }
                // Shows the elapsed position during playback and the total length when stopped.
                audioDuration = appCompatTextView {}.lparams(wrapContent, wrapContent) {
                    topMargin = dip(8)
                    below(seekBar)
                    alignParentStart()
                }
                timestamp = appCompatTextView {
                    maxLines = 1
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(8)
                    below(seekBar)
                    alignParentBottom()
                    alignParentEnd()
                }
            }


            onUpdate { data: ChatItem.ChatMessageItem.AudioItem? ->
                data?.let {
                    // A stopped item at 0 resets the bar and shows the full length. A playing item
                    // still under one second falls into neither branch, so the label and bar stay
                    // as they were.
                    if (it.currentPosition > 0) {
                        updateCurrentPositionTextView(it.currentPosition, ctx)
                        seekBar.progress = it.currentPosition
                    } else if (!it.isPlaying) {
                        seekBar.progress = 0
                        // On the first update the player is still null, so the length is written
                        // after preparing instead.
                        mediaPlayer?.let { player -> updateCurrentPositionTextView(player.duration / 1000, ctx) }
                    }

                    // The player is created and prepared on the first update that carries data,
                    // again once the row is back in the window and when the audio file changes;
                    // prepare() blocks until the source is ready.
                    if (mediaPlayer == null || audioFile != it.audioFile) {
                        // The old timer is cancelled before its player is released, so no later
                        // tick reads a released player.
                        timer?.cancel()
                        timer = null
                        mediaPlayer?.release()
                        audioFile = it.audioFile
                        mediaPlayer = MediaPlayer().apply {
                            setAudioAttributes(AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                    .build())
                            setDataSource(ctx, Uri.parse(it.audioFile))
                            prepare()

                            // Seek bar progress is measured in seconds
                            seekBar.max = duration / 1000
                            updateCurrentPositionTextView(duration / 1000, ctx)
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats whole seconds as minutes and zero-padded seconds, so 125 shows as "2:05". Nothing is
     * written when the context is not an Activity.
     */
    private fun updateCurrentPositionTextView(currentPositionInSeconds: Int, context: Context) {
        (context as? Activity)?.runOnUiThread {
            audioDuration.text = String.format("%d:%02d", currentPositionInSeconds / 60, currentPositionInSeconds % 60)
        }
    }
}
