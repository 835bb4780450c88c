/*
 * Accepts any TextView and performs no change, as an empty hook.
 */
package de.daldarel.profiberaterapp.util

import android.widget.TextView

private object DefaultInputLayoutTextNoOp : (TextView) -> Unit {
	override fun invoke(textView: TextView) {
	}
}
