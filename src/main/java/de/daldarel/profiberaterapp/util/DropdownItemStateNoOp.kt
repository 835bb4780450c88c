/*
 * Returns null for any state, typed Nothing? so it fits nullable slots.
 */
package de.daldarel.profiberaterapp.util

import de.pelnora.common.util.flux.FluxComponent

private object DropdownItemStateNoOp : (FluxComponent.State) -> Nothing? {
	override fun invoke(state: FluxComponent.State) = null
}
