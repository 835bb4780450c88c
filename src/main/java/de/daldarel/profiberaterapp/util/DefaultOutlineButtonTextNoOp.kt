/*
 * Takes a text view and returns without acting; a no-op hook.
 */
package de.daldarel.profiberaterapp.util

import androidx.appcompat.widget.AppCompatTextView

private object DefaultOutlineButtonTextNoOp : (AppCompatTextView) -> Unit {
	override fun invoke(textView: AppCompatTextView) {
	}
}
