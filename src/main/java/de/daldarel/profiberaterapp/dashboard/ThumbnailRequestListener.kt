/*
 * Drives the visible state of one thumbnail load through Coil's request callbacks. The progress
 * bar is shown when the request starts and hidden on success or error; an error also replaces the
 * image with the error vector drawable. Separate progress-bar parameters let start, error and
 * success act on different bars, though StoryThumbnailBinder passes one bar for all three.
 */
package de.daldarel.profiberaterapp.dashboard

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import de.pelnora.common.R

/**
 * A [ImageRequest.Listener] implementation used to manage the entire loading process
 * of the thumbnails.
 */
class ThumbnailRequestListener(
    private val progressBar: ProgressBar,
    private val imageView: AppCompatImageView,
    private val errorProgressBar: ProgressBar,
    private val successProgressBar: ProgressBar
) : ImageRequest.Listener {

    override fun onStart(request: ImageRequest) {
        progressBar.isVisible = true
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        imageView.setImageDrawable(
            VectorDrawableCompat.create(
                imageView.context.resources,
                R.drawable.image_error,
                null
            )
        )
        errorProgressBar.isGone = true
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        successProgressBar.isGone = true
    }

    /**
     * Cancellation changes no views.
     */
    override fun onCancel(request: ImageRequest) {
        // Nothing.
    }
}
