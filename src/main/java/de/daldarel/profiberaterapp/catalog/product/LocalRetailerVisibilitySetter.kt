/*
 * Applies a visibility value, such as one from LocalRetailerVisibility, directly to the given
 * prices container.
 */
package de.daldarel.profiberaterapp.catalog.product

import org.jetbrains.anko._LinearLayout

internal object LocalRetailerVisibilitySetter : Function2<_LinearLayout, Int, Unit> {

    override fun invoke(pricesContainer: _LinearLayout, newVisibility: Int) {
        pricesContainer.visibility = newVisibility
    }
}
