/*
 * Do-nothing state hook for text edit fields, for places that require the callback type.
 */
package de.daldarel.profiberaterapp.util

import android.widget.EditText
import de.pelnora.common.util.flux.FluxComponent

object TextInputEditTextNoOp : (EditText, FluxComponent.State) -> Unit {
    override fun invoke(editText: EditText, state: FluxComponent.State) {
    }
}
