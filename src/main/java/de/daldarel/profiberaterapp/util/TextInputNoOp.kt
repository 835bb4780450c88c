/*
 * Do-nothing state hook for a TextInputLayout, for places that need the callback type but no
 * update.
 */
package de.daldarel.profiberaterapp.util

import com.google.android.material.textfield.TextInputLayout
import de.pelnora.common.util.flux.FluxComponent

object TextInputNoOp : (TextInputLayout, FluxComponent.State) -> Unit {
    override fun invoke(inputLayout: TextInputLayout, state: FluxComponent.State) {
    }
}
