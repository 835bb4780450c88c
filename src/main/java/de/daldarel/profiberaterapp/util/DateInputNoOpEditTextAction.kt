/*
 * Ignores both the edit text and the state, so it fits an optional render hook.
 */
package de.daldarel.profiberaterapp.util

import android.widget.EditText

import de.pelnora.common.util.flux.FluxComponent

private object DateInputNoOpEditTextAction : (EditText, FluxComponent.State) -> Unit {
	override fun invoke(editText: EditText, state: FluxComponent.State) {
	}
}
