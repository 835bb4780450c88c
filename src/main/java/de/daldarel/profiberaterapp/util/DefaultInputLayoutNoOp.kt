/*
 * A text input layout hook that leaves the layout unchanged.
 */
package de.daldarel.profiberaterapp.util

import com.google.android.material.textfield.TextInputLayout

private object DefaultInputLayoutNoOp : (TextInputLayout) -> Unit {
	override fun invoke(inputLayout: TextInputLayout) {
	}
}
