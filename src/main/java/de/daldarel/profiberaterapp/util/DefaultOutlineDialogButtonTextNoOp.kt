/*
 * Leaves the given text view as it is; a placeholder styling callback.
 */
package de.daldarel.profiberaterapp.util

import androidx.appcompat.widget.AppCompatTextView

private object DefaultOutlineDialogButtonTextNoOp : (AppCompatTextView) -> Unit {
	override fun invoke(textView: AppCompatTextView) {
	}
}
