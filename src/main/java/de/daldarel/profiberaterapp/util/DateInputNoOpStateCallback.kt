/*
 * Always returns null; the Nothing? type lets it fill any nullable state lookup.
 */
package de.daldarel.profiberaterapp.util

import de.pelnora.common.util.flux.FluxComponent

private object DateInputNoOpStateCallback : (FluxComponent.State) -> Nothing? {
	override fun invoke(state: FluxComponent.State) = null
}
