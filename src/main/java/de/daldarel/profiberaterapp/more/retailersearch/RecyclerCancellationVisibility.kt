package de.daldarel.profiberaterapp.more.retailersearch

import android.view.View
import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal object RecyclerCancellationVisibility : (_RecyclerView, RetailerSearchFragment.State) -> Unit {
	override fun invoke(recyclerView: _RecyclerView, state: RetailerSearchFragment.State) {
		// Hidden while a cancellation is set, the inverse of the cancellation frame layout.
		recyclerView.visibility = if (state.cancellation != null) View.GONE else View.VISIBLE
	}
}
