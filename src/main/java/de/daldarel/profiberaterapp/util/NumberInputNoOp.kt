/*
 * Do-nothing state hook for number inputs, used when no extra per-state work is needed.
 */
package de.daldarel.profiberaterapp.util

import android.widget.EditText
import de.pelnora.common.util.flux.FluxComponent

object NumberInputNoOp : (EditText, FluxComponent.State) -> Unit {
    override fun invoke(editText: EditText, state: FluxComponent.State) {
    }
}
