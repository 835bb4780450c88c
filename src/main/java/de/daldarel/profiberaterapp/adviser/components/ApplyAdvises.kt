/*
 * A state reducer that returns a copy of the component state with advises replaced by the stored
 * response's advises; every other field is left unchanged.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.services.FixingAdviseResponse

internal class ApplyAdvises(private val response: FixingAdviseResponse) : (AdviserSearchResultComponent.State) -> AdviserSearchResultComponent.State {
    override fun invoke(it: AdviserSearchResultComponent.State): AdviserSearchResultComponent.State {
        return it.copy(advises = response.advises)
    }
}
