/*
 * Binds a story's thumbnail into an image view. A non-empty thumbnail URL is loaded asynchronously
 * by Coil straight into the view, with a listener that toggles the shared progress bar; an empty
 * URL shows the error vector drawable at once. A null story changes nothing.
 */
package de.daldarel.profiberaterapp.dashboard

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import coil.Coil
import coil.request.ImageRequest
import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStory
import de.pelnora.common.R

internal class StoryThumbnailBinder(
    private val progressBar: ProgressBar
) : (AppCompatImageView, FischerStory?) -> Unit {

    override fun invoke(imageView: AppCompatImageView, story: FischerStory?) {
        if (story != null) {
            val thumbnailUrl = story.thumbnail
            // An empty URL makes no request at all, so the progress bar keeps whatever visibility
            // it had.
            if (!thumbnailUrl.isEmpty()) {
                imageView.run {
                    // The same progress bar fills all three listener slots, so request start shows
                    // it and both error and success hide it again.
                    Coil.imageLoader(context).enqueue(
                        ImageRequest.Builder(context)
                            .data(thumbnailUrl)
                            .target(this)
                            .listener(
                                ThumbnailRequestListener(
                                    progressBar,
                                    imageView,
                                    progressBar,
                                    progressBar
                                )
                            )
                            .build()
                    )
                }
            } else {
                // Same error drawable the request listener sets when a load fails.
                imageView.setImageDrawable(
                    VectorDrawableCompat.create(
                        imageView.context.resources,
                        R.drawable.image_error,
                        null
                    )
                )
            }
        }
    }
}
