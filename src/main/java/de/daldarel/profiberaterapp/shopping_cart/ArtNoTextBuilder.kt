/*
 * Sets up a cart row's article-number text view by passing it to cell.onUpdate, along with an
 * ArtNoUpdater bound to the same cell.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.pelnora.common.util.ReusableComponent

class ArtNoTextBuilder(private val cell: ReusableComponent.ComponentContext<Context, ShoppingCartItemEntity>) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        cell.onUpdate(textView, ArtNoUpdater(cell))
    }
}
