/*
 * Sizes the buy box placeholder from an extended flag and a measured height, and makes the buy box
 * visible once a height is known.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip

internal class BuyBoxHeightUpdater(private val buyBox: _FrameLayout) : Function2<_FrameLayout, Pair<Boolean, Int>, Unit> {

    override fun invoke(buyBoxPlaceholder: _FrameLayout, state: Pair<Boolean, Int>) {
        val (buyBoxExtended, buyBoxHeight) = state

        // The placeholder must already hold CoordinatorLayout.LayoutParams, or this cast throws.
        buyBoxPlaceholder.layoutParams = (buyBoxPlaceholder.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // A height of -1 or less leaves both the placeholder height and the buy box visibility
            // unchanged. Otherwise (true, 500) gives 500px, and (false, 500) gives 270dp.
            this.height = when (buyBoxHeight > -1) {
                true -> {
                    buyBox.visibility = View.VISIBLE
                    if (buyBoxExtended) {
                        buyBoxHeight
                    } else {
                        buyBoxPlaceholder.context.dip(270)
                    }
                }
                else -> {
                    height
                }
            }
        }
    }
}
