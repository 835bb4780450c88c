package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription

private class SpotlightsUpdateListener(
    private val spotlights: MutableState<List<SpotlightDescription>>
) : (List<SpotlightDescription>) -> Unit {
    /**
     * Replaces the whole list rather than merging into it. Writing the MutableState recomposes
     * whatever reads it.
     */
    override fun invoke(spotlightDescriptions: List<SpotlightDescription>) {
        spotlights.value = spotlightDescriptions
    }
}
