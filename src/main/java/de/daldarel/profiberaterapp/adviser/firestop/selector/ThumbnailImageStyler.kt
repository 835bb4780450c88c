/*
 * Loads the product thumbnail into the inner image view of a PicassoImageView. The image is
 * resized to 80 by 80 dp and fitted inside without cropping, and the error drawable is shown if
 * loading fails.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.net.Uri

import com.squareup.picasso.Picasso

import de.daldarel.profiberaterapp.adviser.services.FixingAdviseResponse
import de.pelnora.common.R as DrawableR
import de.pelnora.common.util.views.PicassoImageView

import org.jetbrains.anko.dip

internal class ThumbnailImageStyler(
    private val product: FixingAdviseResponse.Product
): (PicassoImageView) -> Unit {

    override fun invoke(view: PicassoImageView) {
        // With no thumbnail, nothing is loaded or cancelled, so the view keeps any image it
        // already had.
        product.thumbnail?.apply {
            Picasso.get()
                .load(Uri.parse(this))
                .resize(view.context.dip(80), view.context.dip(80))
                .centerInside()
                .error(DrawableR.drawable.image_error)
                .into(view.imageView);
        }
    }

}
