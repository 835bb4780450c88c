/*
 * Fills a cart row's text view with the product variant id, formatted through the product_art_no
 * string resource and the cell's context.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.pelnora.common.util.ReusableComponent

class ArtNoUpdater(private val cell: ReusableComponent.ComponentContext<Context, ShoppingCartItemEntity>) : (AppCompatTextView, ShoppingCartItemEntity?) -> Unit {
    override fun invoke(textView: AppCompatTextView, entity: ShoppingCartItemEntity?) {
        // If the entity, product, variant or id is null, nothing is assigned, so the view keeps
        // any text it already had.
        entity?.run {
            product?.productVariant?.id?.run {
                // Inside the inner run, this is the id, so the id is the format argument.
                textView.text = cell.ctx.getString(R.string.product_art_no, this)
            }
        }
    }
}
