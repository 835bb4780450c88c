/*
 * Sets a fixed hint on a text input layout on each render and ignores both the context and the
 * state.
 */
package de.daldarel.profiberaterapp.util

import com.google.android.material.textfield.TextInputLayout

import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext

private class DropdownItemHintUpdate(
		private val materialTextInputLayout: TextInputLayout,
		private val hintText: String
) : (RenderContext<*, *, *>, FluxComponent.State) -> Unit {
	override fun invoke(renderContext: RenderContext<*, *, *>, state: FluxComponent.State) {
		materialTextInputLayout.hint = hintText
		// A blank hint, for example "  ", turns the hint off instead of showing blank text.
		materialTextInputLayout.isHintEnabled = !hintText.isBlank()
	}
}
