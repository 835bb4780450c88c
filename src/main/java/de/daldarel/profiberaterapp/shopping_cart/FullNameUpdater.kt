/*
 * Writes the product variant's full name into a text view; a null anywhere in the chain sets the
 * text to null, which clears it.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity

object FullNameUpdater : (AppCompatTextView, ShoppingCartItemEntity?) -> Unit {
    override fun invoke(textView: AppCompatTextView, entity: ShoppingCartItemEntity?) {
        textView.text = entity?.product?.productVariant?.fullName
    }
}
