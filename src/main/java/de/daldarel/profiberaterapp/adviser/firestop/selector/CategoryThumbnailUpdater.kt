/*
 * Loads an advised category's thumbnail through Picasso into a PicassoImageView, scaled to fit an
 * 80 by 80 dp box; with no thumbnail it reports a failed load to the view directly.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import de.pelnora.common.R
import de.pelnora.common.util.views.PicassoImageView
import kotlin.Unit
import org.jetbrains.anko.dip

/**
 * Used to updated the thumbnail image on a advised category object.
 */
object CategoryThumbnailUpdater :
    (PicassoImageView, FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem?) -> Unit {
    override fun invoke(
        imageView: PicassoImageView,
        item: FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem?
    ) {
        // apply returns the thumbnail itself, so the elvis branch runs only when the item,
        // category or thumbnail is null.
        item?.firestopAdvisedCategory?.thumbnail?.apply {
            // centerInside keeps the aspect ratio inside the 80 dp box, and the error drawable is
            // shown if the load fails.
            Picasso.get()
                .load(this)
                .resize(imageView.context.dip(80), imageView.context.dip(80))
                .centerInside()
                .error(R.drawable.image_error)
                .into(imageView as Target)
        } ?: imageView.onBitmapFailed(
            NullPointerException("CategoryFixingAdvice::thumbnail is null"),
            null
        )
    }

}
