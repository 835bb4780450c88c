/*
 * Loads a product's thumbnail URL into a PicassoImageView, scaled to fit inside 80 by 80 dp, and
 * shows the error image if the load fails.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.net.Uri

import de.daldarel.profiberaterapp.adviser.services.FixingAdviseResponse
import de.pelnora.common.R
import de.pelnora.common.util.views.PicassoImageView

import org.jetbrains.anko.dip

internal class ProductThumbnailLoader(
  private val product: FixingAdviseResponse.Product
) : (PicassoImageView) -> Unit {

  override fun invoke(picassoImageView: PicassoImageView) {
    // With a null thumbnail nothing is loaded and the view keeps whatever it showed before.
    product.thumbnail?.let { thumbnailUrl ->
      picassoImageView
        .load(Uri.parse(thumbnailUrl))
        .resize(picassoImageView.context.dip(80), picassoImageView.context.dip(80))
        .centerInside()
        .error(R.drawable.image_error)
        .into(picassoImageView.imageView)
    }
  }
}
