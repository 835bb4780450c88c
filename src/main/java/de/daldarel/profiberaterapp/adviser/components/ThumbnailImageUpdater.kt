/*
 * Loads the item's thumbnail into a Picasso-backed image view, or reports a failure to that same
 * view when there is no thumbnail.
 */
package de.daldarel.profiberaterapp.adviser.components

import com.squareup.picasso.Target
import de.pelnora.common.R
import de.pelnora.common.util.views.PicassoImageView
import org.jetbrains.anko.dip

object ThumbnailImageUpdater : (PicassoImageView, AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?) -> Unit
{
    override fun invoke(
        picassoImageView: PicassoImageView,
        item: AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?
    ) {
        val image = item?.categoryFixingAdvice?.thumbnail
        if(image != null){
            // The image is scaled to fit inside an 80 by 80 dp box without cropping. The error
            // drawable covers failed loads, and the view itself receives the result as the Picasso
            // Target.
            picassoImageView.load(image)
                .resize(picassoImageView.dip(80), picassoImageView.dip(80))
                .centerInside()
                .error(R.drawable.image_error)
                .into(picassoImageView as Target)
        }else{
            // Calling the view's own failure callback, with no error drawable, runs the same
            // failure path as a failed load.
            picassoImageView.onBitmapFailed(NullPointerException("CategoryFixingAdvice::thumbnail is null"), null)
        }
    }
}
