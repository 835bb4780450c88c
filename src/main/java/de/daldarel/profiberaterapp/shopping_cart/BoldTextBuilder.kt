/*
 * Gives a cart row's name text view the context's bold font, then passes it to cell.onUpdate with
 * FullNameUpdater, which writes the variant's full name.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.fontBold

class BoldTextBuilder(private val cell: ReusableComponent.ComponentContext<Context, ShoppingCartItemEntity>) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        // The typeface is set once here, outside the updater, because the updater only changes the
        // text.
        textView.typeface = cell.ctx.fontBold
        cell.onUpdate(textView, FullNameUpdater)
    }
}
