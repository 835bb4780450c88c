/*
 * Shows a Picasso-loaded image, with a centred indeterminate spinner while the load is pending, by
 * acting as the Picasso Target itself. A caller builds a request with load, and the into extension
 * stores a Callback and hands this view to Picasso. onPrepareLoad then shows the spinner and
 * clears the old image, and onBitmapLoaded or onBitmapFailed hides it, sets the bitmap or error
 * drawable and forwards the result to the callback. The Picasso instance is fetched from Koin
 * lazily on first use.
 */
package de.pelnora.common.util.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target

import de.pelnora.common.R
import de.pelnora.common.util.extensions.appCompatImageView

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.wrapContent
import org.koin.java.KoinJavaComponent

class PicassoImageView (context: Context): _FrameLayout(context), Target{
    private val picassoLazy: Lazy<Picasso> = KoinJavaComponent.inject(Picasso::class.java)
    val picasso get() = picassoLazy.value
    val imageView: AppCompatImageView = appCompatImageView().apply {
        layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
    }
    private val debugImageView: AppCompatImageView? = null
    private val progressBar: ProgressBar

    init {
        progressBar = progressBar {
            visibility = View.GONE
            isIndeterminate = true
        }.apply {
            layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply{
                gravity = Gravity.CENTER
            }
        }
    }

    /**
     * scaleType and adjustViewBounds keep no state of their own and forward to the inner image
     * view.
     */
    var scaleType: ImageView.ScaleType
        get() = imageView.scaleType
        set(value) {imageView.scaleType = value}

    var adjustViewBounds: Boolean
        get() = imageView.adjustViewBounds
        set(value) {imageView.adjustViewBounds = value}

    /**
     * Kept across loads until replaced; both result methods report to it when Picasso finishes.
     */
    var callback: Callback? =null

    fun cancelRequest(){
        // Cancels whatever request currently targets this view.
        picasso.cancelRequest(this)
    }

    /**
     * Only starts a request builder; nothing loads until the request is sent into a target.
     */
    fun load(uri: Uri): RequestCreator  {
        return picasso.load(uri)
    }

    fun load(path: String): RequestCreator {
        return picasso.load(path)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        progressBar.visibility = View.VISIBLE
        // Clearing keeps the previous picture from showing while the new one loads.
        imageView.setImageDrawable(null)
    }
    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        imageView.setImageDrawable(errorDrawable)
        progressBar.visibility = View.GONE
        callback?.onError(e)
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        imageView.setImageBitmap(bitmap)
        debugImageView?.let { view ->
            from?.let { loadedFrom ->
                val color = when (loadedFrom) {
                    Picasso.LoadedFrom.MEMORY -> Color.GREEN
                    Picasso.LoadedFrom.DISK -> Color.BLUE
                    Picasso.LoadedFrom.NETWORK -> Color.RED
                }
                view.imageTintList = ColorStateList.valueOf(color)
                view.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.debug_indicator, null))
            }
        }

        progressBar.visibility = View.GONE
        // The outline spans this whole view, using its width and height at the moment the outline
        // is queried, and is set only after a successful load.
        outlineProvider = object : ViewOutlineProvider(){
            override fun getOutline(view: View, outline: Outline) {
                outline.setRect(0, 0, width, height)
            }
        }
        callback?.onSuccess()
    }
}
