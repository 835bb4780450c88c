/*
 * Connects a row's image view to cell.onUpdate, using a ThumbnailLoader that holds this same image
 * view as the target for the thumbnail.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.pelnora.common.util.ReusableComponent

class ThumbnailImageBuilder(private val cell: ReusableComponent.ComponentContext<Context, ShoppingCartItemEntity>) : (AppCompatImageView) -> Unit {
    override fun invoke(imageView: AppCompatImageView) {
        cell.onUpdate(imageView, ThumbnailLoader(imageView))
    }
}
