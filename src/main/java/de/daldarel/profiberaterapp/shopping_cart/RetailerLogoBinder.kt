/*
 * Loads a retailer's logo URL into a PicassoImageView, or clears the view when the item has no
 * logo.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.net.Uri

import com.squareup.picasso.Picasso

import de.pelnora.common.R
import de.pelnora.common.util.views.PicassoImageView

import org.jetbrains.anko.dip

object RetailerLogoBinder :
    (PicassoImageView, RetailerListFragment.ListItem.Retailer?) -> Unit {
    override fun invoke(
        imageView: PicassoImageView,
        retailer: RetailerListFragment.ListItem.Retailer?
    ) {
        val retailerLogo = retailer?.productRetailer?.logoUrl

        if (retailerLogo != null) {
            // The logo is resized to 93 dp wide with a height of 0, so Picasso keeps the aspect
            // ratio. If the load fails, image_error is shown.
            Picasso.get()
                .load(Uri.parse(retailerLogo))
                .resize(imageView.context.dip(93), 0)
                .centerInside()
                .error(R.drawable.image_error)
                .into(imageView)

        } else {
            // Cancelling first stops an earlier pending load from filling the view after it has
            // been cleared.
            Picasso.get().cancelRequest(imageView)
            imageView.imageView.setImageDrawable(null)
        }
    }
}
