/*
 * Sets a title view's text from the item's titleKey string resource. A null item leaves the view's
 * current text unchanged.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem
import org.jetbrains.anko.textResource

object PartlyAvailableTitle : (AppCompatTextView, ListItem.PartlyAvailable?) -> Unit {
    override fun invoke(titleView: AppCompatTextView, available: ListItem.PartlyAvailable?) {
        available?.apply {
            titleView.textResource = titleKey
        }
    }
}
