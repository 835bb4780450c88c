/*
 * Turns a single spotlight update into a full list update: it calls addOrUpdate on the list
 * captured at construction and passes the result to onSpotlightsUpdates.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable

import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate

@Stable
internal class SpotlightsUpdateListener(
    private val onSpotlightsUpdates: (List<SpotlightDescription>) -> Unit,
    private val spotlights: List<SpotlightDescription>
) : (SpotlightDescription) -> Unit {
    override fun invoke(spotlight: SpotlightDescription) {
        onSpotlightsUpdates(spotlights.addOrUpdate(spotlight))
    }
}

/**
 * Adapter that lets a MutableState stand in where a list callback is expected, replacing the whole
 * list on each call.
 */
private class SpotlightsStateUpdateListener(
    private val spotlights: MutableState<List<SpotlightDescription>>
) : (List<SpotlightDescription>) -> Unit {
    override fun invoke(spotlightDescriptions: List<SpotlightDescription>) {
        spotlights.value = spotlightDescriptions
    }
}
