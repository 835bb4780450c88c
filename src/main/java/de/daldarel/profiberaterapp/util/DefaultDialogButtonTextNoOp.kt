/*
 * A styling hook for text views that leaves the view untouched.
 */
package de.daldarel.profiberaterapp.util

import androidx.appcompat.widget.AppCompatTextView

private object DefaultDialogButtonTextNoOp : (AppCompatTextView) -> Unit {
	override fun invoke(textView: AppCompatTextView) {
	}
}
