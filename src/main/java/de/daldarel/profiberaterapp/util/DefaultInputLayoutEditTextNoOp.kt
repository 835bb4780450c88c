/*
 * Receives an edit text and does nothing with it, as a hook placeholder.
 */
package de.daldarel.profiberaterapp.util

import com.google.android.material.textfield.TextInputEditText

private object DefaultInputLayoutEditTextNoOp : (TextInputEditText) -> Unit {
	override fun invoke(editText: TextInputEditText) {
	}
}
