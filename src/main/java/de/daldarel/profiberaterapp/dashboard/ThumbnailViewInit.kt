/*
 * Sets up a card's thumbnail view once, cropping the image to fill it, and registers a
 * StoryThumbnailBinder sharing the given progress bar so each cell update loads the bound story's
 * thumbnail.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStory
import de.pelnora.common.util.ReusableComponent

internal class ThumbnailViewInit(
    private val cell: ReusableComponent.ComponentContext<Context, FischerStory>,
    private val progressBar: ProgressBar
) : (AppCompatImageView) -> Unit {

    override fun invoke(imageView: AppCompatImageView) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        cell.onUpdate(imageView, StoryThumbnailBinder(progressBar))
    }
}
