/*
 * Maps every state to null and can stand in for any nullable-returning state function.
 */
package de.daldarel.profiberaterapp.util

import de.pelnora.common.util.flux.FluxComponent

private object DateInputNoOpStateFunction : (FluxComponent.State) -> Nothing? {
	override fun invoke(state: FluxComponent.State) = null
}
