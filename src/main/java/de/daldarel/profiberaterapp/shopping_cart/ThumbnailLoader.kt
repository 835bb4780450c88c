/*
 * Loads the product variant's thumbnail URL into the image view with Picasso.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.appcompat.widget.AppCompatImageView
import com.squareup.picasso.Picasso
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity

class ThumbnailLoader(private val imageView: AppCompatImageView) : (AppCompatImageView, ShoppingCartItemEntity?) -> Unit {
    override fun invoke(imageViewOwned: AppCompatImageView, entity: ShoppingCartItemEntity?) {
        // The image view given at construction is the load target.
        entity?.apply {
            // Loading runs only when both thumbnail and url are non-null; otherwise the view keeps
            // whatever image it had.
            product.productVariant.thumbnail?.url?.apply {
                // Inside apply, this is the url string that Picasso loads.
                Picasso.get().load(this).into(imageView)
            }
        }
    }
}
