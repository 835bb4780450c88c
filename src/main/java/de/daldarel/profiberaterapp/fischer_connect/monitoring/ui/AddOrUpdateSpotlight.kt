/*
 * Adapts a callback that takes a whole spotlight list into one that takes a single spotlight. Each
 * call merges that spotlight into the captured list and reports the result.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate

internal class AddOrUpdateSpotlight(
    private val onSpotlightsUpdates: (List<SpotlightDescription>) -> Unit,
    private val spotlights: List<SpotlightDescription>,
) : (SpotlightDescription) -> Unit {
    override fun invoke(spotlight: SpotlightDescription) {
        onSpotlightsUpdates(spotlights.addOrUpdate(spotlight))
    }
}
