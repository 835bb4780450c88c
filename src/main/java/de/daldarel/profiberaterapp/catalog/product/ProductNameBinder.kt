/*
 * Copies the current state's full variant name into a text view on each call.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State

val ProductNameBinder = { view: AppCompatTextView, state: State ->
    view.text = state.productVariant.fullName
}
