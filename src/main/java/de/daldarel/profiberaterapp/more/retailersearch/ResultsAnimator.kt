/*
 * Passes the results container and the number of matching retailers in the state to
 * RetailerFilterDialog.animateView, which handles the animation.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import org.jetbrains.anko._LinearLayout

internal object ResultsAnimator : (_LinearLayout, RetailerFilterDialog.State) -> Unit {
    override fun invoke(view: _LinearLayout, state: RetailerFilterDialog.State) {
        RetailerFilterDialog.animateView(view, state.matchingRetailer.count())
    }
}
