/*
 * Shows a list of media items as pager pages, either as images or as YouTube thumbnails with a
 * play button. The holder kind depends on the item's subclass and on whether gestures are
 * supported. onCreateViewHolder builds an Anko view component and wraps it in a holder, and
 * onBindViewHolder passes the item and its position to that holder's bind, which loads the picture
 * through Picasso and wires the clicks. In gesture mode the inner holders call setupGestures,
 * which listens for vertical drags on a DragFrameLayout, moves and fades the dragged view, and
 * reports progress to dragListener as (index, ratio, finished). Image pages turn dragging on only
 * after their image has loaded, while YouTube pages turn it on at bind.
 */
package de.daldarel.profiberaterapp.catalog

import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.github.chrisbanes.photoview.PhotoViewAttacher
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.ScaleTreatment
import de.pelnora.common.R
import de.pelnora.common.util.RecyclerPagerAdapter
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.dragFrameLayout
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.views.DragFrameLayout
import de.pelnora.common.util.views.PicassoImageView
import de.pelnora.common.util.views.into
import de.pelnora.common.util.views.picassoImageView
import java.io.File
import kotlin.math.abs
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

/**
 * Each callback is optional and is called with ?.invoke, so passing null makes the matching
 * gesture do nothing. supportGestures is fixed for the adapter's lifetime, so changing modes means
 * creating a new adapter.
 */
class MediaViewPagerAdapter(
    val context: Context,
    media: List<MediaItem>,
    private val picasso: Picasso,
    private val supportGestures: Boolean,
    private val clickListener: ((View) -> Unit)?,
    private val dragListener: ((Int, Float, Boolean) -> Unit)?,
    private val playClickListener: ((MediaItem.YoutubeVideo) -> Unit)?
) : RecyclerPagerAdapter<MediaViewPagerAdapter.Holder<in MediaItem>>() {

    /**
     * Pages are reloaded only when the new list is not equal to the old one. Kotlin lists compare
     * element by element, so assigning a list with the same content does not rebind anything.
     */
    var media: List<MediaItem> = media
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getCount() = media.size

    /**
     * The item's own type value is returned as the view type, but onCreateViewHolder picks the
     * holder from the item's subclass and supportGestures, not from this number.
     */
    override fun getItemViewType(position: Int) = media[position].type

    /**
     * Each branch makes a holder for one MediaItem subtype and is cast so that the base adapter
     * can pass any MediaItem to bind. This holds only while a holder is bound to items of the
     * subtype it was built for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(container: ViewGroup, position: Int, itemViewType: Int): Holder<MediaItem> =
        when (val item = media[position]) {
            is MediaItem.Image -> if (supportGestures) {
                InteractiveImageHolder(InteractiveImageView(), container)
            } else {
                ImageHolder(DefaultImageView(), container, picasso, clickListener)
            }
            is MediaItem.YoutubeVideo -> if (supportGestures) {
                InteractiveYouTubeHolder(InteractiveYouTubeTeaserView(), container)
            } else {
                YouTubeHolder(YouTubeTeaserView(), container, picasso, clickListener, playClickListener)
            }
        } as Holder<MediaItem>

    override fun onBindViewHolder(holder: Holder<in MediaItem>, position: Int, itemViewType: Int) {
        holder.bind(media[position], position)
    }

    /**
     * The component's createView runs inside the holder's constructor, using the container's
     * context, so all of the component's lateinit views exist before bind is first called.
     */
    abstract class Holder<M : MediaItem>(view: AnkoComponent<ViewGroup>, container: ViewGroup) :
        RecyclerPagerAdapter.ViewHolder(view.createView(AnkoContext.create(container.context, container))) {
        abstract fun bind(media: M, position: Int)
    }

    /**
     * The click handler reads clickListener when a click happens, so a holder can change it in
     * bind without registering a new listener.
     */
    class DefaultImageView : AnkoComponent<ViewGroup> {

        lateinit var container: FrameLayout
        lateinit var imageView: PicassoImageView

        var clickListener: ((View) -> Unit)? = null

        override fun createView(ui: AnkoContext<ViewGroup>) = ui.frameLayout {
            container = this
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

            imageView = picassoImageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                isClickable = true
                isFocusable = true
                setOnClickListener { clickListener?.invoke(it) }
            }.lparams(
                width = matchParent,
                height = matchParent
            )
        }
    }

    class ImageHolder(
        private val view: DefaultImageView,
        container: ViewGroup,
        private val picasso: Picasso,
        private val clickListener: ((View) -> Unit)?
    ) : Holder<MediaItem.Image>(
        view,
        container
    ) {

        /**
         * The scale type is set again on every bind because a holder can be reused for another
         * item. ASPECT_FIT maps to FIT_CENTER and any other treatment crops.
         */
        override fun bind(media: MediaItem.Image, position: Int) {
            view.clickListener = clickListener
            view.imageView.scaleType =
                if (media.scaleTreatment == ScaleTreatment.ASPECT_FIT) {
                    ImageView.ScaleType.FIT_CENTER
                } else {
                    ImageView.ScaleType.CENTER_CROP
                }

            // Remote images load from their URL, while local images treat url as a file path
            // wrapped in File.
            val request = when (media) {
                is MediaItem.Image.Remote -> picasso.load(media.url)
                is MediaItem.Image.Local -> picasso.load(File(media.url))
            }
            request
                .error(R.drawable.image_error)
                .into(view.imageView)
        }
    }

    /**
     * The two local variables hold the drag state and are captured by the listener object. Each
     * call replaces the container's listener, which starts that state afresh. The view's position
     * is recorded only once the vertical offset passes 10dp, so small vertical movements never
     * move the view.
     */
    private fun setupGestures(draggedView: View, dragContainer: DragFrameLayout, index: Int) {
        var draggedViewPosition: PointF? = null
        var draggedViewAlpha: Float? = null
        dragContainer.listener = object : DragFrameLayout.Listener {

            override fun onDrag(dx: Float, dy: Float, velocity: PointF) {
                // A drag whose vertical offset stays within 10dp leaves draggedViewPosition null,
                // so the rest of onDrag and onStopDrag do nothing.
                if (draggedViewPosition == null && abs(dy) > draggedView.context.dip(10)) {
                    draggedViewPosition = PointF(draggedView.x, draggedView.y)
                }
                draggedViewPosition?.let { initialPosition ->
                    draggedView.apply {
                        // x is reset to its starting value, so the view follows only vertical
                        // movement.
                        x = initialPosition.x
                        y = initialPosition.y + dy
                        // The ratio is the vertical distance divided by the screen height. For
                        // example, 400 px moved on a 1600 px screen gives 0.25, which is above
                        // 0.2, so the view fades to 0.4.
                        val moveRatio = (abs(y - initialPosition.y) / context.resources.displayMetrics.heightPixels)
                        val alpha = if (moveRatio > 0.2f || abs(velocity.y) > 4) 0.4f else 1f
                        // The fade restarts only when the target alpha changes, not on every move
                        // event.
                        if (alpha != draggedViewAlpha) {
                            clearAnimation()
                            animate().alpha(alpha).setDuration(200).setInterpolator { DecelerateInterpolator().getInterpolation(it) }.start()
                            draggedViewAlpha = alpha
                        }
                        // The false flag tells the listener that the drag is still in progress.
                        dragListener?.invoke(index, moveRatio, false)
                    }
                }
            }

            // The release decision uses the same limits as the fade: a ratio above 0.2 or a
            // vertical velocity above 4. A cancelled drag always returns the view to its place,
            // and a missing velocity counts as 0.
            override fun onStopDrag(cancelled: Boolean, velocity: PointF?) {
                draggedViewAlpha = null
                draggedView.clearAnimation()
                draggedViewPosition?.let { initialPosition ->
                    draggedView.apply {
                        val moveRatio = (abs(y - initialPosition.y) / context.resources.displayMetrics.heightPixels)
                        val shouldLeave = !cancelled && (moveRatio > 0.2f || abs(velocity?.y ?: 0f) > 4)
                        if (shouldLeave) {
                            // When the drag ends this way, only the listener is told (finished =
                            // true), and the view stays where the drag left it.
                            dragListener?.invoke(index, moveRatio, true)
                        } else {
                            animate().alpha(1f).setDuration(200).setInterpolator { DecelerateInterpolator().getInterpolation(it) }.start()
                            animate().apply {
                                val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime)
                                x(initialPosition.x)
                                y(initialPosition.y)
                                setDuration(duration.toLong())
                                // The interpolator is used as a per-frame hook that reports the
                                // shrinking ratio back to the listener. With a ratio of 0.2, the
                                // midpoint reports 0.1. It returns its input unchanged, so the
                                // movement is linear.
                                setInterpolator { i -> dragListener?.invoke(index, moveRatio * (1 - i), false); i }
                                start()
                            }
                        }
                    }
                }
                // Clearing the position makes the next drag pass the 10dp threshold again and
                // record a new starting point.
                draggedViewPosition = null
            }
        }
    }

    /**
     * The MATRIX scale type leaves the image transform to the PhotoViewAttacher, which zooms and
     * pans through the image matrix.
     */
    class InteractiveImageView : AnkoComponent<ViewGroup> {

        lateinit var container: DragFrameLayout
        lateinit var imageView: PicassoImageView

        var clickListener: ((View) -> Unit)? = null

        override fun createView(ui: AnkoContext<ViewGroup>) = ui.dragFrameLayout {
            container = this
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

            imageView = picassoImageView {
                scaleType = ImageView.ScaleType.MATRIX
                isClickable = true
                isFocusable = true
                setOnClickListener { clickListener?.invoke(it) }
            }.lparams(
                width = matchParent,
                height = matchParent
            )
        }
    }

    /**
     * This is an inner class so it can use the adapter's picasso, clickListener and setupGestures.
     */
    inner class InteractiveImageHolder(
        private val view: InteractiveImageView,
        container: ViewGroup
    ) : Holder<MediaItem.Image>(
        view,
        container
    ) {

        /**
         * The attacher is created once per holder and kept across binds, so it must be refreshed
         * whenever a new image arrives.
         */
        private val attacher = PhotoViewAttacher(view.imageView.imageView)

        override fun bind(media: MediaItem.Image, position: Int) {
            view.clickListener = clickListener
            // Drag stays inactive until this item's image has loaded.
            view.container.listener = null
            val request = when (media) {
                is MediaItem.Image.Remote -> picasso.load(media.url)
                is MediaItem.Image.Local -> picasso.load(File(media.url))
            }
            request
                .error(R.drawable.image_error)
                .into(view.imageView, object : Callback {
                    override fun onSuccess() {
                        // The attacher is updated for the new drawable before dragging is turned
                        // on. onError does nothing, so a failed load leaves dragging off for that
                        // page.
                        attacher.update()
                        setupGestures(view.imageView, view.container, position)
                    }

                    override fun onError(e: Exception?) {}
                })
        }
    }

    /**
     * The 44dp play button sits centered over the cropped thumbnail. Neither view gets a click
     * listener here, because the holder sets them in bind.
     */
    class YouTubeTeaserView : AnkoComponent<ViewGroup> {

        lateinit var container: FrameLayout
        lateinit var imageView: PicassoImageView
        lateinit var playButton: AppCompatImageView

        override fun createView(ui: AnkoContext<ViewGroup>) = ui.frameLayout {
            container = this

            imageView = picassoImageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                isClickable = true
                isFocusable = true
            }.lparams(
                width = matchParent,
                height = matchParent
            )
            playButton = appCompatImageView {
                backgroundResource = ui.ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless)
                setImageDrawable(VectorDrawableCompat.create(ui.ctx.resources, R.drawable.ic_youtube_play, null))
                isClickable = true
                isFocusable = true
            }.lparams(
                width = context.dip(44),
                height = context.dip(44)
            ) {
                gravity = Gravity.CENTER
            }
        }
    }

    class YouTubeHolder(
        private val view: YouTubeTeaserView,
        container: ViewGroup,
        private val picasso: Picasso,
        private val clickListener: ((View) -> Unit)?,
        private val playClickListener: ((MediaItem.YoutubeVideo) -> Unit)?
    ) : Holder<MediaItem.YoutubeVideo>(
        view,
        container
    ) {

        /**
         * Both click listeners are replaced on every bind and capture the current media, so a
         * reused holder always reports the item it now shows.
         */
        override fun bind(media: MediaItem.YoutubeVideo, position: Int) {
            picasso
                .load(Uri.parse(media.thumbnailUrl))
                .error(R.drawable.image_error)
                .into(view.imageView)
            view.imageView.setOnClickListener { clickListener?.invoke(view.imageView) }
            view.playButton.setOnClickListener { playClickListener?.invoke(media) }
        }
    }

    class InteractiveYouTubeTeaserView : AnkoComponent<ViewGroup> {

        lateinit var container: DragFrameLayout
        lateinit var imageView: PicassoImageView
        lateinit var playButton: AppCompatImageView

        /**
         * The thumbnail and the play button are grouped in this frame so that a drag moves them
         * together while the DragFrameLayout stays in place.
         */
        lateinit var imageContainer: FrameLayout

        override fun createView(ui: AnkoContext<ViewGroup>) = ui.dragFrameLayout {
            container = this

            imageContainer = frameLayout {
                imageView = picassoImageView {
                    // FIT_CENTER shows the whole thumbnail, unlike the cropped teaser used when
                    // gestures are off.
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    isClickable = true
                    isFocusable = true
                }.lparams(
                    width = matchParent,
                    height = matchParent
                )
                playButton = appCompatImageView {
                    backgroundResource = ui.ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless)
                    setImageDrawable(VectorDrawableCompat.create(ui.ctx.resources, R.drawable.ic_youtube_play, null))
                    isClickable = true
                    isFocusable = true
                }.lparams(
                    width = context.dip(60),
                    height = context.dip(60)
                ) {
                    gravity = Gravity.CENTER
                }
            }.lparams(
                width = matchParent,
                height = matchParent
            )
        }
    }

    inner class InteractiveYouTubeHolder(
        private val view: InteractiveYouTubeTeaserView,
        container: ViewGroup
    ) : Holder<MediaItem.YoutubeVideo>(
        view,
        container
    ) {

        override fun bind(media: MediaItem.YoutubeVideo, position: Int) {
            picasso
                .load(Uri.parse(media.thumbnailUrl))
                .error(R.drawable.image_error)
                .into(view.imageView)
            view.imageView.setOnClickListener { clickListener?.invoke(view.imageView) }
            view.playButton.setOnClickListener { playClickListener?.invoke(media) }
            // Dragging is turned on right away, without waiting for the thumbnail to load, and the
            // inner frame is what moves and fades.
            setupGestures(view.imageContainer, view.container, position)
        }
    }
}
