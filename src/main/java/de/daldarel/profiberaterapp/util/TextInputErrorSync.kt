/*
 * Wraps a layout's state hook so the error area is enabled exactly when the hook leaves an error
 * set.
 */
package de.daldarel.profiberaterapp.util

import com.google.android.material.textfield.TextInputLayout
import de.pelnora.common.util.flux.FluxComponent.State

internal class TextInputErrorSync(private val stateChanged: (TextInputLayout, State) -> Unit
) : (TextInputLayout, State) -> Unit {
    override fun invoke(input: TextInputLayout, state: State) {
        stateChanged(input, state)
        // This must follow the hook, since the hook may set or clear the error.
        input.isErrorEnabled = input.error != null
    }

}
