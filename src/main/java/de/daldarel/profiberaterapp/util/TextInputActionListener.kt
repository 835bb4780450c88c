/*
 * After each edit of a text field, builds a flux action from the whole current text and dispatches
 * it. The other two TextWatcher callbacks do nothing.
 */
package de.daldarel.profiberaterapp.util

import android.text.Editable
import android.text.TextWatcher
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext

class TextInputActionListener(
    private val textChangedAction: (String) -> Any?,
    private val renderContext: RenderContext
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // The lambda's result must be a FluxComponent.Action, otherwise the cast throws before
        // dispatch.
        val action = textChangedAction(s.toString()) as FluxComponent.Action
        renderContext.dispatch(action)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
