/*
 * Turns each finished edit of a number field into a flux action, which is dispatched through the
 * render context. The before and on callbacks do nothing.
 */
package de.daldarel.profiberaterapp.util

import android.text.Editable
import android.text.TextWatcher
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext

class NumberTextChangedListener(private val textChangedAction: (Int) -> Any?,
                                private val defaultValue: Int,
                                private val renderContext: RenderContext): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // When isNotEmpty with NumberParser yields null, defaultValue is sent instead, so the
        // action always gets an Int. textChangedAction must return a FluxComponent.Action or the
        // cast throws.
        val actionValue = isNotEmpty(s.toString(), NumberParser) ?: defaultValue
        val action = textChangedAction(actionValue) as FluxComponent.Action
        renderContext.dispatch(action)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
