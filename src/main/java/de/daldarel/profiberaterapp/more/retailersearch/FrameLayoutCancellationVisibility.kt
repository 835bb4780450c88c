/*
 * Shows the frame layout only while the state carries a cancellation, and uses GONE otherwise so
 * it takes no layout space.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.view.View
import org.jetbrains.anko._FrameLayout

internal object FrameLayoutCancellationVisibility : (_FrameLayout, RetailerSearchFragment.State) -> Unit {
	override fun invoke(frameLayout: _FrameLayout, state: RetailerSearchFragment.State) {
		frameLayout.visibility = if (state.cancellation != null) View.VISIBLE else View.GONE
	}
}
