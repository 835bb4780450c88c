/*
 * Shows the view only when there is no cancellation and either coordinates are missing or no
 * retailers match; coordinates with two matches hide it.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.view.View

internal object ViewResultsVisibility : (View, RetailerSearchFragment.State) -> Unit {
	override fun invoke(view: View, state: RetailerSearchFragment.State) {
		view.visibility = when {
			state.cancellation != null -> View.GONE
			state.coordinates == null || state.matchingRetailer.isEmpty() -> View.VISIBLE
			else -> View.GONE
		}
	}
}
