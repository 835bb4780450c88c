/*
 * Copies the current state's marketing claim into a text view on each call.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State

val MarketingClaimBinder = { view: AppCompatTextView, state: State ->
    view.text = state.productVariant.marketingClaim
}
