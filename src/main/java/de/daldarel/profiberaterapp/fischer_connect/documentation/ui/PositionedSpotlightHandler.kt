/*
 * Callback that turns a positioned pager page into a spotlight and adds, updates or removes it in
 * the shared spotlight list. Unlike the tab-bar handler, it does not clear the list, so entries
 * for other pages stay.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.content.res.Resources

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.remove

internal class PositionedSpotlightHandler(
    private val state: CdAreaViewModel.State,
    private val resources: Resources,
    private val density: Density,
    private val spotlightsDelegate: MutableState<List<SpotlightDescription>>
) : (PagerScreenPage.Positioned) -> Unit {
    override fun invoke(positioned: PagerScreenPage.Positioned) {
        // This is the same guard as in the tab-bar handler: nothing changes while the state is
        // ShowSpotlights.
        if (state is CdAreaViewModel.State.ShowSpotlights) {
            return
        }

        // A null result means the page gives no spotlight, and the list is left as it is.
        positioned.areaPageSpotlight(
            resources,
            density
        )?.let {
            // The spotlight's add flag picks the operation: true merges it in with addOrUpdate,
            // and false takes it out with remove.
            spotlightsDelegate.value =
                if (it.add) {
                    spotlightsDelegate.value.addOrUpdate(it)
                } else {
                    spotlightsDelegate.value.remove(it)
                }
        }

    }
}
