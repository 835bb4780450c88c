/*
 * Writes a numeric state value into a text field as a whole number while its action listener is
 * detached. This keeps the write from echoing back as a dispatch.
 */
package de.daldarel.profiberaterapp.util

import com.google.android.material.textfield.TextInputEditText
import de.pelnora.common.util.flux.FluxComponent.State

internal class TextInputValueState(
    private val textChangedListener: TextInputActionListener,
    private val valueFromState: (State) -> Number,
    private val stateChanged: (TextInputEditText, State) -> Unit
) : (TextInputEditText, State) -> Unit {

    override fun invoke(view: TextInputEditText, state: State) {
        view.removeTextChangedListener(textChangedListener)
        // toInt cuts off the fraction, so 12.9 is shown as "12".
        val value = valueFromState(state).toInt().toString()
        view.setTextIfNecessary(value)
        stateChanged(view, state)
        view.addTextChangedListener(textChangedListener)
    }
}
