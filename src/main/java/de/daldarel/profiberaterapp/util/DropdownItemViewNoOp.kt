/*
 * Receives a dropdown and a state and does nothing, filling a render hook that needs no update to
 * the dropdown.
 */
package de.daldarel.profiberaterapp.util

import com.google.android.material.textfield.MaterialAutoCompleteTextView

import de.pelnora.common.util.flux.FluxComponent

private object DropdownItemViewNoOp : (MaterialAutoCompleteTextView, FluxComponent.State) -> Unit {
	override fun invoke(dropdown: MaterialAutoCompleteTextView, state: FluxComponent.State) {
	}
}
