/*
 * Pushes an integer from flux state into a number field without firing its own change listener.
 * The end icon is shown only while the value differs from the default string.
 */
package de.daldarel.profiberaterapp.util

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.pelnora.common.util.flux.FluxComponent

internal class NumberInputStateChanged(
    private val textChangedListener: NumberTextChangedListener,
    private val valueFromState: (FluxComponent.State) -> Int,
    private val stateChanged: (TextInputEditText, FluxComponent.State) -> Unit,
    private val defaultValueString: String,
    private val layout: TextInputLayout
) : (TextInputEditText, FluxComponent.State) -> Unit {

    override fun invoke(view: TextInputEditText, state: FluxComponent.State) {
        // The listener is detached first so the programmatic text update does not dispatch an
        // action back into the store. It is re-added as the last step.
        view.removeTextChangedListener(textChangedListener)
        val value = valueFromState(state).toString()
        view.setTextIfNecessary(value)
        // The comparison is on strings, so value 0 with defaultValueString "0" hides and unchecks
        // the end icon.
        val visible = value != defaultValueString
        layout.isEndIconVisible = visible
        layout.isEndIconCheckable = visible

        stateChanged(view, state)
        view.addTextChangedListener(textChangedListener)
    }
}
