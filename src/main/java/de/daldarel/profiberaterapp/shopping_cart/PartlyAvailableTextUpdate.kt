/*
 * Sets a text view's text from a PartlyAvailable item's description string resource. A null item
 * leaves the view's current text unchanged.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem.PartlyAvailable
import org.jetbrains.anko.textResource

internal object PartlyAvailableTextUpdate : (AppCompatTextView, PartlyAvailable?) -> Unit {
    override fun invoke(textView: AppCompatTextView, available: PartlyAvailable?) {
        if (available != null) {
            textView.textResource = available.descriptionKey
        }
    }
}
