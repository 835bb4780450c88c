/*
 * Takes a text view and changes nothing; a do-nothing styling hook.
 */
package de.daldarel.profiberaterapp.util

import androidx.appcompat.widget.AppCompatTextView

private object DefaultButtonTextNoOp : (AppCompatTextView) -> Unit {
	override fun invoke(textView: AppCompatTextView) {
	}
}
